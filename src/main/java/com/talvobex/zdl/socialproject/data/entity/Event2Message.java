/*
 * Immutable carrier posted by one screen and read by a subscriber. The constructor takes all six
 * values and the getters return them as given, except getFileVideo, which builds a File from path.
 */
package com.talvobex.zdl.socialproject.data.entity;

import java.io.File;

/**
 * EventBus message carrying a picked photo or video from PictureUploadActivity to the upload in
 * MyFragment. For a video (file_type "1") file is a still frame and path the video itself.
 */
public class Event2Message {
    private File file;
    private String is_see;
    private String type;
    private String picId;
    private String file_type;
    private String path;

    public Event2Message(File file, String is_see, String type, String picId, String file_type, String path) {
        this.file = file;
        this.is_see = is_see;
        this.type = type;
        this.picId = picId;
        this.file_type = file_type;
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public String getIs_see() {
        return is_see;
    }

    public String getType() {
        return type;
    }

    public String getPicId() {
        return picId;
    }

    public String getFile_type() {
        return file_type;
    }

    /**
     * The video file for file_type "1"; null for a photo.
     */
    public File getFileVideo() {
        // A file_type other than "1", or a null or empty path, gives null; for example, ("1", "")
        // gives null, so callers must check before using the video.
        if ("1".equals(file_type) && path != null && path.length() > 0) {
            return new File(path);
        }
        return null;
    }
}
