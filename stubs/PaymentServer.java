// Stand-in for the game's payment server (a billing service, not rebuilt here).
// It answers every request of PlantsMidlet.requestServer unpaid ("NO"); only a test's own
// call of setPaid(true) makes it answer "PAID". Run: java stubs/PaymentServer.java [port]
package stubs;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public final class PaymentServer {
    private static volatile boolean paid;
    private static volatile String lastQuery;

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            byte[] answer = (paid ? "PAID" : "NO").getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    // For tests only: the answers that follow are paid.
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static String lastQuery() {
        return lastQuery;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        start(port);
        System.out.println("Payment stand-in on 127.0.0.1:" + port + "/pay, answering unpaid");
    }
}
