/* Stand-in for the dealer API server: the shop tab's routes. */
package stubserver;

import static stubserver.Endpoints.addNumber;
import static stubserver.Endpoints.empty;
import static stubserver.Endpoints.find;
import static stubserver.Endpoints.intParam;
import static stubserver.Endpoints.page;
import static stubserver.Endpoints.today;
import static stubserver.StubServer.route;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** The shop tab's endpoints (ShopData): shop info, sign-in, assets, notifications, orders, contacts. */
final class ShopEndpoints {

    /** the coins a sign-in can draw */
    private static final int[] PRIZES = {1, 2, 4, 5, 10, 15};
    /** every RULE_DAYS days in a row bring RULE_CURRENCY extra coins */
    private static final int RULE_DAYS = 7;
    private static final int RULE_CURRENCY = 20;
    /** field of account/ModifyFiled.api -> key in AccountContent and its most characters */
    private static final Map<String, String> FIELDS = Map.of("address", "CompanyAddress", "phone", "Phone",
            "introduction", "CompanyIntroduction", "image", "companyimage");
    private static final Map<String, Integer> MAX_LENGTH = Map.of("address", 50, "phone", 20, "introduction", 2000);
    private static final Random RANDOM = new Random();

    private ShopEndpoints() {
    }

    /** Days signed in a row up to today (or up to yesterday while today is not signed yet). */
    static int streak(List<String> signs) {
        LocalDate day = today();
        if (!signs.contains(day.toString()))
            day = day.minusDays(1);
        int days = 0;
        for (; signs.contains(day.toString()); day = day.minusDays(1))
            days++;
        return days;
    }

    static List<JsonObject> records(StubServer.Call c, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : c.account().shop.records)
            if (r.get("type").getAsInt() == type)
                list.add(r);
        return list;
    }

    /** A QR code of the text, as a base64 PNG. */
    static String qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++)
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        route("Qiandao/SignIn.api", c -> {
            Store.Account a = c.account();
            ShopData shop = a.shop;
            String today = today().toString();
            if (shop.signs.contains(today))
                throw new StubServer.Fail("今天已经签到过了，明天再来吧");
            if (intParam(c, "index", -1) < 0 || intParam(c, "index", -1) > 5)
                throw new StubServer.Fail("请选择一张卡片");
            shop.signs.add(today);
            int days = streak(shop.signs);
            int prize = PRIZES[RANDOM.nextInt(PRIZES.length)];
            boolean rule = days % RULE_DAYS == 0;
            JsonObject reward = new JsonObject();
            reward.addProperty("day", today);
            reward.addProperty("count", String.valueOf(prize + (rule ? RULE_CURRENCY : 0)));
            shop.rewards.add(0, reward);
            addNumber(shop.asset, "currency", prize + (rule ? RULE_CURRENCY : 0));
            a.AccountContent.addProperty("IsSigned", "1");
            a.AccountContent.addProperty("SignedDays", String.valueOf(days));
            JsonObject r = new JsonObject();
            r.addProperty("currency", String.valueOf(prize));
            r.addProperty("isrule", rule ? "1" : "0");
            r.addProperty("ruledays", String.valueOf(rule ? days : RULE_DAYS));
            r.addProperty("rulecurrency", String.valueOf(RULE_CURRENCY));
            return r;
        });

        route("Qiandao/SignInHistory.api", c -> {
            Store.Account a = c.account();
            ShopData shop = a.shop;
            boolean signed = shop.signs.contains(today().toString());
            int days = streak(shop.signs);
            JsonObject r = new JsonObject();
            r.addProperty("signedday", String.valueOf(days));
            r.addProperty("currency", signed ? shop.rewards.get(0).get("count").getAsString() : "0");
            r.addProperty("ischeck", a.AccountContent.get("cansigned").getAsString());
            r.addProperty("isrule", signed && days % RULE_DAYS == 0 ? "1" : "0");
            r.addProperty("rulecurrency", String.valueOf(RULE_CURRENCY));
            r.addProperty("ruleday", String.valueOf(RULE_DAYS));
            r.add("checks", StubServer.GSON.toJsonTree(shop.signs));
            return r;
        });

        route("Qiandao/SignInReward.api", c -> c.account().shop.rewards);

        route("account/GetMemberAssetNew.api", c -> c.account().shop.asset);

        route("report/BuyRecord30.api", c -> page(c, records(c, 0), "list"));

        route("report/ConsumeList30.api", c -> {
            int type = intParam(c, "type", 0);
            if (type < 1 || type > 5)
                throw new StubServer.Fail("记录类型不正确");
            return page(c, records(c, type), "list");
        });

        route("Note/GetNoteList.api", c -> {
            JsonObject r = page(c, c.account().shop.notes, "UCarList");
            // the read mark the app keeps: every note up to now (AccountContent.messageid: the newest note's time)
            r.addProperty("ServerTime", String.valueOf(System.currentTimeMillis() / 1000));
            return r;
        });

        route("CarsOrder/getlist30.api", c -> {
            int state = intParam(c, "state", 0);
            List<JsonObject> list = new ArrayList<>();
            int unhandled = 0;
            for (JsonObject o : c.account().shop.orders) {
                if (state == 0 || o.get("OrderState").getAsInt() == state)
                    list.add(o);
                if (o.get("OrderState").getAsInt() == 1)
                    unhandled++;
            }
            JsonObject r = page(c, list, "UCarList");
            r.addProperty("UnHandleCount", unhandled);
            return r;
        });

        route("CarsOrder/confirmsold.api", c -> {
            JsonObject o = find(c.account().shop.orders, "OrderNo", c.param("orderId"), "订单不存在");
            if (!o.get("UCarId").getAsString().equals(c.param("ucarId")))
                throw new StubServer.Fail("订单不存在");
            if (o.get("OrderState").getAsInt() == 2)
                throw new StubServer.Fail("该订单已确认成交");
            o.addProperty("OrderState", 2);
            return 1;
        });

        route("share/storeqrcode.api", c ->
                qrCode(StubServer.baseUrl() + c.account().AccountContent.get("StoreUrl").getAsString()));

        route("account/ModifyFiled.api", c -> {
            Store.Account a = c.account();
            String field = c.param("field");
            String content = c.param("content");
            if (field == null || !FIELDS.containsKey(field))
                throw new StubServer.Fail("不支持修改该项");
            if (empty(content))
                throw new StubServer.Fail("内容不能为空");
            if (MAX_LENGTH.containsKey(field) && content.length() > MAX_LENGTH.get(field))
                throw new StubServer.Fail("内容不能超过" + MAX_LENGTH.get(field) + "个字");
            String value = content;
            if ("image".equals(field)) {
                // a picture goes by the name its upload (ucarbasic/uploadpic.api) gave it
                value = null;
                for (JsonObject pic : a.carPics)
                    if (pic.get("PictureName").getAsString().equals(content))
                        value = pic.get("PictureUrl").getAsString();
                if (value == null)
                    throw new StubServer.Fail("图片不存在，请重新上传");
            }
            a.AccountContent.addProperty(FIELDS.get(field), value);
            return null;
        });

        route("linkman/edit.api", c -> {
            Store.Account a = c.account();
            String name = c.param("linkmanname");
            String mobile = c.param("linkmanmobile");
            if (empty(name) || empty(mobile))
                throw new StubServer.Fail("请填写联系人姓名和手机号");
            if (!mobile.trim().matches("1\\d{10}"))
                throw new StubServer.Fail("请输入正确的手机号");
            int id = intParam(c, "dvlid", 0);
            Store.Linkman man = null;
            if (id > 0) {
                for (Store.Linkman m : a.linkmen)
                    if (m.DVLId == id)
                        man = m;
                if (man == null)
                    throw new StubServer.Fail("联系人不存在");
            } else {
                man = new Store.Linkman();
                for (Store.Account other : c.store.accounts)
                    for (Store.Linkman m : other.linkmen)
                        man.DVLId = Math.max(man.DVLId, m.DVLId);
                man.DVLId++;
                a.linkmen.add(man);
            }
            man.LinkmanName = name.trim();
            man.LinkmanMobile = mobile.trim();
            if (c.param("WebChatCode") != null) // the earlier version's form has a WeChat field
                man.WebChatCode = c.param("WebChatCode").trim();
            return 1; // saved (the earlier version reads Result 1 as done)
        });
    }
}
