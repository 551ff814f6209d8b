/*
 * Serves JSON over HTTP by dispatching each request on its path suffix, with every handler run
 * under one lock on this object; unknown paths get 404. A login only succeeds for a number whose
 * code came from an earlier generateOtp call, and that code is dropped once used. Login links the
 * uid "uid-" plus the number to that number, and playback finds the event through the part of the
 * x-atv-utkn header before the first colon, so generateOtp, login and then playback must come in
 * that order. Pause, stop and publish rewrite event_status in the parsed events, which statusOf
 * reads back.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which no machine here reaches: OTP and login, the creator's
 * current event, stream details, event states and layout activation, on 127.0.0.1. The events
 * come from stubs/server/events.json, by creator number; state changes stay in memory. Each OTP
 * is printed on the console, where an SMS would go. A TCP sink on a second port stands for the
 * streaming server that the stream details point at.
 */
public final class BackendServer {
    private final HttpServer server;
    private final ServerSocket mediaSink;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject events;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> numbersByUid = new HashMap<>();

    private BackendServer(int port, Path eventsFile) throws IOException {
        events = JsonParser.parseString(new String(Files.readAllBytes(eventsFile), StandardCharsets.UTF_8)).getAsJsonObject();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mediaSink = new ServerSocket(0, 50, loopback);
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Starts on port (0 for any free one) with the events of stubs/server/events.json.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port, Paths.get("stubs", "server", "events.json"));
        backend.server.start();
        Thread sink = new Thread(backend::drainMedia, "media-sink");
        sink.setDaemon(true);
        sink.start();
        return backend;
    }

    /**
     * Runs on its own until stopped: on the port given, or 8099.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in on " + backend.address() + " (run the app with -Dcreator.backend=" + backend.address() + ")");
        Thread.currentThread().join();
    }

    /**
     * host:port, the value for the app's creator.backend setting.
     */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The code last sent to number, as printed on the console; null if none was asked for.
     */
    public synchronized String otpFor(String number) {
        return otps.get(number);
    }

    public void stop() {
        server.stop(0);
        try {
            mediaSink.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void drainMedia() {
        while (!mediaSink.isClosed()) {
            try {
                Socket socket = mediaSink.accept();
                Thread reader = new Thread(() -> {
                    try (InputStream in = socket.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        while (in.read(buffer) >= 0) {
                            // the stream is taken and dropped
                        }
                    } catch (IOException ignored) {
                        // the publisher went away
                    }
                }, "media-sink-reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = "POST".equals(exchange.getRequestMethod()) ? readBody(exchange) : new JsonObject();
        int status = 200;
        JsonObject answer;
        synchronized (this) {
            if (path.endsWith("/creator/profile/generateOtp")) {
                answer = generateOtp(body);
            } else if (path.endsWith("/creator/profile/login")) {
                answer = login(body);
                status = answer.has("errorcode") ? 401 : 200;
            } else if (path.endsWith("/artist/event/current")) {
                answer = currentEvent(body);
            } else if (path.endsWith("/creator/playback")) {
                answer = playback(exchange);
                status = answer.has("errorcode") ? 401 : 200;
            } else if (path.endsWith("/event/pause")) {
                answer = changeStatus(body, "PAUSED");
            } else if (path.endsWith("/event/stop")) {
                answer = changeStatus(body, "STOPPED");
            } else if (path.endsWith("/event/publish")) {
                answer = changeStatus(body, "PUBLISH");
            } else if (path.endsWith("/layout/portrait/activate") || path.endsWith("/layout/landscape/activate")) {
                answer = activateLayout(body, path.contains("/portrait/") ? "portrait" : "landscape");
            } else {
                status = 404;
                answer = error("ATV404", "No such endpoint: " + path);
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("content-type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject generateOtp(JsonObject body) {
        String number = text(body, "msisdn");
        if (number.isEmpty()) {
            return error("ATV400", "Enter your mobile number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(number, code);
        System.out.println("SMS to " + number + ": " + text(body, "msgTxt").replace("{OTP}", code));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "OTP sent");
        return answer;
    }

    private JsonObject login(JsonObject body) {
        String number = text(body, "msisdn");
        String code = otps.get(number);
        if (code == null || !code.equals(text(body, "otp"))) {
            return error("ATV401", "That code is not right. Please ask for a new one.");
        }
        otps.remove(number);
        String uid = "uid-" + number;
        numbersByUid.put(uid, number);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", Long.toHexString(random.nextLong()));
        answer.addProperty("uid", uid);
        answer.addProperty("msisdnDetected", number);
        answer.addProperty("icrCircle", "");
        answer.addProperty("eapSim", "");
        return answer;
    }

    private JsonObject currentEvent(JsonObject body) {
        JsonObject event = events.getAsJsonObject(text(body, "creator_msisdn"));
        JsonObject answer = new JsonObject();
        if (event == null) {
            answer.addProperty("err", 1);
            answer.addProperty("msg", "No event for this creator");
            return answer;
        }
        JsonObject shown = event.deepCopy();
        shown.remove("stream");
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.add("event", shown);
        answer.addProperty("err", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    /**
     * The stream details of the signed-in creator's event (known by the uid in x-atv-utkn).
     */
    private JsonObject playback(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("x-atv-utkn");
        String uid = token == null ? "" : token.split(":", 2)[0];
        JsonObject event = numbersByUid.containsKey(uid) ? events.getAsJsonObject(numbersByUid.get(uid)) : null;
        if (event == null) {
            return error("ATV401", "Sign in to go live");
        }
        JsonObject stream = event.getAsJsonObject("stream").deepCopy();
        stream.addProperty("host", "127.0.0.1");
        stream.addProperty("port", String.valueOf(mediaSink.getLocalPort()));
        String query = exchange.getRequestURI().getQuery();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("mode", query != null && query.startsWith("mode=") ? query.substring(5) : "");
        answer.addProperty("state", text(event, "event_status"));
        answer.add("playback", stream);
        return answer;
    }

    private JsonObject changeStatus(JsonObject body, String status) {
        JsonObject event = eventById(text(body, "event_id"));
        JsonObject answer = new JsonObject();
        if (event == null) {
            answer.addProperty("err", 1);
            answer.addProperty("msg", "No such event");
            return answer;
        }
        event.addProperty("event_status", status);
        answer.addProperty("err", 0);
        answer.addProperty("msg", "Event is " + status);
        return answer;
    }

    private JsonObject activateLayout(JsonObject body, String orientation) {
        JsonObject answer = new JsonObject();
        boolean known = eventById(text(body, "event_id")) != null;
        answer.addProperty("err", known ? 0 : 1);
        answer.addProperty("msg", known ? orientation + " layout active" : "No such event");
        return answer;
    }

    /**
     * The event's current status, as Home will read it.
     */
    public synchronized String statusOf(String eventId) {
        JsonObject event = eventById(eventId);
        return event == null ? null : text(event, "event_status");
    }

    private JsonObject eventById(String eventId) {
        for (String number : events.keySet()) {
            JsonObject event = events.getAsJsonObject(number);
            if (eventId.equals(text(event, "event_id"))) {
                return event;
            }
        }
        return null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject error(String code, String title) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorcode", code);
        answer.addProperty("errortitle", title);
        return answer;
    }
}
