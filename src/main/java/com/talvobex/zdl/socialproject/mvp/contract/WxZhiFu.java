/*
 * Single parameterless Success callback, with no failure or loading callbacks.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

public interface WxZhiFu {
    void Success();
}
