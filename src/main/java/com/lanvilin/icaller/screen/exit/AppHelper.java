package com.lanvilin.icaller.screen.exit;

/**
 * Asset and feed addresses. The feeds default to the feed stand-in on this machine
 * (python3 -m http.server 8080 --directory stubs/feed).
 */
public class AppHelper {

	public static String font_path = "DejaVuSans.ttf";
	public static String home_static_left_url = "http://127.0.0.1:8080/home_static_left.json";
	public static String home_static_right_url = "http://127.0.0.1:8080/home_static_right.json";
	public static String exit_list_url = "http://127.0.0.1:8080/exit_list.json";
	public static String policy_url = "http://127.0.0.1:8080/privacy_policy.html";
}
