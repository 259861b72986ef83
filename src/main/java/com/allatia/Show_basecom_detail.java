/*
 * Opens one of four bundled HTML pages in a WebView, chosen by the "int_data" extra (default 0),
 * and shows the "title" extra as the action bar title.
 */
package com.allatia;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Show_basecom_detail extends AppCompatActivity {
    private String[] url = {"file:///android_asset/baseCommon/1.htm","file:///android_asset/baseCommon/2.htm","file:///android_asset/baseCommon/3.htm","file:///android_asset/baseCommon/4.htm"};
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_basecom_detail);
        // idx must be 0 to 3, the valid indexes of url.
        int idx = getIntent().getIntExtra("int_data",0);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        webView = findViewById(R.id.webView);
        webView.loadUrl(url[idx]);
    }
}
