// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle ads SDK, not served; ad services are
// not rebuilt): hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
