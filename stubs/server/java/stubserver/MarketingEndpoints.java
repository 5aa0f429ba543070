/* Stand-in for the dealer API server: the micro-marketing routes and the web pages. */
package stubserver;

import static stubserver.Endpoints.car;
import static stubserver.Endpoints.carRow;
import static stubserver.Endpoints.find;
import static stubserver.Endpoints.pic;
import static stubserver.Endpoints.str;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tools tab's micro-marketing endpoints (its banner, activities and their cars, on-sale car
 * picks, share templates; its gate, share/CheckOnSaleCar.api, is in StartEndpoints) and the web pages the tools open (share pages, activity pages, the
 * bunching network, the violation query), with the earlier version's car detail page.
 */
final class MarketingEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private MarketingEndpoints() {
    }

    static List<JsonObject> onSale(Store.Account a) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : a.cars)
            if ("1".equals(str(car, "ucarstatus")))
                cars.add(car);
        return cars;
    }

    /** Whether the array holds the value (or, with a key, an object whose key has the value). */
    private static boolean has(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (value.equals(key == null ? e.getAsString() : str(e.getAsJsonObject(), key)))
                return true;
        return false;
    }

    /** The activity as the app reads it (EntityActivity): with its pages, without its cars. */
    private static JsonObject activityRow(JsonObject act) {
        JsonObject o = act.deepCopy();
        o.remove("ucarids");
        o.addProperty("previewurl", "/web/activity.html?dniid=" + str(act, "dniid"));
        o.addProperty("shareurl", "/web/activity.html?dniid=" + str(act, "dniid"));
        return o;
    }

    private static LocalDate day(String s, String error) {
        try {
            return LocalDate.parse(s.trim(), DAY);
        } catch (RuntimeException e) {
            throw new StubServer.Fail(error);
        }
    }

    /** The share templates of a kind, each with the page that renders it for the subject. */
    private static JsonObject templates(StubServer.Call c, String kind, String id, String title, String subtitle) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.store.tools.templates.getAsJsonArray(kind)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("h5src", "/web/share/" + kind + ".html?tempid=" + str(t, "tempid") + "&id=" + id);
            list.add(t);
        }
        list.sort(Comparator.comparingInt(t -> t.get("sort").getAsInt()));
        JsonObject r = new JsonObject();
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        r.add("list", a);
        r.addProperty("title", title);
        r.addProperty("subtitle", subtitle);
        r.addProperty("shareh5", "/web/share/" + kind + ".html?id=" + id);
        return r;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page in the app's web style; colour tells a template's style apart. */
    private static String html(String title, String color, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{margin:0;font-family:sans-serif;color:#222}"
                + "header{background:" + color + ";color:#fff;padding:16px}h1{font-size:20px;margin:0}"
                + "section{padding:12px 16px;border-bottom:1px solid #eee}.price{color:#ff8a00;font-size:18px}"
                + "img{width:100%}a{color:#1e88e5;text-decoration:none}</style></head><body>"
                + "<header><h1>" + esc(title) + "</h1></header>" + body + "</body></html>";
    }

    private static String color(StubServer.Call c) {
        String[] colors = {"#1e88e5", "#ff8a00", "#43a047", "#8e24aa"};
        return colors[Math.floorMod(Endpoints.intValue(String.valueOf(c.param("tempid"))), colors.length)];
    }

    private static String carSection(JsonObject car, String link) {
        String name = esc(str(car, "CarName"));
        return "<section>" + (link == null ? name : "<a href=\"" + link + "\">" + name + "</a>")
                + "<p class=\"price\">" + esc(str(car, "SalePrice")) + "万</p><p>" + esc(str(car, "LicensedTime")) + "上牌 · "
                + esc(str(car, "DrivingMileage")) + "万公里</p></section>";
    }

    private static Store.Account accountOf(StubServer.Call c, String key, String id, String error) {
        for (Store.Account a : c.store.accounts)
            for (JsonObject o : "dniid".equals(key) ? a.tools.activities : a.cars)
                if (str(o, key).equals(id))
                    return a;
        throw new StubServer.Fail(error);
    }

    static void register() {
        route("share/getsharead.api", c -> {
            c.account();
            return c.store.tools.banner;
        });

        route("share/getnewslist.api", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject act : c.account().tools.activities)
                rows.add(activityRow(act));
            return Endpoints.page(c, rows, "list");
        });

        route("share/newsdelete.api", c -> {
            Store.Account a = c.account();
            a.tools.activities.remove(find(a.tools.activities, "dniid", c.param("dniid"), "活动不存在"));
            return null;
        });

        route("share/newsoperate.api", c -> {
            Store.Account a = c.account();
            String title = c.param("Title") == null ? "" : c.param("Title").trim();
            if (title.isEmpty())
                throw new StubServer.Fail("请填写活动标题");
            if (title.length() < 5 || title.length() > 19)
                throw new StubServer.Fail("活动标题只能5-19个字");
            LocalDate start = day(String.valueOf(c.param("StartTime")), "请选择活动开始时间");
            if (!day(String.valueOf(c.param("EndTime")), "请选择活动结束时间").isAfter(start))
                throw new StubServer.Fail("活动结束时间选择有误");
            JsonObject act;
            if ("0".equals(c.param("dniid"))) {
                act = new JsonObject();
                act.addProperty("dniid", Endpoints.nextId(c.store));
                act.add("ucarids", new JsonArray());
                a.tools.activities.add(0, act);
            } else {
                act = find(a.tools.activities, "dniid", c.param("dniid"), "活动不存在");
            }
            act.addProperty("title", title);
            act.addProperty("content", c.param("Content") == null ? "" : c.param("Content"));
            act.addProperty("starttime", c.param("StartTime"));
            act.addProperty("endtime", c.param("EndTime"));
            return activityRow(act);
        });

        route("share/getnewscarslist.api", c -> {
            Store.Account a = c.account();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : find(a.tools.activities, "dniid", c.param("dniid"), "活动不存在").getAsJsonArray("ucarids"))
                for (JsonObject car : a.cars)
                    if (str(car, "UcarID").equals(id.getAsString()))
                        rows.add(carRow(car));
            return Endpoints.page(c, rows, "UCarList");
        });

        route("share/newseditucars.api", c -> {
            Store.Account a = c.account();
            JsonArray ids = find(a.tools.activities, "dniid", c.param("dniid"), "活动不存在").getAsJsonArray("ucarids");
            String param = c.param("ucarids");
            if (Endpoints.empty(param))
                throw new StubServer.Fail("请选择车源");
            for (String id : param.split(",")) {
                if ("1".equals(c.param("type"))) {
                    find(onSale(a), "UcarID", id.trim(), "车源不存在或已下架");
                    if (!has(ids, null, id.trim()))
                        ids.add(id.trim());
                } else if ("2".equals(c.param("type"))) {
                    for (int i = ids.size() - 1; i >= 0; i--)
                        if (ids.get(i).getAsString().equals(id.trim()))
                            ids.remove(i);
                } else {
                    throw new StubServer.Fail("操作类型不正确");
                }
            }
            return null;
        });

        route("share/carlist.api", c -> {
            Store.Account a = c.account();
            String brand = c.param("brandid");
            String series = c.param("serieid");
            String dniid = c.param("dniid");
            JsonArray taken = Endpoints.empty(dniid) || "0".equals(dniid) ? new JsonArray()
                    : find(a.tools.activities, "dniid", dniid, "活动不存在").getAsJsonArray("ucarids");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : onSale(a))
                if ((Endpoints.empty(brand) || "0".equals(brand) || str(car, "MasterBrandId").equals(brand))
                        && (Endpoints.empty(series) || "0".equals(series) || str(car, "CarSerialId").equals(series))
                        && !has(taken, null, str(car, "UcarID")))
                    rows.add(carRow(car));
            return Endpoints.page(c, rows, "UCarList");
        });

        route("share/brands.api", c -> {
            Map<String, JsonObject> brands = new TreeMap<>();
            for (JsonObject car : onSale(c.account())) {
                String group = "#";
                for (JsonObject b : c.store.brands)
                    if (str(b, "Bs_Id").equals(str(car, "MasterBrandId")))
                        group = str(b, "GroupName");
                JsonObject brand = brands.computeIfAbsent(group + str(car, "MasterBrandId"), k -> new JsonObject());
                if (!brand.has("brandid")) {
                    brand.add("brandid", car.get("MasterBrandId"));
                    brand.add("brandname", car.get("MasterBrandName"));
                    brand.addProperty("groupName", group);
                    brand.add("list", new JsonArray());
                }
                JsonArray list = brand.getAsJsonArray("list");
                if (!has(list, "serieid", str(car, "CarSerialId"))) {
                    JsonObject s = new JsonObject();
                    s.add("brandId", car.get("MasterBrandId"));
                    s.add("serieid", car.get("CarSerialId"));
                    s.add("seriename", car.get("CarSerialName"));
                    list.add(s);
                }
            }
            return new ArrayList<>(brands.values());
        });

        route("share/LinkmanList.api", c -> c.account().linkmen);

        route("share/cartemplate.api", c -> {
            Store.Account a = c.account();
            JsonObject car = car(c);
            return templates(c, "car", str(car, "UcarID"), str(car, "CarName"),
                    str(car, "SalePrice") + "万 " + str(a.AccountContent, "CompanyShortName"));
        });

        route("share/linkmantemplate.api", c -> {
            Store.Account a = c.account();
            for (Store.Linkman l : a.linkmen)
                if (String.valueOf(l.DVLId).equals(c.param("linkmanid")))
                    return templates(c, "linkman", String.valueOf(l.DVLId),
                            str(a.AccountContent, "CompanyShortName") + " " + l.LinkmanName, l.LinkmanMobile);
            throw new StubServer.Fail("联系人不存在");
        });

        route("share/storetemplate.api", c -> {
            JsonObject ac = c.account().AccountContent;
            return templates(c, "store", str(ac, "DVAId"), str(ac, "CompanyShortName"), str(ac, "CompanyAddress"));
        });

        page("share/car.html", c -> {
            Store.Account a = accountOf(c, "UcarID", String.valueOf(c.param("id")), "车源不存在");
            JsonObject car = find(a.cars, "UcarID", c.param("id"), "车源不存在");
            StringBuilder body = new StringBuilder(carSection(car, null));
            for (JsonElement pic : car.getAsJsonArray("PicList"))
                body.append("<img src=\"").append(esc(str(pic.getAsJsonObject(), "PictureUrl"))).append("\">");
            body.append("<section>").append(esc(str(a.AccountContent, "CompanyShortName"))).append(" ")
                    .append(esc(str(a.AccountContent, "Phone"))).append("</section>");
            return html(str(car, "CarName"), color(c), body.toString());
        });

        // the earlier version's car detail page (CarDetailPage), at the address it builds from its host
        page("/dealerapp/cardetail.html", c -> {
            JsonObject car = find(accountOf(c, "UcarID", String.valueOf(c.param("ucarId")), "车源不存在").cars, "UcarID", c.param("ucarId"), "车源不存在");
            StringBuilder body = new StringBuilder(carSection(car, null));
            for (JsonElement pic : car.getAsJsonArray("PicList"))
                body.append("<img src=\"").append(esc(str(pic.getAsJsonObject(), "PictureUrl"))).append("\">");
            return html(str(car, "CarName"), "#1e88e5", body.toString());
        });

        page("share/linkman.html", c -> {
            for (Store.Account a : c.store.accounts)
                for (Store.Linkman l : a.linkmen)
                    if (String.valueOf(l.DVLId).equals(c.param("id")))
                        return html(l.LinkmanName, color(c), "<section>" + esc(str(a.AccountContent, "CompanyShortName"))
                                + "</section><section>电话 " + esc(l.LinkmanMobile) + "</section><section>微信 "
                                + esc(l.WebChatCode) + "</section>");
            throw new StubServer.Fail("联系人不存在");
        });

        page("share/store.html", c -> {
            for (Store.Account a : c.store.accounts)
                if (str(a.AccountContent, "DVAId").equals(c.param("id"))) {
                    JsonObject ac = a.AccountContent;
                    StringBuilder body = new StringBuilder("<section>" + esc(str(ac, "CompanyAddress")) + " " + esc(str(ac, "Phone"))
                            + "</section><section>" + esc(str(ac, "CompanyIntroduction")) + "</section>");
                    for (JsonObject car : onSale(a))
                        body.append(carSection(car, null));
                    return html(str(ac, "CompanyShortName"), color(c), body.toString());
                }
            throw new StubServer.Fail("店铺不存在");
        });

        page("activity.html", c -> {
            Store.Account a = accountOf(c, "dniid", String.valueOf(c.param("dniid")), "活动不存在");
            JsonObject act = find(a.tools.activities, "dniid", c.param("dniid"), "活动不存在");
            StringBuilder body = new StringBuilder("<section>" + esc(str(act, "starttime")) + " ~ " + esc(str(act, "endtime"))
                    + "</section><section>" + esc(str(act, "content")) + "</section>");
            for (JsonElement id : act.getAsJsonArray("ucarids"))
                for (JsonObject car : a.cars)
                    if (str(car, "UcarID").equals(id.getAsString()))
                        body.append(carSection(car, null));
            return html(str(act, "title"), "#ff8a00", body.toString());
        });

        page("ad.html", c -> html(str(c.store.tools.banner, "title"), "#1e88e5",
                "<section>" + esc(str(c.store.tools.banner, "subtitle")) + "</section>"));

        // the dealers' network: every dealer's cars on sale; a car opens its detail in the app
        page("b2b.html", c -> {
            StringBuilder body = new StringBuilder();
            for (Store.Account a : c.store.accounts)
                for (JsonObject car : onSale(a))
                    body.append(carSection(car, "usedcar://app?action=openCarDetail&platform=b2b&value=" + str(car, "UcarID"))
                            .replace("</section>", "<p>" + esc(str(a.AccountContent, "CompanyShortName")) + "</p></section>"));
            return html("串车 · 同行车源", "#1e88e5", body.toString());
        });

        page("peccancy.html", c -> html("违章查询", "#1e88e5", "<form><section>车牌号 <input name=\"plate\"></section>"
                + "<section>发动机号后6位 <input name=\"engine\"></section><section><button>查询</button></section></form>"));
    }
}
