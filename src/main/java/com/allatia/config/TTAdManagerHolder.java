package com.allatia.config;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one Pangle ad manager; screens ask it for an ad loader with createAdNative(Context).
 */
public class TTAdManagerHolder {

    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
