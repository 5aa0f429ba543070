/* Stand-in for the dealer API server: the earlier version's own routes. */
package stubserver;

import static stubserver.Endpoints.page;
import static stubserver.Endpoints.state;
import static stubserver.Endpoints.time;
import static stubserver.Endpoints.total;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The earlier version's endpoints (its own paths, on the shared store): the IM token and the IM
 * users' names, the start-up ad, the counts behind the home tabs' badges, and what the home tabs
 * show when they open (car counts and lists, visitors, news).
 */
final class EarlyEndpoints {

    /** The earlier version's time format (yy-MM-dd HH:mm). */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yy-MM-dd HH:mm");

    private EarlyEndpoints() {
    }

    static void register() {
        route("account/gettokenim.api", c -> {
            Store.Account a = c.account();
            String id = c.param("linkmanid");
            for (Store.Linkman l : a.linkmen) {
                if (String.valueOf(l.DVLId).equals(id)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("Token", "IM" + id + "-" + UUID.randomUUID().toString().replace("-", ""));
                    return r;
                }
            }
            throw new StubServer.Fail("联系人不存在");
        });

        // the IM names of contact persons (any dealer's) and of the visitors of the dealer's cars
        route("im/GetIMUserList.api", c -> {
            Store.Account me = c.account();
            JsonArray users = new JsonArray();
            for (String id : String.valueOf(c.param("userIds")).split(",")) {
                for (Store.Account a : c.store.accounts)
                    for (Store.Linkman l : a.linkmen)
                        if (String.valueOf(l.DVLId).equals(id))
                            users.add(user(id, l.LinkmanName));
                for (JsonObject v : me.visitLogs)
                    if (v.get("UserId").getAsString().equals(id))
                        users.add(user(id, v.get("UserName").getAsString()));
            }
            return users;
        });

        route("ad/getadinfo.api", c -> {
            if (c.store.ads.isEmpty())
                return null;
            JsonObject ad = c.store.ads.get(0), r = new JsonObject();
            r.add("adTitle", ad.get("adtitle"));
            for (String key : new String[] {"img_android_1", "img_android_2", "img_android_3", "startDate", "endDate"})
                r.add(key, ad.get(key));
            r.add("PicUrl", ad.get("url"));
            return r;
        });

        // card views since SearchTime, and the leads' kinds with their newest lead's time
        route("im/GetVisitLogCount.api", c -> {
            Store.Account a = c.account();
            String since = c.param("SearchTime");
            int views = 0;
            for (JsonObject v : a.visitLogs)
                if (Endpoints.empty(since) || v.get("CreateTime").getAsString().compareTo(since) > 0)
                    views++;
            Map<String, JsonObject> kinds = new LinkedHashMap<>();
            for (LeadsData.Lead l : a.leads) {
                String time = LocalDateTime.now().minusDays(l.days).format(TIME);
                JsonObject kind = kinds.get(l.subtype);
                if (kind == null) {
                    kind = new JsonObject();
                    kind.addProperty("BId", 100 + kinds.size());
                    kind.addProperty("BName", l.subtype);
                    kind.addProperty("BType", l.type);
                    kind.addProperty("BTime", time);
                    kinds.put(l.subtype, kind);
                } else if (time.compareTo(kind.get("BTime").getAsString()) > 0) {
                    kind.addProperty("BTime", time);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("VisitCount", views);
            JsonArray types = new JsonArray();
            kinds.values().forEach(types::add);
            r.add("BusinessTypes", types);
            return r;
        });

        // the dealer's cars per state, for Home
        route("Account/getstatistics.api", c -> {
            int[] count = new int[7];
            String draft = "", problem = "";
            for (JsonObject car : c.account().cars) {
                int state = state(car);
                count[state]++;
                String time = time(car.get("createtime").getAsString());
                if (state == 3 && time.compareTo(draft) > 0)
                    draft = time;
                if (state == 5 && time.compareTo(problem) > 0)
                    problem = time;
            }
            JsonObject r = new JsonObject();
            r.addProperty("OnSaleCount", count[1]);
            r.addProperty("DownCount", count[2]);
            r.addProperty("DraftCount", count[3]);
            r.addProperty("SaledCount", count[4]);
            r.addProperty("ProblemCount", count[5]);
            r.addProperty("ExamCarCount", count[6]);
            r.addProperty("DraftTime", draft);
            r.addProperty("ProblemTime", problem);
            r.addProperty("CurrentTime", LocalDateTime.now().format(TIME));
            r.addProperty("MaiCheCount", c.account().shop.orders.stream().filter(o -> o.get("OrderState").getAsInt() == 1).count()); // help-sell orders to confirm
            r.add("IsMaiChePower", c.account().AccountContent.get("IsMaiChePower"));
            return r;
        });

        // the dealer's cars of a state (of a name or a contact person's, the keyword), a page at a time, newest first
        route("ucarbasic/getcarlist.api", c -> {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            String keyword = c.param("keyword");
            for (JsonObject car : c.account().cars)
                if (String.valueOf(state(car)).equals(c.param("ucarstatus")) && (Endpoints.empty(keyword)
                        || car.get("CarName").getAsString().contains(keyword) || keyword.equals(Endpoints.str(car, "LinkMan"))))
                    found.add(0, car);
            JsonArray rows = new JsonArray();
            for (JsonObject car : page(c, found)) {
                JsonObject row = new JsonObject();
                row.add("UcarID", car.get("UcarID"));
                row.addProperty("UcarStatus", state(car));
                row.add("IsEnsure", car.get("IsEnsure"));
                row.add("CarTitle", car.get("CarName"));
                row.addProperty("CarPicUrl", java.util.Objects.requireNonNullElse(Endpoints.pic(car), ""));
                String price = car.get("SalePrice").getAsString(), miles = car.get("DrivingMileage").getAsString(); // a draft may have neither
                row.addProperty("DisplayPrice", price.isEmpty() ? "" : price + "万"); // the unit only with a value
                row.addProperty("DrivingMileage", miles.isEmpty() ? "" : miles + "万公里");
                row.addProperty("LastModifyTime", time(car.get("createtime").getAsString()));
                row.add("LinkMan", car.get("LinkMan"));
                row.add("Contact", car.get("MobilePhone"));
                row.addProperty("UcarUrl", "/img/car" + car.get("UcarID").getAsString() + ".png");
                row.add("UcarMsg", car.has("ProblemsReason") ? car.get("ProblemsReason") : car.get("IllegalReason")); // a problem car's reason
                rows.add(row);
            }
            return new StubServer.WithTop(rows, total(found.size()));
        });

        // who viewed the dealer's cars, newest first
        route("im/GetVisitLogList.api", c -> {
            Store.Account a = c.account();
            JsonArray rows = new JsonArray();
            for (JsonObject v : page(c, a.visitLogs)) {
                JsonObject row = v.deepCopy();
                for (JsonObject car : a.cars) {
                    if (car.get("UcarID").getAsInt() == v.get("UcarId").getAsInt()) {
                        row.add("UcarName", car.get("CarName"));
                        row.addProperty("UcarPrice", car.get("SalePrice").getAsString() + "万");
                        row.add("DrivingMileage", car.get("DrivingMileage"));
                        row.add("LicensedTime", car.get("LicensedTime"));
                        row.addProperty("UcarPic", "/img/car" + car.get("UcarID").getAsString() + ".png");
                    }
                }
                row.add("Name", v.get("UserName"));
                row.addProperty("PortraitUri", "/img/avatar" + v.get("UserId").getAsString() + ".png");
                row.add("Status", v.get("IsVisited"));
                rows.add(row);
            }
            return new StubServer.WithTop(rows, total(a.visitLogs.size()));
        });

        // the news, newest first
        route("news/GetNewsList.api", c -> {
            c.account();
            return Endpoints.pageWithTotal(c, c.store.news);
        });

        // are there subscribed cars the dealer has not seen
        route("init/get.api", c -> {
            int unread = 0;
            for (JsonObject car : c.account().subscribedCars)
                if (car.get("IsRead").getAsInt() == 0)
                    unread++;
            JsonObject r = new JsonObject();
            r.addProperty("isNeed", unread > 0 ? 1 : 0);
            return r;
        });
    }

    private static JsonObject user(String id, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("UserId", id);
        u.addProperty("Name", name);
        u.addProperty("PortraitUri", "/img/avatar" + id + ".png");
        return u;
    }
}
