/*
 * Callbacks for a login flow: a login result map or failure message, a verification result map,
 * two parameterless bind-phone steps, and separate loading show and hide.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface AuthenticateLoginContract {

    void loginSuccess(Map<String,String> data);

    void loginFailed(String msg);

    void verifySuccess(Map<String,String> data);

    void bindPhone1();

    void bindPhone2();

    void showLoading();
    void hideLoading();

}
