/*
 * Stand-in for the delivery backend behind PublicData.SERVER_URL, which can't be had here. A small
 * working server (the JDK's HTTP server and Gson): one POST endpoint per HttpAdapter call under
 * /api/, JSON in and out, state in memory seeded from stubs/server/data.json. Login checks the
 * password and issues a token; any other call without a valid token answers logout.
 * Run alone: java -cp <test class path> com.telneza.driver.stub.StubServer [port]
 */
package com.telneza.driver.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    /** An endpoint: the request body and the caller's user (null before login) give the reply. */
    public interface Endpoint {
        JsonObject handle(JsonObject request, JsonObject user);
    }

    final Gson gson = new Gson();
    final HttpServer server;
    /** The seed data, changed in place as calls come in. */
    public final JsonObject data;
    final Map<String, JsonObject> tokens = new HashMap<>();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every request, as "name body", oldest first. */
    public final List<String> calls = new ArrayList<>();
    /** Uploaded check photos and GPS fixes (each with its car_no), as they came. */
    public final JsonArray uploads = new JsonArray();
    public final JsonArray gpsLog = new JsonArray();

    public StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        open("appCheck", this::appCheck);
        open("login", this::login);
        add("logout", (request, user) -> {
            tokens.values().remove(user);
            return ok();
        });
        add("createDlvInfo", (request, user) -> {
            JsonObject reply = data.getAsJsonObject("createDlvInfo").deepCopy();
            reply.addProperty("status", true);
            return reply;
        });
        add("menu", this::menu);
        add("messageHistory", (request, user) -> {
            JsonArray messages = data.getAsJsonObject("messages").getAsJsonArray(account(user));
            return ok(messages == null ? new JsonArray() : messages);
        });
        add("updateGps", (request, user) -> {
            for (JsonElement fix : request.getAsJsonArray("gps")) {
                fix.getAsJsonObject().add("car_no", request.get("car_no"));
                gpsLog.add(fix);
            }
            return ok();
        });

        Deliveries deliveries = new Deliveries(this);
        Checks carChecks = new Checks(this);
        new Stackers(this);
        for (String name : new String[]{"uploadPhotoForCarCheck", "uploadPhotoForStackerCheck", "uploadPhotoForLowTempCage"})
            add(name, (request, user) -> {
                JsonObject reply = upload(name, request);
                if (reply.get("status").getAsBoolean() && name.equals("uploadPhotoForCarCheck"))
                    carChecks.attach(request, getUrl() + "photo/" + (uploads.size() - 1));
                return reply;
            });

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        // The delivery error reports' photos by id, and the uploaded check photos by number.
        server.createContext("/api/img/", exchange -> {
            byte[] image;
            synchronized (this) {
                image = deliveries.image(exchange.getRequestURI().getPath().substring("/api/img/".length()));
            }
            send(exchange, image);
        });
        server.createContext("/api/photo/", exchange -> {
            int number = Integer.parseInt(exchange.getRequestURI().getPath().substring("/api/photo/".length()));
            byte[] image;
            synchronized (this) {
                image = number < uploads.size() ? Base64.getDecoder().decode(text(uploads.get(number).getAsJsonObject(), "img")) : null;
            }
            send(exchange, image);
        });
        server.start();
    }

    static void send(HttpExchange exchange, byte[] image) throws IOException {
        exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (image != null) out.write(image);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** An endpoint that needs a logged-in caller. */
    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, (request, user) -> user == null ? logout() : endpoint.handle(request, user));
    }

    /** An endpoint open without login. */
    public void open(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = gson.fromJson(reader, JsonObject.class);
            if (request == null) request = new JsonObject();
            Endpoint endpoint = endpoints.get(name);
            synchronized (this) {
                calls.add(name + " " + request);
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                reply = endpoint == null ? fail("no such call: " + name)
                        : endpoint.handle(request, token == null ? null : tokens.get(token));
            }
        } catch (RuntimeException e) {
            reply = fail(String.valueOf(e));
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        return reply;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject logout() {
        JsonObject reply = fail("請重新登入");
        reply.addProperty("logout", true);
        return reply;
    }

    public static String account(JsonObject user) {
        return user.get("account").getAsString();
    }

    public static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Outdated when any part of the version, compared as numbers, is below the minimum. */
    JsonObject appCheck(JsonObject request, JsonObject user) {
        JsonObject app = data.getAsJsonObject("app");
        String[] have = text(request, "version").split("\\."), need = app.get("min_version").getAsString().split("\\.");
        for (int i = 0; i < need.length; i++) {
            int h = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            int n = Integer.parseInt(need[i]);
            if (h != n) {
                if (h > n) break;
                JsonObject reply = fail(app.get("message").getAsString());
                reply.addProperty("url", app.get("url").getAsString());
                return reply;
            }
        }
        return ok();
    }

    JsonObject login(JsonObject request, JsonObject ignored) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!account(user).equals(text(request, "account"))) continue;
            if (!user.get("password").getAsString().equals(text(request, "password")))
                break;
            String token = UUID.randomUUID().toString();
            tokens.put("Bearer " + token, user);
            JsonObject person = new JsonObject();
            for (String key : new String[]{"name", "email", "station_nm", "s_key"})
                person.add(key, user.get(key));
            JsonArray people = new JsonArray();
            people.add(person);
            JsonObject original = new JsonObject();
            original.addProperty("token_type", "Bearer");
            original.addProperty("access_token", token);
            original.addProperty("gps_time", data.get("gps_time").getAsString());
            original.add("userstation_type", user.get("userstation_type"));
            original.add("data", people);
            JsonObject login = new JsonObject();
            login.add("original", original);
            return ok(login);
        }
        return fail("帳號或密碼錯誤");
    }

    /** The menu, each function with its count of open work (missions not yet ended). */
    JsonObject menu(JsonObject request, JsonObject user) {
        JsonArray menu = new JsonArray();
        for (JsonElement function : data.getAsJsonArray("menu")) {
            JsonObject item = new JsonObject();
            item.add("function", function);
            item.addProperty("num", openWork(function.getAsString(), user));
            item.addProperty("enabled", "Y");
            menu.add(item);
        }
        return ok(menu);
    }

    int openWork(String function, JsonObject user) {
        int count = 0;
        if (function.equals("派車作業") && data.has("missions"))
            for (JsonElement mission : data.getAsJsonArray("missions")) {
                String status = mission.getAsJsonObject().get("status").getAsString();
                if (mission.getAsJsonObject().get("car_no").getAsString().equals(account(user))
                        && !status.equals("FINISHED") && !status.equals("FAIL"))
                    count++;
            }
        return count;
    }

    JsonObject upload(String name, JsonObject request) {
        if (text(request, "error_no").isEmpty() || text(request, "img").isEmpty())
            return fail("缺少異常單號或照片");
        request.addProperty("call", name);
        uploads.add(request);
        return ok();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.getUrl());
    }
}
