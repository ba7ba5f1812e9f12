// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

/**
 * A failure answer: the envelope gets this code and message (data null). Thrown from a handler.
 */
public class Fail extends RuntimeException {

    /** A rule or a parameter that is not met; the app shows the message. */
    public static final int PARAM = 1001;
    /** No sign or an invalid sign on an endpoint that needs the user. */
    public static final int LOGIN = 1003;
    /** Path not known to the stand-in. */
    public static final int NOT_FOUND = 404;
    /** A handler threw something else. */
    public static final int ERROR = 500;

    public final int code;

    public Fail(String message) {
        this(PARAM, message);
    }

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
