package com.cyrovan.task;

/**
 * A TaskListener whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class TaskAdapter implements TaskListener {

	public String getName() {
		return getClass().getSimpleName();
	}

	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onCancelled(GenericTask task) {
	}
}
