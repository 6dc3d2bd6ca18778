package com.solbebex.yqba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the picture at the URL given to execute(), saves it as a PNG at the given path and
 * shows it in the ImageView. A failed download leaves the view and the file as they are. The
 * context parameter is not used.
 */
public class ImageLoadSaveTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private String path;

	public ImageLoadSaveTask(Context context, ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = ImageLoadTask.downloadBitmap(params[0]);
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
