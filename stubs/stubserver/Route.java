// Stand-in for the app's servers: one endpoint of the stand-in server.
package stubserver;

public interface Route {
	/** Returns a String (sent as is), byte[] (raw) or any object (sent as Gson JSON). */
	Object handle(Req req) throws Exception;
}
