/*
 * Process-wide static fields shared by screens and receivers; they live only in memory and are
 * lost when the process ends.
 */
package com.lanvilin.icaller.screen;

import android.app.Application;

public class Global extends Application {


	public static String OutGoing_No = "";
	public static String video_path = "";
	public static String Folder_Name = "KingApps";
	public static int currentRingVolume;
	public static int currentMusicVolume;
	public static boolean openfromcontact;
	public static String contact_no;
	public static String contact_name;
	public static String select_video_path;
	
}
