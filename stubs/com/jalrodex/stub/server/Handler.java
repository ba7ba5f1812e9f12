// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

/**
 * Answers one path. The returned object (a Map, a List, a plain object or null) becomes the
 * envelope's "data" with code 0; throwing {@link Fail} answers its code and message instead.
 */
public interface Handler {
    Object handle(Request req);
}
