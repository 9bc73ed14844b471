/*
 * Callbacks reporting a failure message, a string map on success, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface PrivacySettingContract {

    void RadioFailed(String msg);

    void RadioSuccess(Map<String,String> data);

    void showLoading();
}
