// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The shared in-memory data of the backend stand-in: users, signs, SMS codes, uploaded files and
 * ids. Areas keep their own data in their Api class (or here). Every handler runs while holding
 * this object's lock, so handlers need no locking of their own; code outside a request (a test)
 * that reads or changes data synchronizes on it (or calls the synchronized methods).
 */
public class Store {

    /** Users by userId, in registration order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Signs handed out at login/register -> userId. */
    public final Map<String, String> signs = new HashMap<>();
    /** Last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by id (served at /files/&lt;id&gt;.jpg). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Push device tokens -> userId ("" when sent before login). */
    public final Map<String, String> deviceTokens = new LinkedHashMap<>();
    /** The newest published app release; null means none newer than any installed app. */
    public Release latestRelease;

    private long nextId = 1000;

    /** A published app version as /version describes it. */
    public static class Release {
        public int versionCode;
        public String updateLog = "";
        public String fileSize = "";
        public String link = "";
        public boolean force;
    }

    /** A new id, unique within this server (a decimal string). */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The user a sign belongs to, or null when the sign is empty or unknown. */
    public synchronized User userBySign(String sign) {
        if (sign == null || sign.isEmpty()) {
            return null;
        }
        return users.get(signs.get(sign));
    }

    /** Registers a user (no SMS check; the caller checks the rules). */
    public synchronized User addUser(String phone, String password, String name) {
        User user = new User();
        user.userId = newId();
        user.phone = phone;
        user.password = password;
        user.name = name == null ? "" : name;
        user.noPassword.put("pay", "0");
        users.put(user.userId, user);
        return user;
    }

    /** Hands out a new sign for the user (a login). */
    public synchronized String newSign(User user) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        signs.put(sign, user.userId);
        return sign;
    }

    public synchronized void removeSign(String sign) {
        if (sign != null) {
            signs.remove(sign);
        }
    }
}
