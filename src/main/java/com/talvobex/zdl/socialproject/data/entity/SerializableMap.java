/*
 * The same wrapper as SerializableList for a single map, which must itself be serializable, as
 * HashMap is.
 */
package com.talvobex.zdl.socialproject.data.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps one row so it can be stored in a Bundle.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
