// Stand-in for the app's servers: a request as the stand-in server's routes see it.
package stubserver;

import java.util.Map;

public final class Req {
	private final Map<String, String> params;
	private final Map<String, Upload> files;

	Req(Map<String, String> params, Map<String, Upload> files) {
		this.params = params;
		this.files = files;
	}

	/** Query, urlencoded form or multipart text value; null if absent. */
	public String param(String name) {
		return params.get(name);
	}

	public Map<String, String> params() {
		return params;
	}

	/** Multipart file part, or null. */
	public Upload file(String name) {
		return files.get(name);
	}
}
