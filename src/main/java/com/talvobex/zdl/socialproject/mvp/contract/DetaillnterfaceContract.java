/*
 * Callbacks delivering a detail map, a failure message, a parameterless member-info call, a
 * payment result with order number and type strings, and loading.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface DetaillnterfaceContract {
    void DetaSuccess(Map<String, String> data);

    void Failed(String msg);

    void memberInfor();

    void isPay(Map<String,String> data,String orderNo,String type);

    void showLoading();
}
