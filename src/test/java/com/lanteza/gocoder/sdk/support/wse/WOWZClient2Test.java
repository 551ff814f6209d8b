/*
 * Runs WOWZClient2 against a loopback ServerSocket that plays the server side, one JSON text per
 * line. The tests open a publisher session and exchange data events and pings, and run the player
 * loop through a reconnect and a failure. They also reject incomplete settings and convert
 * WOWZDataMap trees to JSON and back. Port 0 gives a free port, which config passes on to the
 * client.
 */
package com.lanteza.gocoder.sdk.support.wse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig;
import com.lanteza.gocoder.sdk.api.data.WOWZDataItem;
import com.lanteza.gocoder.sdk.api.data.WOWZDataList;
import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.data.WOWZDataScope;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WOWZClient2Test {

    /**
     * Sets only host, port, application and stream, with no credentials.
     */
    private static WOWZBroadcastConfig config(int port) {
        WOWZBroadcastConfig config = new WOWZBroadcastConfig();
        config.setHostAddress("127.0.0.1");
        config.setPortNumber(port);
        config.setApplicationName("live");
        config.setStreamName("event-101");
        return config;
    }

    @Test
    public void sessionOpensAndHandsDataEventsToTheirListener() throws Exception {
        // Listens on the loopback address with room for one pending connection, the one
        // openSession makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WOWZClient2 client = new WOWZClient2(WOWZClient2.SESSION_TYPE_PUBLISHER);
            client.setSessionConfig(config(server.getLocalPort()));
            CompletableFuture<WOWZDataMap> event = new CompletableFuture<>();
            // The future completes with whatever parameter map the onCue listener receives.
            client.registerFunctionCallRequestListener("onCue", (name, params) -> event.complete(params));

            // openSession reports RESULT_OK with the session active; the connection it made is
            // accepted just below.
            assertEquals(WOWZClient2.RESULT_OK, client.openSession(WOWZClient2.SESSION_TYPE_PUBLISHER));
            assertTrue(client.isSessionActive());
            try (Socket peer = server.accept()) {
                PrintWriter out = new PrintWriter(peer.getOutputStream(), true);
                out.println("{\"onCue\":{\"text\":\"clap\",\"count\":3}}");
                WOWZDataMap params = event.get(5, TimeUnit.SECONDS);
                // The listener receives the whole object keyed by function name, so onCue is
                // looked up again inside params.
                WOWZDataMap cue = (WOWZDataMap) params.get("onCue");
                assertEquals("clap", ((WOWZDataItem) cue.get("text")).stringValue());
                // Values arrive as WOWZDataItem; the JSON number 3 reads back through intValue.
                assertEquals(3, ((WOWZDataItem) cue.get("count")).intValue());

                WOWZDataMap data = new WOWZDataMap();
                data.put("hearts", 7);
                // With the stream scope and a null name and callback, only the map is written, as
                // one JSON line.
                client.sendFunctionCallRequest(WOWZDataScope.STREAM, null, data, null);
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
                assertEquals("{\"hearts\":7}", in.readLine());

                CompletableFuture<WOWZDataMap> pong = new CompletableFuture<>();
                client.sendPingRequest((result, isError) -> pong.complete(result));
                // The ping goes out as one line holding its id under ping. Handing onMessage a
                // reply with that same id completes the ping callback with the reply map.
                int id = new JSONObject(in.readLine()).getInt("ping");
                client.onMessage(200, id, "{\"pong\":" + id + "}");
                assertEquals(id, ((WOWZDataItem) pong.get(5, TimeUnit.SECONDS).get("pong")).intValue());
            }
            client.disconnect();
        }
    }

    @Test
    public void playerLoopReconnectsOnRequestAndEndsWhenPlayFails() throws Exception {
        // Room for two pending connections, since the reconnect opens a second one.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            WOWZClient2 client = new WOWZClient2();
            client.setSessionConfig(config(server.getLocalPort()));
            assertEquals(WOWZClient2.RESULT_OK, client.openSession(0, 0L, null, null));
            try (Socket first = server.accept()) {
                // playerLoop blocks, so it runs on another thread; the short pause lets it start
                // before the message arrives.
                CompletableFuture<Integer> loop = CompletableFuture.supplyAsync(() -> client.playerLoop(null, null));
                Thread.sleep(150);
                client.onMessage(3, 0, "");
                assertEquals(WOWZClient2.RESULT_OK, (int) loop.get(5, TimeUnit.SECONDS));
                first.setSoTimeout(5000);
                assertEquals(-1, first.getInputStream().read());
                // After onMessage(3, 0, "") the loop returned RESULT_OK and the first connection
                // was closed, so read gives -1. The client then connected again, and that
                // connection is accepted and closed at once.
                server.accept().close();
            }

            client.onMessage(12, 0, "");
            assertEquals(WOWZClient2.RESULT_FAILURE, client.playerLoop(null, null));
            // After onMessage(12, 0, "") playerLoop returns RESULT_FAILURE on the test thread, and
            // the stream state records STREAMSTATE_PLAYFAILED.
            assertEquals(WOWZClient2.STREAMSTATE_PLAYFAILED, client.getStreamState());
            client.disconnect();
        }
    }

    @Test
    public void invalidSettingsFailBeforeConnecting() {
        WOWZClient2 client = new WOWZClient2(WOWZClient2.SESSION_TYPE_PLAYER);
        client.setSessionConfig(new WOWZBroadcastConfig());
        assertEquals(WOWZClient2.RESULT_FAILURE, client.openSession(WOWZClient2.SESSION_TYPE_PLAYER));
        // A config with nothing set makes openSession return RESULT_FAILURE with error code 48.
        assertEquals(48, client.getLastError(true).getErrorCode());

        WOWZBroadcastConfig noApplication = config(1935);
        noApplication.setApplicationName("");
        client.setSessionConfig(noApplication);
        assertEquals(WOWZClient2.RESULT_FAILURE, client.openSession(WOWZClient2.SESSION_TYPE_PLAYER));
        // A config complete except for an empty application name fails with code 60 instead, so
        // the two cases are told apart by code.
        assertEquals(60, client.getLastError().getErrorCode());
    }

    @Test
    public void dataMapsTurnIntoJsonAndBack() throws Exception {
        WOWZClient2 client = new WOWZClient2();
        WOWZDataMap map = new WOWZDataMap();
        map.put("title", "Sunset");
        map.put("live", true);
        map.put("viewers", 1520);
        map.put("ratio", 0.75);
        WOWZDataMap inner = new WOWZDataMap();
        inner.put("name", "Asha");
        map.put("artist", inner);
        WOWZDataList tags = new WOWZDataList();
        tags.add("acoustic");
        tags.add(2);
        map.put("tags", tags);

        JSONObject json = client.dataToJson(map);
        // Keys follow the order of insertion into the map. Strings, booleans, ints, doubles,
        // nested maps and mixed lists each keep their JSON type.
        assertEquals("{\"title\":\"Sunset\",\"live\":true,\"viewers\":1520,\"ratio\":0.75,\"artist\":{\"name\":\"Asha\"},\"tags\":[\"acoustic\",2]}",
                json.toString());
        WOWZDataMap back = client.jsonToData(json.toString());
        // Converting back and then to JSON again gives identical text, so the round trip loses
        // nothing for these types.
        assertEquals(json.toString(), client.dataToJson(back).toString());
        // Text that is not JSON yields an empty map rather than an exception.
        assertEquals(0, client.jsonToData("not json").keys().length);
    }
}
