/*
 * Shows the URL from the "INTENT_EXTRA_NAME_URL" extra in a WebView with JavaScript enabled. When
 * "INTENT_EXTRA_NAME_SELF" is true, link navigation is intercepted: URLs containing one of two
 * listed hosts load inside the WebView, and any other URL goes out as an ACTION_VIEW intent, which
 * is only logged if no app handles it. Without that flag no WebViewClient is set, and navigation
 * follows the WebView's default handling.
 */
package com.app.raine.tangping.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.app.raine.tangping.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.BackClickListener;

public class ViewActivity extends AppCompatActivity {

    public WebView webView;
    public String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view);

        ImageButton backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new BackClickListener(this));


        // 获取传递过来的 URL
        Intent intent = getIntent();
        String url = intent.getStringExtra("INTENT_EXTRA_NAME_URL");
        boolean self = intent.getBooleanExtra("INTENT_EXTRA_NAME_SELF", false);

        // 初始化 WebView
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用 JavaScript
        // Allows page scripts to open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置 WebViewClient
        if (self) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("ViewActivity", "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
                    // The latest intercepted URL is kept in a field, which holds the most recent
                    // navigation target.
                    currentUrl = url;
                    if (url.contains("clewm.net") || url.contains("wenxiaobai.com")) {
                        view.loadUrl(url);
                    } else {
                        Uri uri = Uri.parse(currentUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("ViewActivity", "no app for " + url);
                        }
                    }
                    // Returning true marks every intercepted load as handled here. That is why the
                    // in-WebView branch must call loadUrl itself, or those pages would never load.
                    return true;
                }
            });
        }
        // 加载 URL
        webView.loadUrl(url);
    }
}
