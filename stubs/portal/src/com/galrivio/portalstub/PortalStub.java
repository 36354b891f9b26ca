/*
 * Stand-in for the tracking portal, the REST server the app's PortalAPI calls, which can't be had
 * here. It serves exactly those calls and the APK download, over the JDK's HTTP server, and keeps
 * each phone's mission by hardwareID in memory. Its sign-in is a plain stand-in: it accepts the
 * one admin pair it is given and refuses every other.
 */
package com.galrivio.portalstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortalStub {

    private final HttpServer server;
    private final String adminUsername;
    private final String adminPassword;
    private final JsonObject dropdowns;
    private final Map<String, JsonObject> missions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> positions = new ConcurrentHashMap<>();
    private int missionCount;
    private Path apk;

    /** Serves under /api/ on 127.0.0.1 at the given port, with the lists of stubs/portal/dropdowns.json. */
    public PortalStub(int port, String adminUsername, String adminPassword) throws IOException {
        this.adminUsername = adminUsername;
        this.adminPassword = adminPassword;
        dropdowns = new JsonParser().parse(Files.readString(Path.of("stubs/portal/dropdowns.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The version the lists report as the app's current one. */
    public void setAndroidVersion(String version) {
        dropdowns.getAsJsonObject("appVersion").addProperty("androidVersion", version);
    }

    /** The APK file served for download; none is served until one is set. */
    public void setApk(Path apk) {
        this.apk = apk;
    }

    /** The phone's stored mission, or null. */
    public JsonObject mission(String hardwareID) {
        return missions.get(hardwareID);
    }

    /** The phone's last reported position ({"x": longitude, "y": latitude}), or null. */
    public JsonObject position(String hardwareID) {
        return positions.get(hardwareID);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && call.equals("apk") && apk != null) {
            reply(exchange, 200, Files.readAllBytes(apk), "application/vnd.android.package-archive");
            return;
        }
        JsonObject body = method.equals("POST") ? new JsonParser().parse(new InputStreamReader(
                exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        JsonElement answer = answer(method + " " + call, body, exchange.getRequestURI().getRawQuery());
        if (answer == null) {
            reply(exchange, 404, new byte[0], "text/plain");
        } else {
            reply(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private JsonElement answer(String request, JsonObject body, String query) {
        switch (request) {
            case "GET dropdowns":
                return dropdowns;
            case "GET missionsummary": {
                JsonObject answer = new JsonObject();
                answer.add("mission", missions.get(queryValue(query, "hardwareID")));
                return answer;
            }
            case "POST missionsummary": {
                JsonObject mission = body.getAsJsonObject("mission");
                mission.addProperty("MissionIdentifier", "M-" + (++missionCount));
                missions.put(mission.get("hardwareID").getAsString(), mission);
                return body;
            }
            case "POST updatelocation": {
                String hardwareID = body.get("hardwareID").getAsString();
                JsonObject position = new JsonObject();
                position.addProperty("x", Double.parseDouble(body.get("x").getAsString()));
                position.addProperty("y", Double.parseDouble(body.get("y").getAsString()));
                positions.put(hardwareID, position);
                if (missions.containsKey(hardwareID)) {
                    missions.get(hardwareID).addProperty("IsTracking", true);
                }
                return body;
            }
            case "POST markcomplete":
                missions.remove(body.get("hardwareID").getAsString());
                return body;
            case "POST AppUserLogin": {
                boolean admin = adminUsername.equals(body.get("username").getAsString())
                        && adminPassword.equals(body.get("password").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("success", admin);
                answer.addProperty("message", admin ? "Signed in as admin." : "Not an admin account.");
                return answer;
            }
            default:
                return null;
        }
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
