/*
 * Keeps every link inside the WebView itself by loading it there and returning true.
 */
package com.bralelia.city;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    view.loadUrl(url);
	    return true;
        }  
  }
