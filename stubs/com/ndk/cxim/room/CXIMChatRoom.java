/*
 * Stand-in for the IM SDK's chat room (not served by any registry): the rooms live in memory in this
 * process, each with its history (ids in sending order) and the message managers of its members.
 */
package com.ndk.cxim.room;

import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.CXIMMessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CXIMChatRoom {

    private static final Map<String, CXIMChatRoom> ROOMS = new HashMap<>();
    private static long nextMessageId = 1;

    private final String id;
    private final List<CXIMMessage> history = new ArrayList<>();
    private final Set<CXIMMessageManager> members = new CopyOnWriteArraySet<>();

    private CXIMChatRoom(String id) {
        this.id = id;
    }

    /** The room with this id, made on first use. */
    public static synchronized CXIMChatRoom get(String id) {
        return ROOMS.computeIfAbsent(id, CXIMChatRoom::new);
    }

    public String GetChatRoomId() {
        return id;
    }

    /** Up to count messages older than endId ("0": from the newest), oldest first; empty when none is left. */
    public synchronized ArrayList<CXIMMessage> LoadNumbersOfMessages(int count, String endId) {
        long before = "0".equals(endId) ? Long.MAX_VALUE : Long.parseLong(endId);
        int end = 0;
        while (end < history.size() && Long.parseLong(history.get(end).getMessageId()) < before) {
            end++;
        }
        return new ArrayList<>(history.subList(Math.max(0, end - count), end));
    }

    public void join(CXIMMessageManager member) {
        members.add(member);
    }

    public boolean leave(CXIMMessageManager member) {
        return members.remove(member);
    }

    /** Gives the message its id, keeps it in the history and hands it to the other members. */
    public void post(CXIMMessage message, CXIMMessageManager from) {
        synchronized (this) {
            synchronized (CXIMChatRoom.class) {
                message.setMessageId(String.valueOf(nextMessageId++));
            }
            history.add(message);
        }
        for (CXIMMessageManager member : members) {
            if (member != from) {
                member.deliver(message);
            }
        }
    }
}
