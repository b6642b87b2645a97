// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Spe/* paths (goods specs: goods.Specs, skus). None served yet; each area adds its paths here. */
final class SpeApi {
    private SpeApi() {
    }

    static void register(Router r) {
    }
}
