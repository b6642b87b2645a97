// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Category/* paths (the category tree from "categories", ParentID 0 at the top). None served yet; each area adds its paths here. */
final class CategoryApi {
    private CategoryApi() {
    }

    static void register(Router r) {
    }
}
