/*
 * Checks that ad banners depend on membership. With isMember false in preferences "user", opening
 * the home, section list and collection list screens makes three banner requests, counted in
 * TTAdNative.requestCount. With it true there are none. No ad comes back, so the home banner
 * container stays empty in both cases.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.allatia.activity.CollectListActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Opens the home screen (which reads membership), the section list and a collection list. */
    private void openScreens(boolean member) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putBoolean("isMember", member).commit();
        // Reset before the screens open so each test counts only its own requests.
        TTAdNative.requestCount = 0;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(SectionListActivity.class).setup();
        Robolectric.buildActivity(CollectListActivity.class).setup();
        // Runs the queued main-thread work so every ad callback has fired before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in has no ad to give: the home banner container stays empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void nonMemberRequestsABannerOnEachScreen() {
        openScreens(false);
        assertEquals(3, TTAdNative.requestCount);
    }

    @Test
    public void memberRequestsNoBanner() {
        openScreens(true);
        assertEquals(0, TTAdNative.requestCount);
    }
}
