package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live a chat screen belongs to: its chat room (Integer.MIN_VALUE: no chat, -1: no room), the streamer's
 * puid, the video id and stream name for the statistics server, and the name sent with barrages.
 */
public class LiveParams implements Parcelable {

    private final int chatRoomId;
    private final long puid;
    private final String vdoid;
    private final String streamName;
    private final String userName;

    public LiveParams(int chatRoomId, long puid, String vdoid, String streamName, String userName) {
        this.chatRoomId = chatRoomId;
        this.puid = puid;
        this.vdoid = vdoid;
        this.streamName = streamName;
        this.userName = userName;
    }

    public int getChatRoomId() { return chatRoomId; }
    public long getPuid() { return puid; }
    public String getVdoid() { return vdoid; }
    public String getStreamName() { return streamName; }
    public String getUserName() { return userName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chatRoomId);
        dest.writeLong(puid);
        dest.writeString(vdoid);
        dest.writeString(streamName);
        dest.writeString(userName);
    }

    public static final Creator<LiveParams> CREATOR = new Creator<LiveParams>() {
        @Override
        public LiveParams createFromParcel(Parcel in) {
            return new LiveParams(in.readInt(), in.readLong(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public LiveParams[] newArray(int size) {
            return new LiveParams[size];
        }
    };
}
