/*
 * Callbacks reporting a result map, a separate rule map, a failure message, and loading.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface InvitationContract {

    void Success(Map<String,String> data);

    void Failed(String msg);

    void showLoading();

    void ruleSuccess(Map<String,String> data);
}
