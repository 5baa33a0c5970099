// Stand-in for the app's back end (appapi, GetPush) and the social/map APIs it calls (Graph, YouTube, Instagram, Twitter, static maps).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Start: java stubs/server/StubServer.java PORT [dataDir]; binds 127.0.0.1, state in memory. */
public class StubServer {
    // typeA item keys the server itself reads (the rest of each item is passed through)
    // (order_client = order in the data; "date" is the server's own key for "terbaru")
    static final String A_ID = "id", A_NAME = "name", A_PRICE = "price", A_DATE = "date";
    // account keys
    static final String ACC_ID = "macc_id", ACC_EMAIL = "macc_email", ACC_PASS = "macc_pswd";
    static final String[] ACC_FIELDS = {"macc_full_name", "macc_email", "macc_dob", "macc_gender", "macc_phone"};

    static Map<String, Object> apps, items, social;
    static List<Object> accounts, notifs;
    static final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    record Img(byte[] bytes, String type) { }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        if (args.length < 2 && !Files.isDirectory(dir)) dir = Path.of("data");
        apps = map(load(dir, "apps.json"));
        items = map(load(dir, "items.json"));
        social = map(load(dir, "social.json"));
        accounts = list(load(dir, "accounts.json"));
        notifs = list(load(dir, "notifications.json"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        s.createContext("/", StubServer::handle);
        s.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + s.getAddress().getPort());
    }

    static Object load(Path dir, String name) throws IOException {
        return new Json(Files.readString(dir.resolve(name))).value();
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = URLDecoder.decode(x.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Object r = route(path, p);
            if (r instanceof Img) {
                body = ((Img) r).bytes;
                type = ((Img) r).type;
            } else {
                body = write(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            body = write(obj("message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = write(obj("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static Object route(String path, Map<String, String> p) {
        String lp = path.toLowerCase();
        if (lp.startsWith("/appapi/")) return appApi(lp.substring(8), p);
        if (lp.equals("/getpush/getnotifications")) return obj("results", notifs);
        if (lp.equals("/getpush/getbyid")) return obj("results", find(notifs, "camp_id", need(p, "id"), "notification"));
        if (lp.startsWith("/maps/api/staticmap")) return staticMap(p);
        if (lp.startsWith("/uploads/") || lp.endsWith("/picture") || lp.matches(".*\\.(png|jpe?g|gif|webp)"))
            return image(path);
        if (lp.endsWith("/v3/channels")) return ytChannels(need(p, "id"));
        if (lp.endsWith("/v3/playlistitems")) return ytItems(need(p, "playlistId"), p.get("maxResults"));
        if (lp.equals("/1.1/statuses/user_timeline.json")) return tweets(p);
        if (path.matches("/v1/users/[^/]+/media/recent/?")) return instagram(path.split("/")[3], p.get("count"));
        if (path.matches("/[^/]+/posts")) return fbPosts(path.split("/")[1], p.get("fields"));
        throw new Fail(404, "No such endpoint: " + path);
    }

    // ---- back end ----

    static Object appApi(String ep, Map<String, String> p) {
        switch (ep) {
            case "app_draft": {
                Map<String, Object> app = map(apps.get(need(p, "id")));
                if (app == null) throw new Fail(404, "Unknown app id " + p.get("id"));
                return obj("content", app.get("content"), "app", app.get("app"),
                        "carousel_update", app.get("carousel_update"), "theme", app.get("theme"));
            }
            case "closed_login": {
                Map<String, Object> a = byEmail(need(p, ACC_EMAIL));
                if (a == null || !a.get(ACC_PASS).equals(p.get(ACC_PASS)))
                    throw new Fail(401, "Wrong email or password");
                return obj("acc", pub(a));
            }
            case "closed_register": {
                if (byEmail(need(p, ACC_EMAIL)) != null) throw new Fail(409, "Email already registered");
                Map<String, Object> a = new LinkedHashMap<>();
                int id = 0;
                for (Object o : accounts) id = Math.max(id, Integer.parseInt(str(map(o).get(ACC_ID))));
                a.put(ACC_ID, String.valueOf(id + 1));
                a.put(ACC_PASS, need(p, ACC_PASS));
                fill(a, p, true);
                accounts.add(a);
                return obj("message", "Registered", "acc", pub(a));
            }
            case "closed_forgot_password": {
                if (byEmail(need(p, "email")) == null) throw new Fail(404, "Email not registered");
                return obj("message", "Reset link sent to " + p.get("email"));
            }
            case "closed_update": {
                Map<String, Object> a = byId(need(p, ACC_ID));
                Map<String, Object> other = byEmail(need(p, ACC_EMAIL));
                if (other != null && other != a) throw new Fail(409, "Email already registered");
                fill(a, p, false);
                return obj("message", "Updated", "acc", pub(a));
            }
            case "closed_update_password": {
                Map<String, Object> a = byId(need(p, ACC_ID));
                if (!a.get(ACC_PASS).equals(p.get(ACC_PASS))) throw new Fail(401, "Old password does not match");
                a.put(ACC_PASS, need(p, "macc_newpasswd"));
                return obj("message", "Password changed");
            }
            case "get_content_typea":
                return obj("results", find(allA(null), A_ID, need(p, "a_id"), "content"));
            case "get_content_typeb":
                return obj("results", typeB(p));
            case "get_content_byid":
            case "get_content_typec":
                return obj("results", content(need(p, "content_id")));
            case "search_list": {
                List<Object> r = new ArrayList<>();
                for (Object o : contents(p.get("app_id"))) {
                    Map<String, Object> c = map(o);
                    if (!aOf(c).isEmpty()) r.add(obj("content_id", c.get("content_id"), "content_name", c.get("content_name")));
                }
                return obj("results", r);
            }
            case "search_app": {
                String q = need(p, "search_text").toLowerCase();
                List<Object> r = new ArrayList<>();
                for (Object o : allA(p.get("content_id") == null ? contents(p.get("app_id")) : List.of(content(p.get("content_id"))))) {
                    Map<String, Object> a = map(o);
                    StringBuilder t = new StringBuilder(str(a.get(A_NAME)));
                    for (Object tab : list(a.getOrDefault("contents", List.of())))
                        t.append(' ').append(map(tab).get("content_title")).append(' ').append(map(tab).get("content_text"));
                    if (t.toString().replaceAll("<[^>]*>", " ").toLowerCase().contains(q)) r.add(a);
                }
                return obj("results", r);
            }
            case "register_device": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : new String[]{"device_id", "type", "app_id", "acc_id", "lat", "lng"})
                    if (p.containsKey(k)) d.put(k, p.get(k));
                devices.put(need(p, "device_id"), d);
                return obj("message", "Device registered", "device", d);
            }
            case "devices":
                return obj("results", new ArrayList<Object>(devices.values()));
        }
        throw new Fail(404, "No such endpoint: appapi/" + ep);
    }

    static Map<String, Object> typeB(Map<String, String> p) {
        Map<String, Object> c = content(need(p, "content_id"));
        List<Object> all;
        if (p.containsKey("category_id")) {
            Map<String, Object> cat = map(find(list(c.get("categories")), "id", p.get("category_id"), "category"));
            all = new ArrayList<>(list(cat.get("typeA")));
        } else {
            all = new ArrayList<>(list(items.getOrDefault(p.get("content_id"), List.of())));
        }
        String sort = p.getOrDefault("sortBy", "order_client");
        Comparator<Object> cmp;
        switch (sort.isEmpty() ? "order_client" : sort) {
            case "order_client": cmp = (a, b) -> 0; break;
            case "nama_asc": cmp = Comparator.comparing(o -> str(map(o).get(A_NAME)).toLowerCase()); break;
            case "nama_desc": cmp = Comparator.comparing(o -> str(map(o).get(A_NAME)).toLowerCase(), Comparator.reverseOrder()); break;
            case "terbaru": cmp = Comparator.comparing(o -> str(map(o).get(A_DATE)), Comparator.reverseOrder()); break;
            case "termahal": cmp = Comparator.comparingDouble(o -> -num(map(o).get(A_PRICE))); break;
            case "termurah": cmp = Comparator.comparingDouble(o -> num(map(o).get(A_PRICE))); break;
            default: throw new Fail(400, "Unknown sortBy " + sort);
        }
        all.sort(cmp);
        int page = Math.max(1, (int) num(p.get("page"))), limit = (int) num(p.get("limit"));
        List<Object> out = limit <= 0 ? all
                : all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        return obj("typeA", out, "page", page, "total", all.size());
    }

    static List<Object> contents(String appId) {
        List<Object> r = new ArrayList<>();
        for (Map.Entry<String, Object> e : apps.entrySet())
            if (appId == null || appId.equals(e.getKey())) r.addAll(list(map(e.getValue()).get("content")));
        return r;
    }

    static Map<String, Object> content(String id) {
        return map(find(contents(null), "content_id", id, "content"));
    }

    /** Every typeA item of a content: its own typeA, its categories' items and its list items. */
    static List<Object> aOf(Map<String, Object> c) {
        List<Object> r = new ArrayList<>();
        if (c.get("typeA") != null) r.add(c.get("typeA"));
        for (Object cat : list(c.getOrDefault("categories", List.of()))) r.addAll(list(map(cat).get("typeA")));
        r.addAll(list(items.getOrDefault(str(c.get("content_id")), List.of())));
        return r;
    }

    static List<Object> allA(List<Object> cs) {
        List<Object> r = new ArrayList<>();
        if (cs == null) {
            cs = contents(null);
            for (Object app : apps.values()) r.addAll(list(map(app).getOrDefault("carousel_update", List.of())));
        }
        for (Object c : cs) r.addAll(aOf(map(c)));
        return r;
    }

    static Map<String, Object> byEmail(String email) {
        for (Object o : accounts) if (email.equalsIgnoreCase(str(map(o).get(ACC_EMAIL)))) return map(o);
        return null;
    }

    static Map<String, Object> byId(String id) {
        return map(find(accounts, ACC_ID, id, "account"));
    }

    static void fill(Map<String, Object> a, Map<String, String> p, boolean all) {
        for (String k : ACC_FIELDS) if (all || p.containsKey(k)) a.put(k, p.getOrDefault(k, ""));
        String pic = p.get("macc_pic");
        if (pic != null && !pic.isEmpty()) {
            byte[] b;
            try {
                b = Base64.getMimeDecoder().decode(pic.substring(pic.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "macc_pic is not base64");
            }
            String name = "acc_" + a.get(ACC_ID) + "_" + System.nanoTime() + (b.length > 0 && b[0] == (byte) 0xFF ? ".jpg" : ".png");
            uploads.put("/uploads/" + name, b);
            a.put("macc_pic", "http://content.example/uploads/" + name);
        }
    }

    static Map<String, Object> pub(Map<String, Object> a) {
        Map<String, Object> r = new LinkedHashMap<>(a);
        r.remove(ACC_PASS);
        return r;
    }

    // ---- social APIs ----

    static Object fbPosts(String page, String fields) {
        Map<String, Object> pg = map(map(social.get("facebook")).get(page));
        if (pg == null) throw new Fail(404, "Unknown page " + page);
        List<Object> r = new ArrayList<>();
        for (Object o : list(pg.get("posts"))) {
            Map<String, Object> post = new LinkedHashMap<>(map(o));
            post.put("from", obj("name", pg.get("name"), "id", pg.get("id")));
            if (fields != null) post.keySet().retainAll(List.of(("id," + fields).split(",")));
            r.add(post);
        }
        return obj("data", r);
    }

    static Object ytChannels(String id) {
        Map<String, Object> yt = map(social.get("youtube"));
        List<Object> r = new ArrayList<>();
        for (String ch : id.split(",")) {
            Object pl = map(yt.get("channels")).get(ch);
            if (pl != null) r.add(obj("kind", "youtube#channel", "id", ch,
                    "contentDetails", obj("relatedPlaylists", obj("uploads", pl))));
        }
        return obj("kind", "youtube#channelListResponse", "items", r);
    }

    static Object ytItems(String playlist, String max) {
        List<Object> vids = list(map(map(social.get("youtube")).get("playlists")).get(playlist));
        if (vids == null) throw new Fail(404, "Playlist not found " + playlist);
        int n = Math.min(vids.size(), max == null ? 5 : Math.min(50, (int) num(max)));
        List<Object> r = new ArrayList<>();
        for (Object o : vids.subList(0, n)) {
            Map<String, Object> v = map(o);
            String thumb = "http://content.example/vi/" + v.get("videoId") + "/mqdefault.jpg";
            Map<String, Object> snippet = obj("publishedAt", v.get("publishedAt"), "title", v.get("title"),
                    "description", v.get("description"), "playlistId", playlist);
            // a private video shows no thumbnails
            boolean open = !"private".equals(v.get("privacyStatus"));
            if (open) snippet.put("thumbnails", obj("medium", obj("url", thumb, "width", 320, "height", 180)));
            r.add(obj("kind", "youtube#playlistItem", "snippet", snippet,
                    "contentDetails", obj("videoId", v.get("videoId")),
                    "status", obj("privacyStatus", open ? "public" : "private")));
        }
        return obj("kind", "youtube#playlistItemListResponse", "pageInfo",
                obj("totalResults", vids.size(), "resultsPerPage", n), "items", r);
    }

    static Object instagram(String user, String count) {
        Map<String, Object> u = map(map(social.get("instagram")).get(user));
        if (u == null) throw new Fail(404, "Unknown user " + user);
        List<Object> media = list(u.get("media"));
        int n = count == null ? media.size() : Math.min(media.size(), (int) num(count));
        List<Object> r = new ArrayList<>();
        for (Object o : media.subList(0, n)) {
            Map<String, Object> m = map(o);
            r.add(obj("id", m.get("id"), "type", "image",
                    "user", obj("id", user, "username", u.get("username"), "full_name", u.get("full_name"),
                            "profile_picture", u.get("profile_picture")),
                    "images", obj("low_resolution", obj("url", m.get("img") + "?s=320", "width", 320, "height", 320),
                            "standard_resolution", obj("url", m.get("img"), "width", 640, "height", 640)),
                    "caption", m.get("caption") == null ? null : obj("text", m.get("caption")),
                    "link", "https://www.instagram.com/p/" + m.get("id") + "/"));
        }
        return obj("data", r);
    }

    /** Twitter 1.1 user_timeline: a JSON array of tweets, newest first, each with its user. */
    static Object tweets(Map<String, String> p) {
        String name = need(p, "screen_name");
        Map<String, Object> t = null;
        for (Map.Entry<String, Object> e : map(social.get("twitter")).entrySet())
            if (e.getKey().equalsIgnoreCase(name)) t = map(e.getValue());
        if (t == null) throw new Fail(404, "Sorry, that page does not exist: " + name);
        Map<String, Object> u = map(t.get("user"));
        List<Object> all = list(t.get("tweets"));
        int n = Math.min(all.size(), p.containsKey("count") ? (int) num(p.get("count")) : 20);
        List<Object> r = new ArrayList<>();
        for (Object o : all.subList(0, n)) {
            Map<String, Object> tw = map(o);
            Map<String, Object> user = obj("id_str", u.get("id_str"), "name", u.get("name"),
                    "screen_name", u.get("screen_name"), "profile_image_url", u.get("profile_image_url"),
                    "profile_image_url_https", u.get("profile_image_url"));
            List<Object> media = new ArrayList<>();
            if (tw.get("media") != null)
                media.add(obj("type", "photo", "media_url", tw.get("media"), "media_url_https", tw.get("media")));
            r.add(obj("created_at", tw.get("created_at"), "id_str", tw.get("id_str"), "text", tw.get("text"),
                    "user", user, "entities", obj("media", media)));
        }
        return r;
    }

    // ---- images ----

    static Object image(String path) {
        byte[] up = uploads.get(path);
        if (up != null) return new Img(up, path.endsWith(".jpg") ? "image/jpeg" : "image/png");
        int h = path.hashCode();
        return new Img(png(32, 32, 0x404040 | (h & 0xbfbfbf), 0xffffff), "image/png");
    }

    static Object staticMap(Map<String, String> p) {
        String[] size = p.getOrDefault("size", "64x64").split("x");
        int w = Math.min(640, (int) num(size[0])), h = Math.min(640, (int) num(size.length > 1 ? size[1] : size[0]));
        return new Img(png(Math.max(1, w), Math.max(1, h), 0xe5e3df, 0xd03030), "image/png");
    }

    /** A w x h RGB PNG of colour bg with a cross of colour fg through its centre. */
    static byte[] png(int w, int h, int bg, int fg) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = x == w / 2 || y == h / 2 ? fg : bg;
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new Fail(400, k + " is required");
        return v;
    }

    static Object find(List<Object> l, String key, String value, String what) {
        for (Object o : l) if (value.equals(str(map(o).get(key)))) return o;
        throw new Fail(404, "No " + what + " with " + key + " " + value);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return (List<Object>) o; }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : o.toString();
    }

    static double num(Object o) {
        String s = str(o).replaceAll("[^0-9.\\-]", "");
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- JSON ----

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : map(o).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object e : list(o)) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(']');
        } else {
            b.append(o instanceof Double ? str(o) : o.toString());
        }
    }

    /** Minimal JSON reader: objects become LinkedHashMap, arrays ArrayList, numbers Double. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (ws() == '}') { i++; return m; }
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                } while (sep('}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (ws() == ']') { i++; return l; }
                do l.add(value()); while (sep(']'));
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (st == i) throw new IllegalArgumentException("Bad JSON at " + i);
            return Double.valueOf(s.substring(st, i));
        }

        boolean sep(char end) {
            char c = ws();
            i++;
            if (c == ',') return true;
            if (c == end) return false;
            throw new IllegalArgumentException("Bad JSON at " + (i - 1));
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("Expected " + c + " at " + (i - 1));
        }

        char ws() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }
    }
}
