/*
 * Stand-in for the ad setup config server behind MyApplication's fixed URL, which cannot be had:
 * a small working HTTP server (com.sun.net.httpserver) on this machine's loopback address that
 * answers the setup path with the setup JSON it is given. Point the app at url() with the system
 * property newspapers.adsSetupUrl. Run: java adsetup.AdSetupServer <setup.json> [port]
 */
package adsetup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AdSetupServer {
    public static final String PATH = "/ads_setup/setup.php";
    private final HttpServer server;

    public AdSetupServer(String setupJson, int port) throws IOException {
        byte[] body = setupJson.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        System.out.println(new AdSetupServer(json, args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
    }
}
