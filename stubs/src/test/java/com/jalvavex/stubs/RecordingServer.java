package com.jalvavex.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AdListServer that keeps each Range asked for, fails the first {@code failures} of those requests with 503,
 * and, when {@code chunked}, answers a request without a Range with no length.
 */
public class RecordingServer extends AdListServer {
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public volatile int failures;
    public volatile boolean chunked;

    public RecordingServer(File file) {
        super(file);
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
        } else if (chunked) {
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
            return;
        }
        super.handle(exchange);
    }
}
