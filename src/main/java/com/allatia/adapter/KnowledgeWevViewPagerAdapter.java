/*
 * Serves a ViewPager with one new WebView per entry of the given list, each loading that entry's
 * URL. instantiateItem returns the WebView itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view from the container.
 */
package com.allatia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.allatia.model.LocalHtmlInfo;

import java.util.List;

/**
 * One WebView page per knowledge entry, loading the entry's page.
 */
public class KnowledgeWevViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<LocalHtmlInfo> list;

    public KnowledgeWevViewPagerAdapter(Context context, List<LocalHtmlInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page that the pager destroyed and later needs again gets a fresh WebView, which loads
        // its URL anew.
        WebView webView = new WebView(context);
        webView.loadUrl(list.get(position).getUrl());
        container.addView(webView);
        return webView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
