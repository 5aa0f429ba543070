/* Stand-in for the dealer API server: the tools tab's routes. */
package stubserver;

import static stubserver.Endpoints.addNumber;
import static stubserver.Endpoints.balance;
import static stubserver.Endpoints.find;
import static stubserver.Endpoints.intValue;
import static stubserver.Endpoints.nextId;
import static stubserver.Endpoints.page;
import static stubserver.Endpoints.spend;
import static stubserver.Endpoints.str;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** The tools tab's endpoints: market statistics, valuations, maintenance (VIN) queries; micro-marketing's are in MarketingEndpoints. */
final class ToolsEndpoints {

    private static final String[] PRICES = {"3万以下", "3-5万", "5-8万", "8-10万", "10-15万", "15-20万", "20-30万", "30万以上"};
    private static final double[] PRICE_BOUNDS = {3, 5, 8, 10, 15, 20, 30};
    private static final String[] AGES = {"1年以内", "1-3年", "3-5年", "5-8年", "8-10年", "10年以上"};
    private static final double[] AGE_BOUNDS = {1, 3, 5, 8, 10};
    private static final String[] EXHAUSTS = {"1.0升以下", "1.0-1.6升", "1.6-2.0升", "2.0-3.0升", "3.0升以上"};
    private static final double[] EXHAUST_BOUNDS = {1.0, 1.6, 2.0, 3.0};
    private static final String[] MILEAGES = {"1万公里以下", "1-3万公里", "3-5万公里", "5-10万公里", "10万公里以上"};
    private static final double[] MILEAGE_BOUNDS = {1, 3, 5, 10};

    private ToolsEndpoints() {
    }

    /** The name of the range that value falls in (ranges split at the bounds, lower bound included). */
    private static String range(double value, double[] bounds, String[] names) {
        int i = 0;
        while (i < bounds.length && value >= bounds[i])
            i++;
        return names[i];
    }

    private static Function<JsonObject, String> ranged(String key, double[] bounds, String[] names) {
        return o -> range(o.get(key).getAsDouble(), bounds, names);
    }

    static String percent(double part, double whole) {
        return whole <= 0 ? "0" : String.format("%.1f", 100 * part / whole);
    }

    private static double views(List<JsonObject> rows) {
        return rows.stream().mapToDouble(o -> o.get("views").getAsDouble()).sum();
    }

    /** The listings of that month (yyyyMM), in the area (a province's or a city's id; empty = all). */
    private static List<JsonObject> listings(StubServer.Call c) {
        String month = c.param("yearmonth");
        if (Endpoints.empty(month))
            throw new StubServer.Fail("请选择统计月份");
        String area = c.param("proid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.store.tools.market)
            if (str(o, "month").equals(month) && (Endpoints.empty(area)
                    || str(o, "proid").equals(area) || str(o, "cityid").equals(area)))
                rows.add(o);
        return rows;
    }

    /** The rows by key, in the order of names (all of them, empty ones too) or, without names, largest group first. */
    private static Map<String, List<JsonObject>> group(List<JsonObject> rows, Function<JsonObject, String> key, String... names) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (String name : names)
            groups.put(name, new ArrayList<>());
        for (JsonObject o : rows)
            groups.computeIfAbsent(key.apply(o), k -> new ArrayList<>()).add(o);
        if (names.length > 0)
            return groups;
        Map<String, List<JsonObject>> sorted = new LinkedHashMap<>();
        groups.entrySet().stream()
                .sorted(Comparator.comparingInt(e -> -e.getValue().size()))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    /** name/percent of each group: its share of the rows, or with byViews of their views; at most limit, largest first. */
    private static JsonArray shares(List<JsonObject> rows, Function<JsonObject, String> key, boolean byViews, int limit) {
        double whole = byViews ? views(rows) : rows.size();
        List<JsonObject> out = new ArrayList<>();
        group(rows, key).forEach((name, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("percent", percent(byViews ? views(g) : g.size(), whole));
            out.add(o);
        });
        out.sort(Comparator.comparingDouble(o -> -o.get("percent").getAsDouble()));
        JsonArray a = new JsonArray();
        out.stream().limit(limit).forEach(a::add);
        return a;
    }

    /** title/count/rate/details of each group: its share of the listings and of their views, and its brands. */
    private static JsonArray conditions(List<JsonObject> rows, Function<JsonObject, String> key, String... names) {
        JsonArray a = new JsonArray();
        double views = views(rows);
        group(rows, key, names).forEach((title, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("count", percent(g.size(), rows.size()));
            o.addProperty("rate", percent(views(g), views));
            o.add("details", shares(g, r -> str(r, "brand"), false, 10));
            a.add(o);
        });
        return a;
    }

    private static JsonArray ranges(List<JsonObject> rows, String key, double[] bounds, String[] names) {
        JsonArray a = new JsonArray();
        group(rows, ranged(key, bounds, names), names).forEach((name, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("percent", percent(g.size(), rows.size()));
            a.add(o);
        });
        return a;
    }

    /** The name of the city of the pickers' provinces (Store.provinces), or null. */
    private static String cityName(Store s, String proid, String cityid) {
        for (JsonObject p : s.provinces)
            if (str(p, "pid").equals(proid))
                for (JsonElement city : p.getAsJsonArray("citys"))
                    if (str(city.getAsJsonObject(), "city_Id").equals(cityid))
                        return str(city.getAsJsonObject(), "city_Name");
        return null;
    }

    /** The name of a province or city of the market's areas. */
    private static String areaName(Store s, String id) {
        for (JsonObject area : s.tools.areas) {
            if (str(area, "id").equals(id))
                return str(area, "name");
            for (JsonElement city : area.getAsJsonArray("citys"))
                if (str(city.getAsJsonObject(), "id").equals(id))
                    return str(city.getAsJsonObject(), "name");
        }
        return id;
    }

    private static JsonObject priceRange(List<Double> values, double factor) {
        JsonObject o = new JsonObject();
        o.addProperty("lowprice", String.format("%.2f", factor * values.stream().mapToDouble(v -> v).min().orElse(0)));
        o.addProperty("recommendprce", String.format("%.2f", factor * values.stream().mapToDouble(v -> v).average().orElse(0)));
        o.addProperty("highprice", String.format("%.2f", factor * values.stream().mapToDouble(v -> v).max().orElse(0)));
        return o;
    }

    /** Licence year-month ("yyyy-M" or "yyyy") to age in years, today. */
    private static double age(String onsaledate) {
        String[] parts = onsaledate.split("-");
        YearMonth licensed = YearMonth.of(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        return licensed.until(YearMonth.parse(Endpoints.now("yyyy-MM")), ChronoUnit.MONTHS) / 12.0;
    }

    /**
     * The report of a stored valuation, from the market's listings of the car's series: each
     * listing's price is carried over to this car's age (10% a year) and mileage (1% per 10k km);
     * dealers buy at 90% of the selling price. Without such listings only the new-car prices show.
     */
    static JsonObject report(Store s, JsonObject q) {
        JsonObject[] m = s.model(str(q, "carid"));
        double age = age(str(q, "onsaledate"));
        double mileage = Double.parseDouble(str(q, "drivingmileage"));
        JsonObject r = new JsonObject();
        r.add("id", q.get("id"));
        r.add("carname", m[2].get("Car_Name"));
        r.addProperty("carpic", "/img/model" + str(q, "carid") + "_240x180.png");
        r.addProperty("cityname", cityName(s, str(q, "proid"), str(q, "cityid")));
        r.addProperty("drivingmileage", str(q, "drivingmileage") + "万公里");
        r.add("onsaledate", q.get("onsaledate"));
        r.add("querydate", q.get("querydate"));
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject o : s.tools.market)
            if (str(o, "serialid").equals(str(m[1], "Cs_Id")))
                same.add(o);
        Map<JsonObject, Double> prices = new IdentityHashMap<>();
        for (JsonObject o : same)
            prices.put(o, Math.max(0.1, o.get("price").getAsDouble() * Math.pow(0.9, age - o.get("age").getAsDouble())
                    * (1 - 0.01 * (mileage - o.get("mileage").getAsDouble()))));
        JsonObject xinche = new JsonObject();
        xinche.add("guideprice", m[2].get("maxprice"));
        xinche.add("newcarprice", m[2].get("minprice"));
        xinche.addProperty("recommendprce", Double.parseDouble(priceRange(new ArrayList<>(prices.values()), 1).get("recommendprce").getAsString()));
        r.add("xinche", xinche);
        if (same.isEmpty())
            return r;
        r.add("maiche", priceRange(new ArrayList<>(prices.values()), 1));
        r.add("shouche", priceRange(new ArrayList<>(prices.values()), 0.9));
        List<Double> days = new ArrayList<>();
        for (JsonObject o : same)
            if (o.get("days").getAsInt() > 0)
                days.add(o.get("days").getAsDouble());
        if (!days.isEmpty()) {
            JsonObject liutong = new JsonObject();
            liutong.addProperty("lowprice", String.valueOf(days.stream().mapToInt(Double::intValue).min().getAsInt()));
            liutong.addProperty("recommendprce", String.valueOf(Math.round(days.stream().mapToDouble(d -> d).average().getAsDouble())));
            liutong.addProperty("highprice", String.valueOf(days.stream().mapToInt(Double::intValue).max().getAsInt()));
            r.add("liutong", liutong);
        }
        JsonArray zhoubian = new JsonArray();
        group(same, o -> str(o, "cityid")).forEach((city, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("cityid", city);
            o.addProperty("cityname", areaName(s, city));
            o.addProperty("price", String.format("%.2f", g.stream().mapToDouble(prices::get).average().getAsDouble()));
            zhoubian.add(o);
        });
        r.add("zhoubian", zhoubian);
        JsonObject cunxiao = new JsonObject();
        cunxiao.addProperty("havelimit", "0");
        JsonArray countlist = new JsonArray();
        new TreeMap<>(group(same, o -> str(o, "month"))).forEach((month, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("date", month.substring(0, 4) + "-" + month.substring(4));
            o.addProperty("havecount", String.valueOf(g.size()));
            o.addProperty("salecount", String.valueOf(g.stream().filter(l -> l.get("days").getAsInt() > 0).count()));
            countlist.add(o);
        });
        cunxiao.add("countlist", countlist);
        JsonArray percentlist = new JsonArray();
        group(same, o -> str(o, "proid")).forEach((area, g) -> {
            JsonObject o = new JsonObject();
            o.addProperty("areaname", areaName(s, area));
            o.addProperty("percent", Double.parseDouble(percent(g.size(), same.size())));
            percentlist.add(o);
        });
        cunxiao.add("percentlist", percentlist);
        r.add("cunxiao", cunxiao);
        return r;
    }

    /** Coins a maintenance query costs when the dealer's query quota (shop asset wbremain) is used up. */
    static final int WB_PRICE = 10;

    /** The dealer's on-sale cars of that VIN. */
    private static List<JsonObject> carsOfVin(Store.Account a, String vin) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : a.cars)
            if ("1".equals(str(car, "ucarstatus")) && vin.equalsIgnoreCase(str(car, "Vin")))
                cars.add(car);
        return cars;
    }

    private static JsonObject carOf(Store.Account a, String ucarid) {
        for (JsonObject car : a.cars)
            if (str(car, "UcarID").equals(ucarid))
                return car;
        return null;
    }

    /** The stored query as the app shows it: its state words, and the cars it can be or is shown on. */
    private static JsonObject wbRow(Store.Account a, JsonObject q) {
        JsonObject r = q.deepCopy();
        int status = q.get("status").getAsInt();
        r.addProperty("listmessage", status == 1 ? "查询中" : status == 2 ? "未查到维保记录" : "有维保记录");
        int cars = carsOfVin(a, str(q, "vincode")).size();
        r.addProperty("carcount", cars);
        JsonObject shown = carOf(a, str(q, "ucarid"));
        r.addProperty("showmr", shown != null ? 1 : status == 3 && cars > 0 ? 0 : -1);
        if (shown != null)
            r.add("carname", shown.get("CarName"));
        return r;
    }

    private static JsonObject wbRecord(StubServer.Call c, String key, String value) {
        return find(c.account().tools.wbRecords, key, value, "查询记录不存在");
    }

    private static String vin(StubServer.Call c) {
        String vin = c.param("vin");
        if (vin == null || !vin.matches("[A-Za-z0-9]{17}"))
            throw new StubServer.Fail("请输入17位VIN码");
        return vin.toUpperCase();
    }

    /** The brand of the VIN: of the dealer's car with it, else of its maker code (the catalogue's Wmi). */
    private static String brandOfVin(StubServer.Call c, String vin) {
        for (JsonObject car : c.account().cars)
            if (vin.equalsIgnoreCase(str(car, "Vin")))
                return str(car, "MasterBrandName");
        for (JsonObject b : c.store.brands)
            if (str(b, "Wmi").contains(vin.substring(0, 3)))
                return str(b, "Bs_Name");
        return "";
    }

    static void register() {
        route("GJ/GJQuery.api", c -> {
            Store.Account a = c.account();
            if (cityName(c.store, c.param("proid"), c.param("cityid")) == null)
                throw new StubServer.Fail("您还没有选择收车地点！");
            JsonObject[] m = c.store.model(c.param("carid"));
            if (m == null || !str(m[1], "Cs_Id").equals(c.param("serialid")))
                throw new StubServer.Fail("您还没有选择估价车款！");
            String date = c.param("onsaledate");
            try {
                if (age(date) < 0)
                    throw new DateTimeException(date);
            } catch (RuntimeException e) {
                throw new StubServer.Fail("上牌时间不正确");
            }
            try {
                double mileage = Double.parseDouble(c.param("drivingmileage"));
                if (mileage < 0 || mileage > 60)
                    throw new NumberFormatException();
            } catch (RuntimeException e) {
                throw new StubServer.Fail("行驶里程不正确");
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId(c.store));
            for (String key : new String[] {"brandid", "serialid", "carid", "proid", "cityid", "onsaledate", "drivingmileage"})
                q.addProperty(key, c.param(key));
            q.addProperty("querydate", Endpoints.now("yyyy-MM-dd"));
            a.tools.valuations.add(0, q);
            return str(q, "id");
        });

        route("GJ/GJDetail.api", c -> report(c.store, find(c.account().tools.valuations, "id", c.param("id"), "估价记录不存在")));

        route("GJ/GJHistory.api", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : c.account().tools.valuations)
                rows.add(report(c.store, q));
            return page(c, rows, "UCarList");
        });

        route("WeiBao/WBCostInfo.api", c -> {
            JsonObject asset = c.account().shop.asset;
            int quota = intValue(str(asset, "wbremain"));
            JsonObject r = new JsonObject();
            r.addProperty("type", quota > 0 ? 2 : 1);
            r.addProperty("cost", quota > 0 ? "1" : String.valueOf(WB_PRICE));
            r.addProperty("left", String.valueOf(quota > 0 ? quota : balance(c) / WB_PRICE));
            return r;
        });

        route("WeiBao/ExistWB.api", c -> {
            String vin = vin(c);
            for (JsonObject q : c.account().tools.wbRecords)
                if (str(q, "vincode").equals(vin))
                    return "1";
            return "0";
        });

        route("WeiBao/WBQuery.api", c -> {
            Store.Account a = c.account();
            String vin = vin(c);
            boolean uploaded = false;
            for (JsonObject pic : a.carPics)
                uploaded |= str(pic, "PictureName").equals(c.param("PictureName"));
            if (!uploaded)
                throw new StubServer.Fail("请上传车辆照片");
            for (JsonObject q : a.tools.wbRecords)
                if (str(q, "vincode").equals(vin))
                    throw new StubServer.Fail("此VIN码已存在查询记录！");
            JsonObject asset = a.shop.asset;
            boolean quota = intValue(str(asset, "wbremain")) > 0;
            JsonObject r = new JsonObject();
            if (!quota && balance(c) < WB_PRICE) {
                r.addProperty("status", 0);
                r.addProperty("message", "车源币余额不足，请充值后再查询");
                return r;
            }
            addNumber(asset, quota ? "wbremain" : "currency", quota ? -1 : -WB_PRICE);
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId(c.store));
            q.addProperty("vincode", vin);
            q.addProperty("brandname", brandOfVin(c, vin));
            q.addProperty("startdate", Endpoints.now("yyyy-MM-dd HH:mm"));
            boolean found = c.store.tools.reports.contains(vin);
            q.addProperty("status", found ? 3 : 2);
            if (found)
                q.addProperty("reporturl", "/img/wbreport" + str(q, "id") + "_600x1600.png");
            q.addProperty("wbtype", quota ? 2 : 1);
            q.addProperty("wbcount", quota ? "1" : String.valueOf(WB_PRICE));
            a.tools.wbRecords.add(0, q);
            // the charge in the shop's maintenance records: quota used, coins bought with, coins spent (and in the day's coin record)
            JsonObject record = new JsonObject();
            record.addProperty("type", 5);
            record.addProperty("RecordTitle", vin);
            record.addProperty("RecordDate", Endpoints.now("yyyy-MM-dd"));
            record.addProperty("RecordContent", "1");
            JsonObject detail = new JsonObject();
            detail.addProperty("DetailTitle1", quota ? "1" : "0");
            detail.addProperty("DetailTitle2", quota ? "0" : "1");
            detail.addProperty("DetailTitle3", quota ? "0" : String.valueOf(WB_PRICE));
            record.add("RecordDetail", detail);
            a.shop.records.add(0, record);
            if (!quota)
                spend(a, 5, WB_PRICE);
            r.addProperty("status", 1);
            r.addProperty("message", found ? "查询成功，已生成维保报告" : "查询完成，未查到维保记录");
            return r;
        });

        route("WeiBao/WBHistory.api", c -> {
            Store.Account a = c.account();
            String key = c.param("vin") == null ? "" : c.param("vin").toUpperCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : a.tools.wbRecords)
                if (str(q, "vincode").contains(key))
                    rows.add(wbRow(a, q));
            return page(c, rows, "UCarList");
        });

        route("WeiBao/WBDetail.api", c -> wbRow(c.account(), wbRecord(c, "vincode", vin(c))));

        route("WeiBao/WBDelete.api", c -> {
            JsonObject q = wbRecord(c, "id", c.param("id"));
            JsonObject car = carOf(c.account(), str(q, "ucarid"));
            if (car != null)
                car.remove("wburl");
            c.account().tools.wbRecords.remove(q);
            return null;
        });

        route("WeiBao/WBCarInfo.api", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject car : carsOfVin(c.account(), vin(c)))
                a.add(Endpoints.carRow(car));
            return a;
        });

        route("WeiBao/PublishWBShow.api", c -> {
            Store.Account a = c.account();
            JsonObject q = wbRecord(c, "id", c.param("id"));
            if (q.get("status").getAsInt() != 3)
                throw new StubServer.Fail("此查询记录没有维保报告");
            JsonObject car = null;
            for (JsonObject o : carsOfVin(a, str(q, "vincode")))
                if (str(o, "ucarserialnumber").equals(c.param("ucarserialnumber")))
                    car = o;
            if (car == null)
                throw new StubServer.Fail("请选择车源");
            JsonObject before = carOf(a, str(q, "ucarid"));
            if (before != null)
                before.remove("wburl");
            car.add("wburl", q.get("reporturl"));
            q.add("ucarid", car.get("UcarID"));
            return null;
        });

        route("WeiBao/CancelWBShow.api", c -> {
            JsonObject q = wbRecord(c, "id", c.param("id"));
            JsonObject car = carOf(c.account(), str(q, "ucarid"));
            if (car == null)
                throw new StubServer.Fail("维保报告未展示");
            car.remove("wburl");
            q.remove("ucarid");
            return null;
        });

        route("Vane/ProCarCount.api", c -> {
            List<JsonObject> rows = listings(c);
            JsonArray a = new JsonArray();
            for (JsonObject area : c.store.tools.areas) {
                long n = rows.stream().filter(o -> str(o, "proid").equals(str(area, "id"))).count();
                if (n > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("proname", str(area, "py"));
                    o.addProperty("num", String.valueOf(n));
                    a.add(o);
                }
            }
            return a;
        });

        route("Vane/BrandCountRate.api", c -> {
            List<JsonObject> rows = listings(c);
            JsonObject r = new JsonObject();
            r.add("brandcount", shares(rows, o -> str(o, "brand"), false, 10));
            r.add("brandrate", shares(rows, o -> str(o, "brand"), true, 10));
            r.add("seriescount", shares(rows, o -> str(o, "series"), false, 10));
            r.add("seriesrate", shares(rows, o -> str(o, "series"), true, 10));
            return r;
        });

        route("Vane/PriceCountRate.api", c -> conditions(listings(c), ranged("price", PRICE_BOUNDS, PRICES), PRICES));
        route("Vane/AgeCountRate.api", c -> conditions(listings(c), ranged("age", AGE_BOUNDS, AGES), AGES));
        route("Vane/LevelCountRate.api", c -> conditions(listings(c), o -> str(o, "level")));
        route("Vane/CountryCountRate.api", c -> conditions(listings(c), o -> str(o, "country")));

        route("Vane/OtherCountRate.api", c -> {
            List<JsonObject> rows = listings(c);
            JsonObject r = new JsonObject();
            r.add("exhaustcount", ranges(rows, "exhaust", EXHAUST_BOUNDS, EXHAUSTS));
            r.add("mileagecount", ranges(rows, "mileage", MILEAGE_BOUNDS, MILEAGES));
            return r;
        });

        route("Vane/GetProList.api", c -> {
            Map<String, JsonArray> byLetter = new TreeMap<>();
            for (JsonObject area : c.store.tools.areas) {
                JsonObject o = new JsonObject();
                o.add("id", area.get("id"));
                o.add("name", area.get("name"));
                byLetter.computeIfAbsent(str(area, "py").substring(0, 1).toUpperCase(), k -> new JsonArray()).add(o);
            }
            JsonArray a = new JsonArray();
            byLetter.forEach((letter, list) -> {
                JsonObject g = new JsonObject();
                g.addProperty("spell", letter);
                g.add("list", list);
                a.add(g);
            });
            return a;
        });

        route("vane/GetCitys.api", c -> {
            for (JsonObject area : c.store.tools.areas)
                if (str(area, "id").equals(c.param("pid"))) {
                    JsonArray a = new JsonArray();
                    JsonObject whole = new JsonObject();
                    whole.add("id", area.get("id"));
                    whole.addProperty("name", "不限");
                    a.add(whole);
                    a.addAll(area.getAsJsonArray("citys"));
                    return a;
                }
            throw new StubServer.Fail("省份不存在");
        });

        MarketingEndpoints.register();
    }
}
