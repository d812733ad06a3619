/*
 * Callbacks that a GenericTask's observer implements for task start, progress reports, completion
 * with a TaskResult, and cancellation.
 */
package com.cyrovan.task;

public interface TaskListener {
	
	public String getName();
	public void onPreExecute(GenericTask task);

	public void onProgressUpdate(GenericTask task, Object param);

	public void onPostExecute(GenericTask task, TaskResult result);
	
	public void onCancelled(GenericTask task);	
}
