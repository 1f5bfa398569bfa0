/*
 * Handles navigation and load errors for the notice dialog's WebView. SSL errors are logged and
 * the load is cancelled. Other load errors are logged and shown as a toast through the dialog's
 * plugin. URLs starting with "http" go to an ACTION_VIEW intent started from the dialog's context
 * instead of loading in place.
 */
package com.dornero.android.notice.dialog;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.util.LogUtil;

final class NoticeWebViewClient extends WebViewClient {
	
	final NoticeDialog dialog;

	NoticeWebViewClient(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogUtil.debug("NoticeDialog", "onReceivedSslError:" + error.toString());
		// cancel() stops loading the page that has the certificate error instead of going on with
		// it.
		handler.cancel();
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.warn("NoticeDialog", "onReceivedSslError:" + errorCode + "  description:" + description
				+ "  failingUrl:" + failingUrl);
		dialog.plugin.makeToast("error:" + description);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.verbose("NoticeDialog", "loadUrl:" + url);
		boolean result = false;
		// http(s) links are opened outside the dialog
		if (url.startsWith("http")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			dialog.context.startActivity(intent);
			// Returning true tells the WebView not to load the URL itself; "https" links also
			// match the "http" prefix.
			result = true;
		} else {
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

}
