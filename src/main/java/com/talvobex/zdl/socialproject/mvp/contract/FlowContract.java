/*
 * Callbacks delivering a list of string maps, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface FlowContract {
    void flowSuccess(List<Map<String,String>> data);

    void flowFailed(String msg);

    void showLoading();
}
