/*
 * Callbacks delivering a list of string maps, a failure message, loading start, and addOrderGood
 * for a list position.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface DynamicListContract {

    void dycSuccess(List<Map<String,String>> data);
    void dycFailed(String msg);
    void showLoading();

    void addOrderGood(int position);
}
