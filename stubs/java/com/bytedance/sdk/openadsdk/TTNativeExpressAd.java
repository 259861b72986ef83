// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd (Pangle ads SDK, not served): a loaded
// express ad. The stand-in never gives one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
