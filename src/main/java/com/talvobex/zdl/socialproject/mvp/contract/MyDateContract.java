/*
 * Callbacks delivering a list of string maps, a failure message, loading start, and addOrderGood
 * taking a list position and a flag.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface MyDateContract {

    void dynamicListAndroid(List<Map<String,String>> data);

    void myDateFailed(String msg);

    void showLoading();

    void addOrderGood(int position, int flag);
}
