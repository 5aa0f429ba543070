/* Stand-in for the dealer API server: its in-memory state. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's in-memory state, read from seed.json. Field names follow the JSON keys
 * the app parses, so records go out as they are stored.
 */
public class Store {
    public Version version;
    public List<JsonObject> ads = new ArrayList<>();
    /** the earlier version's news (NewsId, NewsTitle, Summary, NewsImg, NewsUrl, PublishTime), newest first */
    public List<JsonObject> news = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    /** the pickers' reference data: brands -> "series" -> "models"; provinces -> "citys" */
    public List<JsonObject> brands = new ArrayList<>();
    public List<JsonObject> provinces = new ArrayList<>();
    /** the car configuration items of the earlier publish form (CCDID, CCName) */
    public List<JsonObject> carConfigs = new ArrayList<>();
    /** the tools tab's market data (statistics, valuations) */
    public ToolsData tools;
    /** hot-fix patches by app version: "versions", "smallv" (patch level), "url" (a /files/ path); none seeded */
    public List<JsonObject> patches = new ArrayList<>();
    /** the lead filter options (SJ/SJOptions.api) by lead type, "10" and "20" */
    public Map<String, JsonArray> leadFilters = new HashMap<>();
    /** desktop logins waiting for a dealer's scan (the earlier version's QR login): client id -> user name once authorised, "" before */
    public Map<String, String> desktopLogins = new HashMap<>();
    /** token -> user name of the logged-in account */
    private transient Map<String, String> tokens = new HashMap<>();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Store s = StubServer.GSON.fromJson(in, Store.class);
            s.tokens = new HashMap<>();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json", e);
        }
    }

    /** Puts the seeded state back (every field seed.json fills) and forgets every token. */
    public synchronized void reset() {
        Store s = load();
        for (Field f : Store.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()))
                continue;
            try {
                f.set(this, f.get(s));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        tokens.clear();
    }

    public synchronized Account account(String userName) {
        for (Account a : accounts)
            if (a.userName.equals(userName))
                return a;
        return null;
    }

    /** The catalogue's (brands) brand, series and model of that model id, or null. */
    public JsonObject[] model(String carId) {
        for (JsonObject b : brands)
            for (JsonElement se : b.getAsJsonArray("series"))
                for (JsonElement m : se.getAsJsonObject().getAsJsonArray("models"))
                    if (String.valueOf(carId).equals(m.getAsJsonObject().get("Car_Id").getAsString()))
                        return new JsonObject[] {b, se.getAsJsonObject(), m.getAsJsonObject()};
        return null;
    }

    public synchronized Account accountByToken(String token) {
        return token == null ? null : account(tokens.get(token));
    }

    public synchronized String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        tokens.put(token, a.userName);
        return token;
    }

    /** Every token issued so far becomes unknown ("-2" on the next call that needs login). */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public static class Version {
        public int MinVer;
        public int MaxVer;
        public String Url;
        public String Description;
    }

    public static class Account {
        public String userName;
        /** plain text; the app sends its lowercase hex MD5 */
        public String password;
        public JsonObject AccountContent;
        public JsonObject UserContent;
        public JsonArray Business;
        public JsonObject Resource;
        public List<Linkman> linkmen = new ArrayList<>();
        /**
         * the dealer's cars (cars tab, publish): one object per car, keyed as the app's car entities parse them
         * (EntityCarDetail, EntityCarInfo): "UcarID" its id, "ucarstatus" its state (1 on sale, 2 expired,
         * 3 pending, 4 sold, -2 draft, -16 problem), "records" its state history, "refresh"/"settop"/"market" its promotions
         */
        public List<JsonObject> cars = new ArrayList<>();
        /** the dealer's photo albums, each with its pictures (album upload, publish from an album) */
        public List<JsonObject> albums = new ArrayList<>();
        /** the car pictures the dealer uploaded for the publish form (ucarbasic/uploadpic.api) */
        public List<JsonObject> carPics = new ArrayList<>();
        /** the dealer's shop: sign-ins, assets and records, notifications, sell-well orders */
        public ShopData shop;
        /** the dealer's logged shares (share/log.api) */
        public List<JsonObject> shareLogs = new ArrayList<>();
        /** what the tools tab has stored for the dealer */
        public ToolsData.Dealer tools = new ToolsData.Dealer();
        /** the dealer's business leads (leads tab) */
        public List<LeadsData.Lead> leads = new ArrayList<>();
        /** who viewed the dealer's cars (earlier version): UcarVisitId, UcarId, UserId, UserName, CreateTime (yy-MM-dd HH:mm)... */
        public List<JsonObject> visitLogs = new ArrayList<>();
        /** cars matching the dealer's subscriptions (earlier version), IsRead 0 until seen */
        public List<JsonObject> subscribedCars = new ArrayList<>();
        /** the dealer's sourcing: subscription conditions, followed cars, urgent buy / sell posts (earlier version) */
        public SourcingData sourcing = new SourcingData();
        /** the dealer's car description template (earlier publish form) */
        public String descriptionTemplate = "";
    }

    public static class Linkman {
        public int DVLId;
        public String LinkmanName;
        public String LinkmanMobile;
        public int IsDefaultLinkMan;
        public String WebChatCode;
    }
}
