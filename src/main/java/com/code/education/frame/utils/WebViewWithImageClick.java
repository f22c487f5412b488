/*
 * A WebView that, after each page loads, runs a script that binds every img's click to a
 * JavaScript bridge, which opens the picture's src with FileOpenUtil.
 */
package com.code.education.frame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.code.education.frame.widget.FileOpenUtil;

/**
 * A WebView for rich text in which tapping a picture opens it in the picture viewer.
 */
public class WebViewWithImageClick extends WebView {

    public WebViewWithImageClick(Context context) {
        this(context, null);
    }

    public WebViewWithImageClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The bridge name must match the "imageClick" that the injected script calls.
        addJavascriptInterface(new ImageClick(), "imageClick");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once the page has finished, so only img elements present at that moment get
                // the handler.
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                        + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){imageClick.open(this.src);};}})()");
            }
        });
    }

    public class ImageClick {
        @JavascriptInterface
        public void open(String src) {
            FileOpenUtil.openFile(getContext(), FileOpenUtil.getImageFileIntent(src));
        }
    }
}
