package com.solbebex.yqba.utils;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: Integer parameters, progress and result. Subclasses write
 * doInBackground and may extend onPreExecute and onPostExecute.
 */
public abstract class AsyncTaskBase extends AsyncTask<Integer, Integer, Integer> {
}
