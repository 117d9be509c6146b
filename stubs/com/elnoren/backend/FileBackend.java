/*
 * Stand-in for the backend's file calls: a file's url by crc ({result, msg}), the cloud disk's file info
 * ({status, http}) and the file itself. The stored files are put into `files` (crc or cloud object id -> content).
 */
package com.elnoren.backend;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileBackend {

    public final Map<String, String> files = new ConcurrentHashMap<>();

    FileBackend(BackendStub stub) {
        stub.route("/api/file/url", p -> files.containsKey(p.get("crc"))
                ? new JSONObject().put("result", 1).put("msg", dataUrl(stub, p.get("crc"))).toString()
                : new JSONObject().put("result", 0).put("msg", "文件不存在").toString());
        stub.route("/api/clouddisk/info", p -> files.containsKey(p.get("objectId"))
                ? new JSONObject().put("status", "success").put("http", dataUrl(stub, p.get("objectId"))).toString()
                : new JSONObject().put("status", "notfound").toString());
        stub.route("/api/file/data", p -> {
            String content = files.get(p.get("crc"));
            if (content == null) {
                throw new FileNotFoundException(p.get("crc"));
            }
            return content;
        });
    }

    private static String dataUrl(BackendStub stub, String crc) {
        return stub.base() + "/api/file/data?crc=" + android.net.Uri.encode(crc);
    }
}
