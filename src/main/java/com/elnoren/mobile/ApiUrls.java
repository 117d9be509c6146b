/*
 * Builds the backend's URLs by appending a path to one base address and adding name/value pairs as
 * encoded query parameters through build. The base is read from a system property on every call,
 * so changing the property affects every URL built afterward. Each getter fixes its path and
 * parameter names, and StatisticsApi reuses build for its own endpoints.
 */
package com.elnoren.mobile;

import android.content.Context;
import android.net.Uri;

import com.elnoren.mobile.login.LoginManager;

/** Builds the backend's URLs on one base address, read from the system property {@link #BASE_PROPERTY}. */
public final class ApiUrls {

    public static final String BASE_PROPERTY = "elnoren.api.base";
    /**
     * Used only when the system property is not set.
     */
    private static final String DEFAULT_BASE = "http://group.app.example";

    private ApiUrls() {
    }

    public static String getBase() {
        // Read on each call rather than cached.
        return System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
    }

    /** The base address plus path, with the given name/value pairs as query parameters. */
    static String build(String path, String... params) {
        // The path is appended to the base text as it is, so it has to start with a slash and the
        // base should not end with one.
        Uri.Builder builder = Uri.parse(getBase() + path).buildUpon();
        // Params are read as name, value pairs; a trailing name without a value is ignored, so
        // ("uid", "7", "x") adds only uid=7.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Uri.Builder encodes each name and value, so spaces or "&" in a group name or a
            // reason are escaped.
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        return builder.build().toString();
    }

    public static String getUserId(Context context) {
        // The signed-in user's ID, read from LoginManager.
        return LoginManager.getInstance(context).getUid();
    }

    public static String getResourceCenterUrl() {
        return build("/app/resource/center");
    }

    public static String getJoinedGroupsUrl(String userId) {
        return build("/api/group/joined", "uid", userId);
    }

    public static String getRecommendGroupsUrl(String puid) {
        return build("/api/group/recommend", "puid", puid);
    }

    public static String getDismissGroupUrl(String puid, String circleId) {
        return build("/api/group/dismiss", "puid", puid, "circleId", circleId);
    }

    public static String getQuitGroupUrl(String userId, String circleId) {
        return build("/api/group/quit", "uid", userId, "circleId", circleId);
    }

    public static String getRemoveGroupUrl(String userId, String groupId) {
        return build("/api/group/remove", "uid", userId, "groupId", groupId);
    }

    public static String getLeaveGroupUrl(String userId, String groupId) {
        return build("/api/group/leave", "uid", userId, "groupId", groupId);
    }

    public static String getGroupNotifyUrl(String userId, String groupId) {
        return build("/api/group/notify", "uid", userId, "groupId", groupId);
    }

    public static String getGroupStatusUrl(String userId, String groupId) {
        return build("/api/group/status", "uid", userId, "groupId", groupId);
    }

    public static String getGroupTopUrl(String userId, String groupId, int top) {
        // top is sent as its decimal text, so 1 becomes top=1.
        return build("/api/group/top", "uid", userId, "groupId", groupId, "top", String.valueOf(top));
    }

    public static String getFileUrl(String crc) {
        return build("/api/file/url", "crc", crc);
    }

    public static String getCloudFileInfoUrl(String objectId) {
        return build("/api/clouddisk/info", "objectId", objectId);
    }

    public static String getGroupPageUrl(String groupId) {
        return build("/app/group/home", "groupId", groupId);
    }

    public static String getGroupSearchUrl() {
        return build("/app/group/search");
    }

    public static String getApplyJoinGroupUrl(String userId, String groupId, String reason) {
        // The free-text reason goes into the query string, encoded by build.
        return build("/api/group/apply", "uid", userId, "groupId", groupId, "reason", reason);
    }

    public static String getCreateGroupUrl(String userId, String name, String folderId) {
        return build("/api/group/create", "uid", userId, "name", name, "folderId", folderId);
    }

    public static String getSaveFolderUrl(String userId, String name) {
        return build("/api/group/folder/save", "uid", userId, "name", name);
    }

    public static String getDeleteFolderUrl(String userId, String folderId) {
        return build("/api/group/folder/delete", "uid", userId, "folderId", folderId);
    }

    public static String getMoveGroupUrl(String userId, String groupIds, String folderId) {
        // groupIds is passed as one string, in whatever form the caller joined the IDs.
        return build("/api/group/move", "uid", userId, "groupIds", groupIds, "folderId", folderId);
    }

    public static String getInvitationCodeUrl(String userId, String code) {
        return build("/api/user/invitation", "uid", userId, "code", code);
    }

    public static String getResourceUpdateUrl(String puid) {
        return build("/api/resource/update", "puid", puid);
    }

    public static String getMyCourseUrl() {
        return build("/app/course/mine");
    }

    public static String getCreateCourseUrl(String puid, String name) {
        return build("/api/course/create", "puid", puid, "name", name);
    }
}
