/*
 * Registers one handler per request path in the server's api map, each taking the request fields
 * as a JsonObject and answering with rows, a page, an Ok message or a thrown Refusal. Every
 * handler reads and changes the server's in-memory tables in place, so counters, balances,
 * memberships and verification codes persist between calls. A request names its parent by id, and
 * the helpers resolve from it the family's main account, its children and the current child, which
 * scope most lists by school and class. A code from sendSMSVerification must come first for any
 * handler that checks one, and each code passes only once. Orders with pay type 1 take the fee
 * from the parent's balance and are marked paid at once.
 */
package anbei.server;

import static anbei.server.BackendServer.d;
import static anbei.server.BackendServer.i;
import static anbei.server.BackendServer.l;
import static anbei.server.BackendServer.newestFirst;
import static anbei.server.BackendServer.num;
import static anbei.server.BackendServer.page;
import static anbei.server.BackendServer.round2;
import static anbei.server.BackendServer.s;

import anbei.server.BackendServer.Handler;
import anbei.server.BackendServer.Ok;
import anbei.server.BackendServer.Refusal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The endpoints of the backend stand-in, one small handler each, keyed by their path under
 * kindergarten-api-client-interface/ (see network/Api.java). They read and change the tables of
 * {@link BackendServer}.
 */
final class Endpoints {

    private static final Random RANDOM = new Random();

    private Endpoints() {
    }

    static void register(BackendServer db) {
        Map<String, Handler> a = db.api;

        // ------------------------------------------------------------ login, accounts, children
        a.put("parent/Login", q -> {
            JsonObject p = db.find("parents", "account", s(q, "account"));
            if (p == null || !s(p, "pwd_hash").equals(s(q, "password"))) {
                throw new Refusal("账号或密码错误");
            }
            p.addProperty("token", UUID.randomUUID().toString());
            return new Ok("登录成功", user(db, p));
        });
        a.put("parent/details", q -> user(db, parent(db, q, "parent_id")));
        a.put("parent/list", q -> {
            String fam = family(parent(db, q, "parent_id"));
            List<JsonObject> rows = db.where("parents", r -> family(r).equals(fam));
            rows.sort(Comparator.comparingInt((JsonObject r) -> -i(r, "role")).thenComparingLong(r -> l(r, "create_time")));
            return page(rows, new JsonObject(), r -> user(db, r));
        });
        a.put("parent/childrenList", q -> page(familyStudents(db, parent(db, q, "parent_id")), q,
                st -> studentView(db, st)));
        a.put("parent/children/update", q -> {
            JsonObject p = parent(db, q, "parent_id");
            JsonObject st = db.find("students", "id", s(q, "student_id"));
            if (st == null || !familyStudents(db, p).contains(st)) {
                throw new Refusal("孩子不存在");
            }
            p.addProperty("default_student", s(st, "id"));
            return new Ok("切换成功", user(db, p));
        });
        a.put("parent/update", q -> {
            JsonObject p = parent(db, q, "parent_id");
            if (!s(q, "msg_id").isEmpty()) {
                checkCode(db, q, s(p, "account"));
            }
            if (!s(q, "photo").isEmpty()) {
                p.addProperty("photo", s(q, "photo"));
            }
            if (!s(q, "password").isEmpty()) {
                setPassword(p, s(q, "password"));
            }
            return new Ok("修改成功", null);
        });
        a.put("parent/add", q -> {
            JsonObject main = parent(db, q, "user_id");
            String fam = family(main);
            if (db.where("parents", r -> family(r).equals(fam)).size() >= 3) {
                throw new Refusal("已达到账号上限");
            }
            if (db.find("parents", "account", s(q, "account")) != null) {
                throw new Refusal("该手机号已注册");
            }
            checkCode(db, q, s(q, "account"));
            JsonObject p = new JsonObject();
            p.addProperty("id", db.nextId("parents"));
            for (String k : new String[]{"account", "parent_name", "relation", "photo", "person_no"}) {
                p.addProperty(k, s(q, k));
            }
            p.addProperty("role", 0);
            p.addProperty("main_id", fam);
            p.addProperty("school_id", s(main, "school_id"));
            p.addProperty("default_student", s(student(db, main), "id"));
            p.addProperty("money", 0.0);
            p.addProperty("day_count", 0);
            p.addProperty("create_time", System.currentTimeMillis());
            setPassword(p, s(q, "password"));
            db.t("parents").add(p);
            return new Ok("添加成功", null);
        });
        a.put("parent/del", q -> {
            JsonObject p = parent(db, q, "parent_id");
            if (i(p, "role") == 1) {
                throw new Refusal("主号不能删除");
            }
            db.t("parents").remove(p);
            return new Ok("删除成功", null);
        });
        a.put("student/update", q -> {
            JsonObject st = db.find("students", "id", s(q, "student_id"));
            if (st == null) {
                throw new Refusal("学生不存在");
            }
            for (String k : new String[]{"photo", "student_name", "age"}) {
                if (!s(q, k).isEmpty()) {
                    st.addProperty(k, s(q, k));
                }
            }
            if (!s(q, "born_time").isEmpty()) {
                st.addProperty("born_time", time(s(q, "born_time")));
            }
            return new Ok("修改成功", null);
        });
        a.put("sendSMSVerification", q -> {
            String phone = s(q, "phone");
            if (phone.isEmpty()) {
                throw new Refusal("请输入手机号");
            }
            if ("1".equals(s(q, "is_find")) && db.find("parents", "account", phone) == null) {
                throw new Refusal("该手机号未注册");
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", db.nextId("vcodes"));
            v.addProperty("mobile", phone);
            v.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            v.addProperty("is_find", s(q, "is_find"));
            v.addProperty("used", false);
            db.t("vcodes").add(v);
            System.out.println("[anbei-server] SMS code for " + phone + ": " + s(v, "code") + " (id " + s(v, "id") + ")");
            JsonObject info = new JsonObject();
            info.addProperty("id", s(v, "id"));
            info.addProperty("time", 60);
            info.addProperty("status", "0");
            return new Ok("短信验证码已发送", info);
        });
        a.put("find/password", q -> {
            JsonObject p = db.find("parents", "account", s(q, "mobile"));
            if (p == null) {
                throw new Refusal("该手机号未注册");
            }
            checkCode(db, q, s(q, "mobile"));
            setPassword(p, s(q, "password"));
            return new Ok("密码修改成功", null);
        });
        a.put("relation/list", q -> page(db.t("relations"), q, db::out));

        // ------------------------------------------------------------ home page
        a.put("startPage", q -> page(db.t("start_pages"), q, db::out));
        a.put("banner/list", q -> {
            String place = s(q, "place");
            List<JsonObject> rows = db.where("banners", r -> visible(r, s(q, "school_id"), null)
                    && (place.isEmpty() || s(r, "banner_place").equals(place)));
            rows.sort(Comparator.comparingInt(r -> i(r, "banner_order")));
            return page(rows, q, db::out);
        });
        a.put("menu/list", q -> page(db.where("menus", r -> i(r, "status") == 1), q, db::out));
        a.put("notice/unreadCount", q -> {
            JsonObject p = parent(db, q, "user_id");
            String school = s(p, "school_id");
            String cls = s(student(db, p), "class_id");
            JsonObject c = new JsonObject();
            c.addProperty("notice_count", db.where("notices", r -> visible(r, school, cls) && !read(r, p)).size());
            c.addProperty("active_count", db.where("activities", r -> visible(r, school, cls) && i(r, "status") != 2
                    && joined(db, "active_joins", "active_id", s(p, "id"), s(r, "id")) == null).size());
            return c;
        });
        a.put("wap/details", q -> {
            for (JsonObject r : db.t("share")) {
                if (s(r, "wap_key").equals(s(q, "key")) && visible(r, s(q, "school_id"), null)) {
                    return db.out(r);
                }
            }
            throw new Refusal("分享参数不存在");
        });

        // ------------------------------------------------------------ school life
        a.put("inout/student/list", q -> {
            JsonObject st = student(db, parent(db, q, "user_id"));
            String date = s(q, "date").isEmpty() ? today() : s(q, "date");
            List<JsonObject> rows = db.where("inouts", r -> st != null && s(r, "student_id").equals(s(st, "id"))
                    && s(r, "inout_date").equals(date));
            rows.sort(Comparator.comparing(r -> s(r, "inout_time")));
            return page(rows, q, db::out);
        });
        a.put("schoolPhoto/list", q -> {
            List<JsonObject> rows = db.where("school_photos", r -> visible(r, s(q, "school_id"), null));
            rows.sort(Comparator.comparingInt(r -> i(r, "phtot_order")));
            return page(rows, q, r -> {
                JsonObject c = db.out(r);
                c.addProperty("banner_imgurl", s(r, "photo"));
                return c;
            });
        });
        a.put("dynamic/list", q -> page(newestFirst(db.where("news", r -> visible(r, s(q, "school_id"), null)),
                "create_time"), q, r -> flags(db, r, "2", s(q, "user_id"))));
        a.put("dynamic/details", q -> details(db, q, "2", "dynamic_id"));
        a.put("writing/list", q -> page(newestFirst(db.where("works", r -> visible(r, s(q, "school_id"), null)),
                "create_time"), q, r -> flags(db, r, "1", s(q, "user_id"))));
        a.put("writing/details", q -> details(db, q, "1", "writing_id"));
        a.put("info/type", q -> {
            List<JsonObject> rows = db.where("info_types", r -> visible(r, s(q, "school_id"), null));
            rows.sort(Comparator.comparingInt(r -> i(r, "type_order")));
            return page(rows, q, db::out);
        });
        a.put("info/list", q -> {
            String type = s(q, "type_id");
            return page(newestFirst(db.where("articles", r -> visible(r, s(q, "school_id"), null)
                    && (type.isEmpty() || "0".equals(type) || s(r, "type_id").equals(type))), "create_time"), q,
                    r -> flags(db, r, "3", s(q, "user_id")));
        });
        a.put("praise", q -> toggle(db, q, "praises", "praise_count", "点赞成功", "已取消点赞"));
        a.put("collect", q -> toggle(db, q, "collects", "collect_count", "收藏成功", "已取消收藏"));
        a.put("comment/list", q -> page(newestFirst(db.where("comments", r -> s(r, "info_id").equals(s(q, "info_id"))
                && s(r, "info_type").equals(s(q, "info_type"))), "create_time"), q, db::out));
        a.put("comment/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            JsonObject item = item(db, s(q, "info_type"), s(q, "info_id"));
            if (s(q, "content").trim().isEmpty()) {
                throw new Refusal("请输入内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", db.nextId("comments"));
            c.addProperty("info_id", s(q, "info_id"));
            c.addProperty("info_type", s(q, "info_type"));
            c.addProperty("user_id", s(p, "id"));
            c.addProperty("user_type", 1);
            c.addProperty("nick_name", s(student(db, p), "student_name") + s(p, "relation"));
            c.addProperty("user_photo", s(p, "photo"));
            c.addProperty("is_reply", num(s(q, "is_reply"), 0));
            c.addProperty("parent_id", s(q, "parent_id"));
            c.addProperty("reply_name", s(q, "reply_name"));
            c.addProperty("content", s(q, "content"));
            c.addProperty("create_time", System.currentTimeMillis());
            c.addProperty("status", 1);
            db.t("comments").add(c);
            item.addProperty("comment_count", i(item, "comment_count") + 1);
            return new Ok("评论成功", null);
        });
        a.put("collect/list", q -> {
            String user = s(q, "user_id");
            List<JsonObject> rows = newestFirst(db.where("collects", r -> s(r, "user_id").equals(user)
                    && (s(q, "info_type").isEmpty() || s(r, "info_type").equals(s(q, "info_type")))
                    && db.find(infoTable(s(r, "info_type")), "id", s(r, "info_id")) != null), "create_time");
            return page(rows, q, r -> flags(db, db.find(infoTable(s(r, "info_type")), "id", s(r, "info_id")),
                    s(r, "info_type"), user));
        });
        a.put("collect/del", q -> {
            for (String id : s(q, "user_collect_id").split(",")) {
                JsonObject c = db.find("collects", "id", id.trim());
                if (c != null && s(c, "user_id").equals(s(q, "user_id"))) {
                    db.t("collects").remove(c);
                    JsonObject item = db.find(infoTable(s(c, "info_type")), "id", s(c, "info_id"));
                    if (item != null) {
                        item.addProperty("collect_count", Math.max(0, i(item, "collect_count") - 1));
                    }
                }
            }
            return new Ok("删除成功", null);
        });
        a.put("song/list", q -> media(db, q, "songs", "song_name"));
        a.put("song/click", q -> play(db, "songs", s(q, "song_id")));
        a.put("story/list", q -> media(db, q, "stories", "story_name"));
        a.put("story/click", q -> play(db, "stories", s(q, "story_id")));
        a.put("photoAlbum/list", q -> {
            JsonObject p = parent(db, q, "user_id");
            String cls = s(student(db, p), "class_id");
            return page(newestFirst(db.where("albums", r -> visible(r, s(p, "school_id"), cls)), "create_time"), q,
                    r -> {
                        JsonObject c = db.out(r);
                        List<JsonObject> photos = albumPhotos(db, s(r, "id"));
                        c.addProperty("photo_count", photos.size());
                        c.addProperty("first_photo", photos.isEmpty() ? "" : s(photos.get(0), "photo"));
                        return c;
                    });
        });
        a.put("photo/list", q -> page(albumPhotos(db, s(q, "album_id")), q, db::out));
        a.put("contact/list", q -> page(db.where("emergency_contacts", r -> visible(r, s(q, "school_id"), null)), q,
                db::out));
        a.put("homework/list", q -> {
            JsonObject p = parent(db, q, "user_id");
            String cls = s(student(db, p), "class_id");
            return page(newestFirst(db.where("homework", r -> visible(r, s(p, "school_id"), cls)), "create_time"),
                    q, db::out);
        });
        a.put("notice/list", q -> {
            JsonObject p = parent(db, q, "user_id");
            String cls = s(student(db, p), "class_id");
            return page(newestFirst(db.where("notices", r -> visible(r, s(p, "school_id"), cls)), "create_time"), q,
                    r -> {
                        JsonObject o = db.out(r);
                        o.addProperty("status", read(r, p) ? 1 : 0);
                        return o;
                    });
        });
        a.put("cook/list", q -> {
            int wd = weekday(s(q, "cook_date"));
            Map<String, JsonObject> meals = new LinkedHashMap<>();
            for (JsonObject r : db.where("recipes", r -> visible(r, s(q, "school_id"), null)
                    && s(r, "week_days").contains(String.valueOf(wd)))) {
                JsonObject meal = meals.computeIfAbsent(s(r, "type_name"), k -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("type_name", k);
                    m.addProperty("is_create", 1);
                    m.add("value", new JsonArray());
                    return m;
                });
                meal.getAsJsonArray("value").add(db.out(r));
            }
            JsonArray out = new JsonArray();
            meals.values().forEach(out::add);
            return out;
        });
        a.put("lesson/list", q -> {
            String cls = s(student(db, parent(db, q, "user_id")), "class_id");
            int wd = weekday(s(q, "date"));
            JsonObject sche = new JsonObject();
            for (String period : new String[]{"shangwu", "xiawu", "kewai"}) {
                sche.add(period, page(db.where("lessons", r -> s(r, "class_id").equals(cls)
                        && s(r, "period").equals(period) && s(r, "week_days").contains(String.valueOf(wd))),
                        new JsonObject(), db::out));
            }
            return sche;
        });
        a.put("leave/type/list", q -> page(db.where("leave_types", r -> visible(r, s(q, "school_id"), null)), q,
                db::out));
        a.put("leave/list", q -> {
            List<JsonObject> kids = familyStudents(db, parent(db, q, "user_id"));
            String status = s(q, "status");
            return page(newestFirst(db.where("leaves", r -> kids.contains(db.find("students", "id", s(r, "student_id")))
                    && (status.isEmpty() || s(r, "status").equals(status))), "create_time"), q, db::out);
        });
        a.put("leave/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            JsonObject st = s(q, "student_id").isEmpty() ? student(db, p) : db.find("students", "id", s(q, "student_id"));
            if (st == null || !familyStudents(db, p).contains(st)) {
                throw new Refusal("孩子不存在");
            }
            JsonObject type = db.find("leave_types", "id", s(q, "leave_type_id"));
            if (type == null) {
                throw new Refusal("请选择请假类型");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", db.nextId("leaves"));
            r.addProperty("school_id", s(p, "school_id"));
            r.addProperty("class_id", s(st, "class_id"));
            r.addProperty("leave_type", s(type, "type"));
            r.addProperty("leave_type_id", num(s(type, "id"), 0));
            r.addProperty("start_time", time(s(q, "start_time")));
            r.addProperty("end_time", time(s(q, "end_time")));
            r.addProperty("remarks", s(q, "remarks"));
            r.addProperty("parent_id", s(p, "id"));
            r.addProperty("parent_role", i(p, "role"));
            r.addProperty("student_id", s(st, "id"));
            r.addProperty("status", 0);
            r.addProperty("create_time", System.currentTimeMillis());
            db.t("leaves").add(r);
            return new Ok("提交成功", null);
        });
        a.put("leave/del", q -> {
            JsonObject r = db.find("leaves", "id", s(q, "leave_id"));
            if (r == null) {
                throw new Refusal("请假记录不存在");
            }
            db.t("leaves").remove(r);
            return new Ok("删除成功", null);
        });

        // ------------------------------------------------------------ activities and courses
        a.put("active/list", q -> activities(db, q, false));
        a.put("active/list/my", q -> activities(db, q, true));
        a.put("active/join", q -> {
            JsonObject p = parent(db, q, "user_id");
            JsonObject act = db.find("activities", "id", s(q, "active_id"));
            if (act == null) {
                throw new Refusal("活动不存在");
            }
            if (joined(db, "active_joins", "active_id", s(p, "id"), s(act, "id")) != null) {
                throw new Refusal("您已报名该活动");
            }
            JsonObject j = new JsonObject();
            j.addProperty("user_id", s(p, "id"));
            j.addProperty("active_id", s(act, "id"));
            j.addProperty("create_time", System.currentTimeMillis());
            db.t("active_joins").add(j);
            act.addProperty("join_count", i(act, "join_count") + 1);
            return new Ok("报名成功", null);
        });
        a.put("tutorial/lesson/list", q -> courses(db, q, false));
        a.put("tutorial/lesson/list/my", q -> courses(db, q, true));
        a.put("tutorial/lesson/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            JsonObject c = db.find("tutorials", "id", s(q, "lesson_id"));
            if (c == null) {
                throw new Refusal("课程不存在");
            }
            if (courseJoined(db, s(p, "id"), s(c, "id"))) {
                throw new Refusal("您已报名该课程");
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("lesson_id", s(c, "id"));
            JsonObject o = order(db, p, 1, "辅导班报名：" + s(c, "lesson_name"), d(c, "fee"), s(q, "pay_type"), extra);
            return new Ok(i(o, "status") == 1 ? "支付成功" : "下单成功", db.out(o));
        });

        // ------------------------------------------------------------ video
        a.put("device/jihua/list", q -> {
            JsonObject p = parent(db, q, "user_id");
            JsonObject school = db.find("schools", "id", s(p, "school_id"));
            JsonObject c = new JsonObject();
            c.addProperty("tip", s(school, "video_tip"));
            c.add("list", page(db.where("cameras", r -> visible(r, s(p, "school_id"), null)), q, db::out));
            return c;
        });
        a.put("device/pay", q -> {
            JsonObject p = parent(db, q, "user_id");
            List<JsonObject> packs = db.where("others", r -> s(r, "other_group").equals("deviceFee"));
            int k = num(s(q, "day_type"), 0) - 1;
            if (k < 0 || k >= packs.size()) {
                throw new Refusal("套餐不存在");
            }
            JsonObject pack = packs.get(k);
            JsonObject extra = new JsonObject();
            extra.addProperty("day_type", k + 1);
            extra.addProperty("days", num(s(pack, "other_key"), 30));
            JsonObject o = order(db, p, 1, "视频订购：" + s(pack, "beizhu"), d(pack, "other_value"), s(q, "pay_type"),
                    extra);
            return new Ok(i(o, "status") == 1 ? "支付成功" : "下单成功", s(o, "order_no"));
        });

        // ------------------------------------------------------------ wallet and payments
        a.put("other/list", q -> page(db.where("others", r -> s(r, "other_group").equals(s(q, "group_name"))), q,
                db::out));
        a.put("pay/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            double fee = Double.parseDouble(s(q, "total_fee"));
            if (fee <= 0) {
                throw new Refusal("请选择充值金额");
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("free_fee", d(q, "free_fee"));
            JsonObject o = order(db, p, 2, "充值", fee, s(q, "pay_type"), extra);
            return new Ok(i(o, "status") == 1 ? "充值成功" : "下单成功", s(o, "order_no"));
        });
        a.put("pay/list", q -> page(newestFirst(db.where("orders", r -> s(r, "user_id").equals(s(q, "user_id"))
                && i(r, "status") == 1 && (s(q, "order_type").isEmpty() || s(r, "order_type").equals(s(q, "order_type")))),
                "create_time"), q, db::out));
        a.put("withdrawals/details", q -> {
            JsonObject p = parent(db, q, "user_id");
            double pending = 0;
            for (JsonObject w : db.where("withdrawals", r -> s(r, "user_id").equals(s(p, "id")) && i(r, "status") == 0)) {
                pending += d(w, "fee");
            }
            JsonObject w = new JsonObject();
            w.addProperty("money", d(p, "money"));
            w.addProperty("tixian", round2(pending));
            w.addProperty("bili", d(db.find("schools", "id", s(p, "school_id")), "withdraw_bili"));
            return w;
        });
        a.put("withdrawals/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            double fee = s(q, "fee").isEmpty() ? 0 : Double.parseDouble(s(q, "fee"));
            if (fee <= 0) {
                throw new Refusal("请输入提现金额");
            }
            if (fee > d(p, "money")) {
                throw new Refusal("当前可用余额不足");
            }
            checkCode(db, q, s(p, "account"));
            double bili = d(db.find("schools", "id", s(p, "school_id")), "withdraw_bili");
            long now = System.currentTimeMillis();
            JsonObject w = new JsonObject();
            w.addProperty("id", db.nextId("withdrawals"));
            w.addProperty("user_id", s(p, "id"));
            w.addProperty("user_type", "1");
            w.addProperty("school_id", s(p, "school_id"));
            for (String k : new String[]{"account", "real_name", "bank_name", "create_bank_name"}) {
                w.addProperty(k, s(q, k));
            }
            w.addProperty("mobile", s(p, "account"));
            w.addProperty("fee", fee);
            w.addProperty("bili", bili);
            w.addProperty("real_fee", round2(fee - fee * bili));
            w.addProperty("source", num(s(q, "source"), 3));
            w.addProperty("status", 0);
            w.addProperty("create_time", now);
            w.addProperty("update_time", now);
            db.t("withdrawals").add(w);
            p.addProperty("money", round2(d(p, "money") - fee));
            return new Ok("提现申请已提交", null);
        });
        a.put("withdrawals/list", q -> page(newestFirst(db.where("withdrawals",
                r -> s(r, "user_id").equals(s(q, "user_id"))), "update_time"), q, db::out));

        // ------------------------------------------------------------ mine: health, feedback
        a.put("health/details", q -> {
            String type = s(q, "health_type");
            List<JsonObject> rows = newestFirst(db.where("health", r -> s(r, "student_id").equals(s(q, "student_id"))
                    && s(r, "health_type").equals(type)
                    && (!"1".equals(type) || s(r, "health_date").equals(s(q, "health_date").isEmpty() ? today()
                    : s(q, "health_date")))), "health_time");
            return rows.isEmpty() ? new Ok("暂无数据", null) : db.out(rows.get(0));
        });
        a.put("feedback/list", q -> page(newestFirst(db.where("feedbacks", r -> s(r, "user_id").equals(s(q, "user_id"))),
                "create_time"), q, db::out));
        a.put("feedback/add", q -> {
            JsonObject p = parent(db, q, "user_id");
            if (s(q, "content").trim().isEmpty()) {
                throw new Refusal("请填写内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", db.nextId("feedbacks"));
            f.addProperty("user_id", s(p, "id"));
            f.addProperty("content", s(q, "content"));
            f.addProperty("user_account", s(p, "account"));
            f.addProperty("role", s(p, "relation"));
            f.addProperty("class_id", s(student(db, p), "class_id"));
            f.addProperty("reply_people", "");
            f.addProperty("reply_content", "");
            f.addProperty("reply_time", 0);
            f.addProperty("create_time", System.currentTimeMillis());
            db.t("feedbacks").add(f);
            return new Ok("留言成功", null);
        });

        // ------------------------------------------------------------ IM contacts and groups
        a.put("class/list", q -> page(db.where("classes", r -> visible(r, s(q, "school_id"), null)), q, r -> {
            JsonObject c = db.out(r);
            c.addProperty("student_count", db.where("students", st -> s(st, "class_id").equals(s(r, "id"))).size());
            return c;
        }));
        a.put("im/list", q -> {
            JsonObject p = db.find("parents", "id", s(q, "user_id"));
            List<String> own = new ArrayList<>();
            if (p != null) {
                familyStudents(db, p).forEach(st -> own.add(s(st, "im_user_account")));
            }
            String school = s(q, "school_id").isEmpty() ? s(p, "school_id") : s(q, "school_id");
            String cls = s(q, "class_id");
            String name = s(q, "search_name").trim();
            JsonArray out = new JsonArray();
            for (JsonObject c : db.where("classes", r -> visible(r, school, null)
                    && (cls.isEmpty() || s(r, "id").equals(cls)))) {
                List<JsonObject> people = db.where("teachers", r -> s(r, "class_id").equals(s(c, "id")));
                people.addAll(db.where("students", r -> s(r, "class_id").equals(s(c, "id"))));
                for (JsonObject r : people) {
                    JsonObject ct = contact(db, r);
                    if (!own.contains(s(ct, "im_account")) && s(ct, "user_name").contains(name)) {
                        out.add(ct);
                    }
                }
            }
            return out;
        });
        a.put("imGroup/list", q -> {
            JsonObject p = parent(db, q, "user_id");
            String me = s(student(db, p), "im_user_account");
            String name = s(q, "search_name").trim();
            return page(newestFirst(db.where("groups", g -> members(g).contains(me)
                    && s(g, "group_name").contains(name)), "create_time"), q, db::out);
        });
        a.put("imGroup/create", q -> {
            if (s(q, "group_name").trim().isEmpty()) {
                throw new Refusal("请输入讨论组名称");
            }
            List<String> members = new ArrayList<>();
            members.add(s(q, "owner"));
            addMembers(members, s(q, "group_user"));
            if (members.size() < 2) {
                throw new Refusal("请选择联系人");
            }
            JsonObject g = new JsonObject();
            String id = db.nextId("groups");
            g.addProperty("id", id);
            g.addProperty("im_gourp_id", String.valueOf(150000000000L + Long.parseLong(id)));
            g.addProperty("owner", s(q, "owner"));
            g.addProperty("group_name", s(q, "group_name"));
            g.addProperty("school_id", s(q, "school_id"));
            g.addProperty("create_time", System.currentTimeMillis());
            g.addProperty("status", 1);
            setMembers(g, members);
            db.t("groups").add(g);
            return new Ok("创建成功", db.out(g));
        });
        a.put("imuser/find", q -> {
            JsonArray out = new JsonArray();
            JsonObject g = db.find("groups", "im_gourp_id", s(q, "im_account"));
            if (g != null) {
                out.add(db.out(g));
            } else {
                JsonObject gone = new JsonObject();
                gone.addProperty("id", "0");
                gone.addProperty("im_gourp_id", s(q, "im_account"));
                out.add(gone);
            }
            return out;
        });
        a.put("imGroupUser/list", q -> {
            JsonArray out = new JsonArray();
            for (String im : members(group(db, q))) {
                JsonObject who = db.find("students", "im_user_account", im);
                out.add(contact(db, who != null ? who : db.find("teachers", "im_account", im)));
            }
            return out;
        });
        a.put("imGroup/addUsers", q -> {
            JsonObject g = group(db, q);
            List<String> members = members(g);
            addMembers(members, s(q, "user_name"));
            setMembers(g, members);
            return new Ok("添加成功", null);
        });
        a.put("imGroup/delUsers", q -> {
            JsonObject g = group(db, q);
            List<String> members = members(g);
            members.removeAll(Arrays.asList(s(q, "user_name").split(",")));
            setMembers(g, members);
            return new Ok("操作成功", null);
        });
        a.put("imGroup/del", q -> {
            db.t("groups").remove(group(db, q));
            return new Ok("解散成功", null);
        });
        a.put("imGroup/update", q -> {
            JsonObject g = group(db, q);
            if (s(q, "group_name").trim().isEmpty()) {
                throw new Refusal("请填写名称");
            }
            g.addProperty("group_name", s(q, "group_name"));
            return new Ok("修改成功", null);
        });
    }

    // ---------------------------------------------------------------- people

    static JsonObject parent(BackendServer db, JsonObject q, String key) {
        JsonObject p = db.find("parents", "id", s(q, key));
        if (p == null) {
            throw new Refusal("用户不存在");
        }
        return p;
    }

    /** The id of the main account of a parent's family. */
    static String family(JsonObject p) {
        return i(p, "role") == 1 ? s(p, "id") : s(p, "main_id");
    }

    static List<JsonObject> familyStudents(BackendServer db, JsonObject p) {
        String fam = family(p);
        return db.where("students", st -> s(st, "parent_id").equals(fam));
    }

    /** The parent's current child (default_student), else the family's first. */
    static JsonObject student(BackendServer db, JsonObject p) {
        JsonObject st = db.find("students", "id", s(p, "default_student"));
        if (st == null) {
            List<JsonObject> kids = familyStudents(db, p);
            st = kids.isEmpty() ? null : kids.get(0);
        }
        return st;
    }

    static JsonObject studentView(BackendServer db, JsonObject st) {
        JsonObject c = db.out(st);
        c.addProperty("parent_mobile", s(db.find("parents", "id", s(st, "parent_id")), "account"));
        return c;
    }

    /** UserInfo: the parent with school name, child count and default_student. */
    static JsonObject user(BackendServer db, JsonObject p) {
        JsonObject c = db.out(p);
        c.addProperty("school_name", s(db.find("schools", "id", s(p, "school_id")), "school_name"));
        c.addProperty("child_count", familyStudents(db, p).size());
        c.remove("default_student");
        JsonObject st = student(db, p);
        if (st != null) {
            c.add("default_student", studentView(db, st));
        }
        return c;
    }

    static void setPassword(JsonObject p, String clear) {
        if (clear.isEmpty()) {
            throw new Refusal("请输入密码");
        }
        p.addProperty("password", clear);
        p.addProperty("pwd_hash", BackendServer.passwordHash(clear));
    }

    /** Checks msg_id and msg_code against a code sent to the mobile; a code works once. */
    static void checkCode(BackendServer db, JsonObject q, String mobile) {
        JsonObject v = db.find("vcodes", "id", s(q, "msg_id"));
        if (v == null || v.get("used").getAsBoolean() || !s(v, "mobile").equals(mobile)
                || !s(v, "code").equals(s(q, "msg_code").trim())) {
            throw new Refusal("验证码错误");
        }
        v.addProperty("used", true);
    }

    /** ContactInfo of a teacher or a pupil (whose parents chat under the pupil's IM account). */
    static JsonObject contact(BackendServer db, JsonObject who) {
        JsonObject c = new JsonObject();
        if (who == null) {
            return c;
        }
        boolean teacher = who.has("im_account");
        String im = teacher ? s(who, "im_account") : s(who, "im_user_account");
        c.addProperty("id", s(who, "id"));
        c.addProperty("user_id", s(who, "id"));
        c.addProperty("user_type", teacher ? 2 : 1);
        c.addProperty("role", teacher ? 2 : 1);
        c.addProperty("user_name", teacher ? s(who, "name") : s(who, "student_name") + "家长");
        c.addProperty("user_photo", s(who, "photo"));
        c.addProperty("im_account", im);
        c.addProperty("im_user_name", im);
        c.addProperty("mobile", teacher ? s(who, "mobile") : s(db.find("parents", "id", s(who, "parent_id")), "account"));
        return c;
    }

    static JsonObject group(BackendServer db, JsonObject q) {
        JsonObject g = db.find("groups", "id", s(q, "group_id"));
        if (g == null) {
            throw new Refusal("讨论组不存在");
        }
        return g;
    }

    static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        if (g.has("members")) {
            for (JsonElement e : g.getAsJsonArray("members")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static void setMembers(JsonObject g, List<String> members) {
        JsonArray a = new JsonArray();
        members.forEach(a::add);
        g.add("members", a);
    }

    static void addMembers(List<String> members, String csv) {
        for (String im : csv.split(",")) {
            if (!im.trim().isEmpty() && !members.contains(im.trim())) {
                members.add(im.trim());
            }
        }
    }

    // ---------------------------------------------------------------- content

    /** Whether a row belongs to the school (when both name one) and to the class (or to all; null = any class). */
    static boolean visible(JsonObject r, String school, String cls) {
        return (school.isEmpty() || s(r, "school_id").isEmpty() || s(r, "school_id").equals(school))
                && (cls == null || s(r, "class_id").isEmpty() || s(r, "class_id").equals(cls));
    }

    /** Whether the parent has opened the notice's page. */
    static boolean read(JsonObject notice, JsonObject p) {
        return notice.getAsJsonArray("read_by").contains(new JsonPrimitive(s(p, "id")));
    }

    /** The table of an info_type: 1 works, 2 campus news, 3 parenting articles. */
    static String infoTable(String type) {
        switch (type) {
            case "1":
                return "works";
            case "2":
                return "news";
            case "3":
                return "articles";
            default:
                throw new Refusal("内容类型错误");
        }
    }

    static JsonObject item(BackendServer db, String type, String id) {
        JsonObject item = db.find(infoTable(type), "id", id);
        if (item == null) {
            throw new Refusal("内容不存在");
        }
        return item;
    }

    static JsonObject joined(BackendServer db, String table, String key, String user, String id) {
        for (JsonObject r : db.t(table)) {
            if (s(r, "user_id").equals(user) && s(r, key).equals(id)) {
                return r;
            }
        }
        return null;
    }

    static JsonObject flag(BackendServer db, String table, String user, String type, String id) {
        for (JsonObject r : db.t(table)) {
            if (s(r, "user_id").equals(user) && s(r, "info_type").equals(type) && s(r, "info_id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A content row with the user's is_praise (and is_collect, collect_id, type_name). */
    static JsonObject flags(BackendServer db, JsonObject row, String type, String user) {
        JsonObject c = db.out(row);
        c.addProperty("is_praise", flag(db, "praises", user, type, s(row, "id")) != null ? 1 : 0);
        if ("3".equals(type)) {
            JsonObject col = flag(db, "collects", user, type, s(row, "id"));
            c.addProperty("is_collect", col != null ? 1 : 0);
            if (col != null) {
                c.addProperty("collect_id", s(col, "id"));
            }
            c.addProperty("type_name", s(db.find("info_types", "id", s(row, "type_id")), "type_name"));
        }
        return c;
    }

    static Object details(BackendServer db, JsonObject q, String type, String idKey) {
        JsonObject item = item(db, type, s(q, idKey));
        item.addProperty("browse_count", i(item, "browse_count") + 1);
        return flags(db, item, type, s(q, "user_id"));
    }

    /** Praise or collect: toggles the user's flag and the item's count. */
    static Object toggle(BackendServer db, JsonObject q, String table, String countKey, String on, String off) {
        String type = s(q, "info_type");
        JsonObject item = item(db, type, s(q, "info_id"));
        String user = s(parent(db, q, "user_id"), "id");
        JsonObject f = flag(db, table, user, type, s(item, "id"));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", db.nextId(table));
            f.addProperty("user_id", user);
            f.addProperty("info_type", type);
            f.addProperty("info_id", s(item, "id"));
            f.addProperty("create_time", System.currentTimeMillis());
            db.t(table).add(f);
            item.addProperty(countKey, i(item, countKey) + 1);
            return new Ok(on, null);
        }
        db.t(table).remove(f);
        item.addProperty(countKey, Math.max(0, i(item, countKey) - 1));
        return new Ok(off, null);
    }

    static Object media(BackendServer db, JsonObject q, String table, String nameKey) {
        String name = s(q, "search_name").trim();
        List<JsonObject> rows = db.where(table, r -> visible(r, s(q, "school_id"), null) && s(r, nameKey).contains(name));
        return page(newestFirst(rows, "create_time"), q, db::out);
    }

    static Object play(BackendServer db, String table, String id) {
        JsonObject r = db.find(table, "id", id);
        if (r == null) {
            throw new Refusal("内容不存在");
        }
        r.addProperty("brown_count", i(r, "brown_count") + 1);
        return db.out(r);
    }

    static List<JsonObject> albumPhotos(BackendServer db, String albumId) {
        List<JsonObject> rows = db.where("photos", r -> s(r, "album_id").equals(albumId));
        rows.sort(Comparator.comparingInt(r -> i(r, "phtot_order")));
        return rows;
    }

    static Object activities(BackendServer db, JsonObject q, boolean mine) {
        JsonObject p = parent(db, q, "user_id");
        String cls = s(student(db, p), "class_id");
        List<JsonObject> rows = db.where("activities", r -> visible(r, s(p, "school_id"), cls)
                && (!mine || joined(db, "active_joins", "active_id", s(p, "id"), s(r, "id")) != null));
        return page(newestFirst(rows, "start_time"), q, r -> {
            JsonObject c = db.out(r);
            c.addProperty("is_join", joined(db, "active_joins", "active_id", s(p, "id"), s(r, "id")) != null ? 1 : 0);
            return c;
        });
    }

    static boolean courseJoined(BackendServer db, String user, String lessonId) {
        for (JsonObject o : db.t("orders")) {
            if (s(o, "user_id").equals(user) && s(o, "lesson_id").equals(lessonId) && i(o, "status") == 1) {
                return true;
            }
        }
        return false;
    }

    static Object courses(BackendServer db, JsonObject q, boolean mine) {
        JsonObject p = parent(db, q, "user_id");
        List<JsonObject> rows = db.where("tutorials", r -> visible(r, s(p, "school_id"), null)
                && (!mine || courseJoined(db, s(p, "id"), s(r, "id"))));
        return page(rows, q, r -> {
            JsonObject c = db.out(r);
            c.addProperty("is_join", courseJoined(db, s(p, "id"), s(r, "id")) ? 1 : 0);
            return c;
        });
    }

    /**
     * Makes an order. Pay type 1 pays it at once from the parent's balance (refused when too low);
     * the other pay types leave it unpaid for the payment stand-ins.
     */
    static JsonObject order(BackendServer db, JsonObject p, int type, String desc, double fee, String payType,
                            JsonObject extra) {
        if ("1".equals(payType) && d(p, "money") < fee) {
            throw new Refusal("当前可用余额不足");
        }
        String id = db.nextId("orders");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("order_no", "AB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("pay_desc", desc);
        o.addProperty("total_fee", String.format(Locale.ROOT, "%.2f", fee));
        o.addProperty("order_real_fee", fee);
        o.addProperty("order_type", type);
        o.addProperty("pay_type", num(payType, 0));
        o.addProperty("user_id", s(p, "id"));
        o.addProperty("user_type", "1");
        o.addProperty("create_time", System.currentTimeMillis());
        o.addProperty("status", 0);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        db.t("orders").add(o);
        if ("1".equals(payType)) {
            p.addProperty("money", round2(d(p, "money") - fee));
            db.markPaid(o);
        }
        return o;
    }

    // ---------------------------------------------------------------- dates

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Day of the week of a yyyy-MM-dd date (today when empty): 1 = Monday ... 7 = Sunday. */
    static int weekday(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.isEmpty() ? System.currentTimeMillis() : time(date));
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /** Epoch millis of a time given as millis or as yyyy-MM-dd[ HH:mm[:ss]]. */
    static long time(String v) {
        v = v.trim();
        if (v.matches("\\d{9,}")) {
            return Long.parseLong(v);
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                if (v.length() == f.length()) {
                    return fmt.parse(v).getTime();
                }
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        throw new Refusal("时间格式错误：" + v);
    }
}
