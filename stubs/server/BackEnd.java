// Replacement for the app's back end, which can't be had: a small HTTP server on 127.0.0.1 that answers the
// web-service actions from its own data (loaded from stubs/server/data.json, kept and changed in memory) and serves files.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * POST {@code /jsonapi} with the form field {@code param} (the request's JSON object, with its
 * "action") runs that action and answers its JSON; an unknown action or a failing one answers an
 * HTTP error. GET {@code /files/<path>} serves a file made at start ({@link #putFile}) or one
 * shipped in stubs/server/files.
 *
 * Start: {@code mvn -B -q compile exec:java -Dexec.mainClass=server.BackEnd} (port 18765, the one
 * in src/main/res/values/settings.xml), or {@link #start(int)} and {@link #stop()} from a test.
 */
public class BackEnd {

	public static final int PORT = 18765;
	static final File HOME = new File("stubs/server");

	/** One action: computes the reply from the request's JSON object and the data, which it may change. */
	public interface Action {
		JsonElement answer(JsonObject param, Store data);
	}

	private static HttpServer httpServer;
	private static int port;
	private static Store store;
	private static final Map<String, Action> ACTIONS = new HashMap<>();
	private static final Map<String, byte[]> MADE_FILES = new HashMap<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Back end listening on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	/** Loads the data file afresh and listens on 127.0.0.1:port; does nothing when already started. */
	public static synchronized void start(int port) throws IOException {
		if (httpServer != null) {
			return;
		}
		store = Store.load();
		ACTIONS.clear();
		MADE_FILES.clear();
		// Each area registers its own actions (and makes its files) here.
		AccountActions.register(ACTIONS);
		NewsActions.register(ACTIONS);
		ProfileActions.register(ACTIONS);
		TestActions.register(ACTIONS);
		ResultActions.register(ACTIONS);
		HomeActions.register(ACTIONS);
		SolutionActions.register(ACTIONS);
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		httpServer.createContext("/jsonapi", BackEnd::api);
		httpServer.createContext("/files/", BackEnd::file);
		AccountActions.serve(httpServer);
		httpServer.start();
		BackEnd.port = httpServer.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
	}

	/** The data the actions work on, for a test that sets something up only a test may set (e.g. a purchase). */
	public static Store data() {
		return store;
	}

	/** The address at which the file server answers for this path (relative to stubs/server/files). */
	public static String fileUrl(String path) {
		return "http://127.0.0.1:" + port + "/files/" + path;
	}

	/** Serves these bytes under the path, for files generated at start rather than shipped. */
	public static synchronized void putFile(String path, byte[] bytes) {
		MADE_FILES.put(path, bytes);
	}

	private static void api(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		try {
			JsonObject param = JsonParser.parseString(fields.get("param")).getAsJsonObject();
			String name = Store.text(param, "action");
			Action action = ACTIONS.get(name);
			if (action == null) {
				reply(exchange, 404, "unknown action " + name);
				return;
			}
			String body;
			synchronized (store) {
				body = action.answer(param, store).toString();
			}
			reply(exchange, 200, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 400, "" + e);
		}
	}

	private static void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes;
		synchronized (BackEnd.class) {
			bytes = MADE_FILES.get(path);
		}
		File root = new File(HOME, "files").getCanonicalFile();
		File shipped = new File(root, path).getCanonicalFile();
		if (bytes == null && shipped.isFile() && shipped.toPath().startsWith(root.toPath())) {
			bytes = Files.readAllBytes(shipped.toPath());
		}
		if (bytes == null) {
			reply(exchange, 404, "no file " + path);
			return;
		}
		String type = java.net.URLConnection.guessContentTypeFromName(path);
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		send(exchange, 200, bytes);
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Always with the exact Content-Length (the app compares it with what it saved) and no compression. */
	private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
