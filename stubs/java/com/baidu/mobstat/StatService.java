// Stand-in for com.baidu.mobstat.StatService (Baidu mobile stats), whose served build fails Java 17's
// verifier: only the member the app calls; the exception is logged instead of reported.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void recordException(Context context, Throwable throwable) {
        Log.e("StatService", "recorded exception", throwable);
    }
}
