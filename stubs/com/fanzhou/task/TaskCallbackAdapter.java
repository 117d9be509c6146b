/* Stand-in for the shared utility library's com.fanzhou.task.TaskCallbackAdapter (not served by any registry). */
package com.fanzhou.task;

public class TaskCallbackAdapter implements TaskCallback {
    @Override
    public void onPostExecute(Object result) {
    }
}
