/*
 * Shows a dialog whose content area holds a WebView with JavaScript enabled, whose page events go
 * to LoadDialogWebViewClient bound to this dialog. The URL is stored at construction and loaded
 * only when show is called.
 */
package com.ixlavik.android.alipay.nopwd;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.ui.BaseDialog;

public class LoadDialog extends BaseDialog {
	private WebView webView;
	private String url;
	
	public LoadDialog(Context context, ResourceManager mResourceManager,
			int width, int height, final String url) {
		super(context, mResourceManager, width, height);
		this.url = url;
		initWebView(context);
	}

	private void initWebView(Context context) {
		webView = new WebView(context);  
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		webView.setWebViewClient(new LoadDialogWebViewClient(this));
		
		contentLayout.addView(webView);
	}

	@Override
	public void show() {
		super.show();
		// The URL is loaded on every show, after the dialog is already visible.
		webView.loadUrl(url);
	}

}
