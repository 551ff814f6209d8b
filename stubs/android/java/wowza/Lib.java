package wowza;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native streaming library (not served). It keeps up to 16 sessions, connects
 * each to the host and port it is given over TCP, writes data and module calls to the server as
 * JSON lines, counts what is sent for getStats, and reports through its callback: connect,
 * start, publish or play, each line the server sends as a data event, and disconnect. Like the
 * native library, it finds the callback's onMessage and onBuffer by name.
 */
public final class Lib {
    private static final int MAX_SESSIONS = 16;

    public static volatile Callback callback;

    private static final Map<String, Session> sessions = new HashMap<>();
    private static int logLevel;
    private static int consolePort;
    private static int requestCounter;

    /**
     * Base of the callback the client hands in; its onMessage and onBuffer are found by name.
     */
    public static class Callback {
    }

    private static final class Session {
        final boolean publish;
        Socket socket;
        PrintWriter writer;
        long audioFrames;
        long videoFrames;
        long dataFrames;
        long bytesSent;

        Session(boolean publish) {
            this.publish = publish;
        }
    }

    private Lib() {
    }

    public static synchronized boolean create(String sessionId, boolean publish, String sdkVersion, String streamName) {
        if (sessions.size() >= MAX_SESSIONS || sessions.containsKey(sessionId)) {
            return false;
        }
        sessions.put(sessionId, new Session(publish));
        return true;
    }

    public static synchronized void destroy(String sessionId) {
        Session session = sessions.remove(sessionId);
        if (session != null) {
            close(session);
        }
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void setConsolePort(int port) {
        consolePort = port;
    }

    public static void setAuthCredentials(String sessionId, String username, String password) {
    }

    public static void setVideoConfig(String sessionId, int width, int height, int framerate, int bitrate) {
    }

    public static void setAudioConfig(String sessionId, int channels, int sampleRate, int bitrate) {
    }

    /**
     * Opens the TCP connection; false when the session is unknown or the host does not answer.
     */
    public static boolean connectWOWZ(final String sessionId, String host, int port, String url) {
        final Session session = session(sessionId);
        if (session == null) {
            return false;
        }
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            synchronized (session) {
                session.socket = socket;
                session.writer = new PrintWriter(socket.getOutputStream(), true);
            }
            final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread readerThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        onMessage(sessionId, 202, 0, line);
                    }
                } catch (IOException ignored) {
                    // the connection closed
                }
                onMessage(sessionId, 2, 0, "");
            }, "wowza-lib-" + sessionId);
            readerThread.setDaemon(true);
            readerThread.start();
        } catch (IOException e) {
            return false;
        }
        onMessage(sessionId, 1, 0, "");
        return true;
    }

    /**
     * Starts the session: a publisher is reported published, a player playing.
     */
    public static void sessionStart(String sessionId) {
        Session session = session(sessionId);
        if (session == null) {
            return;
        }
        onMessage(sessionId, 9, 0, "");
        onMessage(sessionId, session.publish ? 20 : 10, 0, "");
    }

    public static void disconnect(String sessionId) {
        Session session = session(sessionId);
        if (session != null) {
            close(session);
        }
    }

    public static void sendAudio(String sessionId, long timecodeUs, int length, byte[] buffer) {
        Session session = session(sessionId);
        if (session != null) {
            synchronized (session) {
                session.audioFrames++;
                session.bytesSent += write(session, buffer, length);
            }
        }
    }

    public static void sendVideo(String sessionId, long timecodeUs, int length, byte[] buffer) {
        Session session = session(sessionId);
        if (session != null) {
            synchronized (session) {
                session.videoFrames++;
                session.bytesSent += write(session, buffer, length);
            }
        }
    }

    public static void sendData(String sessionId, int type, String data) {
        Session session = session(sessionId);
        if (session != null) {
            synchronized (session) {
                session.dataFrames++;
                session.bytesSent += writeLine(session, data);
            }
        }
    }

    /**
     * Sends the call as {"call":api,"id":n,"params":...} and returns its request id n, or -1
     * without a connected session.
     */
    public static int callServerModule(String sessionId, String api, String params) {
        return request(sessionId, "{\"call\":\"" + api + "\",\"id\":%d,\"params\":" + params + "}");
    }

    public static int sendPing(String sessionId) {
        return request(sessionId, "{\"ping\":%d}");
    }

    /**
     * The session's counts as JSON, or an empty object for an unknown session.
     */
    public static String getStats(String sessionId) {
        Session session = session(sessionId);
        if (session == null) {
            return "{}";
        }
        synchronized (session) {
            return "{\"audioFrames\":" + session.audioFrames + ",\"videoFrames\":" + session.videoFrames
                    + ",\"dataFrames\":" + session.dataFrames + ",\"bytesSent\":" + session.bytesSent + "}";
        }
    }

    private static int request(String sessionId, String format) {
        Session session = session(sessionId);
        if (session == null) {
            return -1;
        }
        int id;
        synchronized (Lib.class) {
            id = ++requestCounter;
        }
        synchronized (session) {
            if (session.writer == null) {
                return -1;
            }
            session.bytesSent += writeLine(session, String.format(format, id));
        }
        return id;
    }

    private static synchronized Session session(String sessionId) {
        return sessions.get(sessionId);
    }

    private static int write(Session session, byte[] buffer, int length) {
        if (session.socket == null) {
            return 0;
        }
        try {
            OutputStream out = session.socket.getOutputStream();
            out.write(buffer, 0, length);
            out.flush();
            return length;
        } catch (IOException e) {
            return 0;
        }
    }

    private static int writeLine(Session session, String line) {
        if (session.writer == null) {
            return 0;
        }
        session.writer.println(line);
        return line.getBytes(StandardCharsets.UTF_8).length + 1;
    }

    private static void close(Session session) {
        synchronized (session) {
            try {
                if (session.socket != null) {
                    session.socket.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
            session.socket = null;
            session.writer = null;
        }
    }

    private static void onMessage(String sessionId, int message, int code, String value) {
        Callback target = callback;
        if (target == null) {
            return;
        }
        try {
            Method method = target.getClass().getDeclaredMethod("onMessage", String.class, int.class, int.class, String.class);
            method.setAccessible(true);
            method.invoke(target, sessionId, message, code, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The callback has no onMessage", e);
        }
    }
}
