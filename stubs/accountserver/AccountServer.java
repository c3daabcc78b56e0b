/*
 * Stand-in for the game's account server and download host, on this machine's loopback. It
 * answers /360api/returnuserinfo.asp?token=T with "360_" + T and serves any other path as a file
 * from the folder it is given. The code's fixed host names reach it through the JVM's proxy
 * setting, which start() points at it.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AccountServer {
	private final HttpServer server;
	private final File folder;

	private AccountServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AccountServer start(File folder) throws IOException {
		AccountServer accountServer = new AccountServer(folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(accountServer.server.getAddress().getPort()));
		return accountServer;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = null;
		if (path.equals("/360api/returnuserinfo.asp") && query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("token=")) {
					body = ("360_" + pair.substring(6)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} else {
			File file = new File(folder, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
