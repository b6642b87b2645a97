// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Lucky/* paths (periods in "luckies", codes in "luckyCodes"). None served yet; each area adds its paths here. */
final class LuckyApi {
    private LuckyApi() {
    }

    static void register(Router r) {
    }
}
