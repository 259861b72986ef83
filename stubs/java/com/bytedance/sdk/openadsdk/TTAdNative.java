// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative (Pangle ads SDK, not served; ad services are
// not rebuilt): it has no ad to give, so every banner request ends in onError(20001, "no ad") on the
// main thread. The requests made are counted, the stand-in's own observable state.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    public static int requestCount;
    public static AdSlot lastRequest;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        requestCount++;
        lastRequest = adSlot;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no ad"));
    }
}
