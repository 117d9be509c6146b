/*
 * Stand-in for the app's HTTP backend, a server that can't be had: a small in-memory server on the JDK's
 * com.sun.net.httpserver, answering only the calls the app makes. Each area keeps its endpoints and state
 * in its own class beside this one, created by one field line below (its constructor calls route()).
 * start() listens on 127.0.0.1 on a free port and points the app's one base-address setting at it.
 */
package com.elnoren.backend;

import com.elnoren.mobile.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BackendStub {

    /** One endpoint: the request's query and form parameters in, the reply body out. */
    public interface Endpoint {
        String handle(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

    // The areas' endpoints (one line each).
    public final GroupBackend groups = new GroupBackend(this);
    public final LiveBackend live = new LiveBackend(this);
    public final FileBackend fileBackend = new FileBackend(this);
    /** The page-visit reports received, oldest first. */
    public final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

    private BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        route("/api/stat/report", p -> {
            reports.add(p);
            return "{\"result\":1}";
        });
    }

    public static BackendStub start() throws IOException {
        BackendStub stub = new BackendStub();
        stub.server.start();
        System.setProperty(ApiUrls.BASE_PROPERTY, stub.base());
        return stub;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Endpoint endpoint = routes.get(exchange.getRequestURI().getPath());
        int code = 200;
        String body;
        try {
            if (endpoint == null) {
                code = 404;
                body = "{\"result\":0,\"msg\":\"not found\"}";
            } else {
                Map<String, String> params = new ConcurrentHashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(readAll(exchange.getRequestBody()), params);
                body = endpoint.handle(params);
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"result\":0,\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
