// Stand-in for the kongzue BaseOkHttp library's settings (com.kongzue.baseokhttp.util.BaseOkHttp).
package com.kongzue.baseokhttp.util;

/**
 * Only serviceUrl is here; the library's BaseOkHttp also holds settings such as the timeout and
 * debug logging.
 */
public class BaseOkHttp {
    /** Put in front of every relative request URL; set by the application. */
    public static String serviceUrl = "";
}
