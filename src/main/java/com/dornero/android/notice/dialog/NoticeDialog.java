/*
 * Shows the first notice from NoticePlugin in a full-screen, translucent dialog that the back key
 * cannot close. The constructor builds a root layout holding a centered 272 by 293 dp panel. It
 * then calls addContentViews, which places a close button at the panel's top-right, a WebView
 * below it, and loads the notice HTML into the WebView. Closing through the close button or
 * through dismiss() reports Status.OK to the callback passed in. Links and load errors in the
 * WebView are handled by NoticeWebViewClient.
 */
package com.dornero.android.notice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.DrawableUtil;
import com.s1.lib.util.LogUtil;
import com.dornero.android.notice.NoticePlugin;
import com.dornero.android.notice.bean.NoticeContent.Notice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class NoticeDialog extends Dialog implements OnClickListener {

	private final String tag = "NoticeDialogV2";

	Context context;
	private float density;
	private RelativeLayout rootLayout;
	private ResourceManager resourceManager;
	private PluginResultHandler callback;
	NoticePlugin plugin;
	
	/**
	 * Id given to the close button so the WebView can be placed below it with
	 * RelativeLayout.BELOW, and so onClick can tell clicks on it apart.
	 */
	private final int closeButtonId = 0x4001;

	/**
	 * Needs NoticePlugin.getInstance() to be ready, since its resource manager supplies the panel
	 * and button images; the dp sizes are converted to pixels for the current screen.
	 */
	public NoticeDialog(Context context, PluginResultHandler callback) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.density = DisplayUtil.getDensity(context);
		this.callback = callback;

		this.plugin = NoticePlugin.getInstance();
		this.resourceManager = plugin.getResourceManager();
		// With cancel turned off, the back key cannot cancel the dialog; onKeyDown below also
		// consumes that key.
		setCancelable(false);

		rootLayout = new RelativeLayout(context);
		LayoutParams lp_root = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, lp_root);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_vip_dialog_bg.9.png"));
		RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(context, 272), DisplayUtil.dipToPx(context,
						293));
		lp_content.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(contentLayout, lp_content);

		addContentViews(contentLayout);
	}

	/**
	 * Any dismiss() call closes the dialog first and then reports Status.OK, but only if a
	 * callback was given.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (callback != null) {
			callback.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK));
		}
	}
	
	/**
	 * Rebuilds the same layout as the constructor on a fresh root, which replaces the current
	 * content view and its WebView.
	 */
	private void setupContent() {
		rootLayout = new RelativeLayout(context);
		LayoutParams lp_root = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, lp_root);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_vip_dialog_bg.9.png"));
		RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(context, 272), DisplayUtil.dipToPx(context,
						293));
		lp_content.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(contentLayout, lp_content);

		addContentViews(contentLayout);
	}
	
	/**
	 * Order matters here. The close button is added first so its id exists for the WebView's BELOW
	 * rule, and it is brought to the front last so it is drawn above the WebView.
	 */
	private void addContentViews(RelativeLayout parent)
	{
		Button closeBtn = new Button(context);
		closeBtn.setId(closeButtonId);
		closeBtn.setOnClickListener(this);
		closeBtn.setBackgroundDrawable(DrawableUtil.newSelector(
				resourceManager.getDrawable("dgc_vip_dialog_close_normal.png"),
				resourceManager.getDrawable("dgc_vip_dialog_close_press.png")));
		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				DisplayUtil.dipToPx(context, 26),
				DisplayUtil.dipToPx(context, 26));
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The 2 dp margins keep the 26 dp button just inside the panel's top-right corner.
		lp_close.rightMargin = DisplayUtil.dipToPx(
				context, 2);
		lp_close.topMargin = DisplayUtil.dipToPx(context,
				2);
		
		
		parent.addView(closeBtn, lp_close);
		
		final WebView wv = createWebView(context);
		RelativeLayout.LayoutParams lp_wv = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp_wv.addRule(RelativeLayout.BELOW, closeButtonId);
		parent.addView(wv, lp_wv);
		
		// Loading runs after the WebView is attached, so an empty notice list leaves a blank
		// WebView under the button.
		loadNotice(wv);
		
		parent.bringChildToFront(closeBtn);
	}
	
	// Shows the HTML content of the first notice, if any
	private void loadNotice(WebView wv) {
		// Notices after index 0 are never shown.
		List<Notice> notices = plugin.getNoticeContent(true);
		if (notices.size() > 0) {
			Notice n = notices.get(0);
			String html = n.content;
			Log.i(tag, html);
			// Base64 keeps '#' and '%' in the notice as text; the charset in the MIME type tells
			// the WebView how to decode the bytes.
			wv.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
		}
	}
	
	/**
	 * Reads the asset skynet/notice/index.html in 1024-byte chunks until read returns -1, and
	 * decodes it with the platform default charset. It then puts content right after every
	 * "<body>" tag, so "<body></body>" with content "Hi" gives "<body>Hi</body>". An IOException
	 * leaves html null, and null is returned.
	 */
	private String loadTemplate(String content) {
		String html = null;
		try {
			InputStream in = context.getAssets().open("skynet/notice/index.html");
			byte[] buffer = new byte[1024];
			int available = in.read(buffer);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			while (available > 0) {
				out.write(buffer, 0, available);
				available = in.read(buffer);
			}
			html = out.toString();
			html = html.replace("<body>", "<body>" + content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.debug(tag, "html="+html);
		return html;
	}
	
	/**
	 * Focus is requested so the page can take key and scroll input. Pages that declare no charset
	 * are read as UTF-8. NoticeWebViewClient gets this dialog so it can reach the dialog's context
	 * and plugin.
	 */
	private WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		webView.setFocusable(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new NoticeWebViewClient(this));
		return webView;
	}

	// The back key does not close the dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		  // Returning true marks the event as consumed, so Dialog's own back handling never runs;
		  // other keys get the default handling.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
		   return true;
		  }
		  return super.onKeyDown(keyCode, event);
	 }
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case closeButtonId:
				// Calls super.dismiss() rather than this.dismiss(), because the override would
				// send a second OK result on top of the one reported just below.
				super.dismiss();
				if (callback != null) {
					callback.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK));
				}
				break;

			default:
				break;
		}
	}
}
