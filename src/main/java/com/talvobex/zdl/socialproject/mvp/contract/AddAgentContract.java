/*
 * Callbacks reporting an added-agent result map, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface AddAgentContract {

    void AddAgentSuccess(Map<String,String> data);

    void AddAgentFailed(String msg);

    void showLoading();
}
