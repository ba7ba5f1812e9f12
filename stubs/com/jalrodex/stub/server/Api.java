// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

/**
 * One area of the backend stand-in. An area class registers its endpoints in {@link #register}
 * and is listed once in {@link StubServer#apis()}. One instance is made per server, so an area may
 * keep its own data in its fields.
 */
public interface Api {
    void register(StubServer s);
}
