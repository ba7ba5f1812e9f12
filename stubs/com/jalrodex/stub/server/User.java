// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A registered user of the backend stand-in. Areas read and change these fields (under the
 * server's lock, see {@link StubServer#lock()}).
 */
public class User {
    public String userId;
    public String phone;
    /** null when registered by the SMS step only (no password yet). */
    public String password;
    public String name = "";
    /** Image URL, "" when none. */
    public String avatar = "";
    /** "1" male, "2" female, "" when not given. */
    public String gender = "";
    public String email = "";
    public String companyName = "";
    /** Push device token sent by /user_user/setpushtoken, "" when none. */
    public String deviceToken = "";
    /** Password-free switches: type ("pay") -> "0" off / "1" on. */
    public final Map<String, String> noPassword = new LinkedHashMap<>();
}
