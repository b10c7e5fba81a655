/*
 * Stand-in for the shop's servers (app.shop.example, m.shop.example, m.appshop.example), which
 * can't be reached here. A JDK HttpServer on 127.0.0.1 that answers GET with the file under its
 * folder named by the request's path, whatever the host; 404 when there is none. The app reaches
 * it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run alone: java stubs/shop/ShopServer.java stubs/www
 */
package shop;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ShopServer {
    private final HttpServer server;

    /** Serves the files under root on a free port of 127.0.0.1. */
    public ShopServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(new File(args.length > 0 ? args[0] : "stubs/www"));
        System.out.println("shop stand-in on 127.0.0.1:" + shop.port());
    }
}
