// Stand-in for the game's score server (the server is not rebuilt here). It listens on
// 127.0.0.1:8080: a form POST to any <page>.jsp is answered with the page name and the
// fields it received, decoded; a GET with the file of that path under the given folder.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ScoreServer {

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path);
			if (exchange.getRequestMethod().equals("POST") && path.endsWith(".jsp")) {
				answer(exchange, 200, (path.substring(1) + " " + decode(exchange)).getBytes(StandardCharsets.UTF_8));
			} else if (exchange.getRequestMethod().equals("GET") && file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static String decode(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		return URLDecoder.decode(form, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
