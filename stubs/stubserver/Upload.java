// Stand-in for the app's servers: a file part sent to the stand-in server.
package stubserver;

public final class Upload {
	public final String fileName;
	public final byte[] data;

	public Upload(String fileName, byte[] data) {
		this.fileName = fileName;
		this.data = data;
	}
}
