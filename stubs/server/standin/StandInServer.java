// Stand-in for the two servers that the app calls, on one loopback port of this machine: the apps
// list (GET /menu/slav-sounboard/, from apps.json beside this file, 404 when that file is missing),
// the consent lookup (GET /<package>/, the zone kept for that package in consent.properties beside
// this file, and a body that is not a number for a package it does not know) and the list's
// images (GET /<name>.png, a file beside this file).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class StandInServer {
    public static final int PORT = 8089;

    public final Path dir;
    public Path appsFile;
    public final Properties zones = new Properties();
    private final HttpServer server;

    public StandInServer(int port, Path dir) throws IOException {
        this.dir = dir;
        appsFile = dir.resolve("apps.json");
        try (Reader reader = Files.newBufferedReader(dir.resolve("consent.properties"))) {
            zones.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        byte[] body;
        if (path.equals("/menu/slav-sounboard/")) {
            file = appsFile;
        } else if (path.endsWith(".png")) {
            file = dir.resolve(path.substring(path.lastIndexOf('/') + 1));
        }
        int status = 200;
        if (file != null) {
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = zones.getProperty(path.replace("/", ""), "unknown").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(PORT, Paths.get("stubs/server/standin"));
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }
}
