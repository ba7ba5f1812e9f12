// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the app's screen links: {@code Links.of("privateBill", "billId", id)} gives
 * {@code jalrodex://privateBill?billId=12}. Values are URL-encoded (space as %20); a pair whose
 * value is null is left out.
 */
public final class Links {

    public static final String SCHEME = "jalrodex://";

    private Links() {
    }

    public static String of(String host, Object... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("of() takes key, value pairs after the host");
        }
        StringBuilder sb = new StringBuilder(SCHEME).append(host);
        char sep = '?';
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) {
                continue;
            }
            sb.append(sep).append(keyValues[i]).append('=').append(encode(String.valueOf(keyValues[i + 1])));
            sep = '&';
        }
        return sb.toString();
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
