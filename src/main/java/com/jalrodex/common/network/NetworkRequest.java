package com.jalrodex.common.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests to the backend on a background thread and answers on the main thread. The
 * answer is an envelope {@code {"code":0,"message":"","data":...}}: code 0 calls onSuccess with the
 * data read into the callback's bean; any other code calls onFail with the server's code and
 * message; a request that fails on the way, or an answer that can't be read, calls onFail with -1.
 * <p>
 * showError: on failure the message is first shown as a toast. A code that has a link (see
 * {@link #setCodeLink(int, String)}) also opens that link before onFail runs.
 */
public class NetworkRequest {

    private static final String NETWORK_ERROR = "网络连接失败,请检查网络";
    private static final String DATA_ERROR = "数据解析失败";
    private static final String NO_URL = "接口地址未配置";

    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetworkRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final String LOGIN_LINK = "jalrodex://login";
    private static final SparseArray<String> codeLinks = new SparseArray<>();

    private static Map<UrlName, String> urls;

    /**
     * The addresses behind the UrlName constants; null when the application has none.
     */
    public static void setUrls(Map<UrlName, String> urls) {
        NetworkRequest.urls = urls;
    }

    /**
     * A failure with this code, on a request that handles its errors here, opens the link; a null
     * link means the login screen.
     */
    public static void setCodeLink(int code, String link) {
        synchronized (codeLinks) {
            codeLinks.put(code, link == null ? LOGIN_LINK : link);
        }
    }

    public void get(String url, Map<String, String> params, boolean showError, NetworkCallback callback) {
        request(url, params, null, false, showError, callback);
    }

    public void get(UrlName name, Map<String, String> params, boolean showError, NetworkCallback callback) {
        request(urlOf(name), params, null, false, showError, callback);
    }

    public void postImage(String url, Map<String, String> params, File file, boolean showError, NetworkCallback callback) {
        request(url, params, Collections.singletonList(file), true, showError, callback);
    }

    public void postImage(UrlName name, Map<String, String> params, File file, boolean showError, NetworkCallback callback) {
        request(urlOf(name), params, Collections.singletonList(file), true, showError, callback);
    }

    public void postMultiImage(String url, Map<String, String> params, List<File> files, boolean showError, NetworkCallback callback) {
        request(url, params, files, true, showError, callback);
    }

    /**
     * Whether a link goes where the login request goes (the same scheme, host and port, as
     * requests reach them): the server that hands out the sign, the only one the sign may be sent
     * to.
     */
    public static boolean isServerLink(String link) {
        String login = urlOf(UrlName.LOGIN);
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(link)) {
            return false;
        }
        Uri server = Uri.parse(HttpConnection.withOrigin(login));
        Uri target = Uri.parse(link);
        return TextUtils.equals(server.getScheme(), target.getScheme())
                && TextUtils.equals(server.getHost(), target.getHost())
                && server.getPort() == target.getPort();
    }

    private static String urlOf(UrlName name) {
        Map<UrlName, String> table = urls;
        return table == null ? null : table.get(name);
    }

    private void request(final String url, Map<String, String> params, final List<File> files,
                         final boolean multipart, final boolean showError, final NetworkCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Copied now, so the caller may change its map while the request is on its way.
        final Map<String, String> args = params == null ? null : new HashMap<>(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                Object data = null;
                if (TextUtils.isEmpty(url)) {
                    code = -1;
                    message = NO_URL;
                } else {
                    try {
                        String body = multipart
                                ? HttpConnection.getInstance().postMultipart(url, args, files)
                                : HttpConnection.getInstance().post(url, args);
                        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                        code = envelope.get("code").getAsInt();
                        JsonElement text = envelope.get("message");
                        message = text == null || text.isJsonNull() ? "" : text.getAsString();
                        JsonElement json = envelope.get("data");
                        if (code == 0 && json != null && !json.isJsonNull()) {
                            data = GsonUtils.getInstance().getGson().fromJson(json, callback.getDataType());
                        }
                    } catch (IOException e) {
                        code = -1;
                        message = NETWORK_ERROR;
                    } catch (RuntimeException e) {
                        code = -1;
                        message = DATA_ERROR;
                    }
                }
                final int resultCode = code;
                final String resultMessage = message;
                final Object resultData = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(resultData);
                        } else {
                            fail(resultCode, resultMessage, showError, callback);
                        }
                    }
                });
            }
        });
    }

    private static void fail(int code, String message, boolean showError, NetworkCallback callback) {
        if (showError && !TextUtils.isEmpty(message)) {
            XMToast.makeText(message, Toast.LENGTH_SHORT).show();
        }
        String link;
        synchronized (codeLinks) {
            link = codeLinks.get(code);
        }
        if (showError && link != null) {
            UriDispatcher.getInstance().dispatch(link);
        }
        callback.onFail(code, message);
    }
}
