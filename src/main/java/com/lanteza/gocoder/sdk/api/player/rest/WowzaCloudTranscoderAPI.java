package com.lanteza.gocoder.sdk.api.player.rest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanteza.gocoder.sdk.api.logging.WOWZLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Wowza Cloud Transcoder API</h1>
 * <p>
 * This class provides methods which query and control a Wowza Cloud Transcoder live stream to be consumed by a compatible
 * player. The transcoder instance is referenced by an access token, passed to the constructor or obtained
 * via {@link #getAccessToken(String, StringResultCallback)}.
 * </p>
 */
public class WowzaCloudTranscoderAPI {

    /** The control request to reset the transcoder */
    public static final String CONTROL_RESET = "reset";
    /** The allowed control state to start the transcoder */
    public static final String CONTROL_START = "start";
    /** The allowed control state to stop the transcoder */
    public static final String CONTROL_STOP = "stop";

    /** The transcoder state indicating it is resetting */
    public static final String STATE_RESETTING = "resetting";
    /** The transcoder state indicating it is starting */
    public static final String STATE_STARTING = "starting";
    /** The transcoder state indicating it is started */
    public static final String STATE_STARTED = "started";
    /** The transcoder state indicating it is stopped */
    public static final String STATE_STOPPED = "stopped";

    private static final boolean useKeanuEndpoint = true;

    /**
     * Base URL of the transcoder API service; the system property gocoder.transcoder.endpoint
     * points it elsewhere
     */
    private static final String mApiEndPoint = System.getProperty("gocoder.transcoder.endpoint", "https://api.cloud.lanteza.com/api/v2/token/stream_targets");

    /**
     * API key for the transcoder service
     */
    private static final String mApiKey = "YOUR_WSC_API_KEY";

    /**
     * The current transcoder instance access token initialized by the constructor and used for API access to the instance
     */
    private String mAccessToken;

    // polling timeout and interval in milliseconds
    private final static int POLLING_TIMEOUT = 30000;
    /**
     * With a 30000 ms timeout and a 2000 ms interval, a stream that never starts gets about 15
     * polls. The timeout is checked only after a response arrives, so the final result can come
     * later than 30 s.
     */
    private final static int POLLING_INTERVAL = 2000;
    /**
     * Created on the thread that calls pollUntilStreamStarted, which therefore needs a Looper;
     * result callbacks run on that thread. Each call replaces it, and polling callbacks read it
     * when they send, so every poll reports to the newest handler.
     */
    Handler mPollingHandler;

    /**
     * Creates a WowzaCloudTranscoderAPI instance represting a single Wowza Cloud Transcoder API integration point.
     *
     * @param accessToken   the API access token used to authenticate all operations of this instance
     */
    public WowzaCloudTranscoderAPI(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Starts a thread to automatically poll the Transcoder API state until the transcoder has started or if
     * a polling timeout occurs.
     */
    public void pollUntilStreamStarted(StringResultCallback callback) {
        mPollingHandler = new PollingHandler(this);
        // owner and api are both this instance.
        PollingThread thread = new PollingThread(this, this, callback);
        thread.start();
    }

    /**
     * Called by the {@link PollingHandler} when the transcoder instance entered the <code>STATE_STARTED</code>
     *
     * @param callback  the client callback that receives the result of the request
     */
    public void handleStreamStarted(StringResultCallback callback) {
        // Final result: no more callbacks follow for this poll.
        callback.onSuccess(STATE_STARTED);
    }

    /**
     * Executed by the {@link PollingHandler} if a timeout or an error occurs while waiting for the transcoder instance
     * to start
     *
     * @param callback  the client callback that receives the result of the request
     * @param errorMessage the error message describing the failure
     */
    public void handlePollingError(StringResultCallback callback, String errorMessage) {
        // Final result for both the timeout and a failed state request.
        callback.onError(errorMessage);
    }

    /**
     * Executed by the {@link PollingHandler} in the interval between polling requests.
     *
     * @param callback  the client callback that receives the result of the request
     */
    public void handlePollingWaiting(StringResultCallback callback) {
        // Can be called many times before the final result, so the caller's onSuccess must handle
        // STATE_STARTING repeatedly.
        callback.onSuccess(STATE_STARTING);
    }

    // static handler class that only holds a weak reference to the API instance,
    // so a pending message doesn't keep the instance alive
    private static class PollingHandler extends Handler {

        private final String logTag = PollingHandler.class.getName();
        private WeakReference<WowzaCloudTranscoderAPI> apiRef;

        PollingHandler(WowzaCloudTranscoderAPI api) {
            apiRef = new WeakReference(api);
        }

        @Override
        public void handleMessage(Message msg) {

            final int what = msg.what;
            StringResultCallback callback = (StringResultCallback)msg.obj;

            // If the instance has been collected, the message is dropped and the caller's callback
            // is never called.
            WowzaCloudTranscoderAPI api = apiRef.get();
            if (api == null) {
                Log.w(logTag, "PollingHandler.handleMessage: activity is null");
                return;
            }

            // These codes must match the obtainMessage calls in PollingStateCallback: 1 started, 2
            // timeout, 3 error, 4 waiting. Any other code is ignored.
            switch (what) {
                case 1:
                    // stream started
                    api.handleStreamStarted(callback);
                    break;
                case 2:
                    // polling timeout
                    api.handlePollingError(callback, "A timeout occurred attempting to start the Wowza Cloud live stream.");
                    break;
                case 3:
                    // error occurred
                    api.handlePollingError(callback, "An error occurred attempting to start the Wowza Cloud live stream.");
                    break;
                case 4:
                    // waiting
                    api.handlePollingWaiting(callback);
                    break;
            }
        }
    }

    // PollingThread runs its own looper so the state API can be polled at an interval without blocking the UI thread.
    private class PollingThread extends Thread {

        final WowzaCloudTranscoderAPI owner;
        final WowzaCloudTranscoderAPI api;
        final StringResultCallback callback;

        PollingThread(WowzaCloudTranscoderAPI owner, WowzaCloudTranscoderAPI api, StringResultCallback callback) {
            this.owner = owner;
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void run() {
            // prepare() must come before new Handler() so h is bound to this thread. loop() blocks
            // until PollingStateCallback quits the looper, and the thread then ends.
            Looper.prepare();
            // Taken once, so the timeout measures the whole polling run, not a single request.
            long startTime = System.currentTimeMillis();
            Handler h = new Handler();
            h.post(new PollingRunnable(this, h, startTime));
            Looper.loop();
        }
    };

    // PollingRunnable requests the current state of the stream from the API; the result is handled
    // by a PollingStateCallback.
    private class PollingRunnable implements Runnable {

        final Handler handler;
        final PollingThread thread;
        final long startTime;

        PollingRunnable(PollingThread thread, Handler handler, long startTime) {
            this.thread = thread;
            this.handler = handler;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Only starts the request and returns. The looper stays idle until the state callback
            // posts the next poll or quits.
            thread.api.getState(new PollingStateCallback(this, this));
        }
    }

    // PollingStateCallback is the response handler for the state API request. Once the stream has started or the
    // timeout has expired, the result is sent to the PollingHandler and the polling looper is stopped. Otherwise an
    // intermediate <code>STATE_STARTING</code> result is sent and the next poll is scheduled after the polling interval.
    private class PollingStateCallback implements StringResultCallback {

        final PollingRunnable poller;
        final Runnable pollRunnable;

        /**
         * Both arguments are the same PollingRunnable; pollRunnable is what gets posted again to
         * repeat the poll.
         */
        PollingStateCallback(PollingRunnable poller, Runnable pollRunnable) {
            this.poller = poller;
            this.pollRunnable = pollRunnable;
        }

        @Override
        public void onError(String message) {
            // A single failed state request ends polling with no retry.
            poller.thread.owner.mPollingHandler.sendMessage(poller.thread.owner.mPollingHandler.obtainMessage(3, poller.thread.callback));
            poller.handler.getLooper().quit();
        }

        /**
         * Callback receives the current transcoder stream state.
         *
         * @param streamState   the current state of the transcoder instance's stream
         */
        @Override
        public void onSuccess(String streamState) {

            // Exact, case-sensitive match on "started"; states such as "starting" or "resetting"
            // keep polling.
            if (streamState.equals(STATE_STARTED)) {
                poller.thread.owner.mPollingHandler.sendMessage(poller.thread.owner.mPollingHandler.obtainMessage(1, poller.thread.callback));
            } else {
                long nowTime = System.currentTimeMillis();
                // Elapsed time is measured from the first poll. A response at 30001 ms ends with a
                // timeout, while one at 30000 ms schedules another poll.
                if ((nowTime - poller.startTime) > POLLING_TIMEOUT) {
                    poller.thread.owner.mPollingHandler.sendMessage(poller.thread.owner.mPollingHandler.obtainMessage(2, poller.thread.callback));
                } else {
                    // The waiting notice is sent before the next poll is scheduled, so the caller
                    // hears STATE_STARTING after every response that is not "started".
                    poller.thread.owner.mPollingHandler.sendMessage(poller.thread.owner.mPollingHandler.obtainMessage(4, poller.thread.callback));
                    poller.handler.postDelayed(pollRunnable, POLLING_INTERVAL);
                    // Skips the quit below so the looper keeps running for the delayed poll.
                    return;
                }
            }

            // Reached only after "started" or a timeout; quitting lets PollingThread.run return.
            poller.handler.getLooper().quit();
        }
    }

    // AutoStartCallback receives the result of the initial transcoder getState API request.
    // Depending on the state returned, different actions are performed:
    // STATE_STARTED - the stream is already running and the caller is notified
    // STATE_STOPPED - the stream is explicitly started via the control API
    // any other state - the state is polled until the stream has started
    class AutoStartCallback implements StringResultCallback {

        final WowzaCloudTranscoderAPI api;
        final StringResultCallback callback;

        AutoStartCallback(WowzaCloudTranscoderAPI api, StringResultCallback callback) {
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onError(String message) {
            callback.onError(message);
        }

        /**
         * Callback receives the current transcoder stream state.
         *
         * @param streamState   the current state of the transcoder instance's stream
         */
        @Override
        public void onSuccess(String streamState) {
            if (streamState.equals(STATE_STARTED)) {
                callback.onSuccess(STATE_STARTED);
            } else if (streamState.equals(STATE_STOPPED)) {
                // Passing this lets ControlStartCallback reach both the instance and the caller's
                // callback.
                api.control(CONTROL_START, new ControlStartCallback(this));
            } else {
                // Any state other than started or stopped, for example "starting" or "resetting",
                // is polled without issuing a control request.
                api.pollUntilStreamStarted(callback);
            }
        }
    }

    // ControlStartCallback receives the result of the start control API request.
    // On success the state is polled until the stream has started; errors are passed to the caller.
    class ControlStartCallback implements StringResultCallback {

        final AutoStartCallback autoStart;

        ControlStartCallback(AutoStartCallback autoStart) {
            this.autoStart = autoStart;
        }

        @Override
        public void onError(String message) {
            autoStart.callback.onError(message);
        }

        /**
         * Callback receives the current transcoder stream state.
         *
         * @param streamState   the current state of the transcoder instance's stream
         */
        @Override
        public void onSuccess(String streamState) {
            // The state returned by the control request is ignored; polling decides the result.
            autoStart.api.pollUntilStreamStarted(autoStart.callback);
        }
    }

    /**
     * Issue an API request to return a stream_target access token which can be used to access relevant API calls.
     * The token is passed to the callback upon successful completion of the request and is stored internally for use in other
     * API calls of this class.
     *
     * @param sessionID the ID validated by the API to obtain the token
     * @param callback  the client callback that receives the result of the request
     */
    public void getAccessToken(String sessionID, StringResultCallback callback) {

        // nothing is requested without a session ID
        if (sessionID == null || sessionID.length() == 0) {
            callback.onError("A session ID is required to obtain an access token.");
            return;
        }

        // request validation from the API service
        AjaxRequest req = new AjaxRequest(mApiEndPoint + "/" + sessionID + "/validate", new AjaxCallback(this, callback));
        // Reached only with a non-empty session ID. For null or empty, the callback gets an error.
        setRequestHeaders(req, mApiKey);
        // POST without a body to <endpoint>/<sessionID>/validate.
        req.post();
    }

    /**
     * Issue an API request to return a transcoder configuration object which can be parsed to retrieve the transcoder stream settings.
     *
     * @param callback  the client callback that receives the result of the request
     */
    public void getConfig(JSONResultCallback callback) {

        // Thrown synchronously to the caller, not passed to the callback. The token comes from the
        // constructor or from a successful getAccessToken.
        if (mAccessToken == null)
            throw new IllegalStateException("The Wowza Cloud transcoder API access token has not been initialized.");

        // The token is appended as a path segment exactly as stored, without URL encoding.
        AjaxRequest req = new AjaxRequest(mApiEndPoint + "/" + mAccessToken, new ConfigCallback(this, callback));
        setRequestHeaders(req, mApiKey);
        req.get();
    }

    /**
     * Issue an API request to get the state of the current Wowza Cloud transcoder configuration's stream being transcoded.
     *
     * @param callback  the client callback that receives the result of the request
     */
    public void getState(StringResultCallback callback) {

        if (mAccessToken == null)
            throw new IllegalStateException("The Wowza Cloud transcoder API access token has not been initialized.");

        AjaxRequest req = new AjaxRequest(mApiEndPoint + "/" + mAccessToken + "/state", new StateCallback(callback));
        setRequestHeaders(req, mApiKey);
        req.get();
    }

    /**
     * Initiates a control request for the transcoder stream
     *
     * @param op        the action to perform (i.e. <code>CONTROL_START</code> or <code>CONTROL_STOP</code>)
     * @param callback  the client callback that receives the result of the request
     */
    public void control(String op, StringResultCallback callback) {

        if (mAccessToken == null)
            throw new IllegalStateException("The Wowza Cloud transcoder API access token has not been initialized.");

        // op becomes the last path segment; CONTROL_START gives <endpoint>/<token>/start.
        AjaxRequest req = new AjaxRequest(mApiEndPoint + "/" + mAccessToken + "/" + op, new ControlCallback(callback));
        setRequestHeaders(req, mApiKey);
        req.post();
    }

    /**
     * Issue an API request to start the stream of the current transcoder. A stream that is already started is reported
     * directly, a stopped stream is started via the control API, and the state is then polled until the stream has started.
     *
     * @param callback  the client callback that receives the result of the request
     */
    public void autoStartStream(StringResultCallback callback) {

        // Checked here so the exception is thrown before any request starts, not later inside a
        // callback.
        if (mAccessToken == null)
            throw new IllegalStateException("The Wowza Cloud transcoder API access token has not been initialized.");

        // get the current state of the stream
        getState(new AutoStartCallback(this, callback));
    }

    /**
     * Sets the headers for the current AjaxRequest instance being used to access the Wowza Cloud Transcoder API.
     *
     * @param request   an <code>AjaxRequest</code> instance used to access the Wowza Cloud Transcoder API
     * @param apiKey    The API key for the Transcoder API service.
     */
    private void setRequestHeaders(AjaxRequest request, String apiKey) {
        request.setHeader("Accept", "application/json");
        // Sent with every request, including GETs that have no body.
        request.setHeader("Content-type", "application/json");
        request.setHeader("wsc-api-key", apiKey);
    }

    // AjaxCallback receives the result of the API service request performed from the <code>getAccessToken</code> method and converts the result to the
    // access token, storing that token to <code>mAccessToken</code> as the token to be used for other service API calls.
    private class AjaxCallback implements StringResultCallback {

        final WowzaCloudTranscoderAPI api;
        final StringResultCallback callback;

        AjaxCallback(WowzaCloudTranscoderAPI api, StringResultCallback callback) {
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onError(String message) {
            WOWZLog.debug("API Result [error]: " + message);
            callback.onError(message);
        }

        /**
         * Callback receives the stream_target and parses the access token from the result to be used in later API calls
         *
         * @param result    the JSON payload returned by the validate API
         */
        @Override
        public void onSuccess(String result) {

            try {
                // result is expected to be a JSON formatted string representing the stream target
                JSONObject json = new JSONObject(result);

                // report any errors directly to the caller
                if (json.has("error")) {
                    // An "error" key takes precedence even when a stream_target is also present.
                    callback.onError(json.getString("error"));
                    return;
                }

                // result should contain a stream_target
                if (json.has("stream_target")) {

                    // extract the contents of the stream_target as another json object and retrieve the access token
                    JSONObject jsonStreamTarget = json.getJSONObject("stream_target");
                    if (!jsonStreamTarget.has("access_token")) {
                        callback.onError("An unexpected json result was received from the Wowza Cloud transcoder validate API");
                        return;
                    }

                    // retrieve the token and return it to the caller via their callback
                    mAccessToken = jsonStreamTarget.getString("access_token");
                    callback.onSuccess(mAccessToken);

                    return;
                }

                // Valid JSON with neither "error" nor "stream_target".
                callback.onError("An unexpected result was received from the Wowza Cloud transcoder validate API");
            } catch (JSONException e) {
                callback.onError("A JSON exception occurred parsing the Wowza Cloud transcoder validate API result: " + e.getMessage());
            }
        }
    }

    // StateCallback receives the result of the state API request and passes the reported stream state to the caller.
    private class StateCallback implements StringResultCallback {

        final StringResultCallback callback;

        StateCallback(StringResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String message) {
            callback.onError(message);
        }

        /**
         * Callback receives the JSON payload containing the stream state.
         *
         * @param result    the JSON payload returned by the state API
         */
        @Override
        public void onSuccess(String result) {

            try {
                JSONObject json = new JSONObject(result);

                // report any errors directly to the caller
                if (json.has("error")) {
                    callback.onError(json.getString("error"));
                    return;
                }

                // Missing "state" is reported as an error, so onSuccess always carries a state
                // string.
                if (json.has("state")) {
                    callback.onSuccess(json.getString("state"));
                    return;
                }

                callback.onError("An unexpected result was received from the Wowza Cloud transcoder state API");
            } catch (JSONException e) {
                callback.onError("A JSON exception occurred parsing the Wowza Cloud transcoder state API result: " + e.getMessage());
            }
        }
    }

    // ControlCallback receives the result of a control API request and passes the reported stream state to the caller.
    private class ControlCallback implements StringResultCallback {

        final StringResultCallback callback;

        ControlCallback(StringResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String message) {
            callback.onError(message);
        }

        /**
         * Callback receives the JSON payload containing the stream state after the control request.
         *
         * @param result    the JSON payload returned by the control API
         */
        @Override
        public void onSuccess(String result) {

            try {
                JSONObject json = new JSONObject(result);

                // report any errors directly to the caller
                if (json.has("error")) {
                    callback.onError(json.getString("error"));
                    return;
                }

                // Same handling as StateCallback: "error" first, then "state", anything else is an
                // error.
                if (json.has("state")) {
                    callback.onSuccess(json.getString("state"));
                    return;
                }

                callback.onError("An unexpected result was received from the Wowza Cloud transcoder control API");
            } catch (JSONException e) {
                callback.onError("A JSON exception occurred parsing the Wowza Cloud transcoder API result: " + e.getMessage());
            }
        }
    }

    // ConfigCallback receives the result of the API service request performed from the <code>getConfig</code> method
    // and passes the stream_target JSON object to the caller.
    private class ConfigCallback implements StringResultCallback {

        final WowzaCloudTranscoderAPI api;
        final JSONResultCallback callback;

        ConfigCallback(WowzaCloudTranscoderAPI api, JSONResultCallback callback) {
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onError(String message) {
            callback.onError(message);
        }

        /**
         * Callback receives the transcoder configuration
         *
         * @param result    the JSON payload returned by the API
         */
        @Override
        public void onSuccess(String result) {

            try {
                // result is expected to be a JSON formatted string representing the stream target configuration
                JSONObject json = new JSONObject(result);

                // report any errors directly to the caller
                if (json.has("error")) {
                    callback.onError(json.getString("error"));
                    return;
                }

                // result should contain a stream_target
                if (json.has("stream_target")) {

                    // extract the contents of the stream_target as another json object and return it to the caller
                    JSONObject jsonStreamTarget = json.getJSONObject("stream_target");
                    // Only the inner stream_target object is passed on; the outer wrapper is
                    // dropped.
                    callback.onSuccess(jsonStreamTarget);
                    return;
                }

                callback.onError("An unexpected result was received from the Wowza Cloud transcoder getTranscoder API");
            } catch (JSONException e) {
                WOWZLog.debug("Error config callback " + result);
                callback.onError("A JSON exception occurred parsing the Wowza Cloud getTranscoder API result: " + e.getMessage());
                return;
            }
        }
    }

}
