/*
 * Shows a full-screen page that loads one fixed web address into a WebView as soon as the activity
 * is created.
 */
package com.allatia;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class ExamContent_showActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content_show);
        // The fullscreen flag hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = (WebView) findViewById(R.id.webView);
        // Nothing else loads into the view, so the page stays as loaded.
        webView.loadUrl("https://exam-guide.example/apps/ncre/#/%E8%80%83%E8%AF%95%E5%A4%A7%E7%BA%B2");
    }
}
