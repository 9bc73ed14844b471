// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). Billing cannot be had here:
// every payment answers unpaid (resultStatus "6001", cancelled) unless a test's own call set the next
// answer with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook, used only by tests: the resultStatus the next payV2 answers (e.g. "9000"). */
    public static synchronized void setTestResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Pays the order; answers a map with resultStatus and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        return result;
    }
}
