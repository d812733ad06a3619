package com.cyrovan.task;

/**
 * The parameters handed to a GenericTask; the app's tasks read theirs from their activity.
 */
public class TaskParams {
}
