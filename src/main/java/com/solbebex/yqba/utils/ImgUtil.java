package com.solbebex.yqba.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads pictures saved on the device.
 */
public class ImgUtil {

	/**
	 * The bitmap of the file at path, or null when there is no such file.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
