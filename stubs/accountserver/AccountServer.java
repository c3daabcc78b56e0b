/*
 * Stand-in for the game's account server and download host, on this machine's loopback. The
 * account server speaks HTTPS and answers /360api/returnuserinfo.asp?token=T with "360_" + T, or
 * with "error" when T is empty. The download host speaks HTTP and serves any path as a file from
 * the folder it is given. The code's fixed host names reach them through the JVM's proxy settings,
 * which start() points here: HTTPS comes through a CONNECT tunnel, with a certificate for the
 * account host that is made on the first start and trusted by this JVM's HTTPS connections.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AccountServer {
	private static final String HOST = "pay.game-api.example";
	private static final String PASSWORD = "stand-in";
	private static SSLContext tls;

	private final HttpServer server;
	private final HttpsServer accountServer;
	private final ServerSocket tunnel;
	private final File folder;

	private AccountServer(File folder) throws Exception {
		this.folder = folder;
		InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		server = HttpServer.create(loopback, 0);
		server.createContext("/", this::handle);
		server.start();
		accountServer = HttpsServer.create(loopback, 0);
		accountServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		accountServer.createContext("/", this::handle);
		accountServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		startDaemon(this::acceptTunnels);
	}

	public static AccountServer start(File folder) throws Exception {
		AccountServer accountServer = new AccountServer(folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(accountServer.server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(accountServer.tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return accountServer;
	}

	public void stop() throws IOException {
		server.stop(0);
		accountServer.stop(0);
		tunnel.close();
	}

	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = File.createTempFile("accountserver", ".p12");
			store.delete();
			store.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", HOST,
					"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-keyalg", "RSA", "-validity", "2")
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD.toCharArray());
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			tls = context;
		}
		return tls;
	}

	private static void startDaemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	private void acceptTunnels() {
		try {
			while (true) {
				Socket client = tunnel.accept();
				startDaemon(() -> connect(client));
			}
		} catch (IOException closed) {
		}
	}

	/** Answers a CONNECT request and then carries its bytes to and from the HTTPS server. */
	private void connect(Socket client) {
		try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), accountServer.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			for (int ch, last = -1; (ch = in.read()) != -1 && !(ch == '\n' && last == '\n'); ) {
				if (ch != '\r') {
					last = ch;
				}
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> pump(target, client));
			back.start();
			pump(client, target);
			back.join();
		} catch (IOException | InterruptedException closed) {
		}
	}

	private static void pump(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException closed) {
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = null;
		if (exchange instanceof HttpsExchange) {
			if (path.equals("/360api/returnuserinfo.asp") && query != null) {
				for (String pair : query.split("&")) {
					if (pair.startsWith("token=")) {
						String token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
						body = (token.isEmpty() ? "error" : "360_" + token).getBytes(StandardCharsets.UTF_8);
					}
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
