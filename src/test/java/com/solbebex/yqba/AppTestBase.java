/*
 * Shared base for the Robolectric tests. It starts one ParkServer per test class on a free port
 * and publishes its address through the server.url system property before any activity is built.
 * It also provides helpers that pump the main looper, read views, open popups and post straight to
 * the server. waitFor is the sync point subclasses use whenever the app answers through
 * asynchronous HTTP callbacks; click only drains tasks that are already queued.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbebex.yqba.bean.YqbQuanju;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

/** Starts the backend stand-in for each test class and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so the class-level start and stop and all the static helpers share one instance
	 * across a class's tests.
	 */
	protected static ParkServer server;
	/**
	 * Counter behind newMobile. It is declared on this base class, so one counter serves every
	 * subclass in the JVM and numbers never repeat between test classes.
	 */
	private static int mobiles;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the server take any free port; port() reports the one it chose.
		server = ParkServer.start(0);
		// Set in @BeforeClass, so the address is in place before the first activity of the class
		// is built.
		System.setProperty("server.url", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper (where loopj posts its callbacks) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second budget. A condition that never holds fails the test with "timed out" instead
		// of hanging it.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Runs main-looper tasks due within the next 100 ms of looper time. The short real
			// sleep gives the HTTP worker thread time to post its result.
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent waitForStart(Activity activity) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda saves it in the
		// one-slot array at the moment the check succeeds.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** A text of the popup shown last, or null. */
	protected static String popupText(int id) {
		// The latest popup is tracked app-wide, so a popup left from an earlier screen is returned
		// if the current one opened none.
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		TextView view = pop == null ? null : pop.getContentView().findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** Opens the share / collect pop of a detail screen from its title bar. */
	protected static PopupWindow sharePop(Activity screen) {
		click(screen.findViewById(R.id.ll_my_bar_right));
		return shadowOf(app()).getLatestPopupWindow();
	}

	protected static void click(View view) {
		view.performClick();
		// idle runs only tasks already posted to the main looper. Work the click handler posts
		// takes effect before the caller asserts, but network replies still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static YqbQuanju app() {
		return (YqbQuanju) RuntimeEnvironment.getApplication();
	}

	protected static String newMobile() {
		// "139" followed by the counter zero-padded to eight digits: the first call gives
		// 13900000001, eleven digits in all.
		return String.format("139%08d", ++mobiles);
	}

	/** A form POST to the stand-in, as a user's earlier session would have made it. */
	protected static String post(String path, String... params) throws IOException {
		StringBuilder body = new StringBuilder();
		// params alternate name and value. Names go in as they are, values are URL-encoded, and
		// pairs are joined with "&": ("userid", "1") gives userid=1.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// Goes straight to the server, not through the app, to set up or check server-side state.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// For an error status getInputStream throws IOException, so a failed request fails the
		// calling test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
