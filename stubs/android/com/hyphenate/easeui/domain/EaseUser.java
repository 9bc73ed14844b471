// Stand-in for the EaseUI kit's chat user (com.hyphenate.easeui.domain.EaseUser): the app only extends it.
package com.hyphenate.easeui.domain;

public class EaseUser {

    /**
     * The name is dropped; EaseUI's EaseUser keeps it.
     */
    public EaseUser(String username) {
    }
}
