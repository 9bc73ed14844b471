// Stand-in for the JPush SDK's common service (cn.jpush.android.service.JCommonService).
// The push service cannot be had here: the service runs and offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
