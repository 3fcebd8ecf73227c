/* Stand-in for the developer's info server that Settings -> Contact us and More apps ask (POST /api/get-dev-info):
 * a small HTTP server on this machine's loopback that answers that path with dev-info.json beside it. start() points
 * com.ixvovik.connector.APIConnector at it through its system property. */
package devinfo;

import com.ixvovik.connector.APIConnector;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class DevInfoServer {
    public static final String PATH = "/api/get-dev-info";

    public static HttpServer start() throws IOException {
        byte[] answer;
        try (InputStream in = DevInfoServer.class.getResourceAsStream("dev-info.json")) {
            answer = in.readAllBytes();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            exchange.getRequestBody().readAllBytes();
            boolean post = "POST".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(post ? 200 : 405, post ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (post) out.write(answer);
            }
        });
        server.start();
        System.setProperty(APIConnector.API_HOST, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
