// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Path table. Each API group class registers its own paths in its register(Router) method.
 * Paths are written as the app writes them, without the leading slash, and match without regard
 * to case (the app sends both "api/Order/..." and "api/order/..."). A path that the app ends with
 * an id segment ("api/Order/GetOrderById/" + id) is registered as "api/Order/GetOrderById/{id}"
 * and its handler reads the segment with req.pathIdInt().
 */
public final class Router {
    private final Map<String, Route> routes = new HashMap<>();

    public Router add(String path, Route route) {
        String key = path.toLowerCase(Locale.ROOT);
        if (routes.put(key, route) != null) throw new IllegalStateException("path registered twice: " + path);
        return this;
    }

    Route find(Req req) {
        String path = req.path();
        String lower = path.toLowerCase(Locale.ROOT);
        Route route = routes.get(lower);
        if (route != null) return route;
        int slash = lower.lastIndexOf('/');
        if (slash > 0) {
            route = routes.get(lower.substring(0, slash) + "/{id}");
            if (route != null) req.pathId = path.substring(slash + 1);
        }
        return route;
    }
}
