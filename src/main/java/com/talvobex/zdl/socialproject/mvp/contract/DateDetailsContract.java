package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface DateDetailsContract {

    void Failed(String msg);

    /**
     * The success data comes with the type the request was made with.
     */
    void dateSuccess(Map<String,String> data, int type);

    void endBaoming();

    void delDynamic();

    void showLoading();
}
