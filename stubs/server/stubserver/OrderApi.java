// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Order/* paths ("orders", their Items, "luckyCodes"; never marks an order paid: see StubServer.markOrderPaid). None served yet; each area adds its paths here. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Router r) {
    }
}
