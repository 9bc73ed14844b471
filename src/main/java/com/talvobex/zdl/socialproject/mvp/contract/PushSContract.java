/*
 * Single callback receiving a string map when the operation succeeds, with no failure path.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface PushSContract {
    void Success(Map<String,String> data);
}
