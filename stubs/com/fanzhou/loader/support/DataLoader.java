/*
 * Stand-in for the shared library's com.fanzhou.loader.support.DataLoader (not served by any registry): a support
 * loader that GETs the "apiUrl" of its arguments in the background and lets its listener parse the reply there.
 */
package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

public class DataLoader extends AsyncTaskLoader<Result> {

    /** Runs on the loader's thread with the fetched reply in {@link Result#getRawData()}. */
    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, int loaderId, Result result);
    }

    private final Bundle args;
    private OnCompleteListener onCompleteListener;
    private Result result;

    public DataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public Result loadInBackground() {
        Result r = new Result();
        try {
            r.setRawData(HttpUtil.get(args.getString("apiUrl")));
        } catch (Exception e) {
            r.setMessage("网络连接失败");
        }
        if (onCompleteListener != null) {
            onCompleteListener.onCompleteInBackground(getContext(), getId(), r);
        }
        return r;
    }

    @Override
    public void deliverResult(Result data) {
        result = data;
        super.deliverResult(data);
    }
}
