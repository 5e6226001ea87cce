/*
 * Stand-in for the CMCC pay-type server: not the real one. java stubs/paytype/PaytypeServer.java [paytype]
 * serves {"code":"S_OK","data":"<paytype>"} on 127.0.0.1:8666, or a failure code without one.
 */
package paytype;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class PaytypeServer {

    public static void main(String[] args) throws IOException {
        start(8666, args.length > 0 ? args[0] : null);
    }

    /** Port 0 takes a free one; the server's address tells which. */
    public static HttpServer start(int port, final String paytype) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (paytype == null ? "{\"code\":\"E_NO_PAYTYPE\"}"
                        : "{\"code\":\"S_OK\",\"data\":\"" + paytype + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
