// Stand-in for the app's backend (the PHP server behind /app/index.php, member.php, order.php, ...): a small
// working replacement built on the JDK's com.sun.net.httpserver and org.json. Its seed data comes from
// stubs/backend/seed.json (pictures, the sample audio and the two web pages from stubs/backend/files), and
// its state (registered users, edited details, changed passwords) is kept in memory while it runs.
// The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests
// arrive with absolute URIs for any of the app's backend host names; it routes by path and query only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** 默认端口（与 pom 里的 backend.port 一致） */
    public static final int DEFAULT_PORT = 18089;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendStore store;
    /** stubs/backend/files：图片、样音、网页 */
    private final File filesDir;
    /** 注册时上传的文件（营业执照），以 /upload/... 对外提供 */
    private final File uploadDir;

    private BackendServer(HttpServer server, ExecutorService executor, BackendStore store, File filesDir,
                          File uploadDir) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.filesDir = filesDir;
        this.uploadDir = uploadDir;
    }

    /**
     * 在 127.0.0.1:port 上启动，每次都从 seed.json 读一份新数据。
     * 数据目录默认 stubs/backend（相对工作目录），可用 -Dbackend.dir 指定。
     */
    public static BackendServer start(int port) {
        File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        BackendStore store;
        try {
            store = BackendStore.load(new File(dir, "seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        File uploadDir = new File(System.getProperty("java.io.tmpdir"), "backend-uploads");
        final AtomicInteger count = new AtomicInteger();
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        HttpServer server = bind(port);
        final BackendServer backend = new BackendServer(server, executor, store, new File(dir, "files"),
                uploadDir);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** 绑定端口；刚停掉的上一个实例可能还占着端口，稍等重试 */
    private static HttpServer bind(int port) {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        IOException last = null;
        for (int attempt = 0; attempt < 30; attempt++) {
            try {
                return HttpServer.create(address, 50);
            } catch (BindException e) {
                last = e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } catch (IOException e) {
                last = e;
                break;
            }
        }
        throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, last);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** 命令行启动：端口取 args[0]，或 -Dbackend.port，默认 18089；一直运行到进程被结束 */
    public static void main(String[] args) throws InterruptedException {
        int port = DEFAULT_PORT;
        String value = args.length > 0 ? args[0] : System.getProperty("backend.port");
        if (value != null && !value.trim().isEmpty()) {
            port = Integer.parseInt(value.trim());
        }
        start(port);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + port
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            BackendRequest request = BackendRequest.read(exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
            JSONObject answer = route(request);
            if (answer != null) {
                sendJson(exchange, 200, answer);
            } else if (!serveFile(exchange, request)) {
                sendJson(exchange, 404, new JSONObject().put("status", "0").put("msg", "not found: " + request.path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(exchange, 500, new JSONObject().put("status", "0").put("msg", String.valueOf(e)));
            } catch (Exception ignored) {
                // the answer may already have been started
            }
        } finally {
            exchange.close();
        }
    }

    /** 接口路由；不是接口时返回 null */
    private JSONObject route(BackendRequest r) throws JSONException {
        String action = r.query.containsKey("action") ? r.query.get("action") : r.param("action");
        if ("/app/index.php".equals(r.path)) {
            if ("category".equals(action)) {
                return store.category();
            } else if ("carousel".equals(action)) {
                return store.carousel();
            } else if ("childCategory".equals(action)) {
                return store.childCategory();
            } else if ("soundList".equals(action)) {
                return store.soundList(r.param("parentId"), r.param("secondId"), r.param("languageId"),
                        r.param("genderId"), r.param("gradeId"), BackendStore.intOf(r.param("lastId"), 0));
            } else if ("search".equals(action)) {
                return store.search(r.param("keyword"), BackendStore.intOf(r.param("lastId"), 0));
            }
        } else if ("/app/sound_list.php".equals(r.path)) {
            return store.languages();
        } else if ("/app/star.php".equals(r.path)) {
            return store.stars();
        } else if ("/app/member.php".equals(r.path)) {
            if ("login".equals(action)) {
                return store.login(r.param("uname").trim(), r.param("password"));
            } else if ("umeng_login".equals(action)) {
                return store.umengLogin(r.param("login_type").trim(), r.param("user_id").trim(),
                        r.param("nickname"), r.param("photo_url"));
            } else if ("register".equals(action)) {
                return store.register(r);
            } else if ("registerCompany".equals(action)) {
                return store.registerCompany(r, uploadDir);
            } else if ("editPass".equals(action)) {
                return store.editPass(r.query.containsKey("id") ? r.query.get("id") : r.param("id"),
                        r.param("old_password"), r.param("new_password"), r.param("new_password2"));
            } else if ("editInfo".equals(action)) {
                return store.editInfo(r.query.containsKey("id") ? r.query.get("id") : r.param("id"), r.form);
            }
        } else if ("/app/order.php".equals(r.path)) {
            if ("list".equals(action)) {
                return store.orderList(r.param("userId"), r.param("status").trim(),
                        BackendStore.intOf(r.param("lastId"), 0));
            } else if ("detail".equals(action)) {
                return store.orderDetail(r.param("orderId"), r.param("userId"));
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ------------------------------------------------------------------ files

    /** /upload/... 与 /app/*.html：先找 stubs/backend/files，再找上传目录 */
    private boolean serveFile(HttpExchange exchange, BackendRequest r) throws IOException {
        String path = r.path;
        boolean upload = path.startsWith("/upload/");
        if (!upload && !(path.startsWith("/app/") && path.endsWith(".html"))) {
            return false;
        }
        File file = new File(filesDir, path.substring(1));
        if (!file.isFile() && upload) {
            file = new File(uploadDir, path.substring("/upload/".length()));
        }
        if (!file.isFile()) {
            return false;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return true;
    }

    /** 只有 png 图片、wav 样音和 html 网页 */
    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".wav")) {
            return "audio/wav";
        }
        return "text/html; charset=utf-8";
    }
}
