package ru.pelraro.games;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server standing for a network's server in tests: records each request as
 * "METHOD /path {sorted parameters}" and answers a path with the body the test put in answers
 * ("{}" otherwise); a body of "CUT" is sent cut short of its declared length.
 */
public class LocalServer {
    /**
     * Concurrent collections, since the server's threads add while the test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reports the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Parameters come from the query for GET, or the form body otherwise. A query, when
            // present, hides the body.
            Uri parsed = Uri.parse("?" + (query != null ? query : body));
            // Sorted by name so the recorded string is stable, e.g. "{access_token=t, caption=c}".
            Map<String, String> params = new TreeMap<String, String>();
            for (String name : parsed.getQueryParameterNames()) {
                // A name sent twice is recorded with its first value only.
                params.put(name, parsed.getQueryParameter(name));
            }
            String path = exchange.getRequestURI().getPath();
            // Recorded before the answer is sent, so a client that has its answer always finds its
            // request in the list.
            requests.add(exchange.getRequestMethod() + " " + path + " " + params);
            byte[] answer = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            // Declares the full length even for "CUT", of which only the first byte is written.
            // The client then sees the body end early.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer, 0, new String(answer).equals("CUT") ? 1 : answer.length);
            out.flush();
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
