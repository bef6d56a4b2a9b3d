/*
 * At construction, verified is filled from customers.json, and sendpay.php later overwrites
 * entries in it while requests are served. Because server is still null during that first read,
 * customers.json gets no {base} substitution. A missing file, or a missing media file, answers 404
 * with an empty body.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement for the app's content server, which can't be had here. It serves, on
 * 127.0.0.1, the JSON files and media under its data folder (stubs/data): GET NAME.php answers
 * NAME.json, items.php?cat_id=N the list under N in items.json, media/FILE the file. "{base}" in a
 * file becomes this server's own address. payment.php looks a customer up by phone (customers.json,
 * then what sendpay.php has recorded), answering [null] for an unknown phone.
 * Run alone: java -cp target/classes contentserver.ContentServer [port]
 */
public class ContentServer {
    private final HttpServer server;
    private final Path data;
    private final Map<String, String> verified = new ConcurrentHashMap<>();

    public ContentServer(int port, Path data) throws IOException {
        this.data = data;
        JsonObject customers = JsonParser.parseString(read("customers.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> customer : customers.entrySet()) {
            verified.put(customer.getKey(), customer.getValue().getAsString());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        return server == null ? text : text.replace("{base}", url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("media/")) {
                send(exchange, 200, Files.readAllBytes(data.resolve(path)));
            } else if (path.equals("items.php")) {
                JsonElement items = JsonParser.parseString(read("items.json")).getAsJsonObject().get(query(exchange, "cat_id"));
                JsonObject answer = new JsonObject();
                answer.add("server_response", items == null ? new JsonArray() : items);
                sendJson(exchange, answer.toString());
            } else if (path.equals("payment.php")) {
                String state = verified.get(phone(body(exchange)));
                JsonObject customer = new JsonObject();
                customer.addProperty("is_verified", state);
                JsonArray list = new JsonArray();
                list.add(state == null ? JsonNull.INSTANCE : customer);
                JsonObject answer = new JsonObject();
                answer.add("customer", list);
                sendJson(exchange, answer.toString());
            } else if (path.equals("sendpay.php")) {
                JsonObject pay = body(exchange);
                verified.put(phone(pay), pay.get("is_verified").getAsString());
                sendJson(exchange, pay.toString());
            } else if (path.endsWith(".php")) {
                sendJson(exchange, read(path.replace(".php", ".json")));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (NoSuchFileException e) {
            send(exchange, 404, new byte[0]);
        }
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String phone(JsonObject param) {
        return param.has("phone") ? param.get("phone").getAsString() : "";
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ContentServer server = new ContentServer(port, Paths.get(System.getProperty("contentserver.data", "stubs/data")));
        System.out.println("Content server at " + server.url());
    }
}
