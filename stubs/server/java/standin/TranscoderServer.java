/*
 * Imitates the transcoder's token API over HTTPS on loopback, with a self-signed certificate that
 * keytool makes on every start. Every stream state lives only in memory, and a start or reset
 * counts as started after a fixed one second.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the cloud transcoder service, which can't be had: over HTTPS on 127.0.0.1, with a
 * certificate that keytool makes at start, it validates sessions into access tokens and serves
 * each token's config, state and control. start moves a stopped stream to starting, and it is
 * started a second later; stop stops it; reset restarts it the same way.
 */
public final class TranscoderServer {
    private static final String BASE = "/api/v2/token/stream_targets";
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final Map<String, String> states = new HashMap<>();
    private final Map<String, Long> startedAt = new HashMap<>();

    private TranscoderServer() throws IOException, GeneralSecurityException, InterruptedException {
        KeyStore keyStore = makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext(BASE, this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "transcoder-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static TranscoderServer start() throws IOException, GeneralSecurityException, InterruptedException {
        TranscoderServer transcoder = new TranscoderServer();
        transcoder.server.start();
        return transcoder;
    }

    /**
     * The API endpoint, the value for the SDK's gocoder.transcoder.endpoint setting.
     */
    public String endpoint() {
        return "https://localhost:" + server.getAddress().getPort() + BASE;
    }

    /**
     * A TLS context that trusts this server's certificate, for the clients that call it.
     */
    public SSLContext clientContext() {
        return sslContext;
    }

    public void stop() {
        server.stop(0);
    }

    private static KeyStore makeKeyStore() throws IOException, GeneralSecurityException, InterruptedException {
        File file = File.createTempFile("transcoder", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "transcoder", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        file.delete();
        return keyStore;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        String token = parts.length > 1 ? parts[1] : "";
        String action = parts.length > 2 ? parts[2] : "";
        String answer;
        synchronized (this) {
            if (action.equals("validate")) {
                String accessToken = "token-" + token;
                states.putIfAbsent(accessToken, "stopped");
                answer = "{\"stream_target\":{\"access_token\":\"" + accessToken + "\"}}";
            } else if (!states.containsKey(token)) {
                answer = "{\"error\":\"Unknown access token\"}";
            } else if (action.isEmpty()) {
                answer = "{\"stream_target\":{\"id\":\"" + token + "\",\"state\":\"" + state(token) + "\"}}";
            } else if (action.equals("state")) {
                answer = "{\"state\":\"" + state(token) + "\"}";
            } else if (action.equals("start") || action.equals("reset")) {
                states.put(token, action.equals("start") ? "starting" : "resetting");
                startedAt.put(token, System.currentTimeMillis());
                answer = "{\"state\":\"" + state(token) + "\"}";
            } else if (action.equals("stop")) {
                states.put(token, "stopped");
                answer = "{\"state\":\"stopped\"}";
            } else {
                answer = "{\"error\":\"Unknown request " + action + "\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("content-type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A starting or resetting stream counts as started one second after its control request.
     */
    private String state(String token) {
        String state = states.get(token);
        if ((state.equals("starting") || state.equals("resetting")) && System.currentTimeMillis() - startedAt.get(token) >= 1000) {
            states.put(token, "started");
            return "started";
        }
        return state;
    }
}
