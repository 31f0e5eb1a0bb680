package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * The API server's stand-in: serves the app's restful and legacy endpoints from the store that
 * the seed file fills, on 127.0.0.1 at a free port. The start command (StartApp) calls start() and
 * points the app's API hosts at the URL it answers; a test can do the same.
 * <p>
 * Each API family is one class of this folder, listed in APIS.
 */
public final class ApiServer {

    private static final Api[] APIS = {
            new DealApis(),
            new SearchApis(),
            new GoodsApis(),
            new CommentApis(),
            new MessageApis(),
            new CouponApis(),
            new DisclosureApis(),
            new GuideApis(),
            new UserApis(),
            new TagApis(),
            new LocalApis(),
            new UgcApis(),
            new AlbumApis(),
            new InviteApis(),
            new CommonApis(),
            new PostApis(),
            new EvaluationApis(),
            new UserCenterApis(),
            new UgcSearchApis(),
            new GeoApis(),
            new DeviceApis(),
    };

    private static HttpServer server;
    private static Store store;
    private static String baseUrl;

    private ApiServer() {
    }

    /** Starts the server once (later calls answer the same one) and answers its base URL. */
    public static synchronized String start() throws Exception {
        if (server != null) return baseUrl;
        Router router = new Router();
        for (Api api : APIS) api.register(router);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
        store = new Store(Store.readSeed(), baseUrl);
        router.setStore(store);
        s.createContext("/", router);
        s.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        return baseUrl;
    }

    /** The running server's store, for a test that reads or sets its data. */
    public static synchronized Store store() {
        return store;
    }
}
