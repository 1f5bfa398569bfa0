/*
 * An s1 Plugin: onInitialize keeps the context and registers the notice drawables with a
 * ResourceManager, and onCreate asks the server for "notices" for each created activity. Each
 * answer replaces the shared notices list and, when it has entries and the activity is still
 * alive, opens a NoticeDialog. getNoticeContent hands that list out and can empty it. makeToast
 * posts to the main looper, so any thread may call it, but the context from onInitialize must
 * already be set.
 */
package com.dornero.android.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dornero.android.notice.bean.NoticeContent;
import com.dornero.android.notice.bean.NoticeContent.Notice;
import com.dornero.android.notice.dialog.NoticeDialog;
import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ServerRequest;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the notices from the game server when the game's activity is created and shows the
 * first one in a NoticeDialog when there is one.
 */
public class NoticePlugin extends Plugin {
	private static final String TAG = "NoticePlugin";
	private static NoticePlugin instance;
	private Context context;
	private ResourceManager resourceManager;
	/**
	 * Starts empty and is only ever replaced, never changed in place, by each server answer and
	 * each consuming read.
	 */
	private List<Notice> notices = new ArrayList<Notice>();

	/**
	 * Synchronized so two threads calling at once get the same instance.
	 */
	public static synchronized NoticePlugin getInstance() {
		if (instance == null) {
			instance = new NoticePlugin();
		}
		return instance;
	}

	@Override
	protected void onInitialize(Context context) {
		this.context = context;
		resourceManager = new ResourceManager(context);
		resourceManager.addDrawablePath("skynet/notice", "drawable");
		// commit runs after the drawable path has been added.
		resourceManager.commit();
	}

	@Override
	public void onCreate(final Activity activity) {
		// Each onCreate sends a new request, so each created activity can open its own dialog.
		ServerRequest.send("GET", "notices", new HashMap<String, Object>(), 0, NoticeContent.class, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				List<Notice> list = ((NoticeContent) response).notices;
				// A missing list in the answer becomes an empty one, so later reads never see
				// null.
				notices = list != null ? list : new ArrayList<Notice>();
				// Skipped for an empty list or when the activity is finishing by the time the
				// answer arrives, since a dialog cannot be shown on a finishing activity.
				if (notices.size() > 0 && !activity.isFinishing()) {
					new NoticeDialog(activity, new PluginResultHandler() {
						@Override
						public void onHandlePluginResult(PluginResult result) {
							LogUtil.debug(TAG, "notice closed: " + result.getStatus());
						}
					}).show();
				}
			}

			@Override
			public void onError(ServerError error) {
				// A failure keeps the previous list and only logs the error detail.
				LogUtil.debug(TAG, "notices error=" + error.err_detail);
			}
		});
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	// consume: the notices are handed over once, so a later call sees none until the next fetch
	public List<Notice> getNoticeContent(boolean consume) {
		// The caller gets the current list object itself; with consume the field gets a new empty
		// list, while the caller keeps the old one.
		List<Notice> list = notices;
		if (consume) {
			notices = new ArrayList<Notice>();
		}
		return list;
	}

	public void makeToast(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
