/*
 * Callbacks reporting an edit result map, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface EditContract {
    void editSuccess(Map<String,String> data);
    void editFailed(String msg);
    void showLoading();
}
