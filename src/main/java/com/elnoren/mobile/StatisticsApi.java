/*
 * Builds the statistics and live-stream URLs (online count, praise, barrage, visit report) through
 * ApiUrls.build, so they share its base address and its parameter encoding.
 */
package com.elnoren.mobile;

/** The statistics server's URLs (live counts, praise, barrage, page-visit report), on the one base address. */
public final class StatisticsApi {

    private StatisticsApi() {
    }

    public static String getOnlineCountUrl(String puid, String vdoid, String streamName) {
        return ApiUrls.build("/api/live/online", "puid", puid, "vdoid", vdoid, "streamName", streamName);
    }

    public static String getPraiseCountUrl(String streamName, String vdoid) {
        return ApiUrls.build("/api/live/praise/count", "streamName", streamName, "vdoid", vdoid);
    }

    public static String getPraiseUrl(String streamName, String vdoid, String uid) {
        return ApiUrls.build("/api/live/praise", "streamName", streamName, "vdoid", vdoid, "uid", uid);
    }

    public static String getSendBarrageUrl(String puid, String userName, String text, String streamName) {
        // The barrage text is free text; build encodes it as a query parameter.
        return ApiUrls.build("/api/live/barrage", "puid", puid, "userName", userName, "text", text,
                "streamName", streamName);
    }

    public static String buildReportUrl(int status, String uid, String url, String time, String sign) {
        // status is sent as decimal text; time and sign are passed through unchanged as strings.
        return ApiUrls.build("/api/stat/report", "status", String.valueOf(status), "uid", uid, "url", url,
                "time", time, "sign", sign);
    }
}
