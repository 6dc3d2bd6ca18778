package com.solbebex.yqba.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders in the app's own storage.
 */
public class FileUtil {

	/**
	 * The folder for saved pictures such as the user's avatar, created when missing. The path ends
	 * in "/", so a file name can be appended directly.
	 */
	public static String getRecentChatPath(Context context) {
		File dir = new File(context.getFilesDir(), "recentchat");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
