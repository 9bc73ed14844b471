/*
 * Callbacks reporting a string map on success, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface AforInvitationContract {

    void Success(Map<String,String> data);

    void Failed(String msg);

    void showLoading();

}
