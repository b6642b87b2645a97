// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working stand-in for the app's REST server, on 127.0.0.1 only (the app's base address
 * is http://127.0.0.1:18765/). It reads the seed file (system property stub.seed, default
 * stubs/seed.json from the working directory) at each start and keeps all state in memory.
 * Replies use the app's envelope (Reply); paths are registered by one class per API group.
 * Any path under img/ answers a 1x1 light grey PNG, so picture URLs in the seed can point here,
 * except an uploaded file's (FileUploadApi), which answers the file.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18765;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mN48ODBfwAI5AOgK79kowAAAABJRU5ErkJggg==");

    private final Store store;
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final boolean log = Boolean.getBoolean("stub.log");

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        AdsApi.register(router);
        ArticleApi.register(router);
        CategoryApi.register(router);
        FileUploadApi.register(router);
        GoodsApi.register(router);
        LuckyApi.register(router);
        OrderApi.register(router);
        ShareApi.register(router);
        ShopApi.register(router);
        UserApi.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with a fresh copy of the seed. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(Store.load(new File(System.getProperty("stub.seed", "stubs/seed.json"))), port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live state, for tests to read or prepare (hold its lock while the app is running). */
    public Store store() {
        return store;
    }

    /**
     * For tests only: records the order as paid (PayState 1, PayAt now), as WeChat or Alipay would;
     * the server itself pays only from the user's own balance (PostPayOrder 203, zero settlements).
     */
    public void markOrderPaid(int orderId) {
        synchronized (store) {
            JSONObject order = store.table("orders").get(orderId);
            if (order == null) throw new IllegalArgumentException("no order " + orderId);
            order.put("PayState", 1);
            order.put("PayAt", Times.nowText());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/")) {
                byte[] uploaded;
                synchronized (store) {
                    uploaded = FileUploadApi.stored(store, path);
                }
                send(ex, 200, "image/png", uploaded != null ? uploaded : PNG);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            synchronized (store) {
                try {
                    Req req = new Req(path, ex.getRequestURI().getRawQuery(), body, store);
                    Route route = router.find(req);
                    reply = route == null ? Reply.notFound(path) : route.handle(req);
                } catch (Reply.Failure f) {
                    reply = Reply.fail(f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.error(e);
                }
            }
            String json = reply.toJson();
            if (log) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + json);
            send(ex, reply.httpStatus, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** Starts on the port in args[0] (default 18765) and blocks until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
        new CountDownLatch(1).await();
    }
}
