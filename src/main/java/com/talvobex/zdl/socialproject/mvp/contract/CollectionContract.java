/*
 * Callbacks delivering a list of string maps, a failure message, loading start, and a
 * parameterless member-info call.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface CollectionContract {

    void collectSuccess(List<Map<String,String>> data);
    void Failed(String msg);
    void showLoading();

    void memberInfor();

}
