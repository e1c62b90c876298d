package com.jalvavex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the ad list host, which can't be had here: serves one file over HTTP on this
 * machine's loopback, answering a "Range: bytes=from-to" request with that part of it.
 */
public class AdListServer implements HttpHandler {
    private final File file;
    private HttpServer server;

    public AdListServer(File file) {
        this.file = file;
    }

    /** Starts serving on a free loopback port and returns the file's address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every method and every path get this one file, whereas a web host answers each path with
        // its own resource and refuses unknown ones.
        server.createContext("/", this);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"
                + file.getName();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring("bytes=".length()).split("-", 2);
            from = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(ends[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = to - from + 1;
        if (length > 0) {
            exchange.sendResponseHeaders(status, length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(data, from, length);
            }
        } else {
            exchange.sendResponseHeaders(range == null ? 200 : 416, -1);
        }
        exchange.close();
    }
}
