package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface DateDetailsContract {

    void Failed(String msg);

    /**
     * The success data comes with the position it applies to.
     */
    void ateSuccess(Map<String,String> data, int position);

    void endBaoming();

    void delDynamic();

    void showLoading();
}
