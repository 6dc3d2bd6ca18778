package com.solbebex.yqba.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.solbebex.yqba.utils.ImageLoadTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the network in ImageViews. Downloads run on background threads, pictures
 * are kept in memory by URL, and the bitmap is set on the main thread. A view reused for another
 * URL (list rows) only gets the picture of the URL it was last given.
 */
public class ImageLoader {

	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Shows the picture at url in imageView. A null URL or a failed download leaves the view as
	 * it is.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (url == null) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			executorService.submit(new PhotoLoader(url, imageView));
		}
	}

	/**
	 * Whether the view has since been given another URL.
	 */
	private boolean imageViewReused(String url, ImageView imageView) {
		String current = imageViews.get(imageView);
		return current == null || !current.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = ImageLoadTask.downloadBitmap(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
