/*
 * Links AsyncTask's lifecycle to a listener. execute runs the subclass's _doInBackground on a
 * worker thread, and each UI-thread hook passes its event on to the TaskListener when one is set.
 * onPreExecute runs inside execute, so the listener has to be set before execute to receive it.
 */
package com.cyrovan.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work is the subclass's _doInBackground and whose callbacks go to the
 * TaskListener given by setListener.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	private TaskListener mListener = null;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener taskListener) {
		mListener = taskListener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first published value reaches the listener; later values and empty publishes
		// are dropped.
		if (mListener != null && values != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
