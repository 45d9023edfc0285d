/*
 * Stand-in for the city's web service (citycms/webservices/*.php), the weather feed
 * (api.worldweatheronline.com) and the geocoder (maps.google.com), all on 127.0.0.1:80.
 * Answers come from the tables of stubs/server/data.json (see Data); images from stubs/server/images/.
 */
package com.bralelia.city.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CityServer {

	/** One request kind, named by the last segment of its path. */
	public interface Endpoint {
		/** Answers a JSONObject, a JSONArray or a String. */
		Object answer(Map<String, String> params) throws Exception;
	}

	static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();
	static HttpServer server;

	public static void on(String name, Endpoint endpoint) {
		ENDPOINTS.put(name, endpoint);
	}

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			Data.load(new File(System.getProperty("city.data", "stubs/server/data.json")));
			HomeEndpoints.register();
			OutsideEndpoints.register();
			CityHallEndpoints.register();
			NewsEndpoints.register();
			CalendarEndpoints.register();
			RecreationEndpoints.register();
			ShopDineEndpoints.register();
			UtilitiesEndpoints.register();
			ReportEndpoints.register();
			try {
				server = HttpServer.create(new InetSocketAddress(address(), 80), 0);
			} catch (BindException e) {
				return; // another server (or another class loader's) already answers there
			}
			server.createContext("/", CityServer::handle);
			// started from a daemon thread, so the server's thread does not keep a JVM alive
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The address the app's host names resolve to (stubs/hosts), 127.0.0.1 without that file. */
	static InetAddress address() {
		try {
			return InetAddress.getByName("cityapp-backend.example");
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("City server on http://127.0.0.1:80/");
		Thread.sleep(Long.MAX_VALUE);
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body;
			String type = "application/json; charset=utf-8";
			File image = new File("stubs/server/images", name);
			Endpoint endpoint = ENDPOINTS.get(name);
			if (path.startsWith("/citycms/images/") && image.isFile()) {
				body = Files.readAllBytes(image.toPath());
				type = URLConnection.guessContentTypeFromName(name);
			} else if (endpoint != null) {
				Map<String, String> params = new HashMap<String, String>();
				parse(ex.getRequestURI().getRawQuery(), params);
				String form = ex.getRequestHeaders().getFirst("Content-Type");
				if (form != null && form.startsWith("application/x-www-form-urlencoded"))
					parse(new String(read(ex.getRequestBody()), "UTF-8"), params);
				else if (form != null && form.startsWith("multipart/form-data"))
					multipart(read(ex.getRequestBody()), form.substring(form.indexOf("boundary=") + 9), params);
				Object answer = endpoint.answer(params);
				if (answer instanceof String)
					type = "text/plain; charset=utf-8";
				body = String.valueOf(answer).getBytes("UTF-8");
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void parse(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** The fields of a multipart form; a file part is only noted, as its file name and size. */
	static void multipart(byte[] body, String boundary, Map<String, String> params) throws Exception {
		Pattern header = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
		for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + boundary))) {
			int start = part.indexOf("\r\n\r\n") + 4;
			Matcher m = header.matcher(part);
			if (start < 4 || !m.find())
				continue;
			String value = part.substring(start, part.length() - 2);
			params.put(m.group(1), m.group(3) != null ? m.group(3) + ", " + value.length() + " bytes"
					: new String(value.getBytes("ISO-8859-1"), "UTF-8"));
		}
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
