/*
 * Stand-in for the CSI cloud API (a server that cannot be had here): a small HTTP server on
 * loopback (the JDK's own HttpServer) answering the three calls the app's services make:
 *   POST home/oauth-s/oauth/token                                  form login, issues tokens
 *   GET  home/device-s/device/deviceMsg/{deviceSn}                 last frame date of a collector
 *   GET  home/deviceConfig-s/mix/config/open/device/{deviceSn}?isGetSimple=  local comm mode
 * Accounts and collectors come from stubs/resources/cloud/ (accounts.txt, collectors.txt).
 * Device calls need an "authorization" header holding "<token_type> <access_token>" of a token
 * that this server issued.
 */
package com.draradex.stubs.cloud;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudStandIn {
    public static final String PROPERTY = "csi.cloud.baseUrl";

    private static final Pattern LOCAL_URL = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/home/$");
    private static final Pattern DEVICE_MSG = Pattern.compile("^/home/device-s/device/deviceMsg/([^/]+)$");
    private static final Pattern GATEWAY_CONFIG = Pattern.compile("^/home/deviceConfig-s/mix/config/open/device/([^/]+)$");

    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String[]> collectors = new HashMap<>();
    /** issued access tokens -> user name */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * Starts a server on 127.0.0.1:port (0: the port that csi.cloud.baseUrl already names, so an
     * app that read it earlier still finds it, else any free port) and points csi.cloud.baseUrl at it.
     */
    public static CloudStandIn start(int port) throws IOException {
        HttpServer server = null;
        if (port == 0) {
            Matcher m = LOCAL_URL.matcher(System.getProperty(PROPERTY, ""));
            if (m.matches()) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                            Integer.parseInt(m.group(1))), 0);
                } catch (BindException e) {
                    server = null;
                }
            }
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        }
        CloudStandIn standIn = new CloudStandIn(server);
        server.start();
        System.setProperty(PROPERTY, standIn.getBaseUrl());
        return standIn;
    }

    private CloudStandIn(HttpServer server) throws IOException {
        this.server = server;
        for (String[] row : readRows("/cloud/accounts.txt")) {
            accounts.put(row[0], row);
        }
        for (String[] row : readRows("/cloud/collectors.txt")) {
            collectors.put(row[0], row);
        }
        server.createContext("/home/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                CloudStandIn.this.handle(exchange);
            }
        });
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/home/";
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String[]> readRows(String resource) throws IOException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = CloudStandIn.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing " + resource);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.trim().split("\\|", -1));
                }
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher deviceMsg = DEVICE_MSG.matcher(path);
            Matcher gatewayConfig = GATEWAY_CONFIG.matcher(path);
            if (path.equals("/home/oauth-s/oauth/token") && "POST".equals(exchange.getRequestMethod())) {
                login(exchange);
            } else if (!deviceMsg.matches() && !gatewayConfig.matches()) {
                error(exchange, 404, "not_found", path);
            } else if (!authorized(exchange)) {
                error(exchange, 401, "invalid_token", "Full authentication is required");
            } else if (deviceMsg.matches()) {
                deviceMsg(exchange, deviceMsg.group(1));
            } else {
                gatewayConfig(exchange, gatewayConfig.group(1));
            }
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"password".equals(form.get("grant_type"))) {
            error(exchange, 400, "unsupported_grant_type", "Unsupported grant type: " + form.get("grant_type"));
            return;
        }
        String[] account = accounts.get(form.get("username"));
        String password = form.get("password");
        boolean ok = account != null && password != null;
        if (ok) {
            // a verification-code login compares the code; otherwise the SHA-256 of the password
            ok = "captcha".equals(form.get("password_type"))
                    ? password.equals(account[2]) : password.equalsIgnoreCase(account[1]);
        }
        if (ok && form.containsKey("org_id")) {
            ok = form.get("org_id").equals(account[3]);
        }
        if (!ok) {
            error(exchange, 400, "invalid_grant", "Bad credentials");
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, account[0]);
        JSONObject json = new JSONObject();
        json.put("token_type", "bearer");
        json.put("access_token", accessToken);
        send(exchange, 200, json);
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("authorization");
        if (header == null) {
            return false;
        }
        String[] parts = header.trim().split(" ", 2);
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") && tokens.containsKey(parts[1]);
    }

    private void deviceMsg(HttpExchange exchange, String deviceSn) throws IOException {
        String[] collector = collectors.get(deviceSn);
        if (collector == null) {
            error(exchange, 404, "device_not_found", deviceSn);
            return;
        }
        long interval = Long.parseLong(collector[2]);
        long now = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        json.put("deviceSn", deviceSn);
        json.put("lastDate", interval > 0 ? String.valueOf(now - now % interval) : "");
        send(exchange, 200, json);
    }

    private void gatewayConfig(HttpExchange exchange, String deviceSn) throws IOException {
        String simple = parse(exchange.getRequestURI().getRawQuery()).get("isGetSimple");
        if (simple == null || !simple.matches("\\d+")) {
            error(exchange, 400, "bad_request", "isGetSimple");
            return;
        }
        String[] collector = collectors.get(deviceSn);
        if (collector == null) {
            error(exchange, 404, "device_not_found", deviceSn);
            return;
        }
        JSONObject json = new JSONObject();
        json.put("deviceSn", deviceSn);
        json.put("localCommMode", collector[1]);
        send(exchange, 200, json);
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static void error(HttpExchange exchange, int status, String error, String description)
            throws IOException {
        JSONObject json = new JSONObject();
        json.put("error", error);
        json.put("error_description", description);
        send(exchange, status, json);
    }

    private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: args[0] = port (default 0, any free port). */
    public static void main(String[] args) throws IOException {
        CloudStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in at " + standIn.getBaseUrl());
    }
}
