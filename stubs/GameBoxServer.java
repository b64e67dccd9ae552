package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A plain stand-in for the game box's own servers (api.gamebox.example and count.b.gamebox.example),
 * not the real ones. The app reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port). It keeps and prints every request (host, path, form fields), answers the
 * statistics paths with a small JSON success and serves the game list from games.tsv beside it.
 * Run it alone with: java stubs/GameBoxServer.java PORT
 */
public class GameBoxServer {

    /** One request as received: the Host header, the path and the decoded form fields. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> form;

        Request(String host, String path, Map<String, String> form) {
            this.host = host;
            this.path = path;
            this.form = form;
        }

        @Override
        public String toString() {
            return host + path + " " + form;
        }
    }

    public final BlockingQueue<Request> received = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public GameBoxServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        Request request = new Request(exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getPath(), form);
        System.out.println("stand-in received: " + request);
        received.add(request);

        String answer;
        int status = 200;
        switch (request.path) {
            case "/index/game/list":
                answer = gameList(form);
                break;
            case "/collect/mobilegames/click":
            case "/index/behaviorclick/count":
            case "/index/request/log":
                answer = "{\"code\":1,\"msg\":\"ok\"}";
                break;
            default:
                status = 404;
                answer = "{\"code\":0,\"msg\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** games.tsv columns: id, name, game_model, is_hand_tour_down; filtered by the fields sent, at most n. */
    private static String gameList(Map<String, String> form) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("stubs", "games.tsv"), StandardCharsets.UTF_8);
        int limit = form.containsKey("n") ? Integer.parseInt(form.get("n")) : Integer.MAX_VALUE;
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (String line : lines.subList(1, lines.size())) {
            String[] game = line.split("\t");
            if (count >= limit) break;
            if (form.containsKey("game_model") && !form.get("game_model").equals(game[2])) continue;
            if (form.containsKey("is_hand_tour_down") && !form.get("is_hand_tour_down").equals(game[3])) continue;
            list.append(count++ == 0 ? "" : ",").append(String.format(
                    "{\"id\":%s,\"name\":\"%s\",\"game_model\":%s,\"is_hand_tour_down\":%s}",
                    game[0], game[1], game[2], game[3]));
        }
        return "{\"code\":1,\"data\":[" + list + "]}";
    }

    public static void main(String[] args) throws IOException {
        GameBoxServer stub = new GameBoxServer(Integer.parseInt(args[0]));
        System.out.println("game box stand-in listening on 127.0.0.1:" + stub.port());
    }
}
