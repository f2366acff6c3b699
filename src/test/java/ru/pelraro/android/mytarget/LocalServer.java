/*
 * Serves HTTP on a loopback port for the ad tests and records each exchange. The handler runs on
 * the server's thread while the tests read the fields, hence the concurrent list and the volatile
 * fields; body and auth hold only the latest request.
 */
package ru.pelraro.android.mytarget;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records "METHOD uri" (and the last auth header and body); answers a PNG, 404 on "missing". */
public class LocalServer
{
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public volatile String auth, body;
	/**
	 * Port 0 lets the system choose a free port, and url reads the port actually bound.
	 */
	public final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

	public LocalServer() throws IOException
	{
		http.createContext("/", ex ->
		{
			body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			auth = ex.getRequestHeaders().getFirst("X-Sentry-Auth");
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			// Every answer carries the app icon, read relative to the working directory, so tests
			// must run from the module root; 404 answers carry it too.
			byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
			ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("missing") ? 404 : 200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		http.start();
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}
}
