/*
 * Outcome values passed to TaskListener.onPostExecute, covering success, cancellation, waiting, no
 * result, or a specific error.
 */
package com.cyrovan.task;

public enum TaskResult {
    OK,
    FAILED,
    CANCELLED,
    IO_ERROR,
    AUTH_ERROR,
    IMAGEURL_ERROR,
	TICKET_AUTH_ERROR,
    No_RESULT,
    WAIT,
}
