/*
 * Serialization succeeds only if the list and its maps are serializable at runtime, as the
 * ArrayList and HashMap built by JSONUtils are.
 */
package com.talvobex.zdl.socialproject.data.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Wraps a list of rows so it can travel as one Serializable extra or argument.
 */
public class SerializableList implements Serializable {
    private List<Map<String, String>> list;

    public SerializableList(List<Map<String, String>> list) {
        this.list = list;
    }

    public List<Map<String, String>> getList() {
        return list;
    }
}
