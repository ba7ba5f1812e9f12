// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages a list 20 at a time with the app's "wp" cursor. The cursor keeps the filter: wp is
 * base64 of "k=v&...&offset=20", so a "more" call that sends only wp gets the next page of the same
 * filter.
 * <pre>
 * Paging p = Paging.of(req, "status", "bookId"); // filter from wp when sent, else from the params
 * String status = p.get("status");
 * Paging.Page&lt;Item&gt; page = p.page(filteredItems);
 * return page.into(Json.obj(), "list");          // {"list":[...],"wp":"...","isEnd":true}
 * </pre>
 */
public class Paging {

    public static final int PAGE_SIZE = 20;

    private final Map<String, String> filter = new LinkedHashMap<>();
    private final int offset;

    private Paging(int offset) {
        this.offset = offset;
    }

    /**
     * Reads the cursor: when the request carries a non-empty wp, the filter and offset come from it;
     * otherwise the named filter params come from the request and the offset is 0.
     */
    public static Paging of(Request req, String... filterKeys) {
        String wp = req.get("wp");
        if (wp == null || wp.isEmpty()) {
            Paging paging = new Paging(0);
            for (String key : filterKeys) {
                String value = req.get(key);
                if (value != null) {
                    paging.filter.put(key, value);
                }
            }
            return paging;
        }
        Map<String, String> values = new LinkedHashMap<>();
        try {
            String text = new String(Base64.getUrlDecoder().decode(wp), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            throw new Fail("参数错误: wp");
        }
        int offset;
        try {
            offset = Integer.parseInt(values.remove("offset"));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: wp");
        }
        Paging paging = new Paging(Math.max(offset, 0));
        paging.filter.putAll(values);
        return paging;
    }

    /** A filter value (from the first request or kept in wp), or null. */
    public String get(String key) {
        return filter.get(key);
    }

    /** A filter value, or def when absent or empty. */
    public String get(String key, String def) {
        String value = filter.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    public int offset() {
        return offset;
    }

    /** The page of the whole (already filtered and ordered) list at this cursor. */
    public <T> Page<T> page(List<T> all) {
        int from = Math.min(offset, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        Page<T> page = new Page<>();
        page.list = new ArrayList<>(all.subList(from, to));
        page.isEnd = to >= all.size();
        page.wp = encode(to);
        return page;
    }

    /** The rest of the list from this cursor as one last page, for the screens that never ask for more. */
    public <T> Page<T> whole(List<T> all) {
        Page<T> page = new Page<>();
        page.list = new ArrayList<>(all.subList(Math.min(offset, all.size()), all.size()));
        page.isEnd = true;
        page.wp = encode(all.size());
        return page;
    }

    private String encode(int nextOffset) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : filter.entrySet()) {
            sb.append(Links.encode(e.getKey())).append('=').append(Links.encode(e.getValue())).append('&');
        }
        sb.append("offset=").append(nextOffset);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One page: the items, the cursor of the next page and whether this is the last page. */
    public static class Page<T> {
        public List<T> list;
        public String wp;
        public boolean isEnd;

        /** Puts the items under listKey plus "wp" and "isEnd" into the map and returns it. */
        public Map<String, Object> into(Map<String, Object> map, String listKey) {
            map.put(listKey, list);
            map.put("wp", wp);
            map.put("isEnd", isEnd);
            return map;
        }
    }
}
