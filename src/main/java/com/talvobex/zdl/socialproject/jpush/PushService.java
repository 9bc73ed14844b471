/*
 * Subclasses the JPush common service unchanged, so the library's service runs under this app's
 * class.
 */
package com.talvobex.zdl.socialproject.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
