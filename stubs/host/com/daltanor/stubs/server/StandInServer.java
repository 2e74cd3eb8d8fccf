package com.daltanor.stubs.server;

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
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls (the kill-switch JSON, the firmware-update JSON and
 * zips, the customer-support endpoint): one HTTPS server on this machine, port 443 of 127.0.0.1
 * (or of the next loopback address whose port 443 is free, when other runs share the machine).
 * The host names of stubs/hosts, written to target/hosts with that address (the JVM's
 * jdk.net.hosts.file, set in the pom), point the app's host names at it,
 * and target/stand-in.p12 (made here with keytool, and the JVM's trust store) holds its
 * certificate. It answers a GET with the bytes a test or the start gave for that host and path,
 * 404 otherwise, and keeps every request it got, POST bodies included.
 */
public final class StandInServer {
    public static final String KEYSTORE = "target/stand-in.p12";
    public static final String HOSTS = "target/hosts";
    public static final String PASSWORD = "stand-in";

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;

        Request(String method, String host, String path, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }
    }

    private static StandInServer running;

    private final HttpsServer server;
    private final Map<String, byte[]> content = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    private StandInServer() throws Exception {
        HttpsServer bound = null;
        for (int last = 1; bound == null; last++) {
            try {
                bound = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0." + last), 443), 0);
            } catch (java.net.BindException e) {
                if (last == 254) throw e;
            }
        }
        server = bound;
        String address = server.getAddress().getAddress().getHostAddress();
        java.nio.file.Files.writeString(java.nio.file.Paths.get(HOSTS), java.nio.file.Files
                .readString(java.nio.file.Paths.get("stubs/hosts")).replace("127.0.0.1", address));
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM, and forgets what earlier runs served and received. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer();
        }
        running.content.clear();
        synchronized (running.requests) {
            running.requests.clear();
        }
        return running;
    }

    /** Serves body for GET https://host/path. */
    public void serve(String host, String path, byte[] body) {
        content.put(host + path, body);
    }

    public void serve(String host, String path, String body) {
        serve(host, path, body.getBytes(StandardCharsets.UTF_8));
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] received;
        try (InputStream in = exchange.getRequestBody()) {
            received = in.readAllBytes();
        }
        synchronized (requests) {
            requests.add(new Request(exchange.getRequestMethod(), host, path,
                    new String(received, StandardCharsets.UTF_8)));
        }
        byte[] body = "GET".equals(exchange.getRequestMethod()) ? content.get(host + path) : new byte[0];
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-in", "-ext",
                    "SAN=dns:*.assets.example,dns:*.vendor.example",
                    "-storetype", "PKCS12", "-keystore", KEYSTORE,
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
