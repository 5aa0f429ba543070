/* Stand-in for the dealer API server: its store of a dealer's business leads. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server stand-in's business leads (SJ/*.api): each dealer's leads live in
 * Store.Account.leads; list rows and details are made from them on each call.
 */
public final class LeadsData {

    private LeadsData() {
    }

    /** One lead as the server keeps it. */
    public static class Lead {
        public String id;
        /** 10 sale-car lead, 20 buy-car lead */
        public int type;
        public String name;
        /** the customer's number, shown masked until the dealer has contacted the lead */
        public String phone;
        /** the 400 relay number of a lead that came in by a 400 call (is400call "1") */
        public String phone400;
        public String ucarid;
        public String area;
        public String carname;
        public String carpic;
        public String title1;
        public String title2;
        /** the lead's category, as the filter option of key "subtype" names it */
        public String subtype;
        public String source;
        public String price;
        public String info;
        /** 1 waiting, 2 contacted, 3 ignored, 4 expired, 5 taken by another dealer */
        public int sjstatus = 1;
        /** 1: a public lead, open to every dealer */
        public int sjothertype;
        public int isread;
        public String isrefresh = "0";
        public String is400call = "0";
        public String isyouxuan = "0";
        public String ispublicfrom = "0";
        /** the dealer's remark */
        public String mark;
        /** the lead's age in days (0: today) */
        public int days;
        public String processdate;
        /** the dealer's cars recommended for this lead: ucarid, name, info, price, pic, compare */
        public List<JsonObject> recommend = new ArrayList<>();
    }
}
