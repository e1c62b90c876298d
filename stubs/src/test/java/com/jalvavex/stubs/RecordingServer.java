package com.jalvavex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serves a file as AdListServer does, keeps each Range asked for, and fails the first {@code failures} of those requests with 503. */
public class RecordingServer implements HttpHandler {
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public volatile int failures;
    private final AdListServer files;
    private final HttpServer server;

    public RecordingServer(File file) throws IOException {
        files = new AdListServer(file);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/file";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            ranges.add(range);
            if (failures-- > 0) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
        }
        files.handle(exchange);
    }
}
