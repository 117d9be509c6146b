/*
 * The live chat's endpoints of the backend stand-in (the statistics server): the online count, the praise
 * count, a praise (adds one) and the barrage log. Counts are kept per stream name and video id.
 */
package com.elnoren.backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveBackend {

    /** Viewers online, as the statistics server counts them. */
    public final Map<String, Integer> online = new ConcurrentHashMap<>();
    public final Map<String, Integer> praises = new ConcurrentHashMap<>();
    /** Each barrage received, as its parameters (puid, userName, text, streamName). */
    public final List<Map<String, String>> barrages = new CopyOnWriteArrayList<>();

    LiveBackend(BackendStub stub) {
        stub.route("/api/live/online", p -> "{\"message\":\"success\",\"onlinecount\":"
                + online.getOrDefault(key(p), 0) + "}");
        stub.route("/api/live/praise/count", this::praiseCount);
        stub.route("/api/live/praise", p -> {
            praises.merge(key(p), 1, Integer::sum);
            return praiseCount(p);
        });
        stub.route("/api/live/barrage", p -> {
            barrages.add(p);
            return "{\"status\":0}";
        });
    }

    /** The key of a live's counts: "streamName/vdoid". */
    public static String key(String streamName, String vdoid) {
        return streamName + "/" + vdoid;
    }

    private static String key(Map<String, String> p) {
        return key(p.get("streamName"), p.get("vdoid"));
    }

    private String praiseCount(Map<String, String> p) {
        return "{\"status\":0,\"count\":\"" + praises.getOrDefault(key(p), 0) + "\"}";
    }
}
