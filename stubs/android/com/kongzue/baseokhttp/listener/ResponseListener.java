// Stand-in for the kongzue BaseOkHttp library's reply listener (com.kongzue.baseokhttp.listener).
package com.kongzue.baseokhttp.listener;

public interface ResponseListener {
    /** Called on the main thread with the body and no error, or with no body and the error. */
    void onResponse(String response, Exception error);
}
