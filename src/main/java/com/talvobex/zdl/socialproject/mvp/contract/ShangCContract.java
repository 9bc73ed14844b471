/*
 * Single parameterless callback invoked when the operation succeeds, with no failure path.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

public interface ShangCContract {

     void ShangChuanSuccess();
}
