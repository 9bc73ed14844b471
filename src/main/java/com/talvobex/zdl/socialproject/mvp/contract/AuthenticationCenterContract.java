/*
 * Callbacks reporting a string map on success, a failure without message, and loading.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface AuthenticationCenterContract {

    void Success(Map<String,String> data);

    void Failed();

    void showLoading();


}
