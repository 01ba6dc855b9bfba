// Stand-in for the campus-events site: its state in memory and the JSON answers computed from it.
package stubsite;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Seeded from site-data.json. Every time in it is an offset in hours from the moment the site
 * started, so the statuses stay mixed whenever it runs.
 */
class Site {
    static final long HOUR = 3600 * 1000L;
    static final String[] STATUS_TEXT = {"", "报名中", "未开始", "活动中", "已结束"};

    static class User {
        String uid, userName, password, realName, email, phone, photo;
        int gender;
    }

    static class Act {
        String id, name, location, source, creator, body;
        int type, members, maxMember, views, likes;
        double start, end, signStart, signEnd, created;
        List<String> attendees = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
    }

    static class Comment {
        String id, act, user, body, parent;
        double at;
    }

    static class Msg {
        int type;
        String to, from, act, body;
        double at;
    }

    Map<String, String> types;
    List<User> users;
    List<Act> activities;
    List<String> banners;
    List<Comment> comments;
    List<Msg> messages;
    Map<String, Integer> keywords;
    transient List<JsonObject> feedback = new ArrayList<>();
    transient Map<String, String> sessions = new HashMap<>();
    transient long t0;
    transient String base;

    static Site load(String file, int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            Site site = new Gson().fromJson(in, Site.class);
            site.t0 = System.currentTimeMillis();
            site.base = "http://127.0.0.1:" + port;
            return site;
        }
    }

    // ---- helpers ----

    double now() {
        return (System.currentTimeMillis() - t0) / (double) HOUR;
    }

    String date(double hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t0 + (long) (hours * HOUR)));
    }

    /** The codes util/ActivityState shows: 1 signing up, 2 not started, 3 running, 4 over. */
    int status(Act a) {
        double n = now();
        if (n >= a.end) return 4;
        if (n >= a.start) return 3;
        if (n >= a.signStart && n < a.signEnd) return 1;
        return 2;
    }

    long commentCount(Act a) {
        return comments.stream().filter(c -> c.act.equals(a.id)).count();
    }

    int memberCount(Act a) {
        return a.members + a.attendees.size();
    }

    long hot(Act a) {
        return a.views + 5L * (memberCount(a) + a.favorites.size()) + 2 * commentCount(a);
    }

    Act act(String id) {
        return activities.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    User user(String uid) {
        return users.stream().filter(u -> u.uid.equals(uid)).findFirst().orElse(null);
    }

    User session(String token) {
        return token == null ? null : user(sessions.get(token));
    }

    String login(String name, String password) {
        for (User u : users) {
            if (u.userName.equals(name) && u.password.equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, u.uid);
                return token;
            }
        }
        return null;
    }

    String photo(User u) {
        return base + (u.photo != null ? u.photo : "/img/avatar/" + u.uid);
    }

    static JsonObject answer(int error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok() {
        return answer(0, "ok");
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    List<Act> select(Predicate<Act> p, Comparator<Act> order) {
        return activities.stream().filter(p).sorted(order).collect(Collectors.toList());
    }

    JsonArray items(List<Act> acts, int offset, int size) {
        JsonArray arr = new JsonArray();
        acts.stream().skip(Math.max(offset, 0)).limit(size).forEach(a -> arr.add(item(a)));
        return arr;
    }

    JsonObject item(Act a) {
        JsonObject o = new JsonObject();
        o.addProperty("actid", a.id);
        o.addProperty("name", a.name);
        o.addProperty("type", String.valueOf(a.type));
        o.addProperty("typename", types.get(String.valueOf(a.type)));
        o.addProperty("location", a.location);
        o.addProperty("poster_id", a.id);
        o.addProperty("team_id", a.creator);
        o.addProperty("source", a.source);
        o.addProperty("start_time", date(a.start));
        o.addProperty("end_time", date(a.end));
        o.addProperty("sign_start_time", date(a.signStart));
        o.addProperty("sign_end_time", date(a.signEnd));
        o.addProperty("member_count", memberCount(a));
        o.addProperty("view_count", a.views);
        o.addProperty("comment_count", commentCount(a));
        o.addProperty("time_status", status(a));
        o.addProperty("time_status_str", STATUS_TEXT[status(a)]);
        o.addProperty("poster", base + "/img/poster/" + a.id);
        return o;
    }

    /** Time filter positions: 1 today, 2 tomorrow, 3 a week, 4 two weeks, 5 a month from today. */
    boolean inTime(Act a, Integer time) {
        if (time == null || time <= 0 || time > 5) return true;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        double from = (day.getTimeInMillis() - t0) / (double) HOUR + (time == 2 ? 24 : 0);
        double to = from + 24 * new int[] {0, 1, 1, 7, 14, 30}[time];
        return a.start < to && a.end >= from;
    }

    // ---- answers ----

    JsonObject list(Integer type, Integer offset, String order, Integer status, Integer time) {
        Comparator<Act> by = "act.create_time".equals(order)
                ? Comparator.comparingDouble((Act a) -> -a.created) : Comparator.comparingLong((Act a) -> -hot(a));
        List<Act> acts = select(a -> (type == null || type == 0 || a.type == type)
                && (status == null || status == 0 || status(a) == status) && inTime(a, time), by);
        JsonObject result = new JsonObject();
        result.addProperty("count", acts.size());
        result.add("acts", items(acts, offset == null ? 0 : offset, 10));
        return ok("result", result);
    }

    JsonObject search(String name, Integer page) {
        String text = name == null ? "" : name.trim().toLowerCase();
        if (!text.isEmpty()) keywords.merge(name.trim(), 1, Integer::sum);
        List<Act> acts = select(a -> a.name.toLowerCase().contains(text), Comparator.comparingLong(a -> -hot(a)));
        JsonObject o = ok("acts", items(acts, ((page == null ? 1 : page) - 1) * 5, 5));
        o.addProperty("count", acts.size());
        return o;
    }

    JsonObject hotKeywords() {
        JsonArray arr = new JsonArray();
        keywords.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(10).forEach(e -> arr.add(e.getKey()));
        return ok("keywords", arr);
    }

    JsonObject detail(Act a, User me) {
        a.views++;
        JsonObject o = item(a);
        o.remove("typename");
        o.remove("poster");
        o.addProperty("photolink", base + "/img/poster/" + a.id);
        o.addProperty("max_member", a.maxMember);
        o.addProperty("like_count", a.likes);
        o.addProperty("is_attend", me != null && a.attendees.contains(me.uid));
        o.addProperty("is_favorite", me != null && a.favorites.contains(me.uid));
        JsonObject answer = ok("main_info", o);
        answer.addProperty("body", a.body + "<img src=\"" + base + "/img/body/" + a.id + ".png\"/>"
                + "<p>地点：" + a.location + "</p>");
        return answer;
    }

    JsonObject banners() {
        JsonArray arr = new JsonArray();
        for (String id : banners) {
            JsonObject o = new JsonObject();
            o.addProperty("link_url", base + "/img/poster/" + id);
            o.addProperty("normal", "/img/banner/" + id + ".png");
            arr.add(o);
        }
        return ok("pic", arr);
    }

    /** Attended (key "result") or created lists of a user, ten a page. */
    JsonObject userList(Predicate<Act> mine, Integer type, Integer offset) {
        List<Act> acts = select(a -> mine.test(a) && (type == null || type == 0 || a.type == type),
                Comparator.comparingDouble(a -> -a.start));
        JsonObject o = ok("result", items(acts, offset == null ? 0 : offset, 10));
        o.addProperty("count", acts.size());
        return o;
    }

    JsonObject favorites(User me, Integer limit, Integer offset) {
        List<Act> acts = select(a -> a.favorites.contains(me.uid), Comparator.comparingDouble(a -> -a.start));
        JsonObject o = ok("acts", items(acts, offset == null ? 0 : offset, limit == null ? 10 : limit));
        o.addProperty("count", acts.size());
        return o;
    }

    JsonObject stats(User me) {
        JsonObject o = new JsonObject();
        o.addProperty("attended_count", activities.stream().filter(a -> a.attendees.contains(me.uid)).count());
        o.addProperty("favorite_count", activities.stream().filter(a -> a.favorites.contains(me.uid)).count());
        o.addProperty("created_count", activities.stream().filter(a -> me.uid.equals(a.creator)).count());
        return ok("result", o);
    }

    JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_name", u.userName);
        o.addProperty("real_name", u.realName);
        o.addProperty("email", u.email);
        o.addProperty("photo", photo(u));
        o.addProperty("phone", u.phone);
        o.addProperty("gender", u.gender);
        return ok("user_profile", o);
    }

    /** Takes user_name, real_name and gender from the profile JSON the app sends. */
    JsonObject update(User me, String json) {
        JsonObject p = new Gson().fromJson(json, JsonObject.class);
        if (p == null) return answer(400, "资料为空");
        if (p.has("user_name")) {
            String name = p.get("user_name").getAsString().trim();
            if (name.isEmpty() || users.stream().anyMatch(u -> u != me && u.userName.equals(name))) {
                return answer(409, "用户名不可用");
            }
            me.userName = name;
        }
        if (p.has("real_name")) me.realName = p.get("real_name").getAsString();
        if (p.has("gender")) me.gender = p.get("gender").getAsInt();
        return ok();
    }

    JsonObject comments(String actId) {
        JsonArray arr = new JsonArray();
        comments.stream().filter(c -> c.act.equals(actId)).sorted(Comparator.comparingDouble(c -> -c.at))
                .forEach(c -> {
                    User u = user(c.user);
                    JsonObject o = new JsonObject();
                    o.addProperty("commentid", c.id);
                    o.addProperty("create_time", date(c.at));
                    o.addProperty("body", c.body);
                    o.addProperty("username", u.userName);
                    o.addProperty("photo", photo(u));
                    arr.add(o);
                });
        return ok("comment_info", arr);
    }

    /** A reply to someone else's comment leaves that author a comment-reply message (type 1). */
    JsonObject postComment(User me, Act a, String body, String parentId) {
        if (body == null || body.trim().isEmpty()) return answer(400, "评论不能为空");
        Comment c = new Comment();
        c.id = String.valueOf(comments.size() + 1);
        c.act = a.id;
        c.user = me.uid;
        c.body = body;
        c.at = now();
        Comment parent = comments.stream().filter(p -> p.id.equals(parentId)).findFirst().orElse(null);
        c.parent = parent == null ? null : parent.id;
        comments.add(c);
        if (parent != null && !parent.user.equals(me.uid)) {
            message(1, parent.user, me.uid, a.id, body);
        }
        return ok();
    }

    void message(int type, String to, String from, String actId, String body) {
        Msg m = new Msg();
        m.type = type;
        m.to = to;
        m.from = from;
        m.act = actId;
        m.body = body;
        m.at = now();
        messages.add(m);
    }

    /** Messages of one type for the user; system notices (to: null) go to everyone. */
    JsonObject messages(User me, Integer type, Integer offset, Integer limit) {
        JsonArray data = new JsonArray();
        messages.stream().filter(m -> type != null && m.type == type && (m.to == null || m.to.equals(me.uid)))
                .sorted(Comparator.comparingDouble(m -> -m.at)).skip(offset == null ? 0 : offset)
                .limit(limit == null ? 20 : limit).forEach(m -> data.add(message(m)));
        JsonObject message = new JsonObject();
        message.add("data", data);
        return ok("message", message);
    }

    JsonObject message(Msg m) {
        JsonObject meta = new JsonObject();
        Act a = m.act == null ? null : act(m.act);
        if (a != null) {
            JsonObject act = new JsonObject();
            act.addProperty("id", a.id);
            act.addProperty("name", a.name);
            meta.add("act", act);
        }
        User from = m.from == null ? null : user(m.from);
        if (from != null) {
            JsonObject sender = new JsonObject();
            sender.addProperty("name", from.userName);
            sender.addProperty("avatar", photo(from));
            meta.add("sender", sender);
        }
        JsonObject o = new JsonObject();
        o.addProperty("msg_meta", meta.toString());
        o.addProperty("create_time", date(m.at));
        o.addProperty("msg_body", m.body);
        return o;
    }

    JsonObject feedback(User me, String contact, String title, String content) {
        if (content == null || content.trim().isEmpty()) return answer(400, "反馈不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("user", me == null ? null : me.uid);
        f.addProperty("contact", contact);
        f.addProperty("title", title);
        f.addProperty("content", content);
        f.addProperty("time", date(now()));
        feedback.add(f);
        return ok();
    }

    /** Records the sign-up; the organiser's confirmation arrives as activity feedback (type 2). */
    String signUp(User me, Act a) {
        if (a.attendees.contains(me.uid)) return "你已报名该活动";
        if (a.maxMember > 0 && memberCount(a) >= a.maxMember) return "报名人数已满";
        a.attendees.add(me.uid);
        message(2, me.uid, a.creator, a.id, "你已成功报名活动「" + a.name + "」，请按时参加。");
        return null;
    }
}
