// Stand-in for com.qq.e.ads.banner2.UnifiedBannerADListener (Tencent GDT ads SDK, not served): the
// banner callbacks the app uses.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();
}
