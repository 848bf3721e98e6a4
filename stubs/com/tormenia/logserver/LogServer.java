// Stand-in for the maker's log server at LogUtil.BASE_URL: stores events, feedback, crash reports and uploaded images.
package com.tormenia.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers LogUtil's requests under any path prefix (BASE_URL is http://127.0.0.1:PORT/api/):
 * POST .../event, .../feedback and .../crash store the JSON body as dir/KIND/ID.json and answer
 * {"code":200,"msg":"ok","data":"ID"}; POST .../file/uploadList stores each multipart "files" part
 * in dir/files and answers with the list of their addresses, which GET /files/NAME serves.
 * Run beside the app: java stubs/com/tormenia/logserver/LogServer.java [port] [dir]
 */
public final class LogServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"");
    private final HttpServer server;
    private final Path dir;

    public LogServer(String host, int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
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
        String path = exchange.getRequestURI().getPath();
        String kind = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                Path file = dir.resolve("files").resolve(kind);
                if (kind.isEmpty() || !Files.isRegularFile(file)) {
                    reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\",\"data\":null}");
                } else {
                    exchange.sendResponseHeaders(200, Files.size(file));
                    Files.copy(file, exchange.getResponseBody());
                }
            } else if (!exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 405, "{\"code\":405,\"msg\":\"POST only\",\"data\":null}");
            } else if (path.endsWith("/file/uploadList")) {
                List<String> names = storeFiles(exchange);
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                StringBuilder data = new StringBuilder();
                for (String name : names) data.append(data.length() == 0 ? "" : ",").append('"').append(host).append(name).append('"');
                reply(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":[" + data + "]}");
            } else if (kind.equals("event") || kind.equals("feedback") || kind.equals("crash")) {
                String id = UUID.randomUUID().toString();
                Files.createDirectories(dir.resolve(kind));
                Files.write(dir.resolve(kind).resolve(id + ".json"), exchange.getRequestBody().readAllBytes());
                reply(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":\"" + id + "\"}");
            } else {
                reply(exchange, 404, "{\"code\":404,\"msg\":\"unknown path\",\"data\":null}");
            }
        } catch (IOException | RuntimeException e) {
            reply(exchange, 500, "{\"code\":500,\"msg\":\"server error\",\"data\":null}");
        } finally {
            exchange.close();
        }
    }

    /** Splits a multipart/form-data body at its boundary and writes every part that has a filename. */
    private List<String> storeFiles(HttpExchange exchange) throws IOException {
        Matcher m = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!m.find()) throw new IOException("no multipart boundary");
        byte[] body = ("\r\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<String> names = new ArrayList<>();
        Files.createDirectories(dir.resolve("files"));
        for (int at = indexOf(body, delimiter, 0); at >= 0 && body.length > at + delimiter.length + 1
                && body[at + delimiter.length] != '-'; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at + delimiter.length);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) throw new IOException("truncated multipart body");
            Matcher file = FILENAME.matcher(new String(body, at, headersEnd - at, StandardCharsets.UTF_8));
            if (file.find()) {
                String name = UUID.randomUUID() + (file.group(1) == null ? "" : file.group(1));
                Files.write(dir.resolve("files").resolve(name), java.util.Arrays.copyOfRange(body, headersEnd + 4, next));
                names.add(name);
            }
            at = next;
        }
        return names;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = Path.of(args.length > 1 ? args[1] : "log-server-data").toAbsolutePath();
        LogServer server = new LogServer("127.0.0.1", port, dir);
        System.out.println("Log server storing in " + dir + "; run the app with -Dtormenia.logServer=http://127.0.0.1:"
                + server.port() + "/api/");
    }
}
