/*
 * Callbacks delivering a list of string maps, a failure message, loading start, addEnlist for an
 * id, and addOrderGood taking a list position and a flag.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.List;
import java.util.Map;

public interface RadioStationContract {
    void RadioSuccess(List<Map<String,String>> data);

    void RadioFailed(String msg);

    void showLoading();

    void addEnlist(int id);

    void addOrderGood(int position, int flag);
}
