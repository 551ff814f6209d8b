/*
 * Connects the SDK's publish and play APIs to sessions in the native wowza.Lib, each identified by
 * a session id string. A static SessionManager gives each client an id, installs one native
 * callback, and routes native messages to the owning client's onMessage and media buffers to its
 * onBuffer. open() checks the held broadcast config, then creates, connects and starts a native
 * session. The send methods work only after a start, publish or play message has marked the
 * session active. onMessage turns message codes into the state fields that playerLoop polls to
 * report failure or to reconnect. Data events and server-module replies are converted between JSON
 * and WOWZDataMap, then delivered to listeners registered by name or to callbacks stored by
 * request id.
 */
package com.lanteza.gocoder.sdk.support.wse;

import com.lanteza.gocoder.sdk.api.WowzaGoCoder;
import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig;
import com.lanteza.gocoder.sdk.api.data.WOWZData;
import com.lanteza.gocoder.sdk.api.data.WOWZDataEvent;
import com.lanteza.gocoder.sdk.api.data.WOWZDataItem;
import com.lanteza.gocoder.sdk.api.data.WOWZDataList;
import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.data.WOWZDataScope;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.errors.WOWZStreamingError;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;
import com.lanteza.gocoder.sdk.api.player.WOWZPlayerAPI;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class WOWZClient2 {

    private static final String TAG = "WOWZClient2";

    /**
     * Session type passed to the int constructor. Only SESSION_TYPE_PUBLISHER makes a publishing
     * client, so any other value, not just SESSION_TYPE_PLAYER, gives a player.
     */
    public static final int SESSION_TYPE_PUBLISHER = 0;
    public static final int SESSION_TYPE_PLAYER = 1;

    /**
     * Return codes of open(), openSession() and playerLoop(), and the values kept in clientState.
     * RESULT_NEED_RECONNECT is set by onMessage for the messages that end in break, and it leads
     * playerLoop to reconnect.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_NEED_RECONNECT = 2;

    /**
     * Values of streamState, set by onMessage from publish, unpublish and play messages and read
     * through getStreamState(). STREAMSTATE_START is only the initial value.
     */
    final static int STREAMSTATE_START = 100;
    final static int STREAMSTATE_PUBLISH = 200;
    final static int STREAMSTATE_UNPUBLISH = 300;
    final static int STREAMSTATE_PLAY = 400;
    final static int STREAMSTATE_PLAYFAILED = 401;
    final static int STREAMSTATE_PLAYSTOP = 402;
    final static int STREAMSTATE_PUBLISH_DENIED = 230;

    /**
     * Cap on reconnects per openSession(). playerLoop counts sessionReconnects up from zero and
     * returns RESULT_FAILURE once the count reaches this value, so at most two reconnects happen.
     */
    private static final int RECONNECT_ATTEMPTS = 2;

    /**
     * Lookup tables used only to label the first audio frame's header fields in handleAudio's
     * debug log. PROFILES is indexed by a 2-bit field and RATES by a 4-bit field.
     */
    static final String[] PROFILES = {"Main", "Low", "Scalable", "Reserved"};
    static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 16000, 12000, 11025, 0, 0, 0, 0};

    /**
     * Fixed at construction. It chooses the publish or play path in open() and the prefix of the
     * session id.
     */
    final boolean publishing;
    /**
     * Code of the latest error, which getLastError() hands to WOWZStreamingError. Zero means no
     * error. It is set by open() on validation, create or connect failure, and by onMessage for
     * error messages.
     */
    int sessionLastError;
    /**
     * Wall-clock time taken right after a successful connect in open(). getDuration() measures
     * from it.
     */
    long sessionStartMs;

    // state
    int sessionReconnects = 0;
    /**
     * True from a start, publish or play message until a disconnect, unpublish, play-stop or
     * play-failed message. While it is false, the send methods refuse to send and getDuration()
     * returns 0.
     */
    private volatile boolean sessionActive;
    /**
     * open() resets the audio and video counts. The audio count also drives the one-time header
     * log in handleAudio. The video count includes only the slices that handleVideo passes on.
     */
    long sessionAudioFrames = 0;
    long sessionVideoFrames = 0;
    long sessionDataFrames = 0;
    /**
     * Latest stream metadata, replaced as a whole by each play-metadata message (code 15). It
     * stays null until one arrives.
     */
    WOWZDataMap sessionMeta;

    /**
     * Receivers for played media, set by the player openSession() and by playerLoop(). onBuffer
     * and the seek messages call them directly, so they must be set before media arrives.
     */
    WOWZPlayerAPI.WZVideoStreamReceiver videoCallback;
    WOWZPlayerAPI.WZAudioStreamReceiver audioCallback;

    /**
     * These three fields are written from onMessage and read from playerLoop and the getters.
     * volatile makes each write visible to other threads. clientState holds a RESULT_* value, and
     * open() resets it to RESULT_OK.
     */
    volatile int streamState = STREAMSTATE_START;
    volatile boolean connected = false;
    volatile int clientState = RESULT_OK;

    /**
     * Held config from which open() reads the host, URL, port, stream name, credentials and media
     * settings. setSessionConfig() applies new values through its set().
     */
    private WOWZBroadcastConfig sessionConfig = new WOWZBroadcastConfig();
    private boolean vidEnabled = true;
    private boolean audEnabled = true;

    /**
     * Listeners keyed by function name, matched against the first key of an incoming data event.
     * Access is guarded by locking on the map itself.
     */
    private final HashMap<String, WOWZDataEvent.EventListener> mapNameToEventListener = new HashMap<String, WOWZDataEvent.EventListener>();
    /**
     * Result callbacks keyed by the request id returned by the native call for a ping or a
     * server-module request. handleResult looks up the reply's code here. Access is guarded by
     * locking on the map.
     */
    private final HashMap<Integer, WOWZDataEvent.ResultCallback> mapIdToResultCallback = new HashMap<Integer, WOWZDataEvent.ResultCallback>();

    /**
     * Process-wide registry that maps native session ids to clients and forwards native callbacks
     * to the matching client.
     */
    static final class SessionManager {
        /**
         * Every read and write of this map locks on it, because native callbacks look clients up
         * while sessions are being created and destroyed.
         */
        private HashMap<String, WOWZClient2> sessions = new HashMap<String, WOWZClient2>();
        /**
         * Incremented on every createSession() call, failed ones included, so an id is never
         * reused within the process.
         */
        int sessionCounter = 0;
        /**
         * Last level passed to setLogLevel(). It starts at 0, so a first call with 0 leaves the
         * native log settings untouched.
         */
        int logLevel = 0;

        /**
         * Installs a single callback on the native Lib. The static sessionManager is created when
         * the class loads, so dispatch is in place before any session exists.
         */
        SessionManager() {
            wowza.Lib.callback = new wowza.Lib.Callback() {
                // The client is looked up under the lock but called outside it, so slow handling
                // in one client does not block registry changes. Messages for ids not in the map,
                // for example after destroySession(), are logged and dropped.
                void onMessage(String sessionId, int msgType, int code, String value) {
                    WOWZClient2 c;
                    synchronized (sessions) {
                        c = sessions.get(sessionId);
                    }
                    if (c != null) {
                        c.onMessage(msgType, code, value);
                    } else {
                        WOWZLog.error(TAG, "dispatcher cannot find sessionId:" + sessionId);
                    }
                }

                // Same lookup and dispatch as onMessage, applied to media and data buffers.
                void onBuffer(String sessionId, int type, long timecode, byte[] buffer) {
                    // A null buffer is dropped before lookup, so onBuffer and its handlers can
                    // read the array directly.
                    if (buffer == null) {
                        WOWZLog.error(TAG, "onBuffer invalid buffer");
                        return;
                    }
                    WOWZClient2 c;
                    synchronized (sessions) {
                        c = sessions.get(sessionId);
                    }
                    if (c != null) {
                        c.onBuffer(type, timecode, buffer);
                    } else {
                        WOWZLog.error(TAG, "dispatcher cannot find sessionId:" + sessionId);
                    }
                }
            };
        }

        /**
         * Returns the new session id, or null if the native session could not be created. The id
         * is reserved under the lock and the native create runs outside it. The client is
         * registered only after create succeeds, so callbacks for a failed id find no client.
         */
        final String createSession(boolean publish_session, String sdk_version_string, String stream_name, WOWZClient2 client) {
            String sessionId;
            synchronized (sessions) {
                // The id is a prefix plus a counter padded to three digits. A publisher with
                // counter 7 gets pub-007 and a player with counter 12 gets pla-012. At 1000 the
                // width grows, giving pla-1000.
                sessionId = String.format("%s-%03d", publish_session ? "pub" : "pla", sessionCounter++);

                if (sessions.containsKey(sessionId)) {
                    WOWZLog.error(String.format("map already contains key:%s, should never happen!", sessionId));
                    return null;
                }
            }
            boolean ok = wowza.Lib.create(sessionId, publish_session, sdk_version_string, stream_name);
            if (ok) {
                synchronized (sessions) {
                    sessions.put(sessionId, client);
                }
            } else {
                WOWZLog.error(String.format("Lib.create failed, could happen if max session count of 16 active?", sessionId));
                sessionId = null;
            }

            return sessionId;
        }

        /**
         * Maps the SDK level to native settings: 1 sets native level 1, 2 sets native level 99 and
         * console port 5150, and any other value sets native level 0. Every level except 2 then
         * sets the console port to 0. Passing the current level again returns early without
         * touching the native side.
         */
        final void setLogLevel(int logLevel) {
            if (logLevel == this.logLevel)
                return;

            this.logLevel = logLevel;

            switch (logLevel) {
                case 1: {
                    wowza.Lib.setLogLevel(1);
                }
                break;
                case 2: {
                    wowza.Lib.setLogLevel(99);
                    wowza.Lib.setConsolePort(5150);
                }
                break;
                default: {
                    wowza.Lib.setLogLevel(0);
                }
                break;
            }

            if (logLevel != 2)
                wowza.Lib.setConsolePort(0);
        }

        /**
         * Does nothing for an id that is not registered, so a second call for the same id does not
         * repeat the native destroy. The map entry is removed first, so callbacks that arrive
         * during the native destroy are dropped by the dispatcher.
         */
        void destroySession(String sessionId) {
            synchronized (sessions) {
                if (!sessions.containsKey(sessionId))
                    return;
                sessions.remove(sessionId);
            }
            wowza.Lib.destroy(sessionId);
        }
    }

    static SessionManager sessionManager = new SessionManager();

    /**
     * Session id from createSession(), passed to every native call. Each open() sets it again,
     * reconnects included.
     */
    private String libKey;

    WOWZClient2() {
        WOWZLog.debug(TAG + " PLAY");
        publishing = false;
    }

    /**
     * Any value other than SESSION_TYPE_PUBLISHER gives a player.
     */
    WOWZClient2(int sessionType) {
        publishing = SESSION_TYPE_PUBLISHER == sessionType;
        WOWZLog.debug(TAG + " '" + (publishing ? "PUBLISH" : "PLAY"));
    }

    /**
     * Forwards an audio frame to audioCallback with kind 5. The post-increment test is true only
     * when the count was 0, so only the first frame since open() also logs fields read from the
     * first three header bytes.
     */
    private final void handleAudio(long tsUs, byte[] buffer) {
        if (0L == sessionAudioFrames++) {
            boolean isMPEG4 = (buffer[1] & 0x08) == 0;
            int layer = (buffer[1] >>> 1) & 0x3;
            int profile = (buffer[2] >>> 6) & 0x3;
            int channels = (((buffer[2] & 0x2) + ((buffer[3] >>> 6)))) & 0x3;
            int rate = (buffer[2] >>> 2) & 0xf;
            WOWZLog.debug(TAG, "handleAudio aac type:" + (isMPEG4 ? "mpeg4" : "mpeg2") + " profile:" + PROFILES[profile] + " layer:" + layer + " rate:" + RATES[rate] + " channels:" + channels);
            WOWZLog.debug(TAG, String.format("handleAudio hdr %02X %02X %02X", buffer[0], buffer[1], buffer[2]));
        }
        audioCallback.onAudioSampleReceived(5 /* audio*/, tsUs, buffer);
    }

    /**
     * Logs the audio config bytes as hex and forwards them to audioCallback with kind 6.
     */
    private final void handleAudioConfig(long tsUs, byte[] buffer) {
        WOWZLog.debug(TAG, "handleAudioConfig");
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < buffer.length; n++)
            sb.append(String.format("%02X ", buffer[n]));
        WOWZLog.debug(TAG, "buffer " + sb.toString());

        audioCallback.onAudioSampleReceived(6 /* audio config */, tsUs, buffer);
    }

    /**
     * Parses the JSON text and hands the whole map to the listener registered under its first key.
     * Empty or unparsable text gives an empty map and is dropped here, as is a key with no
     * listener.
     */
    private final void handleData(long tsUs, String value) {
        WOWZLog.debug(TAG, "handleData len:" + value + " pts:" + tsUs);
        WOWZDataMap data = jsonToData(value);
        String keys[] = data.keys();
        if (0 == keys.length) {
            WOWZLog.debug(TAG, "handleData with no key");
            return;
        }
        // Only the first key returned by keys() selects the listener, but the listener receives
        // the full map.
        String key = keys[0];
        WOWZLog.debug(TAG, "handleData key:" + key);

        WOWZDataEvent.EventListener listener;
        synchronized (mapNameToEventListener) {
            listener = mapNameToEventListener.get(key);
        }
        if (null != listener) {
            listener.onWZDataEvent(key, data);
        } else
            WOWZLog.debug(TAG, "mapNameToEventListener did not contain:" + key);
    }

    /**
     * Decodes the native bytes as UTF-8 and passes the text to the String overload. The
     * unsupported-encoding catch only logs.
     */
    private final void handleData(long tsUs, byte[] buffer) {
        WOWZLog.debug(TAG, "handleData len:" + buffer.length + " pts:" + tsUs);
        try {
            String value = new String(buffer, "UTF8");
            handleData(tsUs, value);
        } catch (UnsupportedEncodingException e) {
            WOWZLog.debug(TAG, "Exception: " + e);
        }
    }

    /**
     * Delivers a ping or server-module reply. requestId is the native message's code and must
     * match an id stored by sendPingRequest() or sendFunctionCallRequest(). Unknown ids and empty
     * or unparsable replies are logged and dropped. The map entry stays in place after delivery.
     */
    private final void handleResult(int requestId, String message) {
        WOWZLog.debug(TAG, "SESSION_DATA_EVENT");

        // get callback from map
        WOWZDataEvent.ResultCallback result = null;
        synchronized (mapIdToResultCallback) {
            result = mapIdToResultCallback.get(requestId);
        }
        if (result == null) {
            WOWZLog.debug(TAG, "mapIdToResultCallback did not contain code:" + requestId);
            return;
        }

        // find listener
        String keys[];
        WOWZDataMap resultData = jsonToData(message);
        keys = resultData.keys();
        if (0 == keys.length) {
            WOWZLog.debug(TAG, "handleResult with no key");
            return;
        }
        // This key is looked up only for the log below and does not choose who receives the reply.
        String key = keys[0];
        WOWZLog.debug(TAG, "handleResult key:" + key);
        WOWZDataEvent.EventListener listener = null;
        synchronized (mapNameToEventListener) {
            listener = mapNameToEventListener.get(key);
        }
        // The result reaches its stored callback even if no listener is registered under its
        // first key.
        if (null == listener) {
            WOWZLog.debug(TAG, "mapNameToEventListener did not contain:" + key);
        }

        // notify
        result.onWZDataEventResult(resultData, false);
    }

    /**
     * Reads the NAL header at byte 4, after a 4-byte start code, so the buffer needs at least 6
     * bytes. Only slices are forwarded: type 1 as frame kind 2 and type 5 as kind 1. Other types
     * are dropped without being counted.
     */
    private final void handleVideo(long tsUs, byte[] buffer) {
        if (5 >= buffer.length) {
            WOWZLog.debug(TAG, "handleVideo has buffer length error size:" + buffer.length + ", should never happen!!!");
            return;
        }
        // The low five bits of the NAL header byte give the type. For example, 0x65 & 0x1f = 5 and
        // 0x41 & 0x1f = 1.
        int nal_type = buffer[4] & 0x1f;
        int frame_type = 0;
        if (1 == nal_type) {
            frame_type = 2;
        } else if (5 == nal_type) {
            frame_type = 1;
        } else
            return;

        sessionVideoFrames++;
        videoCallback.onVideoFrameReceived(frame_type /* key frame or normal frame */, tsUs, buffer, 0);
    }

    /**
     * Logs the video config bytes as hex and forwards them to videoCallback with kind 4.
     */
    private final void handleVideoConfig(long tsUs, byte[] buffer) {
        WOWZLog.debug(TAG, "handleVideoConfig");
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < buffer.length; n++)
            sb.append(String.format("%02X ", buffer[n]));
        WOWZLog.debug(TAG, "buffer " + sb.toString());

        videoCallback.onVideoFrameReceived(4 /* video config*/, tsUs, buffer, 0);
    }

    /**
     * Fixed video bitrate sent in the native video config of every publish session, whatever the
     * frame size or rate.
     */
    private final static int BITRATE_BPS = 800000;

    /**
     * Starts one native session from sessionConfig and returns RESULT_OK or RESULT_FAILURE. Host,
     * URL and port are checked in that order, each with its own error code, before any native
     * call. It then resets clientState and the frame counters, registers the session, sets
     * credentials, connects, sends media settings when publishing, and starts the session. Both
     * openSession() overloads call it, and playerLoop() calls it to reconnect.
     */
    private final int open() {
        WOWZLog.debug(TAG, "open " + (publishing ? "PUBLISH" : "PLAY"));

        final String host = sessionConfig.getHostAddress();
        final String url = sessionConfig.getConnectionURL();
        final int port = sessionConfig.getPortNumber();
        WOWZLog.debug(TAG, "open host:" + host + " port:" + port + " url:" + url);
        if (null == host || host.length() <= 0) {
            WOWZLog.debug(TAG, "open invalid host:" + host);
            sessionLastError = 48;
            return RESULT_FAILURE;
        }
        if (null == url || url.length() <= 0) {
            WOWZLog.debug(TAG, "open invalid url:" + url);
            sessionLastError = 60;
            return RESULT_FAILURE;
        }
        if (port <= 0) {
            WOWZLog.debug(TAG, "open invalid port:" + port);
            sessionLastError = 9;
            return RESULT_FAILURE;
        }

        // Cleared before the new session, so a failure left over from an earlier session does not
        // end playerLoop at once.
        clientState = RESULT_OK;

        sessionVideoFrames = 0;
        sessionAudioFrames = 0;

        final String GOCODER_NAME_LITERAL = "Wowza GoCoder SDK";
        // Client name passed to the native create. It is the name literal, prefixed with "Playback
        // " for players, followed by /, the SDK version, : and the build number.
        final String sdk_version_string = (publishing ? GOCODER_NAME_LITERAL : "Playback " + GOCODER_NAME_LITERAL) + '/'
                + WowzaGoCoder.SDK_VERSION + ':' + WowzaGoCoder.SDK_BUILD_NUMBER;
        // Registers this client so native callbacks for the new id reach onMessage and onBuffer. A
        // null result means the native create failed.
        libKey = sessionManager.createSession(publishing, sdk_version_string, sessionConfig.getStreamName(), WOWZClient2.this);
        if (null == libKey) {
            sessionLastError = 48;
            return RESULT_FAILURE;
        }

        // Credentials are passed when either one is set. When both are null, the connect proceeds
        // without them.
        if (null != sessionConfig.getUsername() || null != sessionConfig.getPassword()) {
            wowza.Lib.setAuthCredentials(libKey, sessionConfig.getUsername(), sessionConfig.getPassword());
        }

        try {
            boolean connect_ok = wowza.Lib.connectWOWZ(libKey, host, port, url);
            if (!connect_ok) {
                WOWZLog.debug("connect failed");
                sessionLastError = 48;
                return RESULT_FAILURE;
            }

            // Duration counts from here, after the connect but before the session start.
            sessionStartMs = System.currentTimeMillis();
            if (publishing) {
                wowza.Lib.setVideoConfig(libKey, sessionConfig.getVideoFrameWidth(), sessionConfig.getVideoFrameHeight(), sessionConfig.getVideoFramerate(), BITRATE_BPS);
                // The audio bitrate follows the sample rate: 44100 or 48000 gives 64000, and 22050
                // gives 32000.
                wowza.Lib.setAudioConfig(libKey, sessionConfig.getAudioChannels(), sessionConfig.getAudioSampleRate(), sessionConfig.getAudioSampleRate() >= 44100 ? 64000 : 32000);
            }
            // This call does not set sessionActive. The start, publish or play message that
            // arrives later sets it.
            wowza.Lib.sessionStart(libKey);
            return RESULT_OK;
        } catch (Throwable te) {
            WOWZLog.error("Exception", te);
            WOWZLog.debug("connect failed");
            return RESULT_FAILURE;
        }
    }

    /**
     * Drops all listeners and stored result callbacks. Replies that arrive afterwards are logged
     * and dropped by handleResult.
     */
    public final void clearFunctionCallbacks() {
        WOWZLog.debug(TAG, "clearFunctionCallbacks");
        synchronized (mapNameToEventListener) {
            mapNameToEventListener.clear();
        }
        synchronized (mapIdToResultCallback) {
            mapIdToResultCallback.clear();
        }
    }

    /**
     * Converts a WOWZDataMap to a JSONObject, recursing into nested maps and into maps held in
     * lists. Dates become their toString() text. Lists inside lists and other types are logged and
     * left out. Returns null if the JSON library throws, in which case sendFunctionCallRequest()
     * sends nothing.
     */
    JSONObject dataToJson(WOWZDataMap data) {
        try {

            JSONObject result = new JSONObject();
            Set<String> keys = data.keySet();
            for (String key : keys) {
                WOWZData wz_data_val = data.get(key);
                switch (wz_data_val.getDataType()) {
                    case INTEGER:
                        result.put(key, ((WOWZDataItem) wz_data_val).intValue());
                        break;
                    case LONG:
                        result.put(key, ((WOWZDataItem) wz_data_val).longValue());
                        break;
                    case SHORT:
                        result.put(key, ((WOWZDataItem) wz_data_val).shortValue());
                        break;
                    case BOOLEAN:
                        result.put(key, ((WOWZDataItem) wz_data_val).booleanValue());
                        break;
                    case DOUBLE:
                        result.put(key, ((WOWZDataItem) wz_data_val).doubleValue());
                        break;
                    case FLOAT:
                        result.put(key, ((WOWZDataItem) wz_data_val).floatValue());
                        break;
                    case STRING:
                        result.put(key, ((WOWZDataItem) wz_data_val).stringValue());
                        break;
                    case DATE:
                        result.put(key, ((WOWZDataItem) wz_data_val).dateValue().toString());
                        break;
                    case DATA_MAP: {
                        JSONObject result_dict = dataToJson((WOWZDataMap) wz_data_val);
                        result.put(key, result_dict);
                    }
                    break;
                    // List items become a JSONArray in list order, and item types follow the same
                    // cases as map values.
                    case DATA_LIST: {
                        JSONArray result_array = new JSONArray();
                        WOWZDataList list = (WOWZDataList) wz_data_val;
                        for (int i = 0; i < list.size(); i++) {
                            WOWZData item_data_val = list.get(i);
                            switch (item_data_val.getDataType()) {
                                case INTEGER:
                                    result_array.put(((WOWZDataItem) item_data_val).intValue());
                                    break;
                                case LONG:
                                    result_array.put(((WOWZDataItem) item_data_val).longValue());
                                    break;
                                case SHORT:
                                    result_array.put(((WOWZDataItem) item_data_val).shortValue());
                                    break;
                                case BOOLEAN:
                                    result_array.put(((WOWZDataItem) item_data_val).booleanValue());
                                    break;
                                case DOUBLE:
                                    result_array.put(((WOWZDataItem) item_data_val).doubleValue());
                                    break;
                                case FLOAT:
                                    result_array.put(((WOWZDataItem) item_data_val).floatValue());
                                    break;
                                case STRING:
                                    result_array.put(((WOWZDataItem) item_data_val).stringValue());
                                    break;
                                case DATE:
                                    result_array.put(((WOWZDataItem) item_data_val).dateValue().toString());
                                    break;
                                case DATA_MAP: {
                                    WOWZDataMap data_map = (WOWZDataMap) item_data_val;
                                    result_array.put(dataToJson(data_map));
                                }
                                break;
                                default: {
                                    WOWZLog.debug(TAG, "not handled list type:" + item_data_val);
                                }
                                break;
                            }
                        }
                        result.put(key, result_array);
                    }
                    break;
                    default: {
                        WOWZLog.debug(TAG, "not handled type:" + wz_data_val);
                    }
                    break;
                }
            }
            return result;
        } catch (JSONException e) {
            WOWZLog.debug(TAG, "Exception:" + e);
        }
        return null;
    }

    /**
     * Disconnects, logs the native stats JSON indented by two spaces, then unregisters and
     * destroys the session. A stats parse error is logged and the destroy still runs. Any other
     * throwable skips the remaining steps and is only logged. playerLoop() calls this before
     * reopening.
     */
    public final void disconnect() {
        WOWZLog.debug(TAG, "disconnect");
        try {
            wowza.Lib.disconnect(libKey);

            try {
                JSONObject jObject = new JSONObject(wowza.Lib.getStats(libKey));
                String aJsonString = jObject.toString(2);
                WOWZLog.debug(TAG, "stats: " + aJsonString);

            } catch (JSONException e) {
                WOWZLog.error(TAG, "Exception", e);
            }

            sessionManager.destroySession(libKey);
        } catch (Throwable te) {
            WOWZLog.error("Exception", te);
        }
    }

    /**
     * Milliseconds since sessionStartMs while the session is active, otherwise 0.
     */
    public final long getDuration() {
        return !sessionActive ? 0 : System.currentTimeMillis() - sessionStartMs;
    }

    public final WOWZError getLastError() {
        return getLastError(false);
    }

    /**
     * Returns null when no error is stored, otherwise wraps the code. With reset true the code is
     * cleared, so the next call returns null until a new error is set.
     */
    public final WOWZError getLastError(boolean reset) {
        int errNum = sessionLastError;
        if (reset)
            sessionLastError = 0;

        if (0 == errNum) {
            return null;
        }
        WOWZLog.debug("getLastError err:" + errNum);
        return new WOWZError(new WOWZStreamingError(errNum));
    }

    public final int getLogLevel() {
        return sessionManager.logLevel;
    }

    public final WOWZDataMap getStreamMetadata() {
        return sessionMeta;
    }

    public final int getStreamState() {
        return streamState;
    }

    public final boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Returns an empty map rather than null when the text is not a JSON object, so callers can
     * simply test for zero keys.
     */
    WOWZDataMap jsonToData(String jsonString) {
        WOWZDataMap data = null;
        try {
            data = jsonToData(new JSONObject(jsonString));
        } catch (JSONException e) {
            WOWZLog.debug(TAG, "Exception:" + e);
            data = new WOWZDataMap();
        }
        return data;
    }

    /**
     * Builds a map from string, boolean, integer and double values, nested objects and arrays.
     * Array items keep only those four scalar kinds, and nested arrays or objects inside arrays
     * are skipped without a log. Other values, such as longs or JSON null, are logged and skipped.
     * If the library throws partway, the keys read so far are returned.
     */
    WOWZDataMap jsonToData(JSONObject jsonObject) {
        WOWZDataMap data = new WOWZDataMap();
        try {
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object itemValue = jsonObject.get(key);
                if (itemValue instanceof String) {
                    data.put(key, (String) itemValue);
                } else if (itemValue instanceof Boolean) {
                    data.put(key, (Boolean) itemValue);
                } else if (itemValue instanceof Integer) {
                    data.put(key, (Integer) itemValue);
                } else if (itemValue instanceof Double) {
                    data.put(key, (Double) itemValue);
                } else if (itemValue instanceof JSONObject) {
                    WOWZDataMap submap = jsonToData((JSONObject) itemValue);
                    data.put(key, submap);
                } else if (itemValue instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) itemValue;
                    WOWZDataList list = new WOWZDataList();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Object arrayValue = jsonArray.opt(j);
                        if (arrayValue instanceof String) {
                            list.add((String) arrayValue);
                        } else if (arrayValue instanceof Boolean) {
                            list.add((Boolean) arrayValue);
                        } else if (arrayValue instanceof Integer) {
                            list.add((Integer) arrayValue);
                        } else if (arrayValue instanceof Double) {
                            list.add((Double) arrayValue);
                        }
                    }
                    data.put(key, list);
                } else {
                    WOWZLog.debug(TAG, "not handled key:" + key + " = " + itemValue);
                }
            }
        } catch (JSONException e) {
            WOWZLog.debug(TAG, "Exception:" + e);
        }
        return data;
    }

    /**
     * Entry point for buffers from the dispatcher. The type picks the handler: 0 data, 1 audio, 2
     * video, 3 audio config, 4 video config. Every throwable is caught and logged, so nothing
     * propagates back into the native callback.
     */
    final void onBuffer(int type, long tsUs, byte[] buffer) {
        try {
            if (0 == type) {
                handleData(tsUs, buffer);
            } else if (1 == type) {
                handleAudio(tsUs, buffer);
            } else if (2 == type) {
                handleVideo(tsUs, buffer);
            } else if (3 == type) {
                handleAudioConfig(tsUs, buffer);
            } else if (4 == type) {
                handleVideoConfig(tsUs, buffer);
            } else {
                WOWZLog.error("onBuffer not handled type:" + type);
            }
        } catch (Throwable te) {
            WOWZLog.error("Exception", te);
        }
    }

    /**
     * Applies one native message to the session state. Cases that return only update state or
     * deliver data. The cases that break (auth challenge, send timeout, bad password, bad user and
     * redirect) fall through to setting RESULT_NEED_RECONNECT, which playerLoop() acts on. An
     * unknown id sets error code 59 and returns without asking for a reconnect.
     */
    void onMessage(int msgID, int code, String msg) {
        WOWZLog.debug(TAG, "onMessage msg:" + msgID + " code" + code + " value:" + msg);
        try {
            switch (msgID) {
                // Ping and server-module replies both carry the request id in code and go to
                // handleResult().
                case 200: {
                    WOWZLog.debug(TAG, "SESSION_PING");
                    handleResult(code, msg);
                }
                return;
                case 1: {
                    WOWZLog.debug(TAG, "SESSION_CONNECTED");
                    connected = true;
                }
                return;
                // Clears only these two flags; clientState and streamState keep their values.
                case 2: {
                    WOWZLog.debug(TAG, "SESSION_DISCONNECTED");
                    connected = false;
                    sessionActive = false;
                }
                return;
                // ---
                case -101: {
                    WOWZLog.debug(TAG, "SESSION_ERR_PUBLISH_DENIED");
                    sessionLastError = 67;
                    clientState = RESULT_FAILURE;
                    streamState = STREAMSTATE_PUBLISH_DENIED;

                }
                return;
                case 20: {
                    WOWZLog.debug(TAG, "SESSION_PUBLISHED");
                    sessionActive = true;
                    streamState = STREAMSTATE_PUBLISH;
                }
                return;
                case -100: {
                    WOWZLog.debug(TAG, "SESSION_ERR_REJECTED");
                    sessionLastError = 3;
                    clientState = RESULT_FAILURE;

                }
                return;

                case -106: {
                    WOWZLog.debug(TAG, "SESSION_ERR_PUBLISH");
                    sessionLastError = 67;
                    clientState = RESULT_FAILURE;

                }
                return;

                case -107: {
                    WOWZLog.debug(TAG, "SESSION_ERR_PLAY");
                    sessionLastError = 66;
                    clientState = RESULT_FAILURE;

                }
                return;

                case -105: {
                    WOWZLog.debug(TAG, "SESSION_ERR_AUTH_CHALLENGE");
                    sessionLastError = 50;
                }
                break;

                case -202: {
                    WOWZLog.debug(TAG, "SESSION_ERR_SEND_TIMEOUT");
                    sessionLastError = 49;
                }
                break;

                case -104: {
                    WOWZLog.debug(TAG, "SESSION_ERR_AUTH_PWD");
                    sessionLastError = 57;
                }
                break;

                case -103: {
                    WOWZLog.debug(TAG, "SESSION_ERR_AUTH_USER");
                    sessionLastError = 57;
                }
                break;

                case -102: {
                    WOWZLog.debug(TAG, "SESSION_ERR_STREAM_FAILED");
                    sessionLastError = 3;
                    clientState = RESULT_FAILURE;
                }
                return;

                // Marks failure without setting an error code, so getLastError() may return null
                // or an older code.
                case -201: {
                    WOWZLog.debug(TAG, "SESSION_ERR_START_TIMEOUT");
                    clientState = RESULT_FAILURE;
                }
                return;

                // --

                case 3: {
                    WOWZLog.debug(TAG, "SESSION_REDIRECT");
                }
                break;

                case 201: {
                    WOWZLog.debug(TAG, "SESSION_SERVER_MODULE");
                    handleResult(code, msg);
                }
                return;

                case 9: {
                    WOWZLog.debug(TAG, "SESSION_START");
                    sessionActive = true;
                }
                return;

                case 21: {
                    WOWZLog.debug(TAG, "SESSION_UNPUBLISHED");
                    sessionActive = false;
                    streamState = WOWZClient2.STREAMSTATE_UNPUBLISH;
                }
                return;
                // --
                case 10: {
                    WOWZLog.debug(TAG, "SESSION_PLAY");
                    sessionActive = true;
                    streamState = STREAMSTATE_PLAY;
                }
                return;

                case 11: {
                    WOWZLog.debug(TAG, "SESSION_PLAY_STOP");
                    sessionActive = false;
                    streamState = STREAMSTATE_PLAYSTOP;
                }
                return;

                case 12: {
                    WOWZLog.debug(TAG, "SESSION_PLAY_FAILED");
                    sessionActive = false;
                    sessionLastError = 3;
                    clientState = RESULT_FAILURE;
                    streamState = STREAMSTATE_PLAYFAILED;
                }
                return;

                // Unlike jsonToData, this keeps only flat string, boolean, integer and double
                // values and logs the rest. The map replaces sessionMeta only after the whole text
                // parses, so a bad message leaves the previous metadata in place.
                case 15: {
                    WOWZLog.debug(TAG, "SESSION_PLAY_META_DATA");

                    try {

                        WOWZDataMap data = new WOWZDataMap();
                        JSONObject jsonObject = new JSONObject(msg);
                        Iterator<?> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            Object itemValue = jsonObject.get(key);
                            if (itemValue instanceof String) {
                                data.put(key, (String) itemValue);
                            } else if (itemValue instanceof Boolean) {
                                data.put(key, (Boolean) itemValue);
                            } else if (itemValue instanceof Integer) {
                                data.put(key, (Integer) itemValue);
                            } else if (itemValue instanceof Double) {
                                data.put(key, (Double) itemValue);
                            } else {
                                WOWZLog.debug(TAG, "not handled key:" + key + " = " + itemValue);
                            }
                        }
                        sessionMeta = data;
                    } catch (JSONException e) {
                        WOWZLog.error(TAG, "Exception", e);
                    }
                }
                return;
                // --
                case 100: {
                    WOWZLog.debug(TAG, "SESSION_VIDEO_SEEK_START");
                    videoCallback.onEnhancedSeekStart();
                }
                return;

                case 101: {
                    WOWZLog.debug(TAG, "SESSION_VIDEO_SEEK_STOP");
                    videoCallback.onEnhancedSeekEnd();
                }
                return;

                // --
                case 202: {
                    // Stream data events carry no timestamp here, so 0 is passed along with the
                    // JSON text.
                    WOWZLog.debug(TAG, "SESSION_DATA_EVENT");
                    handleData(0L, msg);
                }
                return;

                default: {
                    WOWZLog.debug(TAG, "UNKNOWN_MESSAGE)");
                    sessionLastError = 59;
                }
                return;
            }
            // disconnect
            clientState = RESULT_NEED_RECONNECT;
        } catch (Throwable te) {
            WOWZLog.error("Exception", te);
        }
    }

    /**
     * Resets the reconnect count and opens. The argument is not used, because the constructor
     * already fixed the session type.
     */
    public final int openSession(int sessionType) {
        WOWZLog.debug(TAG, "openSession " + (publishing ? "PUBLISH" : "PLAY"));
        sessionReconnects = 0;
        return open();
    }

    /**
     * Player entry point. It stores the media receivers before open(), so buffers that arrive
     * right after the connect can be delivered. networkType and pos are not used.
     */
    public final int openSession(int networkType, long pos, WOWZPlayerAPI.WZVideoStreamReceiver vid_listener, WOWZPlayerAPI.WZAudioStreamReceiver aud_listener) {
        WOWZLog.debug(TAG, "openSession PLAY");
        videoCallback = vid_listener;
        audioCallback = aud_listener;
        sessionReconnects = 0;
        return open();
    }

    /**
     * Polled by the player. A non-OK state at entry, including RESULT_NEED_RECONNECT, is returned
     * at once; otherwise it waits 300 ms and checks again. Only a switch to RESULT_NEED_RECONNECT
     * during that wait leads to a reconnect here. Reconnects count against RECONNECT_ATTEMPTS:
     * with a count of 0 or 1 it reopens, and at 2 it returns RESULT_FAILURE.
     */
    public final int playerLoop(WOWZPlayerAPI.WZVideoStreamReceiver vid_listener, WOWZPlayerAPI.WZAudioStreamReceiver aud_listener) {
        // Adopting the passed receivers keeps frames going to the ones the caller supplies now.
        if (videoCallback != vid_listener || audioCallback != aud_listener) {
            WOWZLog.debug(TAG, "frame receiver changed, should never happen, right???");
            videoCallback = vid_listener;
            audioCallback = aud_listener;
        }
        if (clientState != RESULT_OK) {
            WOWZLog.debug(TAG, "playerLoop not RESULT_OK");
            return clientState;
        }

        final int startStateValue = streamState;
        try {
            // An interrupt only shortens the wait, and the interrupt flag is not restored.
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        if (startStateValue != streamState)
            WOWZLog.debug(TAG, "playerLoop stream state change:" + startStateValue + " ==> " + streamState);

        if (RESULT_NEED_RECONNECT == clientState) {
            if (sessionReconnects >= RECONNECT_ATTEMPTS) {
                WOWZLog.debug(TAG, "playerLoop no more reconnect attempts");
                return RESULT_FAILURE;
            }
            ++sessionReconnects;
            WOWZLog.debug(TAG, "playerLoop reconnect attempt:" + sessionReconnects);
            // The previous session is released before a new one is opened.
            disconnect();
            return open();
        }

        return clientState;
    }

    /**
     * Sends the SPS, then the PPS, as two video frames with timestamp 0. Each goes behind a 4-byte
     * start code in one shared buffer sized for the longer of the two. Example: a 10-byte SPS and
     * a 4-byte PPS give a 14-byte buffer; the first send uses length 14 and the second length 8,
     * so leftover SPS bytes past the PPS are not part of the second frame.
     */
    public final void prepareNALSPS(byte[] sps, byte[] pps) {
        WOWZLog.debug(TAG, "prepareNALSPS");

        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < sps.length; n++)
            sb.append(String.format("%02X ", sps[n]));
        WOWZLog.debug(TAG, "sps " + sb.toString());

        sb = new StringBuilder();
        for (int n = 0; n < pps.length; n++)
            sb.append(String.format("%02X ", pps[n]));
        WOWZLog.debug(TAG, "pps " + sb.toString());

        final byte[] header = {0, 0, 0, 1};
        byte[] buffer = new byte[4 + Math.max(sps.length, pps.length)];
        buffer[0] = header[0];
        buffer[1] = header[1];
        buffer[2] = header[2];
        buffer[3] = header[3];

        System.arraycopy(sps, 0, buffer, 4, sps.length);
        wowza.Lib.sendVideo(libKey, 0L, header.length + sps.length, buffer);

        System.arraycopy(pps, 0, buffer, 4, pps.length);
        wowza.Lib.sendVideo(libKey, 0L, header.length + pps.length, buffer);
    }

    /**
     * A later registration under the same name replaces the earlier listener.
     */
    public final void registerFunctionCallRequestListener(String functionName, WOWZDataEvent.EventListener EventListener) {
        WOWZLog.debug(TAG, "registerFunctionCallRequestListener " + functionName);
        synchronized (mapNameToEventListener) {
            mapNameToEventListener.put(functionName, EventListener);
        }
    }

    /**
     * Returns RESULT_FAILURE without sending until a start, publish or play message has set
     * sessionActive. Otherwise it passes aac_len bytes of aac with the timestamp.
     */
    public final int sendAACWithTimecode(long tsuUs, byte[] aac, int aac_len, int aac_debug) {
        if (!sessionActive) {
            WOWZLog.debug(TAG, "session is not active");
            return RESULT_FAILURE;
        }

        wowza.Lib.sendAudio(libKey, tsuUs, aac_len, aac);

        return RESULT_OK;
    }

    /**
     * STREAM sends the JSON as stream data and counts it; resultCallback is not stored in that
     * case. MODULE calls the named server module and stores resultCallback under the returned id,
     * so handleResult() can deliver the reply; an id of 0 or less is logged and nothing is stored.
     * A params map that fails to convert sends nothing.
     */
    public final void sendFunctionCallRequest(WOWZDataScope type, String api, WOWZDataMap params, WOWZDataEvent.ResultCallback resultCallback) {
        JSONObject json_obj = dataToJson(params);
        if (null == json_obj)
            return;
        String req = json_obj.toString();

        switch (type) {
            case STREAM: {
                WOWZLog.debug(TAG, "sendData " + params.toString());
                WOWZLog.debug(TAG, "sendData " + req);
                wowza.Lib.sendData(libKey, 0, req);
                sessionDataFrames++;
            }
            break;
            case MODULE: {
                WOWZLog.debug(TAG, "callServerModule " + api + " " + params.toString());
                WOWZLog.debug(TAG, "callServerModule " + req);
                final int request_id = wowza.Lib.callServerModule(libKey, api, req);
                if (request_id <= 0) {
                    WOWZLog.error(TAG, "callServerModule failed r:" + request_id);
                    return;
                }
                synchronized (mapIdToResultCallback) {
                    mapIdToResultCallback.put(request_id, resultCallback);
                }
            }
            break;
        }
    }

    /**
     * Same active check as the audio send. It passes len bytes of nal with the timestamp.
     */
    public final int sendNalWithTimecode(long tsuUs, byte[] nal, int len, int nal_debug) {
        if (!sessionActive) {
            WOWZLog.debug(TAG, "session is not active");
            return RESULT_FAILURE;
        }
        wowza.Lib.sendVideo(libKey, tsuUs, len, nal);
        return RESULT_OK;
    }

    /**
     * Stores the callback under the ping's request id. The reply arrives as message 200 and goes
     * to handleResult(). A non-positive id is logged and nothing is stored.
     */
    public final void sendPingRequest(WOWZDataEvent.ResultCallback resultCallback) {
        WOWZLog.debug(TAG, "sendPingRequest");
        int request_id = wowza.Lib.sendPing(libKey);
        if (request_id <= 0) {
            WOWZLog.debug(TAG, "sendPing failed r:" + request_id);
            return;
        }
        synchronized (mapIdToResultCallback) {
            mapIdToResultCallback.put(request_id, resultCallback);
        }
    }

    public final void setAudioEnabled(boolean enabled) {
        WOWZLog.debug("setAudioEnabled:" + enabled);
        audEnabled = enabled;
    }

    /**
     * The log level is process-wide: it goes to the shared SessionManager and affects every
     * client.
     */
    public final void setLogLevel(int level) {
        sessionManager.setLogLevel(level);
    }

    /**
     * Takes effect at the next open(), which reads the held config.
     */
    public final void setSessionConfig(WOWZBroadcastConfig config) {
        sessionConfig.set(config);
    }

    public final void setVideoEnabled(boolean enabled) {
        WOWZLog.debug("setVideoEnabled:" + enabled);
        vidEnabled = enabled;
    }

    /**
     * Removal is by name only; the listener argument is not compared.
     */
    public final void unregisterFunctionCallRequestListener(String functionName, WOWZDataEvent.EventListener listener) {
        WOWZLog.debug(TAG, "unregisterFunctionCallRequestListener " + functionName);
        synchronized (mapNameToEventListener) {
            mapNameToEventListener.remove(functionName);
        }
    }
}
