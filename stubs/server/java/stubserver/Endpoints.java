/* Stand-in for the dealer API server: the version, ad and login routes, and the helpers the routes share. */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The endpoints: one route each, path as the app writes it (matched case-insensitively). */
final class Endpoints {

    private Endpoints() {
    }

    /** The machine's time, which the app's own clock reads too. */
    static String now(String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.now());
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** The store's time (yyyy-MM-dd HH:mm:ss) as the earlier version writes it (yy-MM-dd HH:mm). */
    static String time(String stored) {
        return stored == null || stored.length() < 16 ? "" : stored.substring(2, 16);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String value(StubServer.Call c, String key) {
        String v = c.param(key);
        return empty(v) || "null".equals(v) ? "" : v.trim();
    }

    static int intParam(StubServer.Call c, String key, int fallback) {
        try {
            return Integer.parseInt(c.param(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static int intValue(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int number(String value, String what) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new StubServer.Fail(what + "错误");
        }
    }

    static String nextId(Store s) {
        return String.valueOf(++s.tools.lastId);
    }

    /** The entries of list whose key equals id, else the server's error. */
    static JsonObject find(List<JsonObject> list, String key, String id, String error) {
        for (JsonObject o : list)
            if (o.has(key) && o.get(key).getAsString().equals(id))
                return o;
        throw new StubServer.Fail(error);
    }

    /** The name of the reference item (province/city, brand/series/model) of an id, or null for "0" or none. */
    static String name(List<JsonObject> items, String idKey, String nameKey, String childKey, String id) {
        for (JsonObject item : items) {
            if (id != null && !"0".equals(id) && id.equals(str(item, idKey)))
                return str(item, nameKey);
            if (childKey != null && item.has(childKey)) {
                List<JsonObject> children = new ArrayList<>();
                item.getAsJsonArray(childKey).forEach(e -> children.add(e.getAsJsonObject()));
                String found = name(children, idKey, nameKey, null, id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Rows pageindex (from 1) of pagesize. */
    static <T> List<T> page(StubServer.Call c, List<T> all) {
        int size = Math.max(1, intParam(c, "pagesize", 20));
        int index = Math.max(1, intParam(c, "pageindex", 1));
        return all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size));
    }

    /** How many pages of pagesize count rows make. */
    static int pages(StubServer.Call c, int count) {
        int size = Math.max(1, intParam(c, "pagesize", 20));
        return (count + size - 1) / size;
    }

    /** The page's rows as a JSON array. */
    static JsonArray rows(StubServer.Call c, List<JsonObject> all) {
        JsonArray rows = new JsonArray();
        page(c, all).forEach(rows::add);
        return rows;
    }

    /** One page (pageindex from 1, pagesize) of the rows, under key, with the paging fields of EntityPage. */
    static JsonObject page(StubServer.Call c, List<JsonObject> rows, String key) {
        JsonObject r = new JsonObject();
        r.addProperty("PageCount", pages(c, rows.size()));
        r.addProperty("RowCount", rows.size());
        r.add(key, rows(c, rows));
        return r;
    }

    static JsonObject total(int count) {
        JsonObject top = new JsonObject();
        top.addProperty("TotalCount", count);
        return top;
    }

    /** A page of rows, with the list's TotalCount beside the Result (the earlier version's lists). */
    static StubServer.WithTop pageWithTotal(StubServer.Call c, List<JsonObject> all) {
        return new StubServer.WithTop(rows(c, all), total(all.size()));
    }

    static void addNumber(JsonObject o, String key, int delta) {
        o.addProperty(key, String.valueOf(intValue(str(o, key)) + delta));
    }

    /** Adds coins spent today to the day's 车源币消耗 record (type 1), made the first time: the total and the kind's detail (1 精准推广, 2 置顶, 3 刷新, 4 发车, 5 维保, 6 过期). */
    static void spend(Store.Account a, int kind, int coins) {
        JsonObject day = null;
        for (JsonObject r : a.shop.records)
            if (r.get("type").getAsInt() == 1 && today().toString().equals(str(r, "RecordDate")))
                day = r;
        if (day == null) {
            day = new JsonObject();
            day.addProperty("type", 1);
            day.addProperty("RecordTitle", "车源币消耗");
            day.addProperty("RecordDate", today().toString());
            JsonObject detail = new JsonObject();
            for (int i = 1; i <= 6; i++)
                detail.addProperty("DetailTitle" + i, "0");
            day.add("RecordDetail", detail);
            a.shop.records.add(0, day);
        }
        addNumber(day, "RecordContent", coins);
        addNumber(day.getAsJsonObject("RecordDetail"), "DetailTitle" + kind, coins);
    }

    /** The dealer's coins (车源币): shop.asset's currency, which 我的资产 shows, promotions take and sign-ins add to. */
    static int balance(StubServer.Call c) {
        return intValue(str(c.account().shop.asset, "currency"));
    }

    static JsonObject car(StubServer.Call c, String id) {
        return find(c.account().cars, "UcarID", id, "车源不存在");
    }

    static JsonObject car(StubServer.Call c) {
        return car(c, c.param("ucarid"));
    }

    /** Gives a new car the id after the dealer's highest (from 30001) and its serial number. */
    static void newId(Store.Account a, JsonObject car) {
        int max = 30000;
        for (JsonObject o : a.cars)
            max = Math.max(max, o.get("UcarID").getAsInt());
        car.addProperty("UcarID", String.valueOf(max + 1));
        car.addProperty("ucarserialnumber", "SC" + (max + 1));
    }

    static List<JsonObject> cars(StubServer.Call c, Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject car : c.account().cars)
            if (which.test(car))
                list.add(car);
        return list;
    }

    /** The earlier version's car states (1 on sale, 2 expired, 3 draft, 4 sold, 5 problem, 6 pending) from the store's. */
    static int state(JsonObject car) {
        switch (car.get("ucarstatus").getAsString()) {
            case "-2": return 3;
            case "-16": return 5;
            case "3": return 6;
            default: return car.get("ucarstatus").getAsInt();
        }
    }

    /** The licence code (0-6, 0 is "no plate") as the app reads it: "1" licensed, "0" not. */
    static void licensed(JsonObject car) {
        car.addProperty("Islicensed", "0".equals(str(car, "Islicensed")) ? "0" : "1");
    }

    static void record(JsonObject car, String text) {
        if (!car.has("records"))
            car.add("records", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
        r.addProperty("visrecord", text);
        car.getAsJsonArray("records").add(r);
    }

    static String pic(JsonObject car) {
        JsonArray pics = car.getAsJsonArray("PicList");
        return pics == null || pics.size() == 0 ? null : str(pics.get(0).getAsJsonObject(), "PictureUrl");
    }

    /** A car as the car pickers list it (EntityCarSelect). */
    static JsonObject carRow(JsonObject car) {
        JsonObject o = new JsonObject();
        o.add("ucarid", car.get("UcarID"));
        o.add("ucarserialnumber", car.get("ucarserialnumber"));
        o.add("showtitle", car.get("CarName"));
        o.addProperty("showtitle2", str(car, "SalePrice") + "万 / " + str(car, "DrivingMileage") + "万公里");
        o.add("showtime", car.get("PublicTime"));
        o.addProperty("showpic", pic(car));
        o.add("sharecarname", car.get("CarName"));
        o.add("sharecarserie", car.get("CarSerialName"));
        o.add("sharecarprice", car.get("SalePrice"));
        return o;
    }

    static JsonObject album(Store.Account a, String id) {
        return find(a.albums, "id", id, "相册不存在");
    }

    /** The uploaded picture (the multipart's file) as the server keeps it: its MD5, name and URL. */
    static JsonObject uploaded(StubServer.Call c) {
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0)
            throw new StubServer.Fail("图片为空");
        String md5 = StubServer.md5(file);
        JsonObject pic = new JsonObject();
        pic.addProperty("PictureMd5", md5);
        pic.addProperty("PictureName", md5 + ".jpg");
        pic.addProperty("PictureUrl", "/img/pic" + md5 + ".png");
        return pic;
    }

    static void register() {
        route("version/get.api", c -> {
            JsonObject r = new JsonObject();
            // the app reads the server's time at GMT+08:00 (RequestConfigManager.syncServerTime)
            r.addProperty("servertime", DateTimeFormatter.ofPattern("yy-MM-dd HH:mm").format(ZonedDateTime.now(ZoneOffset.ofHours(8))));
            r.add("android", StubServer.GSON.toJsonTree(c.store.version));
            return r;
        });

        route("ad/get.api", c -> c.store.ads);

        route("account/Login.api", c -> {
            String user = c.param("userName");
            String pwd = c.param("password");
            if (empty(user) || empty(pwd))
                throw new StubServer.Fail("请输入用户名和密码");
            Store.Account a = c.store.account(user);
            if (a == null || !StubServer.md5(a.password).equalsIgnoreCase(pwd))
                throw new StubServer.Fail("用户名或密码错误");
            a.UserContent.addProperty("LastLoginDate", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject r = new JsonObject();
            r.addProperty("Token", c.store.newToken(a));
            JsonObject content = a.AccountContent.deepCopy();
            String man = c.param("linkmanid"); // the identity chosen before: 1 while it is still one of the dealer's contact persons
            if (!empty(man))
                content.addProperty("LinkManStatus", a.linkmen.stream().anyMatch(l -> man.equals(String.valueOf(l.DVLId))) ? 1 : 0);
            r.add("AccountContent", content);
            r.add("UserContent", a.UserContent);
            r.add("Business", a.Business);
            r.add("Resource", a.Resource);
            return r;
        });

        route("Account/GetLoginInfo.api", c -> {
            Store.Account a = c.account();
            JsonObject r = a.AccountContent.deepCopy();
            r.add("UserId", a.UserContent.get("UserId"));
            r.add("UserAvatar", a.UserContent.get("UserAvatar"));
            return r;
        });

        route("linkman/getlist.api", c -> c.account().linkmen);
    }
}
