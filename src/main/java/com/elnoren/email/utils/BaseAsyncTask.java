package com.elnoren.email.utils;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public abstract void onResult(Result result);

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    /** Starts the task with null params, after the tasks started before it. */
    @SuppressWarnings("unchecked")
    public void start() {
        executeOnExecutor(SERIAL_EXECUTOR, (Params[]) null);
    }
}
