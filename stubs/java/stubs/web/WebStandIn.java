/*
 * Stand-in for the web servers the app reads (www.weather.go.kr, typ.kma.go.kr,
 * api.openweathermap.org, api.rainviewer.com, tilecache.rainviewer.com, api.waqi.info,
 * dapi.kakao.com), none of which is reachable here. It is an HTTP proxy on this machine that
 * answers every request, plain or tunnelled through TLS, from the files of a data folder (system
 * property "web.data", default stubs/data/web): <data>/<host>/<path>, or <data>/<host>/<path>@<query>
 * where the request has a query and that file exists (a slash in the query stays %2F). start()
 * points the JVM's proxy settings at it; the JVM trusts its certificate through
 * javax.net.ssl.trustStore (target/stub-trust.p12, made by stubs/certificate.sh). The content type
 * comes from what the file holds.
 */
package stubs.web;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WebStandIn {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static ServerSocket server;
    private static SSLContext tls;

    private WebStandIn() {
    }

    /** Starts the proxy once per JVM and points http and https at it; returns its port. */
    public static synchronized int start() throws Exception {
        if (server == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("web.key", "target/stub-key.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);

            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(WebStandIn::accept, "web stand-in");
            acceptor.setDaemon(true);
            acceptor.start();
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
            }
        }
        return server.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "web stand-in request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] request = readHead(in);
            if (request[0].startsWith("CONNECT ")) {
                // https: the client asks for a tunnel to host:443 and speaks TLS inside it.
                String host = request[0].split(" ")[1].split(":")[0];
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
                secure.setUseClientMode(false);
                InputStream secureIn = new BufferedInputStream(secure.getInputStream());
                String[] inner = readHead(secureIn);
                answer(host, inner[0].split(" ")[1], secure.getOutputStream());
                secure.close();
            } else {
                // http: the request line holds the absolute URL.
                URI url = URI.create(request[0].split(" ")[1]);
                answer(url.getHost(), url.getRawPath() + (url.getRawQuery() == null ? "" : "?" + url.getRawQuery()), client.getOutputStream());
            }
        } catch (Exception e) {
            if (Boolean.getBoolean("web.log")) {
                e.printStackTrace();
            }
        }
    }

    /** The request line and header lines, up to the blank line. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0; // how much of "\r\n\r\n" the head ends with
        for (int c; matched < 4 && (c = in.read()) != -1; ) {
            head.write(c);
            matched = c == (matched % 2 == 0 ? '\r' : '\n') ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.ISO_8859_1).trim().split("\r\n");
    }

    private static void answer(String host, String rawTarget, OutputStream out) throws IOException {
        File file = find(host, rawTarget);
        if (Boolean.getBoolean("web.log")) {
            System.err.println("web stand-in: " + host + rawTarget + " -> " + (file == null ? "404" : file));
        }
        byte[] body = file == null ? "Not found".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
        String head = (file == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\n"
                + "Content-Type: " + contentType(body) + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The data file for a request, or null. */
    static File find(String host, String rawTarget) {
        File root = new File(System.getProperty("web.data", "stubs/data/web"), host);
        String[] pathAndQuery = rawTarget.split("\\?", 2);
        String path = URLDecoder.decode(pathAndQuery[0].replace("+", "%2B"), StandardCharsets.UTF_8);
        if (pathAndQuery.length > 1) {
            // A slash in the query would name a folder, so it stays encoded.
            String query = URLDecoder.decode(pathAndQuery[1], StandardCharsets.UTF_8).replace("/", "%2F");
            File withQuery = new File(root, path + "@" + query);
            if (withQuery.isFile()) {
                return withQuery;
            }
        }
        File plain = new File(root, path);
        return plain.isFile() ? plain : null;
    }

    static String contentType(byte[] body) {
        String start = new String(body, 0, Math.min(body.length, 16), StandardCharsets.ISO_8859_1).trim();
        if (start.startsWith("\u0089PNG")) {
            return "image/png";
        } else if (start.startsWith("\u00ff\u00d8")) {
            return "image/jpeg";
        } else if (start.startsWith("GIF8")) {
            return "image/gif";
        } else if (start.startsWith("{") || start.startsWith("[")) {
            return "application/json; charset=utf-8";
        } else if (start.startsWith("<?xml")) {
            return "text/xml; charset=utf-8";
        }
        return "text/html; charset=utf-8";
    }
}
