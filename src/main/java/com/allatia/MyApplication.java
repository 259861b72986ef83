package com.allatia;

import android.app.Application;
import android.content.Context;

import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

/**
 * Sets up LitePal, MMKV and DialogX before any screen, and keeps the application context for code
 * that has none of its own.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        MMKV.initialize(this);
        DialogX.init(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
