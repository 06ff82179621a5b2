/*
 * Stand-in for the patch server of com.q1.mender (see StubServer). Placeholder until the mender
 * work gives it its answers: it claims no request yet.
 */
package stubserver;

public final class PatchServer {

    private PatchServer() {
    }

    /**
     * The body to send with 200 for a request to the patch server, or null when the request is not
     * the patch server's.
     */
    public static byte[] answer(String host, String path, String query, byte[] body) {
        return null;
    }
}
