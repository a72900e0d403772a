/*
 * Tests the promoted-apps parts of the home screen, the exit list and the policy pages. It runs
 * them against a local HTTP server that serves bodies from the feed map by request path. serveFeed
 * starts the server on a free port, points every AppHelper address at it, and routes AsyncTask
 * work to a paused executor, so feeds load only when settled runs that executor. Each test fills
 * feed before building the activity. nextStarted then shows where a click led: either a store URI
 * or an activity class name.
 */
package com.lanvilin.icaller.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvilin.icaller.screen.exit.AppHelper;
import com.lanvilin.icaller.screen.exit.ExitListActivity;
import com.lanvilin.icaller.screen.exit.Policy_web_activity;
import com.lanvilin.icaller.screen.exit.PrivacyPolicy_activity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ExitPackageTest extends AppTest {

	Map<String, String> feed = new HashMap<String, String>();
	HttpServer server;
	PausedExecutorService executor = new PausedExecutorService();

	/**
	 * Builds a feed body in the form the screens parse: a data array with one entry per name. The
	 * name Self maps to this app's package and any other name to org.example plus the name without
	 * spaces, so App A becomes org.example.AppA.
	 */
	static String apps(String... names) {
		StringBuilder data = new StringBuilder();
		for (String name : names) {
			String pakage = name.equals("Self") ? "com.lanvilin.icaller.screen" : "org.example." + name.replace(" ", "");
			data.append(data.length() == 0 ? "" : ",").append("{\"app_name\":\"").append(name)
					.append("\",\"package_name\":\"").append(pakage).append("\",\"app_icon\":\"http://127.0.0.1:1/i.png\"}");
		}
		return "{\"data\":[" + data + "]}";
	}

	@Before
	public void serveFeed() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A path with no entry in feed gets an empty body.
			byte[] body = feed.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes("UTF-8");
			// A length of -1 tells HttpServer there is no body, so an empty feed entry is sent
			// without one.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		AppHelper.home_static_left_url = base + "/left";
		AppHelper.home_static_right_url = base + "/right";
		AppHelper.exit_list_url = base + "/exit";
		AppHelper.policy_url = base + "/policy.html";
		// The paused executor holds background tasks until runAll is called, so settled decides
		// when feeds are fetched.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopFeed() {
		server.stop(0);
	}

	<T extends Activity> T settled(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs two rounds of queued background tasks, each followed by draining the main looper,
		// so tasks started while handling the first round's results also finish.
		for (int i = 0; i < 2; i++) {
			executor.runAll();
			idle();
		}
		return activity;
	}

	String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Store links carry their target as data and activity starts carry a component, so one
		// string can compare both kinds.
		return intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName();
	}

	@Test
	public void stripShowsOneAppPerFeedNeverItselfAndOpensTheStore() {
		// The left feed's first entry is this app, so the strip is expected to show App A, the
		// entry after it.
		feed.put("/left", apps("Self", "App A"));
		feed.put("/right", apps("App B"));
		MainActivity home = settled(MainActivity.class, null);

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals("App A", ((TextView) home.findViewById(R.id.homestatic_txt_app_name_1)).getText().toString());
		assertEquals("App B", ((TextView) home.findViewById(R.id.homestatic_txt_app_name_2)).getText().toString());
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.dialog_clear_txt_message)).getText().toString().contains("App A"));
		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("market://details?id=org.example.AppA", nextStarted(home));
	}

	@Test
	public void stripStaysHiddenOnAFaultyFeed() {
		// One body is not JSON and the other lacks the data key. Both must leave the strip hidden
		// without closing home.
		for (String body : new String[] { "not json", "{\"apps\":[]}" }) {
			feed.put("/left", body);
			MainActivity home = settled(MainActivity.class, null);
			assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
			assertFalse(home.isFinishing());
		}
	}

	@Test
	public void rateAndPolicyLinksOpenTheirPages() {
		MainActivity home = settled(MainActivity.class, null);
		home.findViewById(R.id.rateus).performClick();
		assertEquals("market://details?id=com.lanvilin.icaller.screen", nextStarted(home));

		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		// peek leaves the intent queued, so nextStarted can still check it afterwards.
		Activity web = settled(Policy_web_activity.class, shadowOf(home).peekNextStartedActivity());
		assertEquals(Policy_web_activity.class.getName(), nextStarted(home));
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AppHelper.policy_url, shadowOf(page).getLastLoadedUrl());

		home.findViewById(R.id.policy_img).performClick();
		Activity policy = settled(PrivacyPolicy_activity.class, shadowOf(home).peekNextStartedActivity());
		assertEquals(PrivacyPolicy_activity.class.getName(), nextStarted(home));
		ScrollView scroll = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void backOnHomeOpensTheExitListOfOtherApps() {
		// The exit task drops Self, so three entries give two rows.
		feed.put("/exit", apps("Self", "App C", "App D"));
		MainActivity home = settled(MainActivity.class, null);
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), opened.getComponent().getClassName());

		ExitListActivity exit = settled(ExitListActivity.class, opened);
		ListView list = exit.findViewById(R.id.exit_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("App C", ((TextView) row.findViewById(R.id.exit_item_name)).getText().toString());
		// Position 1 is App D.
		list.performItemClick(row, 1, 1);
		assertEquals("market://details?id=org.example.AppD", nextStarted(exit));
		exit.findViewById(R.id.exit_btn_leave).performClick();
		assertTrue(exit.isFinishing());
	}
}
