/*
 * Shows one web page inside the app with JavaScript enabled. params supplies the toolbar title and
 * the URL, and setView loads that URL once the view exists.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;

/**
 * Shows a web page inside the app. params: {title, url}.
 */
public class FragmentWebview extends BaseFragmentImb {
    private String title, url;

    @Override
    public GenericFragment params(Object[] params) {
        // params must hold at least two strings, in the order title, url; a shorter array throws
        // here.
        title = (String) params[0];
        url = (String) params[1];
        return super.params(params);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        WebView wv = (WebView) view.findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of an outside browser.
        wv.setWebViewClient(new WebViewClient());
        // With no URL the web view stays blank.
        if (url != null)
            wv.loadUrl(url);
    }
}
