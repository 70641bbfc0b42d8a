// Stand-in for the app's servers: an in-process HTTP server on loopback that answers every host the app names.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
	private static StubServer instance;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final Members members = new Members();
	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final List<Upload> uploads = new ArrayList<Upload>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		// area routes
		StartRoutes.register(this);
		CertificationRoutes.register(this);
		ProductRoutes.register(this);
		TradeRoutes.register(this);
		AccountRoutes.register(this);
		MessageRoutes.register(this);
		// end of area routes
	}

	/** Starts the server once (loopback, free port) and sets System property "stub.server" to its address. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			instance.http.start();
			System.setProperty("stub.server", instance.baseUrl());
		}
		return instance;
	}

	public static StubServer get() {
		return start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void route(String path, Route r) {
		routes.put(normalise(path), r);
	}

	/** Keeps the bytes; returns the URL at which the server serves them back (the id in letters, as an opaque key). */
	public synchronized String saveUpload(Upload u) {
		uploads.add(u);
		String id = "";
		for (int n = uploads.size(); n > 0; n = (n - 1) / 26)
			id = (char) ('a' + (n - 1) % 26) + id;
		return baseUrl() + "/files/" + id + "/" + u.fileName;
	}

	/** The upload id in a URL that saveUpload returned. */
	static String uploadId(String url) {
		return url.substring(url.indexOf("/files/") + 7, url.lastIndexOf('/'));
	}

	/** Parses class-path resource /stubserver/data/<name>.json (file stubs/stubserver/data/<name>.json). */
	public static JsonElement data(String name) {
		return JsonParser.parseString(new String(dataFile(name + ".json"), StandardCharsets.UTF_8));
	}

	/** The bytes of class-path resource /stubserver/data/<fileName>. */
	static byte[] dataFile(String fileName) {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + fileName)) {
			if (in == null)
				throw new IllegalArgumentException("no data file " + fileName);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The SMS gateway's stand-in: makes and keeps a new code for the mobile. */
	public String sendSms(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		return code;
	}

	/** The last SMS code made for that mobile; null if none. */
	public String smsCode(String mobile) {
		return mobile == null ? null : smsCodes.get(mobile);
	}

	static String normalise(String path) {
		String p = ("/" + path).replaceAll("/+", "/");
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	private void serve(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String target = ex.getRequestURI().toString().replaceFirst("^https?://[^/]*", ""); // "//x" is a path here, not a host
			int q = target.indexOf('?');
			String path = normalise(q < 0 ? target : target.substring(0, q));
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, Upload> files = new HashMap<String, Upload>();
			parseForm(q < 0 ? null : target.substring(q + 1), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype != null && ctype.startsWith("multipart/form-data"))
				parseMultipart(body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""), params, files);
			else if (body.length > 0)
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			Route r = routes.get(path);
			Object res;
			if (path.startsWith("/files/")) {
				res = upload(path);
				type = "application/octet-stream";
			} else if (r == null) {
				System.err.println("stubserver: no route " + path);
				code = 404;
				res = "{\"statusCode\":\"404\",\"message\":\"no route " + path + "\"}";
			} else
				res = r.handle(new Req(params, files));
			if (res == null)
				code = 404;
			out = res == null ? new byte[0] : res instanceof byte[] ? (byte[]) res
					: (res instanceof String ? (String) res : GSON.toJson(res)).getBytes(StandardCharsets.UTF_8);
			if (res instanceof byte[])
				type = "application/octet-stream";
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized byte[] upload(String path) {
		String[] p = path.split("/");
		int n = 0;
		for (char c : (p.length > 2 && p[2].matches("[a-z]+") ? p[2] : "").toCharArray())
			n = n * 26 + (c - 'a' + 1);
		return n > 0 && n <= uploads.size() ? uploads.get(n - 1).data : null;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int next = indexOf(body, sep, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the boundary
			byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName != null)
				files.put(name, new Upload(fileName, data));
			else if (name != null)
				params.put(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = head.indexOf('"', i) + 1;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- helpers the area routes share ----

	static JsonObject code(String statusCode) {
		JsonObject r = new JsonObject();
		r.addProperty("statusCode", statusCode);
		return r;
	}

	/** The reply r (a new one if null) with jsonValue = [item] ([] if item is null). */
	static JsonObject list(JsonObject r, JsonObject item) {
		JsonObject o = r == null ? new JsonObject() : r;
		JsonArray a = new JsonArray();
		if (item != null)
			a.add(item);
		o.add("jsonValue", a);
		return o;
	}

	/** A field of a JSON object as a String, "" when absent or JSON null (Members.str gives null). */
	static String str(JsonElement o, String field) {
		JsonElement e = o.getAsJsonObject().get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The number sent, -1 if none. */
	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
