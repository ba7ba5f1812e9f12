// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: an in-memory HTTP server on 127.0.0.1 that answers the app's endpoints
 * by path (the app's made-up hosts are replaced by this server's origin on the client). Every answer
 * is the envelope {"code":0,"message":"","data":...}; a failure has a non-zero code and a message.
 * <p>
 * In a test: {@code StubServer s = new StubServer(); int port = s.start(0); ... s.stop();}.
 * Standalone: {@code java ... com.jalrodex.stub.server.StubServer [port] [--demo]}.
 */
public class StubServer {

    /** The area modules of the backend; each area adds one line here. */
    private static List<Api> apis() {
        List<Api> list = new ArrayList<>();
        list.add(new AccountApi());
        list.add(new PublicApi());
        list.add(new PrivateApi());
        list.add(new ApplyApi());
        list.add(new ReceiptApi());
        list.add(new MineApi());
        list.add(new ManageApi());
        list.add(new InvoiceApi());
        list.add(new OldApi());
        return list;
    }

    private static class Route {
        final Handler handler;
        final boolean needsUser;

        Route(Handler handler, boolean needsUser) {
            this.handler = handler;
            this.needsUser = needsUser;
        }
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Class<?>, Api> modules = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private int port;

    public StubServer() {
        openRoute("/upload/img", this::uploadImage);
        for (Api api : apis()) {
            modules.put(api.getClass(), api);
            api.register(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        boolean demo = false;
        for (String arg : args) {
            if (arg.equals("--demo")) {
                demo = true;
            } else {
                port = Integer.parseInt(arg);
            }
        }
        StubServer server = new StubServer();
        if (demo) {
            server.store().addUser("13800000000", "123456", "演示用户");
            System.out.println("Demo user: 13800000000 / 123456");
        }
        int actual = server.start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + actual);
    }

    /** Starts listening on 127.0.0.1 (port 0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", the value for the app's jalrodex.server setting. */
    public String origin() {
        return "http://127.0.0.1:" + port;
    }

    public Store store() {
        return store;
    }

    /** The lock every handler runs under; hold it to read or change data from outside a request. */
    public Object lock() {
        return store;
    }

    /** The registered area module of that class (for an area that reads another area's data). */
    public <T extends Api> T api(Class<T> type) {
        return type.cast(modules.get(type));
    }

    /** Registers an endpoint that needs a signed-in user (no valid sign: 1003 "请先登录"). */
    public void route(String path, Handler handler) {
        add(path, new Route(handler, true));
    }

    /** Registers an endpoint that works without sign ({@link Request#user()} may be null). */
    public void openRoute(String path, Handler handler) {
        add(path, new Route(handler, false));
    }

    private void add(String path, Route route) {
        if (routes.containsKey(path)) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        routes.put(path, route);
    }

    /** The last SMS code sent to the phone (also written to the log), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Keeps an uploaded file and returns its URL on this server. */
    public String saveUpload(Request.Upload upload) {
        String id = store.newId();
        synchronized (store) {
            store.files.put(id, upload.bytes);
        }
        return origin() + "/files/" + id + ".jpg";
    }

    /** /upload/img: keeps each file part; url is one URL (or a list for several files). */
    private Object uploadImage(Request req) {
        if (req.files().isEmpty()) {
            throw new Fail("请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Request.Upload upload : req.files()) {
            urls.add(saveUpload(upload));
        }
        Object url = urls.size() == 1 ? urls.get(0) : urls;
        String path = urls.get(0).substring(origin().length());
        return Json.obj("url", url, "path", path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/about")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>关于记账本</h3></body></html>");
                return;
            }
            Request req = Request.parse(this, ex, path);
            int code = 0;
            String message = "";
            Object data = null;
            String json;
            synchronized (store) {
                try {
                    Route route = routes.get(path);
                    if (route == null) {
                        throw new Fail(Fail.NOT_FOUND, "接口不存在: " + path);
                    }
                    if (route.needsUser) {
                        req.me();
                    }
                    data = route.handler.handle(req);
                } catch (Fail fail) {
                    code = fail.code;
                    message = fail.getMessage();
                    data = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = Fail.ERROR;
                    message = "服务器错误: " + e;
                    data = null;
                }
                json = Json.GSON.toJson(Json.obj("code", code, "message", message, "data", data));
            }
            System.out.println("[stub] " + req.method() + " " + path + " -> " + code + (code == 0 ? "" : " " + message));
            send(ex, 200, "application/json; charset=utf-8", json);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        int dot = name.indexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(id);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
