// Stand-in for the EaseUI kit's chat user (com.hyphenate.easeui.domain.EaseUser).
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
