/* Stand-in for the dealer API server: its store of a dealer's shop. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One dealer's shop in the stand-in server (seed.json: "shop" of each account): sign-ins and their
 * rewards, assets and asset records, notifications and sell-well orders. Records go out keyed as
 * the app's entities parse them.
 */
public class ShopData {
    /** days signed in (yyyy-MM-dd), oldest first */
    public List<String> signs = new ArrayList<>();
    /** sign-in rewards, newest first: day, count */
    public List<JsonObject> rewards = new ArrayList<>();
    /** currency, freezecurrency, refreshremain, topremain, publishremain, wbremain; packagedue (yyyy-MM-dd, the earlier version shows it) */
    public JsonObject asset;
    /** asset records, newest first; "type": 0 buy, 1 coin use, 2 top, 3 refresh, 4 publish, 5 maintenance */
    public List<JsonObject> records = new ArrayList<>();
    /** notifications, newest first; notetype 1 car, 2 lead, 3 maintenance report, 4 notice, 5 assets */
    public List<JsonObject> notes = new ArrayList<>();
    /** sell-well buyer orders; OrderState 1 waits for the dealer's confirmation, 2 confirmed */
    public List<JsonObject> orders = new ArrayList<>();
}
