/*
 * Single parameterless callback invoked to delete the previewed picture.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

public interface PicturePreviewDelete {

    void delete();
}
