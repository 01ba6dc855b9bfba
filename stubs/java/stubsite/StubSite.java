// Stand-in for the campus-events site: serves its API, login and sign-up pages and images on 127.0.0.1.
package stubsite;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The whole site in one server. start(port) is idempotent; stop() ends it. Requests are handled
 * one at a time (handle is synchronized), so the state needs no other locks.
 */
public class StubSite {
    private static final String COOKIE = "SESSID";
    private static final String SIGN_PATH = "/act/detail/sign/";
    private static final String SIGNED_URL = "events-internal://sign-success/";

    private static final String KEY = "stubsite.server.";

    private static Site site;
    private static final Map<String, byte[]> images = new HashMap<>();

    /**
     * Starts the site on 127.0.0.1:port seeded from stubs/site-data.json (or the file that the
     * property stubsite.data names). The running server is also kept in the system properties, so
     * a copy of this class in another class loader (each Robolectric sandbox has one) sees it too.
     */
    public static synchronized HttpServer start(int port) throws IOException {
        Object running = System.getProperties().get(KEY + port);
        if (running instanceof HttpServer) {
            return (HttpServer) running;
        }
        site = Site.load(System.getProperty("stubsite.data", "stubs/site-data.json"), port);
        images.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubSite::handle);
        // Each connection is read on a thread of its own, so one that never sends a request line
        // (an https handshake, e.g. from MessageAdapter's image URLs) holds up no other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(KEY + port, server);
        return server;
    }

    /** Stops every running copy of the site. */
    public static synchronized void stop() {
        for (Object key : new ArrayList<>(System.getProperties().keySet())) {
            if (key.toString().startsWith(KEY)) {
                ((HttpServer) System.getProperties().remove(key)).stop(0);
            }
        }
    }

    /** Runs the site alone, on 18080 or the port given. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("campus-events stand-in on http://127.0.0.1:" + port);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        try {
            route(r);
        } catch (NumberFormatException e) {
            r.reply(Site.answer(400, "参数错误"));
        } catch (Exception e) {
            e.printStackTrace();
            r.reply(Site.answer(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void route(Req r) throws IOException {
        String path = r.ex.getRequestURI().getPath();
        Site.User me = site.session(r.cookie(COOKIE));
        if (path.startsWith("/api/")) {
            api(r, path.substring(5), me);
        } else if (path.startsWith("/img/")) {
            image(r, path.substring(5));
        } else if (path.equals("/") || path.equals("/index.php")) {
            r.html(200, "校园活动", me == null ? "<p><a href=\"/user/login\">登录</a></p>"
                    : "<p>欢迎，" + esc(me.userName) + "</p>");
        } else if (path.equals("/user/login")) {
            login(r);
        } else if (path.startsWith(SIGN_PATH)) {
            signUp(r, me, site.act(path.substring(SIGN_PATH.length())));
        } else {
            r.html(404, "页面不存在", "<p>页面不存在</p>");
        }
    }

    private static void api(Req r, String call, Site.User me) throws IOException {
        Site.Act act = site.act(call.startsWith("act/detail/") ? call.substring(11) : r.param("actid"));
        switch (call) {
            case "act/list":
                r.reply(site.list(r.integer("type"), r.integer("offset"), r.param("order"),
                        r.integer("status"), r.integer("time")));
                return;
            case "act/search":
                r.reply(site.search(r.param("name"), r.integer("page")));
                return;
            case "act/banners":
                r.reply(site.banners());
                return;
            case "act/keywords":
                r.reply(site.hotKeywords());
                return;
            case "comment/list":
                r.reply(site.comments(r.param("actid")));
                return;
            case "feedback":
                r.reply(site.feedback(me, r.param("contact"), r.param("title"), r.param("content")));
                return;
            case "user/status":
                r.reply(me == null ? Site.answer(1, "未登录") : Site.ok());
                return;
            default:
                break;
        }
        if (call.startsWith("act/detail/")) {
            r.reply(act == null ? Site.answer(404, "活动不存在") : site.detail(act, me));
            return;
        }
        if (me == null) {
            r.reply(Site.answer(401, "请先登录"));
            return;
        }
        switch (call) {
            case "user/profile":
                r.reply(site.profile(me));
                return;
            case "user/update":
                r.reply(site.update(me, r.param("user_profile")));
                return;
            case "user/logout":
                site.sessions.remove(r.cookie(COOKIE));
                r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
                r.reply(Site.ok());
                return;
            case "user/stats":
                r.reply(site.stats(me));
                return;
            case "user/attended":
                r.reply(site.userList(a -> a.attendees.contains(me.uid), r.integer("type"), r.integer("offset")));
                return;
            case "user/created":
                r.reply(site.userList(a -> me.uid.equals(a.creator), r.integer("type"), r.integer("offset")));
                return;
            case "user/favorites":
                r.reply(site.favorites(me, r.integer("limit"), r.integer("offset")));
                return;
            case "message/list":
                r.reply(site.messages(me, r.integer("type"), r.integer("offset"), r.integer("limit")));
                return;
            case "user/avatar":
                upload(r, me);
                return;
            case "user/favorite/add":
            case "user/favorite/remove":
            case "comment/post":
                break;
            default:
                r.reply(Site.answer(404, "接口不存在"));
                return;
        }
        if (act == null) {
            r.reply(Site.answer(404, "活动不存在"));
        } else if (call.equals("comment/post")) {
            r.reply(site.postComment(me, act, r.param("body"), r.param("parent_id")));
        } else if (call.equals("user/favorite/add")) {
            if (!act.favorites.contains(me.uid)) act.favorites.add(me.uid);
            r.reply(Site.ok());
        } else {
            act.favorites.remove(me.uid);
            r.reply(Site.ok());
        }
    }

    /** Multipart part "file": kept as an image of the site, and made the user's photo. */
    private static void upload(Req r, Site.User me) throws IOException {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        String boundary = type == null ? "" : "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] file = null;
        for (int at = body.indexOf(boundary); at >= 0 && file == null; at = body.indexOf(boundary, at + 1)) {
            int head = body.indexOf("\r\n\r\n", at);
            int end = body.indexOf("\r\n" + boundary, at + 1);
            if (head > 0 && end > head && body.substring(at, head).contains("name=\"file\"")) {
                file = body.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null || ImageIO.read(new ByteArrayInputStream(file)) == null) {
            r.reply(Site.answer(400, "请上传图片"));
            return;
        }
        String path = "/img/upload/" + me.uid + "-" + System.currentTimeMillis() + ".png";
        images.put(path.substring(5), file);
        me.photo = path;
        JsonObject image = new JsonObject();
        image.addProperty("small", path);
        r.reply(Site.ok("image", image));
    }

    /** Uploaded images as stored; any other name gets a solid colour picked from the name. */
    private static void image(Req r, String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null && name.startsWith("upload/")) {
            r.html(404, "图片不存在", "<p>图片不存在</p>");
            return;
        }
        if (png == null) {
            int w = name.startsWith("avatar/") ? 96 : name.startsWith("banner/") ? 720 : 480;
            int h = name.startsWith("avatar/") ? 96 : name.startsWith("banner/") ? 300 : 270;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        r.send(200, "image/png", png);
    }

    /** GET shows the form; a right password sets the session cookie and redirects home. */
    private static void login(Req r) throws IOException {
        String error = "";
        if (r.post()) {
            String token = site.login(r.param("username"), r.param("password"));
            if (token != null) {
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                String expires = http.format(new Date(System.currentTimeMillis() + 30L * 24 * Site.HOUR));
                r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; Expires=" + expires);
                r.redirect("/");
                return;
            }
            error = "<p class=\"error\">用户名或密码错误</p>";
        }
        r.html(200, "登录", error + "<form method=\"post\" action=\"/user/login\">"
                + "<p>用户名 <input name=\"username\"></p><p>密码 <input type=\"password\" name=\"password\"></p>"
                + "<p><button type=\"submit\">登录</button></p></form>");
    }

    /** GET shows the activity and a confirm button; POST records the sign-up. */
    private static void signUp(Req r, Site.User me, Site.Act act) throws IOException {
        if (act == null) {
            r.html(404, "报名", "<p>活动不存在</p>");
            return;
        }
        if (me == null) {
            r.html(401, "报名", "<p>请先<a href=\"/user/login\">登录</a></p>");
            return;
        }
        if (r.post()) {
            String refused = site.signUp(me, act);
            if (refused == null) {
                r.redirect(SIGNED_URL + act.id);
            } else {
                r.html(409, "报名", "<p>" + refused + "</p>");
            }
            return;
        }
        r.html(200, "报名", "<h2>" + esc(act.name) + "</h2><p>" + site.date(act.start) + " " + esc(act.location)
                + "</p><p>报名人：" + esc(me.userName) + "</p><form method=\"post\" action=\"" + SIGN_PATH + act.id
                + "\"><button type=\"submit\">确认报名</button></form>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** One request: its parameters (query and form body), cookies, and the ways to answer it. */
    private static class Req {
        final HttpExchange ex;
        private final Map<String, String> params = new HashMap<>();
        private byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body(), StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        byte[] body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
                body = out.toByteArray();
            }
            return body;
        }

        boolean post() {
            return "POST".equals(ex.getRequestMethod());
        }

        String param(String name) {
            return params.get(name);
        }

        /** Null when absent or empty; a malformed number ends the request with 400. */
        Integer integer(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : Integer.valueOf(v);
        }

        String cookie(String name) {
            String header = ex.getRequestHeaders().getFirst("Cookie");
            if (header == null) return null;
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }

        void send(int status, String type, byte[] data) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, data.length);
            ex.getResponseBody().write(data);
        }

        /** The HTTP status follows the error code: 0 (and codes below 400) answer 200. */
        void reply(JsonObject o) throws IOException {
            int error = o.get("error").getAsInt();
            byte[] data = o.toString().getBytes(StandardCharsets.UTF_8);
            send(error < 400 ? 200 : error, "application/json; charset=utf-8", data);
        }

        void html(int status, String title, String content) throws IOException {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body>" + content + "</body></html>";
            send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
        }
    }
}
