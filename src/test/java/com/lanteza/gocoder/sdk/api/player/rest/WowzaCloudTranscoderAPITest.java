/*
 * Exercises WowzaCloudTranscoderAPI and AjaxRequest over HTTPS against a local TranscoderServer.
 * Results arrive through a StringResultCallback that records every value, so a test can wait for
 * the last value and also check what came before it. The tests cover getting a token for a
 * session, auto-starting a stopped stream, posting a form with a non-string value, and errors that
 * reach the callback or are thrown before any request is sent.
 */
package com.lanteza.gocoder.sdk.api.player.rest;

import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TranscoderServer;

@RunWith(RobolectricTestRunner.class)
public class WowzaCloudTranscoderAPITest {
    /**
     * Static, so the server starts once and serves every test in the class; each test uses its own
     * session name.
     */
    private static TranscoderServer transcoder;

    /**
     * Starts the stand-in once, points the API at it and trusts its certificate.
     */
    @Before
    public void useTheStandIn() throws Exception {
        if (transcoder == null) {
            transcoder = TranscoderServer.start();
        }
        // The endpoint is passed through a system property for the API to read. The socket factory
        // and hostname check are process-wide defaults for every HttpsURLConnection in this JVM.
        System.setProperty("gocoder.transcoder.endpoint", transcoder.endpoint());
        HttpsURLConnection.setDefaultSSLSocketFactory(transcoder.clientContext().getSocketFactory());
        // Only the name localhost passes the hostname check.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("localhost"));
    }

    private static final class Results implements StringResultCallback {
        /**
         * A CopyOnWriteArrayList, because callbacks may be added on another thread while the test
         * thread polls last().
         */
        final List<String> values = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(String result) {
            values.add(result);
        }

        @Override
        public void onError(String message) {
            // Errors go into the same list with an error: prefix, so one assertion can tell an
            // error from a value.
            values.add("error: " + message);
        }

        String last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }

    /**
     * Waits for the first callback and returns it. An error comes back as its error: text, which
     * then fails the caller's equality check.
     */
    private static String token(WowzaCloudTranscoderAPI api, String session) {
        Results token = new Results();
        api.getAccessToken(session, token);
        waitFor(() -> token.last() != null);
        return token.last();
    }

    @Test
    public void autoStartStartsAStoppedStreamAndPollsUntilStarted() {
        WowzaCloudTranscoderAPI api = new WowzaCloudTranscoderAPI(null);
        // The API starts without a token and must obtain one; the server answers token- followed
        // by the session name.
        assertEquals("token-session-1", token(api, "session-1"));

        JSONObject[] config = new JSONObject[1];
        api.getConfig(new JSONResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                config[0] = result;
            }

            @Override
            public void onError(String message) {
            }
        });
        waitFor(() -> config[0] != null);
        assertEquals("stopped", config[0].optString("state"));

        Results started = new Results();
        api.autoStartStream(started);
        // autoStartStream reports each state it passes through. The wait ends on STATE_STARTED,
        // and STATE_STARTING must also have been reported on the way.
        waitFor(() -> WowzaCloudTranscoderAPI.STATE_STARTED.equals(started.last()));
        assertTrue(started.values.contains(WowzaCloudTranscoderAPI.STATE_STARTING));

        Results already = new Results();
        api.autoStartStream(already);
        waitFor(() -> already.last() != null);
        // For a stream that is already started, the only callback is STATE_STARTED, so no starting
        // step is reported.
        assertEquals(List.of(WowzaCloudTranscoderAPI.STATE_STARTED), already.values);
    }

    @Test
    public void formPostSendsValuesOfAnyType() throws Exception {
        Results posted = new Results();
        // The value 3 is an Integer, not a String, so post must accept any value type. The
        // response body carries the session's token.
        new AjaxRequest(transcoder.endpoint() + "/session-2/validate", posted).post(Map.of("retries", 3));
        waitFor(() -> posted.last() != null);
        assertTrue(posted.last().contains("token-session-2"));
    }

    @Test
    public void errorsReachTheCaller() {
        Results state = new Results();
        new WowzaCloudTranscoderAPI("token-unknown").getState(state);
        waitFor(() -> state.last() != null);
        // An unknown token reaches onError with the server's message.
        assertEquals("error: Unknown access token", state.last());

        try {
            new WowzaCloudTranscoderAPI(null).getState(state);
            fail("a state request without an access token must not be sent");
        } catch (IllegalStateException expected) {
            // Without a token, getState throws IllegalStateException before sending. The list
            // still holds only the earlier error, so no callback fired.
            assertEquals(1, state.values.size());
        }
    }
}
