/* Stand-in for the dealer API server: the cars tab's routes. */
package stubserver;

import static stubserver.Endpoints.addNumber;
import static stubserver.Endpoints.balance;
import static stubserver.Endpoints.car;
import static stubserver.Endpoints.cars;
import static stubserver.Endpoints.empty;
import static stubserver.Endpoints.intParam;
import static stubserver.Endpoints.intValue;
import static stubserver.Endpoints.licensed;
import static stubserver.Endpoints.now;
import static stubserver.Endpoints.pic;
import static stubserver.Endpoints.record;
import static stubserver.Endpoints.spend;
import static stubserver.Endpoints.str;
import static stubserver.Endpoints.today;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The cars tab's endpoints: the dealer's car lists, detail, state history, operations and
 * promotions (refresh, top placement, precise promotion), paid from the dealer's package
 * (shop.asset's topremain, refreshremain) and then the dealer's coins (Endpoints.balance).
 * Cars are Store.Account.cars.
 */
final class CarsEndpoints {

    /** 车源币 per refresh of one car, per day of top placement of one car */
    static final int REFRESH_PRICE = 2;
    static final int TOP_PRICE = 10;

    private CarsEndpoints() {
    }

    static String word(String code, String... words) {
        try {
            return words[Integer.parseInt(code)];
        } catch (RuntimeException e) {
            return code;
        }
    }

    static String stateName(String state) {
        switch (state) {
            case "1": return "在售";
            case "2": return "过期";
            case "3": return "待审";
            case "4": return "已售";
            case "-2": return "草稿";
            case "-16": return "问题";
            default: return "未知";
        }
    }

    /** A list row: the stored car with the fields the lists show. */
    static JsonObject row(JsonObject car) {
        JsonObject r = car.deepCopy();
        r.remove("records");
        r.remove("stats");
        r.addProperty("CarPic", pic(car));
        r.addProperty("DisplayPrice", str(car, "SalePrice"));
        JsonObject market = car.getAsJsonObject("market");
        JsonObject settop = car.getAsJsonObject("settop");
        JsonObject refresh = car.getAsJsonObject("refresh");
        r.addProperty("OnsaleType", market != null || settop != null || refresh != null ? 2 : 1);
        r.addProperty("SpreadTitle", market != null ? "精准推广中" : "未精准推广");
        r.addProperty("SpreadContent", market != null ? "日预算" + str(market, "MarketBudget") + "车源币" : "");
        r.addProperty("StickTopTitle", settop != null ? "置顶中" : "未置顶");
        r.addProperty("StickTopContent", settop != null ? str(settop, "BeginTime") + "至" + str(settop, "EndTime") : "");
        r.addProperty("RefreshTitle", refresh != null ? "预约刷新中" : "未预约刷新");
        r.addProperty("RefreshContent", refresh != null ? "每天" + str(refresh, "Refreshtime") : "");
        return r;
    }

    /** One page (pageindex from 1, pagesize) of rows, with the paging fields of EntityPage. */
    static JsonObject page(StubServer.Call c, List<JsonObject> list) {
        List<JsonObject> rows = new ArrayList<>();
        list.forEach(car -> rows.add(row(car)));
        JsonObject r = Endpoints.page(c, rows, "UCarList");
        r.addProperty("ServerTime", now("yyyy-MM-dd HH:mm:ss"));
        return r;
    }

    static boolean set(String value) {
        return !empty(value) && !"0".equals(value) && !"null".equals(value);
    }

    /** Brands ("MasterBrand") or series ("CarSerial") of the on-sale cars, with their car counts. */
    static List<JsonObject> onSaleGroups(StubServer.Call c, String kind, Predicate<JsonObject> which) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject car : cars(c, car -> "1".equals(str(car, "ucarstatus")) && which.test(car))) {
            JsonObject g = groups.computeIfAbsent(str(car, kind + "Id"), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("brandid", id);
                o.addProperty("brandname", str(car, kind + "Name"));
                o.addProperty("count", 0);
                return o;
            });
            g.addProperty("count", g.get("count").getAsInt() + 1);
        }
        return new ArrayList<>(groups.values());
    }

    static void register() {
        route("ucarbasic/getcarlistnew.api", c -> {
            String state = c.param("ucarstatus");
            return page(c, cars(c, car -> state != null && state.equals(str(car, "ucarstatus"))));
        });

        route("ucarbasic/GetOnsaleCarList.api", c -> {
            String brand = c.param("mbrand");
            String series = c.param("brand");
            int source = Math.floorMod(intParam(c, "sourcetype", 0), 7);
            List<JsonObject> list = cars(c, car -> "1".equals(str(car, "ucarstatus"))
                    && (!set(brand) || brand.equals(str(car, "MasterBrandId")))
                    && (!set(series) || series.equals(str(car, "CarSerialId")))
                    && (source == 0 || car.has(new String[] {"", "refresh", "refresh", "market", "market", "settop", "settop"}[source]) == (source % 2 == 0)));
            int order = intParam(c, "order", 0);
            if (order > 0) {
                String key = order == 1 || order == 4 ? "refreshtime" : "createtime";
                Comparator<JsonObject> by = Comparator.comparing(car -> str(car, car.has(key) ? key : "createtime"));
                list.sort(order == 1 || order == 2 ? by : by.reversed());
            }
            return page(c, list);
        });

        route("CarBrand/GetOnSaleBrand.api", c -> {
            List<JsonObject> brands = onSaleGroups(c, "MasterBrand", car -> true);
            for (JsonObject brand : brands) // its letter row: the catalogue's GroupName
                brand.addProperty("key", Endpoints.name(c.store.brands, "Bs_Id", "GroupName", null, str(brand, "brandid")));
            brands.sort(Comparator.comparing(brand -> str(brand, "key")));
            return brands;
        });

        route("CarBrand/GetOnSaleSeries.api", c -> onSaleGroups(c, "CarSerial",
                car -> String.valueOf(c.param("brandID")).equals(str(car, "MasterBrandId"))));

        route("ucarbasic/GetProbromCount.api", c -> {
            String since = c.param("problomtime");
            return cars(c, car -> "-16".equals(str(car, "ucarstatus")) && (empty(since)
                    || String.valueOf(str(car, car.has("ProblemsTime") ? "ProblemsTime" : "IllegalTime")).compareTo(since) > 0)).size();
        });

        route("ucarbasic/getcarreadonlydetail.api", c -> {
            // the caller's own car, or another dealer's car on sale (the dealers' network links to those)
            JsonObject car = c.store.accounts.stream().flatMap(a -> a.cars.stream().filter(o -> a == c.account() || "1".equals(str(o, "ucarstatus"))))
                    .filter(o -> str(o, "UcarID").equals(c.param("ucarid"))).findFirst().orElseThrow(() -> new StubServer.Fail("车源不存在"));
            JsonObject d = car.deepCopy();
            d.remove("records");
            d.remove("stats");
            if (!d.has("CarTitle"))
                d.addProperty("CarTitle", str(d, "CarName"));
            JsonArray records = car.getAsJsonArray("records");
            if (!d.has("CarMsg") && records != null && records.size() > 0) { // the latest state change
                d.add("CarMsg", records.get(records.size() - 1).getAsJsonObject().get("visrecord"));
                d.add("carmsgdate", records.get(records.size() - 1).getAsJsonObject().get("createtime"));
            }
            // the read-only detail shows words where the publish form keeps codes
            licensed(d);
            d.addProperty("CarPurpose", word(str(d, "CarPurpose"), "非营运", "营运", "营转非"));
            d.addProperty("MaintainRecord", word(str(d, "MaintainRecord"), "无定期保养", "非4S店定期保养", "4S店定期保养"));
            d.addProperty("DrivingMileage", str(d, "DrivingMileage") + "万公里");
            d.add("IsTranferAgent", d.get("IsIncTransFee"));
            return d;
        });

        route("UcarBasic/GetSaleRecords.api", c -> {
            JsonObject car = car(c);
            JsonObject r = new JsonObject();
            r.addProperty("ucarserialnumber", str(car, "ucarserialnumber"));
            r.addProperty("ucarstatus", stateName(str(car, "ucarstatus")));
            r.add("list", car.has("records") ? car.get("records") : new JsonArray());
            return r;
        });

        route("ucarbasic/SearchCar.api", c -> {
            String name = String.valueOf(c.param("carName")).trim().toLowerCase();
            List<JsonObject> list = cars(c, car -> !name.isEmpty() && str(car, "CarName").toLowerCase().contains(name));
            list.sort(Comparator.comparing(CarsEndpoints::orderType));
            JsonObject r = page(c, list);
            for (JsonElement e : r.getAsJsonArray("UCarList")) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("OrderType", orderType(row));
                row.add("Contact", row.get("MobilePhone"));
            }
            return r;
        });

        route("ucarbasic/modifyprice.api", c -> {
            JsonObject car = car(c);
            float price;
            try {
                price = Float.parseFloat(c.param("carprice"));
            } catch (RuntimeException e) {
                price = 0;
            }
            if (price < 0.2f || price > 999.99f)
                throw new StubServer.Fail("输入价格应在0.2-999.99万元");
            if (!"1".equals(str(car, "ucarstatus")))
                throw new StubServer.Fail("当前车源状态不能修改价格");
            String text = String.format("%.2f", price);
            car.addProperty("SalePrice", text);
            String min = str(car, "minprice");
            if (!empty(min) && price < Float.parseFloat(min)) {
                car.addProperty("ucarstatus", "3");
                car.addProperty("PendingSubmitTime", now("yyyy-MM-dd HH:mm:ss"));
                car.addProperty("PendingTime", now("yyyy-MM-dd HH:mm:ss"));
                record(car, "修改价格为" + text + "万元，低于参考价，待审核");
            } else {
                record(car, "修改价格为" + text + "万元");
            }
            return null;
        });

        route("ucarbasic/updateucarstate.api", c -> {
            JsonObject car = car(c);
            switch (String.valueOf(c.param("vendoroperatetype"))) {
                case "4": // sold
                    if (!"1".equals(str(car, "ucarstatus")) && !"2".equals(str(car, "ucarstatus")))
                        throw new StubServer.Fail("当前车源状态不能售出");
                    car.addProperty("ucarstatus", "4");
                    car.addProperty("SoldPrice", str(car, "SalePrice") + "万");
                    car.addProperty("SoldTime", now("yyyy-MM-dd HH:mm:ss"));
                    car.remove("refresh");
                    car.remove("settop");
                    car.remove("market");
                    record(car, "车源售出");
                    return 1;
                case "0": // delete
                case "5":
                case "6":
                    c.account().cars.remove(car);
                    return 1;
                default:
                    throw new StubServer.Fail("不支持的操作");
            }
        });

        route("ucarbasic/PublishDraft.api", c -> {
            JsonObject car = car(c);
            if (!"-2".equals(str(car, "ucarstatus")))
                throw new StubServer.Fail("只有草稿车源可以直接发布");
            if (!car.has("PicList") || car.getAsJsonArray("PicList").size() == 0 || empty(str(car, "SalePrice")))
                throw new StubServer.Fail("草稿信息不完整，请编辑后发布");
            car.addProperty("ucarstatus", "1");
            car.addProperty("OnSaleDate", "0天");
            car.addProperty("PublicTime", now("yyyy-MM-dd HH:mm:ss"));
            car.remove("DraftState");
            car.remove("DraftTime");
            record(car, "草稿发布");
            return null;
        });

        route("UcarBasic/IsCanReappeal.api", c -> {
            JsonObject car = car(c, c.param("UcarId"));
            if (!"-16".equals(str(car, "ucarstatus")) || !"1".equals(str(car, "problemtype")))
                throw new StubServer.Fail("该车源不能申诉");
            if (car.has("appeal"))
                throw new StubServer.Fail("该车源已提交申诉，请等待审核");
            return 1;
        });

        route("ucarbasic/appeal.api", c -> {
            JsonObject car = car(c);
            String reason = String.valueOf(c.param("reason")).trim();
            if (reason.length() < 10 || reason.length() > 200)
                throw new StubServer.Fail("请输入10到200字的申诉理由");
            JsonArray images = new JsonArray();
            for (String name : String.valueOf(c.param("imageurl")).split(","))
                if (!empty(name) && !"null".equals(name))
                    images.add(name.trim());
            if (images.size() == 0 || images.size() > 3)
                throw new StubServer.Fail("请上传1到3张证据图片");
            for (JsonElement name : images)
                if (c.account().carPics.stream().noneMatch(pic -> name.getAsString().equals(str(pic, "PictureName"))))
                    throw new StubServer.Fail("图片不存在，请重新上传");
            if (!"-16".equals(str(car, "ucarstatus")) || car.has("appeal"))
                throw new StubServer.Fail("该车源不能申诉");
            JsonObject appeal = new JsonObject();
            appeal.addProperty("reason", reason);
            appeal.add("images", images);
            car.add("appeal", appeal);
            record(car, "提交申诉：" + reason);
            return 1;
        });

        route("ec/GetRefreshPayInfo.api", c -> {
            List<JsonObject> list = idCars(c);
            int type = intParam(c, "type", 1);
            JsonObject refresh = list.get(0).getAsJsonObject("refresh");
            if (type == 3 && refresh == null)
                throw new StubServer.Fail("该车源没有预约刷新");
            if (type == 4 && refresh == null) // none (any more): nothing to show
                return refreshQuote(c, 0);
            int days = type == 4 ? Integer.parseInt(str(refresh, "ReserveDays")) : intParam(c, "ReserveDays", 1);
            String times = type >= 3 ? str(refresh, "Refreshtime") : c.param("Refreshtime");
            int count = type == 1 ? list.size() : days * count(times) * list.size();
            JsonObject r = refreshQuote(c, type == 4 ? 0 : count);
            r.addProperty("RefreshCount", String.valueOf(count));
            r.addProperty("ReserveDays", String.valueOf(days));
            r.addProperty("Refreshtime", times);
            LocalDate from = type == 2 ? today().plusDays(1) : type == 3 ? date(str(refresh, "EndTime")).plusDays(1) : type == 4 ? date(str(refresh, "BeginTime")) : today();
            r.addProperty("ValidDate", type == 1 ? null : from + "至" + (type == 4 ? str(refresh, "EndTime") : from.plusDays(days - 1).toString()));
            if (list.size() == 1)
                r.add("carinfo", carInfo(list.get(0)));
            return r;
        });

        route("ec/SetRefresh.api", c -> {
            List<JsonObject> list = idCars(c);
            int type = intParam(c, "type", 1);
            int days = intParam(c, "extendDays", 1);
            if (type == 1) {
                pay(c, refreshQuote(c, list.size()), 3, list, 1);
                for (JsonObject car : list) {
                    car.addProperty("refreshtime", now("yyyy-MM-dd HH:mm:ss"));
                    record(car, "立即刷新");
                }
            } else if (type == 2) {
                String times = c.param("Refreshtime");
                if (count(times) == 0)
                    throw new StubServer.Fail("请选择刷新时间");
                pay(c, refreshQuote(c, days * count(times) * list.size()), 3, list, days * count(times));
                for (JsonObject car : list) {
                    JsonObject refresh = new JsonObject();
                    refresh.addProperty("ReserveDays", String.valueOf(days));
                    refresh.addProperty("Refreshtime", times);
                    refresh.addProperty("BeginTime", today().plusDays(1).toString());
                    refresh.addProperty("EndTime", today().plusDays(days).toString());
                    car.add("refresh", refresh);
                    record(car, "预约刷新" + days + "天");
                }
            } else {
                JsonObject refresh = list.get(0).getAsJsonObject("refresh");
                if (refresh == null)
                    throw new StubServer.Fail("该车源没有预约刷新");
                pay(c, refreshQuote(c, days * count(str(refresh, "Refreshtime"))), 3, list.subList(0, 1), days * count(str(refresh, "Refreshtime")));
                refresh.addProperty("ReserveDays", String.valueOf(Integer.parseInt(str(refresh, "ReserveDays")) + days));
                refresh.addProperty("EndTime", date(str(refresh, "EndTime")).plusDays(days).toString());
                record(list.get(0), "预约刷新延长" + days + "天");
            }
            return null;
        });

        route("ec/CancelAd.api", c -> {
            JsonObject car = car(c);
            String kind = new String[] {null, "market", "settop", "refresh"}[Math.floorMod(intParam(c, "type", 0), 4)];
            if (kind == null || car.remove(kind) == null)
                throw new StubServer.Fail("该车源没有此项推广");
            record(car, "取消" + (kind.equals("market") ? "精准推广" : kind.equals("settop") ? "置顶" : "预约刷新"));
            return null;
        });

        route("ec/GetMarketingList.api", c -> {
            // 11: cars to refresh now, 12: without a scheduled refresh, 20: without a top placement
            String type = String.valueOf(c.param("infotype"));
            List<JsonObject> list = cars(c, car -> "1".equals(str(car, "ucarstatus"))
                    && !("12".equals(type) && car.has("refresh")) && !("20".equals(type) && car.has("settop")));
            JsonObject r = page(c, list);
            JsonArray rows = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("UCarList")) {
                JsonObject car = e.getAsJsonObject();
                JsonObject row = carInfo(car);
                row.addProperty("ucarid", str(car, "UcarID"));
                row.addProperty("refreshtime", str(car, car.has("refreshtime") ? "refreshtime" : "createtime"));
                row.addProperty("ontoptime", car.has("settop") ? str(car.getAsJsonObject("settop"), "EndTime") : null);
                rows.add(row);
            }
            r.add("UCarList", rows);
            return r;
        });

        route("ec/GetDeductionList.api", c -> {
            JsonArray list = new JsonArray();
            for (int[] p : TOP_PACKAGES) {
                JsonObject o = new JsonObject();
                o.addProperty("SettopDays", String.valueOf(p[0]));
                o.addProperty("BeforePreferential", String.valueOf(p[0] * TOP_PRICE));
                o.addProperty("AfterDiscount", String.valueOf(p[1]));
                o.addProperty("IsPreferential", p[1] < p[0] * TOP_PRICE ? "1" : "0");
                o.addProperty("Deduction", String.valueOf(Math.min(p[0], intValue(str(c.account().shop.asset, remain(2))))));
                list.add(o);
            }
            return list;
        });

        route("ec/GetSetTopPayInfo.api", c -> {
            List<JsonObject> list = idCars(c);
            int type = intParam(c, "type", 1);
            if (type == 4) {
                JsonObject settop = list.get(0).getAsJsonObject("settop");
                if (settop == null)
                    throw new StubServer.Fail("该车源没有置顶");
                JsonObject r = quote(c, 2, 0, 0, 0);
                for (String key : new String[] {"BeginTime", "EndTime", "WeekEnd", "Days"})
                    r.add(key, settop.get(key));
                r.add("ShouldPay", settop.get("RealPay"));
                r.add("RealPay", settop.get("RealPay"));
                return r;
            }
            return topQuote(c, list, type);
        });

        route("ec/SetTop.api", c -> {
            List<JsonObject> list = idCars(c);
            int type = intParam(c, "type", 1);
            if (type == 3) {
                JsonObject quote = extendQuote(c, list.get(0));
                int coins = pay(c, quote, 2, list.subList(0, 1), quote.get("Days").getAsInt())[0];
                JsonObject settop = list.get(0).getAsJsonObject("settop");
                addNumber(settop, "RealPay", coins);
                settop.add("EndTime", quote.get("EndTime"));
                addNumber(settop, "Days", intParam(c, "days", 0));
                record(list.get(0), "置顶延长" + c.param("days") + "天");
                return null;
            }
            JsonObject quote = topQuote(c, list, type);
            int[] coins = pay(c, quote, 2, list, quote.get("Days").getAsInt());
            for (int i = 0; i < list.size(); i++) {
                JsonObject car = list.get(i);
                JsonObject settop = new JsonObject();
                for (String key : new String[] {"BeginTime", "EndTime", "WeekEnd", "Days"})
                    settop.add(key, quote.get(key));
                settop.addProperty("RealPay", String.valueOf(coins[i]));
                car.add("settop", settop);
                record(car, "置顶" + str(settop, "BeginTime") + "至" + str(settop, "EndTime"));
            }
            return null;
        });

        route("ec/GetExtendTpypayInfo.api", c -> extendQuote(c, car(c)));

        route("ucarbasic/GetMarketInfoByUcar.api", c -> {
            JsonObject car = car(c);
            JsonObject r = car.has("market") ? car.getAsJsonObject("market").deepCopy() : new JsonObject();
            r.addProperty("PromotePrice", PROMOTE_PRICE);
            r.add("carinfo", carInfo(car));
            return r;
        });

        route("ec/SetMarket.api", c -> {
            JsonObject car = car(c);
            String budget = c.param("dailybudget");
            if (!empty(budget)) {
                float value;
                try {
                    value = Float.parseFloat(budget);
                } catch (RuntimeException e) {
                    throw new StubServer.Fail("请输入单日消费预算");
                }
                if (value < 20)
                    throw new StubServer.Fail("请最小输入20");
                if (value > balance(c))
                    throw new StubServer.Fail("余额不足");
            }
            JsonObject market = car.has("market") ? car.getAsJsonObject("market") : new JsonObject();
            market.addProperty("MarketBudget", empty(budget) ? null : budget);
            if (!car.has("market")) {
                market.addProperty("timepoint", c.param("timepoint"));
                market.addProperty("isfirst", "1".equals(c.param("isfirst")) ? "1" : "0");
                market.addProperty("ismaiche", "1".equals(c.param("ismaiche")) ? "1" : "0");
                car.add("market", market);
            }
            record(car, "精准推广预算" + (empty(budget) ? "不限" : budget + "车源币/天"));
            return null;
        });

        route("UcarBasic/UcarInfoDetail.api", c -> {
            JsonObject car = car(c);
            JsonObject r = new JsonObject();
            r.addProperty("ucarid", str(car, "UcarID"));
            JsonObject info = carInfo(car);
            r.add("carname", info.get("carname"));
            r.add("carpic", info.get("carpic"));
            r.add("carinfo1", info.get("cartitle1"));
            r.add("carinfo2", info.get("cartitle2"));
            r.addProperty("displayprice", str(car, "SalePrice"));
            r.add("minprice", car.get("minprice"));
            r.add("maxprice", car.get("maxprice"));
            JsonObject market = car.getAsJsonObject("market");
            JsonObject settop = car.getAsJsonObject("settop");
            JsonObject refresh = car.getAsJsonObject("refresh");
            JsonObject tuiguang = new JsonObject();
            tuiguang.addProperty("ismarket", market != null ? "1" : "0");
            tuiguang.addProperty("market", market != null ? "精准推广中" : "精准推广");
            tuiguang.addProperty("issettop", settop != null ? "1" : "0");
            tuiguang.addProperty("settop", settop != null ? "置顶中" : "置顶");
            tuiguang.addProperty("isrefresh", refresh != null ? "1" : "0");
            tuiguang.addProperty("refresh", refresh != null ? "预约刷新中" : "刷新");
            r.add("tuiguang", tuiguang);
            JsonArray stats = car.has("stats") ? car.getAsJsonArray("stats").deepCopy() : new JsonArray();
            JsonArray leads = new JsonArray(); // the leads on this car, under its latest day
            for (LeadsData.Lead lead : c.account().leads)
                if (str(car, "UcarID").equals(lead.ucarid)) {
                    JsonObject sj = new JsonObject();
                    sj.addProperty("sjid", lead.id);
                    sj.addProperty("sjstatus", String.valueOf(lead.sjstatus));
                    sj.addProperty("sjsubtype", lead.subtype);
                    sj.addProperty("sjbz", lead.mark);
                    sj.addProperty("phone", lead.sjstatus == 1 ? lead.phone.substring(0, 3) + "****" + lead.phone.substring(7) : lead.phone);
                    leads.add(sj);
                }
            if (leads.size() > 0 && stats.size() > 0)
                stats.get(stats.size() - 1).getAsJsonObject().add("sj", leads);
            int maxPv = 0;
            int maxClick = 0;
            for (JsonElement e : stats) {
                maxPv = Math.max(maxPv, e.getAsJsonObject().get("pv").getAsInt());
                maxClick = Math.max(maxClick, e.getAsJsonObject().get("click").getAsInt());
            }
            r.addProperty("maxpv", String.valueOf(maxPv));
            r.addProperty("maxclick", String.valueOf(maxClick));
            r.addProperty("lastdate", stats.size() == 0 ? "" : str(stats.get(stats.size() - 1).getAsJsonObject(), "date"));
            JsonObject list = new JsonObject();
            list.addProperty("PageCount", 1);
            list.addProperty("RowCount", stats.size());
            list.add("list", stats);
            r.add("infolist", list);
            return r;
        });
    }

    static final int[][] TOP_PACKAGES = {{3, 30}, {7, 63}, {15, 120}, {30, 210}};
    static final String PROMOTE_PRICE = "0.50";

    /** A date the app writes ("2026-12-5" or "2026-12-05"). */
    static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    static int count(String commaList) {
        int n = 0;
        for (String item : String.valueOf(commaList).split(","))
            if (!empty(item) && !"null".equals(item))
                n++;
        return n;
    }

    /** The on-sale cars of the comma-joined ucarid. */
    static List<JsonObject> idCars(StubServer.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : String.valueOf(c.param("ucarid")).split(","))
            if (!empty(id))
                list.add(car(c, id.trim()));
        if (list.isEmpty())
            throw new StubServer.Fail("请选择车源");
        for (JsonObject car : list)
            if (!"1".equals(str(car, "ucarstatus")))
                throw new StubServer.Fail("只有在售车源可以推广");
        return list;
    }

    /** The package's count of top days (type 2) or refreshes (3). */
    static String remain(int type) {
        return type == 2 ? "topremain" : "refreshremain";
    }

    /**
     * A price quote (EntityGeneralizePayInfo) of units (car-days on top, type 2, or refreshes, 3): the package
     * deducts one 次 a unit, at most what remains (RemainingSum), and the rest is paid at realPay's price a unit.
     */
    static JsonObject quote(StubServer.Call c, int type, int units, int shouldPay, int realPay) {
        int remaining = intValue(str(c.account().shop.asset, remain(type)));
        int deduction = Math.min(units, remaining);
        int rest = units == 0 ? realPay : realPay * (units - deduction) / units;
        JsonObject r = new JsonObject();
        r.addProperty("ShouldPay", String.valueOf(shouldPay));
        r.addProperty("RealPay", String.valueOf(rest));
        r.addProperty("Deduction", String.valueOf(deduction));
        r.addProperty("RemainingSum", String.valueOf(remaining));
        r.addProperty("moneynotenough", rest <= balance(c) ? "0" : "1");
        return r;
    }

    static JsonObject refreshQuote(StubServer.Call c, int refreshes) {
        return quote(c, 3, refreshes, refreshes * REFRESH_PRICE, refreshes * REFRESH_PRICE);
    }

    /**
     * Buys the quote's top days (type 2) or refreshes (3) for the cars, units each: the package gives its deduction and the
     * coins pay the rest; each car's goes to the shop's records of the type (a top record counts the car, a refresh record
     * its refreshes; package used, bought with coins, coins spent), the coins to the day's coin record too. Each car's coins
     * are its bought units' share of the amount, the last car's what is left; they are returned in the cars' order.
     */
    static int[] pay(StubServer.Call c, JsonObject quote, int type, List<JsonObject> cars, int units) {
        int amount = quote.get("RealPay").getAsInt();
        int deduction = quote.get("Deduction").getAsInt();
        int bought = units * cars.size() - deduction, left = amount;
        int[] coins = new int[cars.size()];
        if (amount > balance(c))
            throw new StubServer.Fail("余额不足");
        addNumber(c.account().shop.asset, "currency", -amount);
        addNumber(c.account().shop.asset, remain(type), -deduction);
        if (amount > 0)
            spend(c.account(), type, amount);
        for (int i = 0; i < cars.size(); i++) {
            JsonObject car = cars.get(i);
            int used = Math.min(units, deduction);
            deduction -= used;
            coins[i] = i == cars.size() - 1 ? left : bought == 0 ? 0 : amount * (units - used) / bought;
            left -= coins[i];
            JsonObject record = new JsonObject(), detail = new JsonObject();
            record.addProperty("type", type);
            record.addProperty("RecordTitle", str(car, "CarName"));
            record.addProperty("RecordDate", today().toString());
            record.addProperty("RecordContent", String.valueOf(type == 2 ? 1 : units));
            detail.addProperty("DetailTitle1", String.valueOf(used));
            detail.addProperty("DetailTitle2", String.valueOf(units - used));
            detail.addProperty("DetailTitle3", String.valueOf(coins[i]));
            record.add("RecordDetail", detail);
            c.account().shop.records.add(0, record);
        }
        return coins;
    }

    /** A top placement quote: type 1 a package of days from today, type 2 the chosen days of a date range. */
    static JsonObject topQuote(StubServer.Call c, List<JsonObject> list, int type) {
        if (type == 1) {
            int days = intParam(c, "days", 0);
            for (int[] p : TOP_PACKAGES)
                if (p[0] == days) {
                    JsonObject r = quote(c, 2, days * list.size(), days * TOP_PRICE * list.size(), p[1] * list.size());
                    r.addProperty("BeginTime", today().toString());
                    r.addProperty("EndTime", today().plusDays(days - 1).toString());
                    r.addProperty("WeekEnd", "1,2,3,4,5,6,7");
                    r.addProperty("Days", String.valueOf(days));
                    return r;
                }
            throw new StubServer.Fail("请选择置顶天数");
        }
        LocalDate from;
        LocalDate to;
        try {
            from = date(c.param("startdate"));
            to = date(c.param("enddate"));
        } catch (RuntimeException e) {
            throw new StubServer.Fail("请选择开始时间和结束时间");
        }
        if (to.isBefore(from) || from.isBefore(today()))
            throw new StubServer.Fail("结束时间不能小于开始时间");
        String weeks = empty(c.param("weeks")) ? "1,2,3,4,5,6,7" : c.param("weeks");
        int days = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            if (!to.isAfter(from.plusDays(5)) || ("," + weeks + ",").contains("," + d.getDayOfWeek().getValue() + ","))
                days++;
        if (days == 0)
            throw new StubServer.Fail("请选择置顶周期");
        JsonObject r = quote(c, 2, days * list.size(), days * TOP_PRICE * list.size(), days * TOP_PRICE * list.size());
        r.addProperty("BeginTime", from.toString());
        r.addProperty("EndTime", to.toString());
        r.addProperty("WeekEnd", weeks);
        r.addProperty("Days", String.valueOf(days));
        return r;
    }

    /** Extending a car's top placement by days (from the day after it ends). */
    static JsonObject extendQuote(StubServer.Call c, JsonObject car) {
        JsonObject settop = car.getAsJsonObject("settop");
        if (settop == null)
            throw new StubServer.Fail("该车源没有置顶");
        int days = intParam(c, "days", 0);
        if (days <= 0)
            throw new StubServer.Fail("请选择延长天数");
        LocalDate from = date(str(settop, "EndTime")).plusDays(1);
        JsonObject r = quote(c, 2, days, days * TOP_PRICE, days * TOP_PRICE);
        r.addProperty("BeginTime", from.toString());
        r.addProperty("EndTime", from.plusDays(days - 1).toString());
        r.addProperty("SetTopDates", from + "至" + from.plusDays(days - 1));
        r.add("WeekEnd", settop.get("WeekEnd"));
        r.addProperty("Days", String.valueOf(days));
        r.addProperty("SetTopDays", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(date(str(settop, "BeginTime")), today()) + 1))); // days on top so far
        return r;
    }

    /** The car header of the promotion screens (EntityGeneralizeCarInfo). */
    static JsonObject carInfo(JsonObject car) {
        JsonObject r = new JsonObject();
        r.addProperty("carname", str(car, "CarName"));
        r.addProperty("carpic", pic(car));
        r.addProperty("cartitle1", ("0".equals(str(car, "Islicensed")) ? "未上牌" : str(car, "LicensedTime") + "上牌") + " | " + str(car, "DrivingMileage") + "万公里");
        r.addProperty("cartitle2", str(car, "SalePrice") + "万元");
        return r;
    }

    /** The search's groups: 1 promoted, 2 on sale, 3 problem, 4 violation, 5 draft, 6 pending, 7 expired, 8 sold. */
    static String orderType(JsonObject car) {
        switch (str(car, "ucarstatus")) {
            case "1": return car.has("refresh") || car.has("settop") || car.has("market") ? "1" : "2";
            case "-16": return "1".equals(str(car, "problemtype")) ? "3" : "4";
            case "-2": return "5";
            case "3": return "6";
            case "2": return "7";
            default: return "8";
        }
    }
}
