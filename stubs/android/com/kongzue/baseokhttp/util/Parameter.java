// Stand-in for the kongzue BaseOkHttp library's request fields (com.kongzue.baseokhttp.util.Parameter):
// form fields, turned into a multipart body as soon as one value is a File.
package com.kongzue.baseokhttp.util;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Parameter {

    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public Parameter add(String key, Object value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    public RequestBody toRequestBody() {
        boolean multipart = false;
        for (Object value : values) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < keys.size(); i++) {
                form.add(keys.get(i), values.get(i) + "");
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                body.addFormDataPart(keys.get(i), file.getName(), RequestBody.create(mediaType, file));
            } else {
                body.addFormDataPart(keys.get(i), value + "");
            }
        }
        return body.build();
    }
}
