// Stand-in for afinal's FinalHttp (net.tsz.afinal): real HTTP on a background thread, always sent to the
// stand-in server named by the System property "stub.server" (path and query of the given URL kept);
// callbacks are posted to the main Looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	/**
	 * Not part of afinal: it counts FinalHttp requests and FinalBitmap loads. Each is counted
	 * before its work starts, and the count drops only after its last callback has run on the main
	 * thread, even if that callback throws, so a test can wait until it reads zero.
	 */
	static final AtomicInteger PENDING = new AtomicInteger();
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "UTF-8";
	private int timeout = 15000;

	/** Requests (and FinalBitmap loads) whose final callback has not run yet. */
	public static int pending() {
		return PENDING.get();
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configCharset(String charSet) {
		if (charSet != null && charSet.length() > 0) {
			this.charset = charSet;
		}
	}

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	public void get(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(callBack, () -> {
			String q = params == null ? "" : params.getParamString(charset);
			String u = q.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + q;
			return new String(request("GET", u, null, null), charset);
		});
	}

	public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(callBack, () -> {
			if (params != null && params.hasFiles()) {
				String boundary = "----stub" + System.nanoTime();
				return new String(request("POST", url, "multipart/form-data; boundary=" + boundary,
						params.getMultipart(boundary, charset)), charset);
			}
			String body = params == null ? "" : params.getParamString(charset);
			return new String(request("POST", url, "application/x-www-form-urlencoded; charset=" + charset,
					body.getBytes(charset)), charset);
		});
	}

	/** Saves the body of url into the file target; onSuccess gets that file. */
	public void download(final String url, final String target, AjaxCallBack<File> callBack) {
		send(callBack, () -> {
			File file = new File(target);
			Files.write(file.toPath(), request("GET", url, null, null));
			return file;
		});
	}

	interface Work {
		Object run() throws IOException;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final AjaxCallBack callBack, final Work work) {
		PENDING.incrementAndGet();
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> callBack.onStart());
		POOL.execute(() -> {
			Runnable done;
			try {
				final Object result = work.run();
				done = () -> callBack.onSuccess(result);
			} catch (final HttpError e) {
				done = () -> callBack.onFailure(e, e.status, e.getMessage());
			} catch (final IOException | RuntimeException e) {
				done = () -> callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
			}
			final Runnable r = done;
			main.post(() -> {
				try {
					r.run();
				} finally {
					PENDING.decrementAndGet();
				}
			});
		});
	}

	static final class HttpError extends IOException {
		final int status;

		HttpError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** Sends the request to the stand-in server and returns the body; HttpError on a status of 400 or more. */
	byte[] request(String method, String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(target(url)).openConnection();
		c.setRequestMethod(method);
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			c.addRequestProperty(h.getKey(), h.getValue());
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		int status = c.getResponseCode();
		InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
		byte[] data = in == null ? new byte[0] : readAll(in);
		c.disconnect();
		if (status >= 400) {
			throw new HttpError(status, new String(data, StandardCharsets.UTF_8));
		}
		return data;
	}

	static byte[] readAll(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = i.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** The stand-in server's address plus the path and query of url (host and scheme dropped). */
	static String target(String url) throws IOException {
		String server = System.getProperty("stub.server");
		if (server == null || server.length() == 0) {
			throw new IOException("stub.server is not set");
		}
		if (url == null) {
			throw new IOException("no url");
		}
		int s = url.indexOf("://");
		String rest = s < 0 ? url : url.substring(s + 3);
		if (s >= 0) {
			int p = rest.indexOf('/');
			int q = rest.indexOf('?');
			int cut = p < 0 ? q : (q < 0 ? p : Math.min(p, q));
			rest = cut < 0 ? "/" : rest.substring(cut);
		}
		int h = rest.indexOf('#');
		if (h >= 0) {
			rest = rest.substring(0, h);
		}
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		StringBuilder sb = new StringBuilder(server.endsWith("/") ? server.substring(0, server.length() - 1) : server);
		for (byte b : rest.getBytes(StandardCharsets.UTF_8)) {
			int v = b & 0xff;
			if (v <= 0x20 || v >= 0x7f || v == '"' || v == '<' || v == '>') {
				sb.append('%').append(Character.forDigit(v >> 4, 16)).append(Character.forDigit(v & 15, 16));
			} else {
				sb.append((char) v);
			}
		}
		return sb.toString();
	}
}
