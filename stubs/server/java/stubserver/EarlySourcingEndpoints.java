/* Stand-in for the dealer API server: the earlier version's sourcing routes. */
package stubserver;

import static stubserver.Endpoints.intParam;
import static stubserver.Endpoints.pages;
import static stubserver.Endpoints.str;
import static stubserver.Endpoints.today;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The earlier version's sourcing (its fourth tab) on the shared store: subscription conditions
 * and the other dealers' cars they match, followed cars, the city's hot series, and the urgent
 * buy / sell board with each dealer's own posts (SourcingData).
 */
final class EarlySourcingEndpoints {

    /** The subscription filters' colours, by the index the app sends (colorid). */
    private static final String[] COLORS = {"不限", "黑色", "白色", "银灰色", "深灰色", "红色", "蓝色", "绿色", "黄色", "橙色", "香槟色", "棕色", "紫色", "其他"};
    private static final String[] CHARGES = {"不限", "国一", "国二", "国三", "国四", "国五"};

    private EarlySourcingEndpoints() {
    }

    /** Every dealer's car with its owner. */
    private static Map<JsonObject, Store.Account> allCars(Store store) {
        Map<JsonObject, Store.Account> cars = new LinkedHashMap<>();
        for (Store.Account a : store.accounts)
            for (JsonObject car : a.cars)
                cars.put(car, a);
        return cars;
    }

    private static Map.Entry<JsonObject, Store.Account> find(Store store, String ucarId) {
        for (Map.Entry<JsonObject, Store.Account> e : allCars(store).entrySet())
            if (str(e.getKey(), "UcarID").equals(ucarId))
                return e;
        throw new StubServer.Fail("车源不存在");
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int age(JsonObject car) {
        String licensed = str(car, "LicensedTime");
        return licensed == null || licensed.length() < 4 ? 0 : today().getYear() - Integer.parseInt(licensed.substring(0, 4));
    }

    /** A car as the sourcing lists show it (TcIntentCar), with whether the dealer follows it. */
    private static JsonObject intentCar(JsonObject car, Store.Account owner, Store.Account me) {
        String id = str(car, "UcarID");
        JsonObject r = new JsonObject();
        r.addProperty("UcarId", id);
        r.add("CarTitle", car.get("CarName"));
        r.addProperty("SubTitle", str(car, "LicensedTime") + "上牌 | " + str(car, "DrivingMileage") + "万公里");
        r.addProperty("DisplayPrice", str(car, "SalePrice") + "万");
        r.addProperty("CarPicUrl", "/img/car" + id + ".png");
        r.addProperty("CarPublishTime", Endpoints.time(str(car, "createtime")));
        r.addProperty("CarDetail", "/web/share/car.html?id=" + id);
        r.add("Contact", owner.AccountContent.get("Phone"));
        r.addProperty("IMID", owner.linkmen.isEmpty() ? "" : String.valueOf(owner.linkmen.get(0).DVLId));
        r.add("ShortName", owner.AccountContent.get("CompanyShortName"));
        r.add("StoreUrl", owner.AccountContent.get("StoreUrl"));
        r.addProperty("Source", 0);
        r.addProperty("isCollect", me.sourcing.followed.contains(id));
        return r;
    }

    /** A page of rows with its page count (and more fields) as the earlier version's lists read them. */
    private static JsonObject page(StubServer.Call c, List<JsonObject> all, int pageCount) {
        JsonObject r = new JsonObject();
        r.addProperty("pagecount", pageCount);
        r.add("list", Endpoints.rows(c, all));
        return r;
    }

    /** Whether an on-sale car of another dealer meets the condition's fields. */
    private static boolean matches(JsonObject car, JsonObject cond) {
        double price = number(str(car, "SalePrice"));
        int age = age(car);
        String color = str(cond, "colorid");
        return "1".equals(str(car, "ucarstatus"))
                && same(cond, "pid", car, "LicenseProviceId") && same(cond, "cityId", car, "LicenseCityId")
                && same(cond, "brandId", car, "MasterBrandId") && same(cond, "seriadId", car, "CarSerialId")
                && (color == null || COLORS[Integer.parseInt(color)].contains(str(car, "Color")))
                && price >= number(str(cond, "downPrice")) && (!cond.has("upPrice") || price <= number(str(cond, "upPrice")))
                && age >= number(str(cond, "downAge")) && (!cond.has("upAge") || age <= number(str(cond, "upAge")))
                && (!cond.has("upMileage") || number(str(car, "DrivingMileage")) <= number(str(cond, "upMileage")));
    }

    private static boolean same(JsonObject cond, String key, JsonObject car, String carKey) {
        return !cond.has(key) || str(cond, key).equals(str(car, carKey));
    }

    /** The condition's words: city, car, colour, price, age, mileage, level, emission. */
    private static String conditionName(Store store, JsonObject cond) {
        List<String> words = new ArrayList<>();
        String city = Endpoints.name(store.provinces, "city_Id", "city_Name", "citys", str(cond, "cityId"));
        words.add(city != null ? city : Endpoints.name(store.provinces, "pid", "pname", null, str(cond, "pid")));
        String series = Endpoints.name(store.brands, "Cs_Id", "Cs_Name", "series", str(cond, "seriadId"));
        words.add(series != null ? series : Endpoints.name(store.brands, "Bs_Id", "Bs_Name", null, str(cond, "brandId")));
        if (cond.has("colorid"))
            words.add(COLORS[Integer.parseInt(str(cond, "colorid"))]);
        if (cond.has("downPrice") || cond.has("upPrice"))
            words.add(range(cond, "Price", "万"));
        if (cond.has("downAge") || cond.has("upAge"))
            words.add(range(cond, "Age", "年"));
        if (cond.has("upMileage"))
            words.add(str(cond, "upMileage") + "万公里以内");
        words.add(str(cond, "level"));
        if (cond.has("envirStandard"))
            words.add(CHARGES[Integer.parseInt(str(cond, "envirStandard"))]);
        words.removeIf(w -> w == null);
        return String.join(" ", words);
    }

    private static String range(JsonObject cond, String key, String unit) {
        String down = str(cond, "down" + key), up = str(cond, "up" + key);
        return down == null ? up + unit + "以内" : up == null ? down + unit + "以上" : down + "-" + up + unit;
    }

    static void register() {
        // the dealer's subscription conditions
        route("vendorneed/get.api", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject cond : c.account().sourcing.conditions) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"Id", "Type", "name"})
                    row.add(key, cond.get(key));
                list.add(row);
            }
            return list;
        });

        // a new condition (up to five); the other dealers' on-sale cars it matches become unread subscribed cars
        route("vendorneed/bookcar.api", c -> {
            Store.Account me = c.account();
            if (me.sourcing.conditions.size() >= 5)
                throw new StubServer.Fail("最多可订阅5个条件");
            JsonObject cond = new JsonObject();
            for (String key : new String[] {"pid", "cityId", "brandId", "seriadId", "colorid", "downPrice", "upPrice", "downAge", "upAge",
                    "upMileage", "level", "envirStandard"})
                if (!Endpoints.empty(c.param(key)))
                    cond.addProperty(key, c.param(key));
            if (cond.size() == 0)
                throw new StubServer.Fail("请选择订阅条件");
            int id = 1;
            for (JsonObject other : me.sourcing.conditions)
                id = Math.max(id, other.get("Id").getAsInt() + 1);
            cond.addProperty("Id", String.valueOf(id));
            cond.addProperty("Type", "1");
            cond.addProperty("name", conditionName(c.store, cond));
            me.sourcing.conditions.add(cond);
            for (Map.Entry<JsonObject, Store.Account> e : allCars(c.store).entrySet()) {
                String ucarId = str(e.getKey(), "UcarID");
                if (e.getValue() == me || !matches(e.getKey(), cond) || me.subscribedCars.stream().anyMatch(s -> ucarId.equals(str(s, "UcarId"))))
                    continue;
                JsonObject s = new JsonObject();
                s.addProperty("UcarId", ucarId);
                s.addProperty("IsRead", 0);
                me.subscribedCars.add(s);
            }
            return null;
        });

        route("vendorneed/del.api", c -> {
            if (!c.account().sourcing.conditions.removeIf(cond -> str(cond, "Id").equals(c.param("id"))))
                throw new StubServer.Fail("订阅条件不存在");
            return null;
        });

        // the subscribed cars still on sale; source 0 all, 1 unread, 2 read; orderid 1 newest, 2 mileage, 3 age, 4/5 price up/down.
        // A dealer without conditions gets page count -999 (the list offers to add one). Listed cars are read.
        route("vendorneed/getcarlist.api", c -> {
            Store.Account me = c.account();
            int source = intParam(c, "source", 0);
            List<JsonObject> cars = new ArrayList<>(), read = new ArrayList<>();
            for (JsonObject s : me.subscribedCars) {
                Map.Entry<JsonObject, Store.Account> e = find(c.store, str(s, "UcarId"));
                if ("1".equals(str(e.getKey(), "ucarstatus")) && (source == 0 || (source == 1) == (s.get("IsRead").getAsInt() == 0))) {
                    cars.add(e.getKey());
                    read.add(s);
                }
            }
            int order = intParam(c, "orderid", 1);
            Comparator<JsonObject> by = order == 2 ? Comparator.comparingDouble(car -> number(str(car, "DrivingMileage")))
                    : order == 3 ? Comparator.comparingInt(EarlySourcingEndpoints::age)
                    : order == 4 || order == 5 ? Comparator.comparingDouble(car -> number(str(car, "SalePrice")))
                    : Comparator.comparing((JsonObject car) -> str(car, "createtime")).reversed();
            cars.sort(order == 5 ? by.reversed() : by);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars)
                rows.add(intentCar(car, find(c.store, str(car, "UcarID")).getValue(), me));
            JsonObject r = page(c, rows, me.sourcing.conditions.isEmpty() && rows.isEmpty() ? -999 : pages(c, rows.size()));
            r.addProperty("vendorcount", me.sourcing.conditions.size());
            read.forEach(s -> s.addProperty("IsRead", 1));
            return r;
        });

        // followed cars, latest first
        route("carfollow/get.api", c -> {
            Store.Account me = c.account();
            List<JsonObject> rows = new ArrayList<>();
            for (String id : me.sourcing.followed) {
                Map.Entry<JsonObject, Store.Account> e = find(c.store, id);
                rows.add(0, intentCar(e.getKey(), e.getValue(), me));
            }
            return page(c, rows, pages(c, rows.size()));
        });

        route("carfollow/add.api", c -> {
            Store.Account me = c.account();
            String id = String.valueOf(c.param("ucarid"));
            if (find(c.store, id).getValue() == me)
                throw new StubServer.Fail("不能关注自己的车源");
            me.sourcing.followed.remove(id);
            me.sourcing.followed.add(id);
            return null;
        });

        route("carfollow/del.api", c -> {
            if (!c.account().sourcing.followed.remove(String.valueOf(c.param("ucarid"))))
                throw new StubServer.Fail("未关注该车源");
            return null;
        });

        // the city's best-selling series (type 0 on sale, 10 sold) with the commonest colour, level, brand and price range
        route("hotcars/get.api", c -> {
            c.account();
            String state = "10".equals(c.param("type")) ? "4" : "1";
            Map<String, Integer> series = new LinkedHashMap<>(), colors = new LinkedHashMap<>(), levels = new LinkedHashMap<>(),
                    brands = new LinkedHashMap<>(), prices = new LinkedHashMap<>();
            Map<String, String> seriesNames = new LinkedHashMap<>();
            for (Map.Entry<JsonObject, Store.Account> e : allCars(c.store).entrySet()) {
                JsonObject car = e.getKey();
                if (!state.equals(str(car, "ucarstatus")) || !str(e.getValue().AccountContent, "CityId").equals(c.param("cid")))
                    continue;
                series.merge(str(car, "CarSerialId"), 1, Integer::sum);
                seriesNames.put(str(car, "CarSerialId"), str(car, "CarSerialName"));
                colors.merge(str(car, "Color"), 1, Integer::sum);
                brands.merge(str(car, "MasterBrandName"), 1, Integer::sum);
                levels.merge(String.valueOf(level(c.store, str(car, "CarSerialId"))), 1, Integer::sum);
                double price = number(str(car, "SalePrice"));
                int[] bounds = {3, 5, 8, 10, 15, 20, 30, 50, 100};
                int i = 0;
                while (i < bounds.length && price >= bounds[i])
                    i++;
                prices.merge(i == 0 ? "3万以下" : i == bounds.length ? "100万以上" : bounds[i - 1] + "-" + bounds[i] + "万", 1, Integer::sum);
            }
            JsonObject r = new JsonObject();
            r.addProperty("color", top(colors));
            r.addProperty("level", top(levels));
            r.addProperty("brandname", top(brands));
            r.addProperty("pricerange", top(prices));
            JsonArray ranked = new JsonArray();
            series.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(5).forEach(s -> {
                JsonObject row = new JsonObject();
                row.addProperty("seriesName", seriesNames.get(s.getKey()));
                row.addProperty("seriesimg", "/img/series" + s.getKey() + ".png");
                ranked.add(row);
            });
            r.add("carsriesids", ranked);
            return r;
        });

        // the urgent buy / sell board of a city (cid): every dealer's posts there, latest first
        route("BuyInfo/get.api", c -> board(c, 0));
        route("sellInfo/get.api", c -> board(c, 1));
        // the dealer's own posts
        route("BuyInfo/mybuylist.api", c -> mine(c, 0));
        route("sellInfo/myList.api", c -> mine(c, 1));
        // only members post on the board
        route("buyinfo/isaddauth.api", EarlySourcingEndpoints::mayPost);
        route("sellInfo/isaddauth.api", EarlySourcingEndpoints::mayPost);
        route("BuyInfo/operation.api", c -> post(c, 0, "bid"));
        route("sellInfo/operation.api", c -> post(c, 1, "sid"));
        route("buyinfo/del.api", c -> delete(c, 0, "bid"));
        route("sellinfo/del.api", c -> delete(c, 1, "sid"));
    }

    private static List<JsonObject> posts(Store.Account a, int kind) {
        return kind == 0 ? a.sourcing.buyPosts : a.sourcing.sellPosts;
    }

    private static List<String> cities(JsonObject post) {
        return java.util.Arrays.asList(str(post, "cityIds").split(","));
    }

    private static String[] imgs(JsonObject post) {
        List<String> urls = new ArrayList<>(), md5s = new ArrayList<>();
        for (String img : str(post, "imgs").split(","))
            if (!img.isEmpty()) {
                urls.add(StubServer.baseUrl() + img.substring(0, img.indexOf('|')));
                md5s.add(img.substring(img.indexOf('|') + 1));
            }
        return new String[] {String.join(",", urls), String.join(",", md5s)};
    }

    private static Object board(StubServer.Call c, int kind) {
        c.account();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Account a : c.store.accounts)
            for (JsonObject post : posts(a, kind))
                if (cities(post).contains(c.param("cid"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("BID", post.get("id").getAsInt());
                    for (String key : new String[] {"CarName", "LinkMan", "LinkContact", "Remark", "UpdateTime"})
                        row.add(key, post.get(key));
                    row.add("IMID", post.get("LinkManId"));
                    row.addProperty("imgsPath", imgs(post)[0]);
                    rows.add(row);
                }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "UpdateTime")).reversed());
        return page(c, rows, pages(c, rows.size()));
    }

    private static Object mine(StubServer.Call c, int kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : posts(c.account(), kind)) {
            JsonObject row = post.deepCopy();
            row.remove("id");
            row.remove("cityIds");
            row.remove("imgs");
            row.add(kind == 0 ? "BID" : "SID", post.get("id"));
            JsonArray places = new JsonArray();
            for (String city : cities(post)) {
                JsonObject place = new JsonObject();
                place.addProperty("CityId", city);
                place.addProperty("CityName", Endpoints.name(c.store.provinces, "city_Id", "city_Name", "citys", city));
                places.add(place);
            }
            row.add("LocationList", places);
            row.addProperty("imgsPath", imgs(post)[0]);
            row.addProperty("imgsMd5", imgs(post)[1]);
            rows.add(0, row);
        }
        return page(c, rows, pages(c, rows.size()));
    }

    private static Object mayPost(StubServer.Call c) {
        if (c.account().AccountContent.get("IsVip").getAsInt() != 1)
            throw new StubServer.Fail("您还不是会员，暂不能发布急求急售信息");
        return null;
    }

    /** A new post (action add) or a change of one of the dealer's posts (action update, its id in bid / sid). */
    private static Object post(StubServer.Call c, int kind, String idKey) {
        mayPost(c);
        List<JsonObject> mine = posts(c.account(), kind);
        JsonObject post = null;
        if ("update".equals(c.param("action"))) {
            for (JsonObject p : mine)
                if (str(p, "id").equals(c.param(idKey)))
                    post = p;
            if (post == null)
                throw new StubServer.Fail("信息不存在");
        } else {
            int id = 5001 + 1000 * kind;
            for (Store.Account a : c.store.accounts)
                for (JsonObject p : posts(a, kind))
                    id = Math.max(id, p.get("id").getAsInt() + 1);
            post = new JsonObject();
            post.addProperty("id", String.valueOf(id));
            mine.add(post);
        }
        String car = null;
        for (JsonObject brand : c.store.brands)
            for (JsonElement series : brand.getAsJsonArray("series"))
                for (JsonElement model : series.getAsJsonObject().getAsJsonArray("models"))
                    if (str(model.getAsJsonObject(), "Car_Id").equals(c.param("CarID")))
                        car = str(model.getAsJsonObject(), "Car_Name");
        if (car == null || Endpoints.empty(c.param("cityIds")) || Endpoints.empty(c.param("Remark")) || Endpoints.empty(c.param("LinkContact")))
            throw new StubServer.Fail("信息不完整");
        post.addProperty("CarId", c.param("CarID"));
        post.addProperty("CarName", car);
        post.addProperty("SeriesId", c.param("seriesId"));
        post.addProperty("MastarBrandId", c.param("MainBrandID"));
        for (String key : new String[] {"LinkManId", "LinkMan", "LinkContact", "Remark", "cityIds"})
            post.addProperty(key, c.param(key));
        List<String> imgs = new ArrayList<>();
        for (String img : String.valueOf(c.param("imgsurl")).split(","))
            if (img.contains("|"))
                imgs.add(img.replace(StubServer.baseUrl(), ""));
        post.addProperty("imgs", String.join(",", imgs));
        post.addProperty("UpdateTime", Endpoints.now("yyyy-MM-dd HH:mm"));
        return null;
    }

    private static Object delete(StubServer.Call c, int kind, String idKey) {
        if (!posts(c.account(), kind).removeIf(p -> str(p, "id").equals(c.param(idKey))))
            throw new StubServer.Fail("信息不存在");
        return null;
    }

    private static String level(Store store, String seriesId) {
        for (JsonObject brand : store.brands)
            for (JsonElement s : brand.getAsJsonArray("series"))
                if (seriesId.equals(str(s.getAsJsonObject(), "Cs_Id")))
                    return str(s.getAsJsonObject(), "Level");
        return null;
    }

    private static String top(Map<String, Integer> counts) {
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("?");
    }
}
