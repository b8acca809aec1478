/*
 * STAND-IN for the web host the LCM ran in, which served the DTDs that ConfigurationParser fetches
 * from http://<domain>/db-loader/dtd/<name>. It serves them from the classpath on this machine's
 * loopback: java -cp target/classes com.renlalio.metrica.dbloader.lcm.standin.DTDWebHost [port]
 */
package com.renlalio.metrica.dbloader.lcm.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class DTDWebHost {

    public static void main(final String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Serves the DTDs on the port, 0 for any free one, until the server is stopped. */
    public static HttpServer start(final int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/db-loader/dtd/", exchange -> {
            try (InputStream in = DTDWebHost.class.getResourceAsStream(exchange.getRequestURI().getPath())) {
                if (null == in) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = in.readAllBytes();
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
