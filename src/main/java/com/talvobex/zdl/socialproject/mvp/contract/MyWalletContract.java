/*
 * Callbacks reporting a string map on success and loading start, with no failure callback.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface MyWalletContract {

    void Success(Map<String,String> data);

    void showLoading();
}
