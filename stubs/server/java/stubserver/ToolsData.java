/* Stand-in for the dealer API server: its store of the tools tab. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools tab's state in the stand-in server: the used-car market that the statistics and
 * valuations are computed from (seed.json: "tools"), and each dealer's own (Dealer, "tools" of each
 * account). Records go out keyed as the app's entities parse them.
 */
public class ToolsData {
    /** provinces (id, name, py = the pinyin the statistics map is keyed by) with their "citys" (id, name) */
    public List<JsonObject> areas = new ArrayList<>();
    /**
     * the market's listings: proid, cityid, month (yyyyMM), brand, series, serialid, price (10k yuan),
     * age (years), level, country, exhaust (l), mileage (10k km), views, days (to sell; 0 = unsold)
     */
    public List<JsonObject> market = new ArrayList<>();
    /** the VINs that the maintenance archive has a report of */
    public List<String> reports = new ArrayList<>();
    /** the micro-marketing banner: title, subtitle, imgpath, jumpurl, shareurl, shareicon */
    public JsonObject banner;
    /** the share templates of each kind ("car", "linkman", "store"): tempid, tempname, sort, nocover, isnew, temppic */
    public JsonObject templates;
    /** the last id given to a stored record (of any dealer) */
    public int lastId = 300;

    /** One dealer's tools: what each tool has stored for the dealer. */
    public static class Dealer {
        /** valuations, newest first: id, querydate and the form's brandid, serialid, carid, proid, cityid, onsaledate, drivingmileage */
        public List<JsonObject> valuations = new ArrayList<>();
        /**
         * maintenance (VIN) queries, newest first: id, vincode, brandname, startdate, status (1 querying,
         * 2 nothing found, 3 report at reporturl), wbtype (1 coins, 2 quota) and wbcount (what it cost),
         * ucarid (the car that shows the report)
         */
        public List<JsonObject> wbRecords = new ArrayList<>();
        /** marketing activities, newest first: dniid, title, content, starttime, endtime and "ucarids" (its cars) */
        public List<JsonObject> activities = new ArrayList<>();
    }
}
