// Stand-in for the app's remote servers (its config and the offers feed with their images): an HTTP
// server on 127.0.0.1 that serves the files of one folder. A request gets the file named by its
// path's last segment, or the folder's config.json when it names no file of the folder (the app's
// own config address); 404 when that is missing too. The JVM's http.proxyHost and http.proxyPort
// are pointed at it, so it gets every plain HTTP request for any host. It prints no address.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

    public static HttpServer start(final File folder) throws IOException {
        // Port 0 takes any free port, read back below for the proxy; backlog 0 means the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment counts; a path ending in a slash names no file and gets
            // the config.
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!file.isFile()) {
                file = new File(folder, "config.json");
            }
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                // The exact body length is sent; the 404 below uses -1 for no body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // Every later start repoints these JVM-wide properties at the newest server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
