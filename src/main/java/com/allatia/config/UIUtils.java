package com.allatia.config;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /** The screen width in dp, from the display metrics. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
