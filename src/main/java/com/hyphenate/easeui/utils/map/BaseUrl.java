/*
 * Holds the server address that both the Retrofit client and BaseOkHttp are pointed at.
 */
package com.hyphenate.easeui.utils.map;

/**
 * The server's address, ending in "/"; SpApplication sets it from the string resource server_url.
 */
public class BaseUrl {
    public static String BaseHttpUrl;
}
