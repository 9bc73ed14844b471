/*
 * Callbacks reporting a result map, a failure message, loading start, and a parameterless recovery
 * call.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface MyContract {

    void MySuccess(Map<String,String> data);

    void Failed(String msg);

    void showLoading();

    void recovery();

}
