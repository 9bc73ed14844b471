// Stand-in for the lzy ImagePicker library's picked image (com.lzy.imagepicker.bean.ImageItem).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long addTime;
}
