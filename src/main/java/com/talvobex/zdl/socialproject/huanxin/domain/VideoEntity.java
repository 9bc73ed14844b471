/*
 * Plain mutable holder for one video's id, title, duration, size and file path, with no behaviour.
 */
package com.talvobex.zdl.socialproject.huanxin.domain;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class VideoEntity {

    public int ID;

    public String title;

    public int duration;

    public int size;

    public String filePath;
}
