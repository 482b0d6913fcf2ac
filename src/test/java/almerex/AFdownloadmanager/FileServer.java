package almerex.AFdownloadmanager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Serves files to the tests on 127.0.0.1. HEAD answers with the Content-Length and Content-Type
 * that GET sends; a path not served answers 404. A null type sends no Content-Type, and with
 * chunked set GET sends no Content-Length.
 */
class FileServer {

	private final HttpServer server;
	boolean chunked;

	FileServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
	}

	/** Serves body at path and returns its URL. */
	String serve(String path, String type, byte[] body) {
		server.createContext(path, exchange -> {
			if (type != null) {
				exchange.getResponseHeaders().set("Content-Type", type);
			}
			if (exchange.getRequestMethod().equals("HEAD")) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		return url(path);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		server.stop(0);
	}
}
