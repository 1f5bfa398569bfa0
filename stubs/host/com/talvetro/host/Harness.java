// Stand-in for the device and the Unity engine in tests and the start console (runs under Robolectric).
// Harness h = Harness.launch();        game server up, launcher activity of the manifest set up (Robolectric.buildActivity)
//   Harness.launch("spdash://x?playerId=7")  the same, launched by a VIEW intent with that data
// h.activity / h.controller            the launched game activity and its ActivityController
// h.call("method", "arg", ...)         a public method of the game activity, args converted to its parameter types; then pump()
// h.pump()                             runs the main looper until it and the app's background threads are quiet, launches the
//                                      activities that were started (the caller pauses), finishes finished ones, delivers
//                                      their results (receiveResult) and resumes the caller; a VIEW of an http(s) page
//                                      that no activity takes is the browser: it fetches the page, logs status and body
//                                      and covers the top activity (paused) until open or back
// h.idleFor(ms)                        advances the clock (delayed posts, time-outs), then pump()
// h.messages() / h.clearMessages()     UnitySendMessage lines "<object> <method> <message>"
// h.toast()                            text of the latest toast (null if none); h.dialog(): the showing dialog on top (an
//                                      activity started over a dialog's activity covers it)
// h.describe(dialog)                   its title, texts, [buttons], {text fields} and <what a web view loaded>
// h.tap(text) / h.type(text)           click the button with that text / fill the first text field, in the top dialog
//                                      (else in the top activity)
// h.open(uri)                          VIEW intent to the activity whose intent filter takes it: onNewIntent when it runs,
//                                      else started; closes the browser
// h.install(package, versionCode)      the device gets that app; h.set(field, value): a public field of the game activity
// h.home()                             the top activity goes to the background and comes back (pause, stop, restart, resume)
// h.back()                             the back key: closes the browser, else goes to the top dialog, else the top activity
// h.top()                              the activity on top; h.news(): what was shown/started since the last call (console)
package com.talvetro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dsstate.v2.DsStateV2API;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Harness {

	private static final String[] LIBRARY_PACKAGES = { "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.robolectric.", "org.junit.",
			"junit.", "org.apache.maven.", "android.", "com.android.", "libcore.", "dalvik.", "org.conscrypt.", "com.google.",
			"org.objectweb.", "kotlin." };

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		final Entry caller;
		boolean resumed = true;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Entry caller) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
			this.caller = caller;
		}
	}

	public final Application app;
	public final Activity activity;
	public final ActivityController<? extends Activity> controller;
	private final List<Entry> stack = new ArrayList<Entry>();
	private final List<String> log = new ArrayList<String>();
	private int toastsSeen, dialogsSeen;
	private String browser; // the page the browser shows over the top activity, or null

	public static Harness launch() {
		return launch(null);
	}

	public static Harness launch(String uri) {
		GameServer.start();
		UnityPlayer.clearMessages();
		DsStateV2API.clearEvents();
		return new Harness(uri);
	}

	private Harness(String uri) {
		app = RuntimeEnvironment.getApplication();
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			String id = Long.toHexString(new SecureRandom().nextLong() | Long.MIN_VALUE);
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("no launcher activity in the manifest");
		}
		if (uri != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(intent.getComponent());
		}
		controller = Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup();
		activity = controller.get();
		stack.add(new Entry(controller, intent, -1, null));
		pump();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(ComponentName c) {
		try {
			return (Class<? extends Activity>) Class.forName(c.getClassName(), true, Harness.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	public Object call(String method, String... args) throws Exception {
		Exception last = null;
		for (Method m : activity.getClass().getMethods()) {
			if (!m.getName().equals(method) || m.getParameterCount() != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			try {
				for (int i = 0; i < args.length; i++) {
					values[i] = convert(args[i], m.getParameterTypes()[i]);
				}
			} catch (IllegalArgumentException e) {
				last = e;
				continue;
			}
			try {
				return m.invoke(activity, values);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			} finally {
				pump();
			}
		}
		throw last != null ? last : new NoSuchMethodException(method + " with " + args.length + " args");
	}

	private static Object convert(String s, Class<?> t) {
		if (t == String.class || t == Object.class || t == CharSequence.class) {
			return "null".equals(s) ? null : s;
		}
		if (t == int.class || t == Integer.class) {
			return Integer.valueOf(s);
		}
		if (t == long.class || t == Long.class) {
			return Long.valueOf(s);
		}
		if (t == float.class || t == Float.class) {
			return Float.valueOf(s);
		}
		if (t == double.class || t == Double.class) {
			return Double.valueOf(s);
		}
		if ((t == boolean.class || t == Boolean.class) && (s.equals("true") || s.equals("false"))) {
			return Boolean.valueOf(s);
		}
		throw new IllegalArgumentException("cannot pass \"" + s + "\" as " + t.getSimpleName());
	}

	public void pump() {
		for (int round = 0; round < 20; round++) {
			waitQuiet();
			boolean changed = false;
			List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
			for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null;) {
				shadowOf(app).getNextStartedActivity();
				started.add(s);
			}
			Collections.reverse(started);
			for (ShadowActivity.IntentForResult s : started) {
				changed |= start(s.intent, s.requestCode);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().isFinishing()) {
					finish(stack.remove(i));
					changed = true;
				}
			}
			if (browser == null && !stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
				stack.get(stack.size() - 1).controller.resume();
				stack.get(stack.size() - 1).resumed = true;
				changed = true;
			}
			if (!changed) {
				return;
			}
		}
	}

	private boolean start(Intent intent, int requestCode) {
		ComponentName c = intent.getComponent();
		if (c == null) {
			ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
			c = r == null ? null : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
		}
		boolean page = c == null && Intent.ACTION_VIEW.equals(intent.getAction())
				&& ("http".equals(intent.getScheme()) || "https".equals(intent.getScheme()));
		if (c == null && !page) {
			log.add("started " + intent + " (no activity answers it here)");
			return false;
		}
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (caller != null && caller.resumed) {
			caller.controller.pause();
			caller.resumed = false;
		}
		if (page) {
			browse(intent.getDataString());
			return true;
		}
		log.add("activity started: " + c.getClassName());
		stack.add(new Entry(Robolectric.buildActivity(activityClass(c), intent).setup(), intent, requestCode, caller));
		return true;
	}

	private void browse(String url) {
		browser = url;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			int status = c.getResponseCode();
			InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
			log.add("browser: " + url + " -> " + status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			log.add("browser: " + url + " -> " + e);
		}
	}

	private void finish(Entry e) {
		Activity a = e.controller.get();
		if (e.resumed) {
			e.controller.pause();
		}
		e.controller.stop().destroy();
		int code = shadowOf(a).getResultCode();
		Intent data = shadowOf(a).getResultIntent();
		log.add("activity finished: " + a.getClass().getName() + " (result " + code + (data == null ? "" : " " + data) + ")");
		if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
			shadowOf(e.caller.controller.get()).receiveResult(e.intent, code, data);
		}
	}

	/** Runs the main looper until it has nothing due and no app thread is busy (bounded, 15 s). */
	public void waitQuiet() {
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 3;) {
			shadowOf(Looper.getMainLooper()).idle();
			String busy = busyThreads();
			quiet = busy.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				System.out.println("Harness: still busy after 15 s:" + busy);
				return;
			}
			try {
				Thread.sleep(quiet == 0 ? 10 : 20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static String busyThreads() {
		StringBuilder busy = new StringBuilder();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread() || runner(t.getValue())) {
				continue;
			}
			frames: for (StackTraceElement f : t.getValue()) {
				for (String p : LIBRARY_PACKAGES) {
					if (f.getClassName().startsWith(p)) {
						continue frames;
					}
				}
				busy.append(' ').append(t.getKey().getName());
				break;
			}
		}
		return busy.toString();
	}

	// threads that run the tests (waiting for them), not the app
	private static boolean runner(StackTraceElement[] frames) {
		for (StackTraceElement f : frames) {
			if (f.getClassName().startsWith("org.junit.") || f.getClassName().startsWith("org.robolectric.internal.")) {
				return true;
			}
		}
		return false;
	}

	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		pump();
	}

	public List<String> messages() {
		return UnityPlayer.getMessages();
	}

	public void clearMessages() {
		UnityPlayer.clearMessages();
	}

	public String toast() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		return toasts.isEmpty() ? null : toastText(toasts.get(toasts.size() - 1));
	}

	private static String toastText(Toast t) {
		return ReflectionHelpers.getField(Shadow.extract(t), "text");
	}

	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
				return shown.get(i);
			}
		}
		return null;
	}

	public String describe(Dialog d) {
		StringBuilder s = new StringBuilder(d.getClass().getSimpleName());
		CharSequence title = ((ShadowDialog) Shadow.extract(d)).getTitle();
		if (title != null && title.length() > 0) {
			s.append(" \"").append(title).append('"');
		}
		describe(d.getWindow().getDecorView(), s, title);
		return s.toString();
	}

	private static void describe(View v, StringBuilder s, CharSequence title) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			s.append(" {").append(((EditText) v).getText()).append('}');
		} else if (v instanceof Button) {
			s.append(" [").append(((Button) v).getText()).append(']');
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0 && !t.toString().equals(String.valueOf(title))) {
				s.append(" ").append(t);
			}
		} else if (v instanceof WebView) {
			ShadowWebView w = shadowOf((WebView) v);
			ShadowWebView.LoadData d = w.getLastLoadData();
			String page = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl() : d == null ? null
					: "base64".equals(d.encoding) ? new String(Base64.decode(d.data, Base64.DEFAULT), StandardCharsets.UTF_8) : d.data;
			if (page != null) {
				s.append(" <").append(page).append('>');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), s, title);
			}
		}
	}

	private View root() {
		Dialog d = dialog();
		if (d == null && top() == null) {
			throw new IllegalStateException("no activity is running");
		}
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().trim().equals(text))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void tap(String text) {
		TextView b = find(root(), TextView.class, text);
		if (b == null) {
			throw new IllegalArgumentException("nothing to tap named \"" + text + "\"");
		}
		b.performClick();
		pump();
	}

	public void type(String text) {
		EditText e = find(root(), EditText.class, null);
		if (e == null) {
			throw new IllegalArgumentException("no text field to type into");
		}
		e.setText(text);
		pump();
	}

	public void open(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
		Entry running = null;
		for (Entry e : stack) {
			if (r != null && e.controller.get().getClass().getName().equals(r.activityInfo.name)) {
				running = e;
			}
		}
		browser = null;
		if (running == null) {
			start(intent, -1);
		} else {
			intent.setComponent(running.controller.get().getComponentName());
			if (running.resumed) {
				running.controller.pause();
			}
			running.controller.newIntent(intent);
			if (running == stack.get(stack.size() - 1)) {
				running.controller.resume();
				running.resumed = true;
			}
		}
		pump();
	}

	public void install(String pkg, int versionCode) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	public void set(String field, String value) throws Exception {
		Field f = activity.getClass().getField(field);
		f.set(activity, convert(value, f.getType()));
	}

	public void home() {
		Entry e = stack.get(stack.size() - 1);
		if (e.resumed) {
			e.controller.pause();
		}
		e.controller.stop().restart();
		e.resumed = false;
		pump();
	}

	public void back() {
		if (browser != null) {
			log.add("browser closed: " + browser);
			browser = null;
		} else {
			Dialog d = dialog();
			Window.Callback target = d != null ? d : top();
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			boolean stays = d != null ? d.isShowing() : !top().isFinishing();
			log.add("back: " + target.getClass().getSimpleName() + (stays ? " stays" : " closes"));
		}
		pump();
	}

	/** Toasts, dialogs and activity starts/finishes since the last call. */
	public List<String> news() {
		List<String> out = new ArrayList<String>(log);
		log.clear();
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			out.add("toast: " + toastText(toasts.get(toastsSeen)));
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			out.add("dialog: " + describe(dialogs.get(dialogsSeen)));
		}
		return out;
	}
}
