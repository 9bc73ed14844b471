/*
 * Callbacks delivering a list of string maps on success, a failure message, and loading.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface EditorialMaterialsContract {
    void loginSuccess(List<Map<String,String>> data);

    void loginFailed(String msg);

    void showLoading();
}
