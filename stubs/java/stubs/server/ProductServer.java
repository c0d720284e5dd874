/*
 * Stand-in for the product server (site 718), which is not here: a small HTTP server on this
 * machine's loopback. Each module's Api answers the paths under its prefix from a seed data file
 * in stubs/data and keeps what clients write while it runs.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ProductServer {

	/** Answers one request: the path below the prefix and the query and form parameters. */
	public interface Api {
		String answer(String path, Map<String, String> params) throws Exception;
	}

	private final HttpServer server;

	public ProductServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.start();
	}

	/** Starts the server with every module's Api on a free port (or the one in "eldero.port"). */
	public static ProductServer startAll() throws IOException {
		ProductServer server = new ProductServer(Integer.getInteger("eldero.port", 0));
		server.add("light", new LightApi());
		server.add("shop", new ShopApi());
		return server;
	}

	public ProductServer add(String prefix, final Api api) {
		final String root = "/" + prefix + "/";
		server.createContext(root, exchange -> {
			try {
				String path = exchange.getRequestURI().getPath().substring(root.length());
				reply(exchange, 200, api.answer(path, params(exchange)));
			} catch (Exception e) {
				reply(exchange, 500, String.valueOf(e));
			}
		});
		return this;
	}

	/** The address to put in BaseConfig.SERVER_URL. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Reads a seed file of stubs/data from the class path. */
	public static String seed(String name) throws IOException {
		try (InputStream in = ProductServer.class.getResourceAsStream("/stubs/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String query : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
			if (query == null || query.isEmpty()) {
				continue;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
