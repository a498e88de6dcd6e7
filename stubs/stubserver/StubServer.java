/*
 * Stand-in for the remote feeds and the app server, which can't be had here: a small web server on
 * this machine. GET serves the file of the data folder named by the path (the query is ignored);
 * POST is the app server's registration: it answers 200 and keeps and prints the body it got.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer implements HttpHandler {
	public static final int PORT = 18080;
	/** Every request as "METHOD /path?query" */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The bodies of the POST requests */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final File dataDir;
	private final HttpServer server;

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		byte[] body;
		int status = 200;
		if (exchange.getRequestMethod().equals("POST")) {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			received.add(text);
			System.out.println("StubServer received " + exchange.getRequestURI().getPath() + ": " + text);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(dataDir, exchange.getRequestURI().getPath().substring(1));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Serves the folder given as argument (stubs/data by default) until stopped. */
	public static void main(String[] args) throws IOException {
		new StubServer(new File(args.length > 0 ? args[0] : "stubs/data"));
		System.out.println("StubServer on http://localhost:" + PORT + "/");
	}
}
