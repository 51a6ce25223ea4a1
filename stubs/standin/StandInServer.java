/*
 * Stand-in servers: one small local HTTP server that plays the game's version/resource server and the
 * SDK platform server. The code's server addresses are fixed http host names; start() points Java's
 * proxy settings at this server, which then sees the full URL and answers by its host name.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once, on a free port of 127.0.0.1, and sends every http(s) request to it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String host = exchange.getRequestURI().getHost();
                    if (host == null) {
                        host = exchange.getRequestHeaders().getFirst("Host");
                    }
                    HttpHandler handler = host == null ? null : HOSTS.get(host.replaceFirst(":\\d+$", ""));
                    try {
                        if (handler == null) {
                            reply(exchange, 404, "no stand-in for host " + host);
                        } else {
                            handler.handle(exchange);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply(exchange, 500, String.valueOf(e));
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            String port = String.valueOf(server.getAddress().getPort());
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
        }
        return server.getAddress().getPort();
    }

    /** Answers requests for the given host name with the handler. */
    public static void route(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes("UTF-8"));
    }

    public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
