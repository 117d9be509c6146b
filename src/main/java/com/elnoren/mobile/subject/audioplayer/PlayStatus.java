/*
 * Immutable snapshot of the player that crosses intent or process boundaries as a Parcelable,
 * written and read field by field in one fixed order.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.Parcel;
import android.os.Parcelable;

/** The player's state for the page: the url, state (see the constants), position and duration in ms. */
public class PlayStatus implements Parcelable {

    public static final int STOPPED = 0, PLAYING = 1, PAUSED = 2, COMPLETED = 3, LOADING = 4, ERROR = -1;

    private final String url;
    private final int state;
    private final int position;
    private final int duration;

    public PlayStatus(String url, int state, int position, int duration) {
        this.url = url;
        this.state = state;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, state, position, duration must match createFromParcel; swapping two ints
        // would silently swap their values.
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeInt(position);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the value is 0.
        return 0;
    }

    public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {
        @Override
        public PlayStatus createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads fill the constructor's
            // parameters in the order they were written.
            return new PlayStatus(in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public PlayStatus[] newArray(int size) {
            return new PlayStatus[size];
        }
    };
}
