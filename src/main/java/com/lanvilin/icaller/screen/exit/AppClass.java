/*
 * Static helpers shared by the promoted-apps screens. One checks connectivity before a feed is
 * fetched, one opens a package's store page, and RateApp points that page at this app's own
 * package.
 */
package com.lanvilin.icaller.screen.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AppClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline. A network that exists but is not
		// connected is offline too.
		return network_info != null && network_info.isConnected();
	}

	public static void RateApp(Activity activity) {
		// Uses the running package name, so ExitPackageTest expects the market: URI for this app's
		// own package.
		OpenAppStore(activity, activity.getPackageName());
	}

	/**
	 * The market: scheme needs a store app. If none handles it, the store's web page opens instead.
	 */
	public static void OpenAppStore(Activity activity, String pakage_name) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakage_name)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pakage_name)));
		}
	}
}
