package com.jalrodex.common.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the user's sign and does the HTTP. Every request is a POST carrying the given params plus
 * {@code sign} and {@code platform=android}: a form body, or multipart/form-data with one part
 * named {@code file} per file. When the system property {@code jalrodex.server} is set (e.g.
 * {@code http://127.0.0.1:8080}), it replaces the scheme, host and port of every request URL.
 */
public class HttpConnection {

    private static final String SERVER_PROPERTY = "jalrodex.server";
    private static final String PLATFORM = "android";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final HttpConnection instance = new HttpConnection();

    private volatile String sign;

    private HttpConnection() {
    }

    public static HttpConnection getInstance() {
        return instance;
    }

    /**
     * The sign sent with every request; null or "" when nobody is logged in.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Posts the params as a form and returns the answer's body.
     */
    String post(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : withSign(params).entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return send(connection, body.toString().getBytes("UTF-8"));
    }

    /**
     * Posts the params and the files as multipart/form-data and returns the answer's body.
     */
    String postMultipart(String url, Map<String, String> params, List<File> files) throws IOException {
        String boundary = "----jalrodex" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = open(url);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : withSign(params).entrySet()) {
            write(body, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + entry.getValue() + "\r\n");
        }
        if (files != null) {
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
                write(body, "\r\n");
            }
        }
        write(body, "--" + boundary + "--\r\n");
        return send(connection, body.toByteArray());
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(withOrigin(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    /**
     * Sends the body and reads the answer, also when its status is an error: the server may still
     * answer with an envelope.
     */
    private String send(HttpURLConnection connection, byte[] body) throws IOException {
        try {
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try {
                copy(in, answer);
            } finally {
                in.close();
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private Map<String, String> withSign(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        all.put("sign", sign == null ? "" : sign);
        all.put("platform", PLATFORM);
        return all;
    }

    /**
     * The URL with its scheme, host and port replaced by the {@code jalrodex.server} setting, if
     * set; path and query stay.
     */
    static String withOrigin(String url) {
        String origin = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(origin)) {
            return url;
        }
        while (origin.endsWith("/")) {
            origin = origin.substring(0, origin.length() - 1);
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return origin + url.substring(pathStart);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
