// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Article/* paths (OptimizationInfo from "articles"). None served yet; each area adds its paths here. */
final class ArticleApi {
    private ArticleApi() {
    }

    static void register(Router r) {
    }
}
