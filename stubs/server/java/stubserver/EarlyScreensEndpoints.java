/* Stand-in for the dealer API server: the routes of the earlier version's other screens. */
package stubserver;

import static stubserver.Endpoints.balance;
import static stubserver.Endpoints.car;
import static stubserver.Endpoints.intParam;
import static stubserver.Endpoints.name;
import static stubserver.Endpoints.pageWithTotal;
import static stubserver.Endpoints.pic;
import static stubserver.Endpoints.rows;
import static stubserver.Endpoints.str;
import static stubserver.StubServer.earlyRoute;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The earlier version's screens beyond its home (marketing, ...), on the shared store. Where the
 * program shares a path but the earlier version parses another shape, an early route answers it
 * through the program's route.
 */
final class EarlyScreensEndpoints {

    /** The captions of a consumption record's detail lines by record type (1 coins, 2 top, 3 refresh), as the program's record screen shows them. */
    static final String[][] CAPTIONS = {{"精准推广消费：", "置顶消费：", "刷新消费：", "发车消费："},
            {"套餐使用量（天）：", "车源币购买量（天）：", "车源币消耗额（车源币）："},
            {"套餐使用量（次）：", "车源币购买量（次）：", "车源币消耗额（车源币）："}};

    private EarlyScreensEndpoints() {
    }

    static JsonObject type(String title, boolean on) {
        JsonObject t = new JsonObject();
        t.addProperty("Title", title);
        t.addProperty("IsContains", on ? "1" : "0");
        return t;
    }

    /** The program's answer on the path, with the dealer's balance as what the earlier version calls RemainingSum. */
    static JsonObject quote(String path, StubServer.Call c) {
        JsonObject r = (JsonObject) StubServer.shared(path).handle(c);
        r.addProperty("RemainingSum", String.valueOf(balance(c)));
        return r;
    }

    /** The earlier version extends a running top placement by the plan's own days (MarkModifyPage). */
    static void extendByPlanDays(StubServer.Call c, JsonObject plan) {
        c.params.put("days", str(plan, "Days"));
    }

    /** The earlier version joins refresh times with "\"; the program with ",". */
    static void commaTimes(StubServer.Call c) {
        if (c.param("Refreshtime") != null)
            c.params.put("Refreshtime", c.param("Refreshtime").replace('\\', ','));
    }

    /** The dealer's lead kinds in the order the leads name them; kind i has the id 100 + i (im/GetVisitLogCount.api). */
    static List<String> kinds(Store.Account a) {
        List<String> kinds = new ArrayList<>();
        for (LeadsData.Lead l : a.leads)
            if (!kinds.contains(l.subtype))
                kinds.add(l.subtype);
        return kinds;
    }

    static void register() {
        // the dealer's promotion assets
        route("account/GetMemberAsset.api", c -> {
            Store.Account a = c.account();
            JsonObject r = new JsonObject();
            r.add("CompanyFullName", a.AccountContent.get("CompanyFullName"));
            r.addProperty("OptionsCurrency", String.valueOf(balance(c)));
            r.add("FreezeCurrency", a.shop.asset.get("freezecurrency"));
            r.add("RefreshRemain", a.shop.asset.get("refreshremain"));
            r.add("TopRemain", a.shop.asset.get("topremain"));
            r.add("PackageDue", a.shop.asset.get("packagedue"));
            return r;
        });

        // the on-sale cars with their promotions; type 0 all, 1 promoted, 2 on top, 3 refreshed; order 1 newest, 2 price, 3 views
        route("ucarbasic/GetCarListMarket.api", c -> {
            String kind = new String[] {null, "market", "settop", "refresh"}[Math.floorMod(intParam(c, "type", 0), 4)];
            List<JsonObject> cars = Endpoints.cars(c, car -> "1".equals(str(car, "ucarstatus")) && (kind == null || car.has(kind)));
            int order = intParam(c, "order", 1);
            cars.sort(Comparator.comparing((JsonObject car) -> order == 2 ? Double.parseDouble(str(car, "SalePrice"))
                    : order == 3 ? car.get("VisitCount").getAsDouble() : (double) car.get("UcarID").getAsInt()).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars) {
                JsonObject row = new JsonObject();
                row.add("UcarId", car.get("UcarID"));
                row.add("CarTitle", car.get("CarName"));
                row.addProperty("SubTitle", str(car, "LicensedTime") + "上牌 | " + str(car, "DrivingMileage") + "万公里 | " + str(car, "SalePrice") + "万");
                row.addProperty("IsEnsure", str(car, "IsEnsure"));
                row.addProperty("ValidDate", "发布于" + str(car, "createtime").substring(0, 10));
                row.addProperty("RefreshTime", "刷新于" + str(car, car.has("refreshtime") ? "refreshtime" : "createtime").substring(0, 16));
                row.addProperty("PageView", "浏览" + str(car, "VisitCount") + "次");
                JsonArray types = new JsonArray();
                types.add(type(car.has("market") ? "推广中" : "精准推广", car.has("market")));
                types.add(type(car.has("settop") ? "置顶中" : "置顶", car.has("settop")));
                types.add(type(car.has("refresh") ? "刷新中" : "刷新", car.has("refresh")));
                row.add("MarketType", types);
                rows.add(row);
            }
            return pageWithTotal(c, rows);
        });

        // one car's promotion of a type: 1 precise promotion, 2 top placement, 3 scheduled refresh
        earlyRoute("ucarbasic/GetMarketInfoByUcar.api", c -> {
            JsonObject car = car(c);
            int type = intParam(c, "type", 1);
            JsonObject market = car.getAsJsonObject("market");
            JsonObject plan = car.getAsJsonObject(type == 2 ? "settop" : type == 3 ? "refresh" : "market");
            JsonObject r = new JsonObject();
            r.add("CarTitle", car.get("CarName"));
            r.addProperty("PictureUrl", pic(car));
            r.addProperty("PromotePrice", CarsEndpoints.PROMOTE_PRICE + "车源币/次点击");
            r.addProperty("IsMarket", market == null ? 0 : 1);
            r.addProperty("MarketBudget", market == null ? null : str(market, "MarketBudget"));
            r.addProperty("MarketRemark", market == null || str(market, "MarketBudget") == null ? null : "日预算" + str(market, "MarketBudget") + "车源币");
            r.addProperty("RemainingSum", String.valueOf(balance(c)));
            r.addProperty("Deduction", "0");
            r.addProperty("ShouldPay", "0");
            r.addProperty("RealPay", "0");
            r.addProperty("SettopRealDays", car.has("settop") ? Integer.parseInt(str(car.getAsJsonObject("settop"), "Days")) : 0);
            if (type != 1 && plan != null) {
                r.add("ValidDateStart", plan.get("BeginTime"));
                r.add("ValidDateEnd", plan.get("EndTime"));
                r.add("ValidExtend", plan.get("EndTime"));
            }
            if (type == 2 && plan != null) { // its extension, which SetTop below buys
                extendByPlanDays(c, plan);
                JsonObject extension = (JsonObject) StubServer.shared("ec/GetExtendTpypayInfo.api").handle(c);
                for (String key : new String[] {"ShouldPay", "RealPay", "Deduction"})
                    r.add(key, extension.get(key));
                r.add("ValidExtend", extension.get("EndTime"));
            }
            if (type == 3 && plan != null) {
                JsonArray points = new JsonArray();
                for (String t : str(plan, "Refreshtime").split(",")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("point", t);
                    points.add(p);
                }
                r.add("AppointDetail", points);
                r.addProperty("AppointTime", str(plan, "Refreshtime").replace(',', '\\'));
                r.addProperty("RefreshCount", Integer.parseInt(str(plan, "ReserveDays")) * points.size());
            }
            return r;
        });

        // quotes: the program's, and the balance they are paid from
        earlyRoute("ec/GetSetTopPayInfo.api", c -> {
            JsonObject r = quote("ec/GetSetTopPayInfo.api", c);
            r.addProperty("ValidDate", str(r, "BeginTime") + "至" + str(r, "EndTime"));
            return r;
        });
        earlyRoute("ec/GetRefreshPayInfo.api", c -> {
            commaTimes(c);
            return quote("ec/GetRefreshPayInfo.api", c);
        });

        // without dates, type 2 extends the car's running top placement by the plan's own days (MarkModifyPage)
        earlyRoute("ec/SetTop.api", c -> {
            JsonObject plan = car(c).getAsJsonObject("settop");
            if ("2".equals(c.param("type")) && Endpoints.empty(c.param("startdate")) && plan != null) {
                c.params.put("type", "3");
                extendByPlanDays(c, plan);
            }
            return StubServer.shared("ec/SetTop.api").handle(c);
        });

        // a refresh plan: mode 2 a schedule of days and times; mode 1 days more of the car's schedule, or a refresh now
        earlyRoute("ec/SetRefresh.api", c -> {
            commaTimes(c);
            boolean scheduled = car(c).has("refresh");
            c.params.put("type", "2".equals(c.param("mode")) ? "2" : scheduled ? "3" : "1");
            c.params.put("extendDays", String.valueOf(intParam(c, "ReserveDays", 1)));
            return StubServer.shared("ec/SetRefresh.api").handle(c);
        });

        // the earlier version cancels a refresh plan with type 0
        earlyRoute("ec/CancelAd.api", c -> {
            if ("0".equals(c.param("type")))
                c.params.put("type", "3");
            return StubServer.shared("ec/CancelAd.api").handle(c);
        });

        // the help-sell orders (the shop's), all states, a page at a time
        route("CarsOrder/getlist.api", c -> {
            List<JsonObject> orders = c.account().shop.orders;
            JsonObject r = new JsonObject();
            r.addProperty("rowcount", orders.size());
            r.addProperty("pagecount", Endpoints.pages(c, orders.size()));
            r.add("OrderList", rows(c, orders));
            return r;
        });

        // a desktop login the dealer scanned and allowed (the QR's loginurl; the dealer is the one of the token)
        StubServer.unsignedRoute("QrLogin.api", c -> {
            Store.Account a = c.account();
            if (!"".equals(c.store.desktopLogins.get(c.param("clientid"))))
                throw new StubServer.Fail("二维码已失效，请刷新后重新扫描");
            c.store.desktopLogins.put(c.param("clientid"), a.userName);
            return 1;
        });

        // the dealer's leads (sjtype 0) or the public ones (1) of a kind, with city, car and handled-state filters
        route("Buycar/GetBusinessList.api", c -> {
            Store.Account a = c.account();
            List<String> kinds = kinds(a);
            int kind = intParam(c, "type", 100) - 100;
            boolean open = "1".equals(c.param("sjtype"));
            int state = intParam(c, "state", 0);
            String city = null;
            for (JsonObject p : c.store.provinces) {
                List<JsonObject> cities = new ArrayList<>();
                p.getAsJsonArray("citys").forEach(e -> cities.add(e.getAsJsonObject()));
                if (city == null)
                    city = name(cities, "city_Id", "city_Name", null, c.param("cityId"));
            }
            String car = name(c.store.brands, "Car_Id", "Car_Name", "models", c.param("carID"));
            if (car == null)
                car = name(c.store.brands, "Cs_Id", "Cs_Name", "series", c.param("serialId"));
            if (car == null)
                car = name(c.store.brands, "Bs_Id", "Bs_Name", null, c.param("mbID"));
            List<JsonObject> rows = new ArrayList<>();
            for (LeadsData.Lead l : a.leads) {
                if ((l.sjothertype == 1) != open || kind < 0 || kind >= kinds.size() || !kinds.get(kind).equals(l.subtype)
                        || city != null && !city.equals(l.area) || car != null && !l.carname.contains(car)
                        || state != 0 && l.sjstatus != state)
                    continue;
                JsonObject row = new JsonObject();
                row.addProperty("Bid", l.id);
                row.addProperty("LinkName", l.name);
                row.addProperty("Phone", l.phone);
                row.addProperty("Title", l.carname);
                row.addProperty("Title2", l.title1 + (l.price == null ? "" : " " + l.price));
                row.addProperty("Title3", l.info == null ? l.source : l.info);
                row.addProperty("DealStatus", l.sjstatus);
                row.addProperty("Time", java.time.LocalDateTime.now().minusDays(l.days).format(EarlyEndpoints.TIME));
                rows.add(row);
            }
            return pageWithTotal(c, rows);
        });

        // a lead handled (operateType 1: the dealer called the buyer)
        route("Buycar/UpdateBusinessState.api", c -> {
            for (LeadsData.Lead l : c.account().leads)
                if (l.id.equals(c.param("id"))) {
                    if (l.sjstatus != 1)
                        throw new StubServer.Fail("该商机已处理");
                    l.sjstatus = 2;
                    l.processdate = Endpoints.now("yyyy-MM-dd HH:mm");
                    return 1;
                }
            throw new StubServer.Fail("商机不存在");
        });

        // a visit seen
        route("im/UpdateVisitedStatus.api", c -> {
            for (JsonObject v : c.account().visitLogs)
                if (str(v, "UcarVisitId").equals(c.param("visitid"))) {
                    v.addProperty("IsVisited", 1);
                    return 1;
                }
            throw new StubServer.Fail("访问记录不存在");
        });

        // purchase records (the shop's records of type 0), and consumption of coins (1), top days (2), refreshes (3)
        route("report/BuyRecord.api", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : c.account().shop.records)
                if (rec.get("type").getAsInt() == 0) {
                    JsonObject row = new JsonObject();
                    row.add("BuyGoods", rec.get("RecordTitle"));
                    row.add("buyDate", rec.get("RecordDate"));
                    row.addProperty("buyMonth", str(rec, "RecordDate").substring(0, 7));
                    row.add("Price", rec.get("RecordContent"));
                    row.addProperty("BuyNo", "1");
                    rows.add(row);
                }
            return pageWithTotal(c, rows);
        });
        route("report/ConsumeList.api", c -> {
            int type = intParam(c, "type", 0);
            if (type < 1 || type > 3)
                throw new StubServer.Fail("记录类型不正确");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : c.account().shop.records)
                if (rec.get("type").getAsInt() == type) {
                    JsonObject row = new JsonObject();
                    row.add("ConsumeGoods", rec.get("RecordTitle"));
                    row.add("ConsumeDate", rec.get("RecordDate"));
                    row.addProperty("buyMonth", str(rec, "RecordDate").substring(0, 7));
                    JsonObject detail = rec.getAsJsonObject("RecordDetail");
                    row.addProperty("Price", type == 2 // a top record's days, from the package and bought
                            ? String.valueOf(Integer.parseInt(str(detail, "DetailTitle1")) + Integer.parseInt(str(detail, "DetailTitle2")))
                            : str(rec, "RecordContent"));
                    for (int i = 1; detail != null && i <= 4; i++)
                        if (detail.has("DetailTitle" + i)) // with the caption the program's record screen gives it
                            row.addProperty("DetailTitle" + i, CAPTIONS[type - 1][i - 1] + str(detail, "DetailTitle" + i));
                    rows.add(row);
                }
            return pageWithTotal(c, rows);
        });
    }
}
