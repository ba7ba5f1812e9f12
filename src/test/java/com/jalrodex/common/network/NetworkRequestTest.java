package com.jalrodex.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkRequestTest {

    /** What one callback got. */
    static class Answer<T> extends NetworkCallback<T> {
        /**
         * Polled by await's loop; volatile makes the callback's write visible to that read.
         */
        volatile boolean done;
        /**
         * Null on failure, and also on a success whose envelope data is null, as the /empty case
         * checks.
         */
        T data;
        /**
         * Stays 0 when onSuccess runs, which the /empty case relies on.
         */
        int code;
        String message;

        @Override
        protected void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        protected void onFail(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }
    }

    private Application app;
    private HttpServer server;
    private String origin;
    /** The last request the server got: path?query, Host, Content-Type, body. */
    private final Map<String, String> got = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        XMToast.init(app);
        UriDispatcher.getInstance().init(app);
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before the answer is written.
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The handler runs on the server's own thread rather than the test's, so it writes
            // under the map's lock.
            synchronized (got) {
                // Path and query as the client sent them, e.g. "/user?x=1", with no scheme or
                // host.
                got.put("uri", exchange.getRequestURI().toString());
                got.put("host", exchange.getRequestHeaders().getFirst("Host"));
                got.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                got.put("body", body.toString("UTF-8"));
            }
            String path = exchange.getRequestURI().getPath();
            String answer;
            if (path.equals("/user")) {
                answer = "{\"code\":0,\"message\":\"\",\"data\":{\"userId\":\"7\",\"sign\":\"s7\",\"phone\":\"13800000000\"}}";
            } else if (path.equals("/upload")) {
                answer = "{\"code\":0,\"message\":\"\",\"data\":{\"url\":\"http://img.example/1.png\"}}";
            } else if (path.equals("/empty")) {
                answer = "{\"code\":0,\"message\":\"\",\"data\":null}";
            } else if (path.startsWith("/code")) {
                answer = "{\"code\":" + path.substring(5) + ",\"message\":\"出错了\",\"data\":null}";
            } else {
                // Any other path, e.g. /other, gets a body that is no JSON envelope.
                answer = "not an envelope";
            }
            byte[] bytes = answer.getBytes("UTF-8");
            // The status is always 200, so each failure these tests see comes from the envelope's
            // code or from the body, not from HTTP.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every request goes to this server whatever origin its URL names; the second test checks
        // this through the Host header.
        System.setProperty("jalrodex.server", origin);
    }

    @After
    public void tearDown() {
        System.clearProperty("jalrodex.server");
        // The sign lives in the HttpConnection singleton, so it is cleared to keep it out of later
        // tests.
        HttpConnection.getInstance().setSign(null);
        server.stop(0);
    }

    /** Waits (at most 10 s) until the request thread has answered and the main looper ran the callback. */
    private static void await(Answer<?> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!answer.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // The callback is posted to the main looper, which runs only when idled here; without
            // this call done would stay false.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test after 10 s instead of hanging.
        assertTrue("no answer", answer.done);
    }

    @Test
    public void envelopeGivesBeanNullOrFailure() throws Exception {
        // The trailing {} makes an anonymous subclass, so the type argument LoginBean.UserBean
        // stays readable at runtime from its generic superclass.
        Answer<LoginBean.UserBean> user = new Answer<LoginBean.UserBean>() {};
        new NetworkRequest().get("https://api.ledger.example/user", null, true, user);
        await(user);
        assertEquals("7", user.data.getUserId());
        assertEquals("s7", user.data.getSign());

        Answer<UploadImageBean> empty = new Answer<UploadImageBean>() {};
        new NetworkRequest().get("https://api.ledger.example/empty", null, true, empty);
        await(empty);
        assertNull(empty.data);
        // onFail never ran, so code keeps its default.
        assertEquals(0, empty.code);

        // Another code reaches onFail with the server's message, shown as a toast first.
        Answer<UploadImageBean> failed = new Answer<UploadImageBean>() {};
        new NetworkRequest().get("https://api.ledger.example/code2001", null, true, failed);
        await(failed);
        assertEquals(2001, failed.code);
        assertEquals("出错了", failed.message);
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());

        // Without the flag no toast is shown.
        int toasts = ShadowToast.shownToastCount();
        Answer<Object> quiet = new Answer<Object>() {};
        new NetworkRequest().get("https://api.ledger.example/code2002", null, false, quiet);
        await(quiet);
        assertEquals(2002, quiet.code);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // An answer that is no envelope, and a server that is gone, give -1.
        Answer<Object> garbage = new Answer<Object>() {};
        new NetworkRequest().get("https://api.ledger.example/other", null, false, garbage);
        await(garbage);
        assertEquals(-1, garbage.code);

        // A port taken and released at once has no listener, so the connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int deadPort = socket.getLocalPort();
        socket.close();
        System.setProperty("jalrodex.server", "http://127.0.0.1:" + deadPort);
        Answer<Object> dead = new Answer<Object>() {};
        new NetworkRequest().get("https://api.ledger.example/user", null, false, dead);
        await(dead);
        assertEquals(-1, dead.code);
    }

    @Test
    public void requestCarriesSignAndGoesToTheSetOrigin() throws Exception {
        HttpConnection.getInstance().setSign("abc");
        Map<String, String> params = new HashMap<>();
        params.put("name", "张三");
        Answer raw = new Answer() {};
        new NetworkRequest().get("https://api.ledger.example/user?x=1", params, true, raw);
        await(raw);
        assertNotNull(raw.data);
        // The path and query of the named URL arrive unchanged, while the origin is swapped for
        // the local one.
        assertEquals("/user?x=1", got.get("uri"));
        // The Host header is host:port of the local origin, not api.ledger.example.
        assertEquals(origin.substring("http://".length()), got.get("host"));
        assertTrue(got.get("type").startsWith("application/x-www-form-urlencoded"));
        String body = got.get("body");
        // The form body carries the sign, platform=android and each param, UTF-8 percent-encoded.
        assertTrue(body, body.contains("sign=abc") && body.contains("platform=android")
                && body.contains("name=%E5%BC%A0%E4%B8%89"));

        // An upload by UrlName is multipart with the same fields and a part named file.
        HashMap<UrlName, String> urls = new HashMap<>();
        // The upload URL is looked up by UrlName; its path /upload reaches the local server as
        // well.
        urls.put(UrlName.UPLOAD_IMAGE, "https://app.service.example/upload");
        NetworkRequest.setUrls(urls);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("JPEGDATA".getBytes("UTF-8"));
        }
        Answer<UploadImageBean> upload = new Answer<UploadImageBean>() {};
        new NetworkRequest().postImage(UrlName.UPLOAD_IMAGE, null, file, true, upload);
        await(upload);
        assertEquals("http://img.example/1.png", upload.data.getUrl());
        assertTrue(got.get("type").startsWith("multipart/form-data; boundary="));
        body = got.get("body");
        // Each field is its own part with a text/plain header and CRLF separators, and the file
        // part carries the temp file's name.
        assertTrue(body, body.contains("name=\"sign\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nabc\r\n")
                && body.contains("name=\"platform\"") && body.contains("name=\"file\"; filename=\"" + file.getName() + "\"")
                && body.contains("JPEGDATA"));
        file.delete();
        NetworkRequest.setUrls(null);
    }

    @Test
    public void registeredCodeOpensLoginWhenTheRequestHandlesItsErrors() throws Exception {
        // Registers 1003 with null as second argument; the asserts below expect the login link to
        // open for it.
        BasePresenter.setCodeLink(1003, null);
        Answer<Object> loggedOut = new Answer<Object>() {};
        new NetworkRequest().get("https://api.ledger.example/code1003", null, true, loggedOut);
        await(loggedOut);
        assertEquals(1003, loggedOut.code);
        // Pops the oldest Intent the application started, or null if none.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("jalrodex://login", started.getDataString());
        assertEquals("com.jalrodex.gongwubao.login.LoginActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A caller that handles its own errors (the private book, offline) gets the code alone.
        Answer<Object> offline = new Answer<Object>() {};
        new NetworkRequest().get("https://api.ledger.example/code1003", null, false, offline);
        await(offline);
        assertEquals(1003, offline.code);
        // Null: nothing was started after the Intent popped above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
