/*
 * Callbacks delivering a list of string maps, a failure message, and loading start.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface SystemNotificationContract {

    void Success(List<Map<String,String>> data);

    void Failed(String msg);

    void showLoading();
}
