/*
 * Shows the sign-up web page in a JavaScript-enabled WebView, with a progress bar that hides once
 * a page finishes loading. Load errors appear as short toasts, and Back steps through the
 * WebView's history before leaving the screen.
 */
package com.belvarex.slybroadcast.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvarex.slybroadcast.R;
import com.ralridor.activities.BackgroundSafeActivity;

public class SignUpActivity extends BackgroundSafeActivity {

    WebView webView;
    ProgressBar progressBar;
    Activity activity;

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when no earlier page
        // remains.
        try {
            if (webView.canGoBack())
                webView.goBack();
            else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        activity = this;
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The bar is shown before loading starts and hidden in onPageFinished. It is never shown
        // again for later in-page navigations.
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            // On API 23 and above this overload receives the errors. It forwards them to the older
            // overload so both paths show the same toast.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.loadUrl("https://www.voicemail-app.example/signup.php");
    }
}
