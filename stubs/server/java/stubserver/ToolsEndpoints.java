package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** The tools tab's endpoints: market statistics. */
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

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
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

    static void register() {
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
    }
}
