/*
 * Starts the game with a notice text set in ForumRoutes and checks the NoticeDialog shown at
 * launch. Its HTML reaches the WebView as base64, links open in an outside ACTION_VIEW activity,
 * load errors become a toast, and only the button closes it. The static notice is set back to null
 * after each test.
 */
package com.dornero.android.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornero.android.notice.dialog.NoticeDialog;
import com.talvetro.host.Harness;
import com.talvetro.host.routes.ForumRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@After
	public void noNotice() {
		ForumRoutes.notice = null;
	}

	/**
	 * Depth-first search of the view tree for the first WebView; returns null when there is none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		// The loop condition tests for ViewGroup on every pass, so a plain View ends the loop at
		// once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	private static Harness startWithNotice(String html) {
		ForumRoutes.notice = html;
		return Harness.launch();
	}

	@Test
	public void theServersNoticeShowsAtStart() {
		String notice = "<p>Servers down for upkeep 03:00-04:00, 100% of them; see #2</p>";
		Dialog d = startWithNotice(notice).dialog();
		assertTrue(d instanceof NoticeDialog);
		// a WebView reads data in any other encoding as URL-encoded: '%' and '#' would break it
		ShadowWebView.LoadData page = shadowOf(webView(d.getWindow().getDecorView())).getLastLoadData();
		assertEquals("base64", page.encoding);
		// Decoding the data as base64 and then UTF-8 must give back the exact notice.
		assertEquals(notice, new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8));
	}

	@Test
	public void linksOpenOutsideAndOnlyTheButtonCloses() {
		Harness h = startWithNotice("<a href='https://news.example/42'>patch notes</a>");
		Dialog d = h.dialog();
		WebView wv = webView(d.getWindow().getDecorView());
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// A web link returns true and starts ACTION_VIEW with the same URL; about:blank returns
		// false and starts nothing.
		assertTrue(client.shouldOverrideUrlLoading(wv, "https://news.example/42"));
		Intent view = shadowOf(h.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://news.example/42", view.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(wv, "about:blank"));
		assertNull(shadowOf(h.app).getNextStartedActivity());
		client.onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", "https://cdn.example/x.png");
		// The error toast shows only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("error:net::ERR_NAME_NOT_RESOLVED", h.toast());

		// Back is consumed (true) but leaves the dialog showing; only the view with id 0x4001
		// dismisses it.
		assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(d.isShowing());
		d.findViewById(0x4001).performClick();
		assertFalse(d.isShowing());
	}
}
