/*
 * Single callback receiving a string map when the operation succeeds.
 */
package com.talvobex.zdl.socialproject.mvp.contract;

import java.util.Map;

public interface BindingInvitationContract {
    void success(Map<String,String> data);
}
