/* Stand-in for the shared utility library's com.fanzhou.task.TaskCallback (not served by any registry). */
package com.fanzhou.task;

public interface TaskCallback {
    /** The task's result, on the main thread. */
    void onPostExecute(Object result);
}
