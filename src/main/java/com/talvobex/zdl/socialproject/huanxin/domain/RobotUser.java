/*
 * Wraps a user-list entry whose name is lowercased before reaching the superclass; a null username
 * throws.
 */
package com.talvobex.zdl.socialproject.huanxin.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
