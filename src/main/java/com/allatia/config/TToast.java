package com.allatia.config;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class TToast {

    private static Toast sToast;

    /**
     * Show toast
     *
     * @param context to get application context
     * @param msg     text
     */
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast
     *
     * @param context  to get application context
     * @param msg      text
     * @param duration message duration
     */
    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(msg);
            toast.show();
        } else {
            Log.i("TToast","toast msg: " + msg);
        }
    }

    /**
     * With a context, this always builds a new Toast and replaces the cached one. With a null
     * context it returns the last one, which is null before first use or after reset.
     */
    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }
}
