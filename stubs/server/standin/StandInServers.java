// Stand-in for the game's servers on this machine: one http server on 127.0.0.1:80 and one
// https server on 127.0.0.1:443, which the JVM setting -Djdk.net.hosts.file=stubs/hosts points
// the code's host names at. Each stand-in service (AccountServer, PaymentServer) adds its paths
// to both; the https side uses the key store that the build makes (target/standin.p12).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {
	/**
	 * Adds a path to both servers, starting them on first use. The servers are kept in the JVM's
	 * system properties, because each Robolectric sandbox loads its own copy of this class: the
	 * sandbox that adds a path last serves it, with its own copy of the stand-in's state.
	 */
	public static synchronized void serve(String path, HttpHandler handler) {
		try {
			HttpServer http = (HttpServer) System.getProperties().get("standin.http");
			HttpServer https = (HttpServer) System.getProperties().get("standin.https");
			if (http == null) {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				http.start();
				https.start();
				System.getProperties().put("standin.http", http);
				System.getProperties().put("standin.https", https);
			}
			for (HttpServer server : new HttpServer[] {http, https}) {
				try {
					server.removeContext(path);
				} catch (IllegalArgumentException notServedYet) {
					// first use of this path
				}
				server.createContext(path, handler);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers could not start", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("standin.password", "standin").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** The query and, for a POST, the form body of a request, decoded as UTF-8. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	public static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
