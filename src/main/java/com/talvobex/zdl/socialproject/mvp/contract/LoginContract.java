/*
 * Callbacks reporting a login result map, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface LoginContract {

    void loginSuccess(Map<String, String> data);

    void loginFailed(String msg);

    void showLoading();

}
