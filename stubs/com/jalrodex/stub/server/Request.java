// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend stand-in. Params come from the query string, an
 * application/x-www-form-urlencoded body, or the text parts of a multipart/form-data body (the body
 * wins over the query string); file parts (named "file" by the app) are {@link #files()}. The
 * signed-in user comes from the "sign" param.
 */
public class Request {

    /** A file part of a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final StubServer server;
    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Upload> files = new ArrayList<>();
    private User user;

    Request(StubServer server, String method, String path) {
        this.server = server;
        this.method = method;
        this.path = path;
    }

    static Request parse(StubServer server, HttpExchange ex, String path) throws IOException {
        Request req = new Request(server, ex.getRequestMethod(), path);
        req.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            req.parseMultipart(body, boundaryOf(contentType));
        } else if (body.length > 0) {
            req.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        req.user = server.store().userBySign(req.get("sign"));
        return req;
    }

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return method;
    }

    /** The path without host, e.g. "/user_user/login". */
    public String path() {
        return path;
    }

    /** Every text param (read-only view). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The param, or null when absent. */
    public String get(String name) {
        return params.get(name);
    }

    /** The param, or def when absent or empty. */
    public String get(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** True when the param is present and not blank. */
    public boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.trim().isEmpty();
    }

    /** The trimmed param; a missing or blank one fails with the message (code 1001). */
    public String require(String name, String message) {
        if (!has(name)) {
            throw new Fail(message);
        }
        return params.get(name).trim();
    }

    /** The param as an int, def when absent or empty; not a number fails with code 1001. */
    public int getInt(String name, int def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    /** The param as a long, def when absent or empty; not a number fails with code 1001. */
    public long getLong(String name, long def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    /** A param holding JSON (the app sends lists such as images or billIds as Gson text); null when absent. */
    public <T> T getJson(String name, Type type) {
        if (!has(name)) {
            return null;
        }
        try {
            return Json.GSON.fromJson(params.get(name), type);
        } catch (JsonParseException e) {
            throw new Fail("参数错误: " + name);
        }
    }

    /** A param holding a JSON list of strings, e.g. images=["http://..."]; empty when absent. */
    public List<String> getStringList(String name) {
        List<String> list = getJson(name, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /** Uploaded file parts, in order. */
    public List<Upload> files() {
        return Collections.unmodifiableList(files);
    }

    /** The first uploaded file, or null. */
    public Upload file() {
        return files.isEmpty() ? null : files.get(0);
    }

    /** The signed-in user, or null when no or an invalid sign was sent. */
    public User user() {
        return user;
    }

    /** The signed-in user; without one fails with 1003 "请先登录". */
    public User me() {
        if (user == null) {
            throw new Fail(Fail.LOGIN, "请先登录");
        }
        return user;
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(key, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        byte[] headerEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersStart = indexOf(body, crlf, start);
            if (headersStart < 0) {
                return;
            }
            headersStart += 2;
            int headersStop = indexOf(body, headerEnd, headersStart);
            if (headersStop < 0) {
                return;
            }
            int contentStart = headersStop + 4;
            byte[] next = new byte[delimiter.length + 2];
            next[0] = '\r';
            next[1] = '\n';
            System.arraycopy(delimiter, 0, next, 2, delimiter.length);
            int contentStop = indexOf(body, next, contentStart);
            if (contentStop < 0) {
                return;
            }
            addPart(new String(body, headersStart, headersStop - headersStart, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, contentStart, contentStop));
            pos = contentStop + 2;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                name = attribute(value, "name");
                fileName = attribute(value, "filename");
            } else if (header.equals("content-type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.add(new Upload(name, fileName, contentType, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** The value of name="..." (or name=...) in a header value. */
    private static String attribute(String headerValue, String attr) {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                continue;
            }
            String value = p.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            return value;
        }
        return null;
    }

    private static String boundaryOf(String contentType) {
        return attribute(contentType, "boundary");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
