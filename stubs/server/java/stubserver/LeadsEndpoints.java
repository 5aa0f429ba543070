/* Stand-in for the dealer API server: the business-lead routes. */
package stubserver;

import static stubserver.Endpoints.number;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.LeadsData.Lead;

/** The business-lead endpoints (SJ/*.api) on the dealer's leads. */
final class LeadsEndpoints {

    /** seconds a handed-out 400 number stays valid */
    static final String TIME_400 = "60";

    private LeadsEndpoints() {
    }

    static void register() {
        route("SJ/SJQuery.api", c -> {
            List<Lead> found = matching(c);
            if (number(c.param("pagesize"), "参数") < 1 || number(c.param("pageindex"), "参数") < 1)
                throw new StubServer.Fail("参数错误");
            List<JsonObject> rows = new ArrayList<>();
            found.forEach(l -> rows.add(row(l)));
            return Endpoints.page(c, rows, "UCarList");
        });

        route("SJ/SJQueryCount.api", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("count", matching(c).size());
            return r;
        });

        route("SJ/SJOptions.api", c -> {
            c.account();
            return filters(c);
        });

        route("SJ/SJRead.api", c -> {
            lead(c).isread = 1;
            return null;
        });

        route("SJ/mark.api", c -> {
            lead(c).mark = c.param("mark");
            return null;
        });

        route("SJ/SJDetail.api", c -> {
            Lead l = lead(c);
            JsonObject r = new JsonObject();
            r.addProperty("linkman", l.name);
            r.addProperty("phone", shownPhone(l));
            r.addProperty("carname", l.carname);
            r.addProperty("info", l.info);
            r.addProperty("info2", l.title1);
            r.addProperty("price", l.price);
            r.addProperty("pic", l.carpic);
            r.addProperty("createdate", createDate(l));
            r.addProperty("processdate", l.processdate);
            r.addProperty("subtype", l.subtype);
            r.addProperty("source", l.source);
            r.addProperty("isqiugou", l.type == 20 ? "1" : "2");
            r.addProperty("ispublic", l.sjothertype == 1 ? "1" : "0");
            r.addProperty("ispublicfrom", l.ispublicfrom);
            r.addProperty("note", l.mark);
            r.addProperty("is400call", l.is400call);
            r.addProperty("isrefresh", l.isrefresh);
            r.addProperty("isyouxuan", l.isyouxuan);
            r.addProperty("sjstatus", String.valueOf(l.sjstatus));
            if (l.ucarid != null)
                r.addProperty("carDetailUrl", carUrl(l.ucarid));
            JsonArray details = new JsonArray();
            for (JsonObject car : l.recommend) {
                JsonObject d = car.deepCopy();
                d.addProperty("carDetailUrl", carUrl(car.get("ucarid").getAsString()));
                details.add(d);
            }
            r.add("details", details);
            return r;
        });

        route("SJ/operation.api", c -> {
            Lead l = lead(c);
            String type = c.param("type");
            boolean done;
            String phone = null;
            if ("20".equals(type)) { // contact: hands out the number, the lead becomes the dealer's
                done = l.sjstatus == 1 || l.sjstatus == 2;
                if (done) {
                    contacted(l);
                    phone = l.phone;
                }
            } else if ("240".equals(type)) { // 400 call-back: hands out the relay number
                if (!"1".equals(l.is400call))
                    throw new StubServer.Fail("该商机不是400来电");
                done = l.sjstatus == 1 || l.sjstatus == 2;
                if (done) {
                    contacted(l);
                    phone = l.phone400;
                }
            } else if ("30".equals(type)) { // ignore: the lead goes to other dealers
                done = l.sjstatus == 1 && l.sjothertype == 0;
                if (done)
                    l.sjstatus = 3;
            } else if ("21".equals(type)) { // refresh the number of a lead that has a new one
                done = "1".equals(l.isrefresh) && (l.sjstatus == 1 || l.sjstatus == 2);
                if (done) {
                    l.isrefresh = "0";
                    contacted(l);
                    phone = l.phone;
                }
            } else {
                throw new StubServer.Fail("操作类型错误");
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", done ? 1 : 0);
            r.addProperty("msg", done ? "操作成功" : refusal(l, type));
            r.addProperty("phone", phone != null ? phone : shownPhone(l));
            r.addProperty("is400phone", "240".equals(type) && done ? "1" : "0");
            r.addProperty("time400", TIME_400);
            r.addProperty("sjstatus", l.sjstatus);
            r.addProperty("processdate", l.processdate);
            r.addProperty("isrefresh", l.isrefresh);
            r.addProperty("ispublic", l.sjothertype == 1 ? "1" : "0");
            r.addProperty("isowncar", l.ucarid != null ? "1" : "2");
            return r;
        });
    }

    private static void contacted(Lead l) {
        if (l.sjstatus != 2)
            l.processdate = Endpoints.now("yyyy-MM-dd HH:mm");
        l.sjstatus = 2;
        l.sjothertype = 0;
        l.isread = 1;
    }

    private static String refusal(Lead l, String type) {
        switch (l.sjstatus) {
            case 3:
                return "该商机已被忽略";
            case 4:
                return "该商机已过期";
            case 5:
                return "该商机已被其他经销商抢走";
            default:
                if ("30".equals(type))
                    return l.sjstatus == 2 ? "已联系的商机不能忽略" : "公共商机不能忽略";
                return "该商机的号码无需刷新";
        }
    }

    private static Lead lead(StubServer.Call c) {
        for (Lead l : c.account().leads)
            if (l.id.equals(c.param("id")))
                return l;
        throw new StubServer.Fail("该商机不存在");
    }

    private static JsonArray filters(StubServer.Call c) {
        JsonArray options = c.store.leadFilters.get(c.param("type"));
        if (options == null)
            throw new StubServer.Fail("参数错误");
        return options;
    }

    /**
     * The dealer's listed leads (waiting, contacted, expired) of the call's type that match its
     * filter parameters ("0" or none: any), newest first.
     */
    private static List<Lead> matching(StubServer.Call c) {
        JsonArray options = filters(c);
        int type = number(c.param("type"), "参数");
        List<Lead> found = new ArrayList<>();
        for (Lead l : c.account().leads) {
            boolean ok = l.type == type && (l.sjstatus == 1 || l.sjstatus == 2 || l.sjstatus == 4);
            for (JsonElement o : options) {
                String key = o.getAsJsonObject().get("value").getAsString();
                String value = c.param(key);
                if (!ok || value == null || value.equals("0"))
                    continue;
                if (key.equals("subtype"))
                    ok = label(o.getAsJsonObject(), value).equals(l.subtype);
                else if (key.equals("sjstatus"))
                    ok = value.equals(String.valueOf(l.sjstatus));
                else if (key.equals("sjothertype"))
                    ok = value.equals(String.valueOf(l.sjothertype));
                else if (key.equals("datetype")) // the option's value is a number of days
                    ok = l.days < number(c.param(key), "参数");
            }
            if (ok)
                found.add(l);
        }
        found.sort(Comparator.comparingInt((Lead l) -> l.days).thenComparing(l -> l.id, Comparator.reverseOrder()));
        return found;
    }

    private static String label(JsonObject option, String value) {
        for (JsonElement sub : option.getAsJsonArray("subs"))
            if (value.equals(sub.getAsJsonObject().get("value").getAsString()))
                return sub.getAsJsonObject().get("key").getAsString();
        throw new StubServer.Fail("参数错误");
    }

    private static JsonObject row(Lead l) {
        JsonObject r = StubServer.GSON.toJsonTree(l).getAsJsonObject();
        for (String key : new String[] {"type", "phone400", "price", "info", "days", "processdate", "recommend"})
            r.remove(key);
        r.addProperty("phone", shownPhone(l));
        r.addProperty("isowncar", l.ucarid != null ? "1" : "2");
        r.addProperty("time", l.sjstatus == 2 ? l.processdate + " 已处理" : createDate(l));
        return r;
    }

    /** The number is shown whole once the dealer has contacted the lead. */
    private static String shownPhone(Lead l) {
        return l.sjstatus == 2 || l.phone.length() < 11 ? l.phone : l.phone.substring(0, 3) + "****" + l.phone.substring(7);
    }

    private static String createDate(Lead l) {
        return java.time.LocalDateTime.now().minusDays(l.days)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** The app link that opens a car's detail (SchemeRouter, action openCarDetail). */
    private static String carUrl(String ucarId) {
        return "usedcar://app?action=openCarDetail&platform=android&value=" + ucarId;
    }
}
