// Stand-in for the trace upload server: a small working replacement that runs on this machine.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Takes the app's multipart POST to /KML/Upload.aspx (fields device_id and uploadfile), stores the
 * KML as KML/&lt;device_id&gt;/&lt;new name&gt; under its folder and answers [{"Result":"&lt;new name&gt;"}], or
 * [{"Result":"Error"}] when no file, or an empty one, came. GET /KML/&lt;device_id&gt;/&lt;name&gt; gives a stored file back.
 * It speaks HTTPS with the JVM's default key (javax.net.ssl.keyStore, a certificate for
 * upload.example). The app's URLs stay as they are: the JVM's https.proxyHost and https.proxyPort
 * point them at port(), which answers each proxy CONNECT by tunnelling it to the HTTPS server.
 */
public class UploadServer {
	final File root;
	final HttpsServer server;
	final ServerSocket proxy;

	public UploadServer(int port, File root) throws IOException, NoSuchAlgorithmException {
		this.root = root;
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					tunnel(proxy.accept());
				} catch (IOException e) {
					// A failed tunnel ends that connection alone.
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return proxy.getLocalPort();
	}

	/** Reads the proxy request up to its blank line, answers it and passes the bytes both ways. */
	void tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		for (int last = 0, b = 0; last != 0x0d0a0d0a && b >= 0; last = last << 8 | b)
			b = in.read();
		Socket target = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		pipe(in, target.getOutputStream());
		pipe(target.getInputStream(), client.getOutputStream());
	}

	static void pipe(InputStream in, OutputStream out) {
		new Thread(() -> {
			try (in; out) {
				in.transferTo(out);
			} catch (IOException e) {
			}
		}).start();
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (ex.getRequestMethod().equals("POST") && path.equals("/KML/Upload.aspx")) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String result = store(type.substring(type.indexOf("boundary=") + 9), body);
			reply(ex, 200, "application/json; charset=utf-8", ("[{\"Result\":\"" + result + "\"}]").getBytes(StandardCharsets.UTF_8));
		} else {
			File file = new File(root, path);
			if (ex.getRequestMethod().equals("GET") && file.isFile())
				reply(ex, 200, "application/vnd.google-earth.kml+xml", Files.readAllBytes(file.toPath()));
			else
				reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	/** Stores the uploaded file and returns its new name, or "Error" when the post holds none or an empty one. */
	String store(String boundary, String body) throws IOException {
		String deviceId = null, kml = null;
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String headers = part.substring(0, split);
			String value = part.substring(split + 4).replaceFirst("\r\n$", "");
			if (headers.contains("name=\"device_id\""))
				deviceId = value;
			else if (headers.contains("name=\"uploadfile\"") && headers.contains("filename="))
				kml = value;
		}
		if (deviceId == null || kml == null || kml.isEmpty())
			return "Error";
		File dir = new File(root, "KML/" + deviceId);
		dir.mkdirs();
		File file = File.createTempFile("trace", ".kml", dir);
		Files.write(file.toPath(), kml.getBytes(StandardCharsets.ISO_8859_1));
		return file.getName();
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** java -cp target/classes uploadserver.UploadServer [port] [folder] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File root = new File(args.length > 1 ? args[1] : "target/upload-server");
		System.out.println("Upload server on 127.0.0.1:" + new UploadServer(port, root).port() + ", files in " + root);
	}
}
