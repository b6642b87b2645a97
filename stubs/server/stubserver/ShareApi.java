// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Share/* paths (posts in "shares"). None served yet; each area adds its paths here. */
final class ShareApi {
    private ShareApi() {
    }

    static void register(Router r) {
    }
}
