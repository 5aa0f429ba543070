/* Stand-in for the dealer API server: the earlier version's publish form routes. */
package stubserver;

import static stubserver.Endpoints.empty;
import static stubserver.Endpoints.intValue;
import static stubserver.Endpoints.newId;
import static stubserver.Endpoints.now;
import static stubserver.Endpoints.str;
import static stubserver.Endpoints.value;
import static stubserver.StubServer.earlyRoute;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The earlier version's publish form (PublishCarPage2) and its pickers: the publish check, a car's
 * detail for editing, publishing or saving a draft into the dealer's cars, the local price of a
 * model, the configuration items, the description template, and the car-type service
 * (brands, series, models) that the earlier version calls on a host of its own.
 */
final class EarlyPublishEndpoints {

    /** the form's fields stored as sent, under the store's names where the program has them */
    private static final String[][] FIELDS = {{"CarId", "CarId"}, {"MasterBrandId", "MasterBrandId"},
            {"CarSerialId", "CarSerialId"}, {"DrivingMileage", "DrivingMileage"}, {"IsIncTransFee", "IsIncTransFee"},
            {"Islicensed", "Islicensed"}, {"LicensedTime", "LicensedTime"}, {"LicenseCityId", "LicenseCityId"},
            {"LicenseProviceId", "LicenseProviceId"}, {"ExamineExpireDate", "ExamineExpireDate"},
            {"InsuranceExpireDate", "InsuranceExpireDate"}, {"IsFullCards", "IsFullCards"}, {"Color", "Color"},
            {"InnerColor", "InnerColor"}, {"MaintainRecord", "MaintainRecord"}, {"CarPurpose", "CarPurpose"},
            {"IsVendorCertification", "IsVendorCertification"}, {"SalePrice", "SalePrice"}, {"LinkManId", "LinkManId"},
            {"LinkManId2", "LinkManId2"}, {"CarIntroduction", "CarIntroduction"}, {"CarTypeConfig", "CarTypeConfig"},
            {"LowestPrice", "LowestPrice"}, {"exhaust", "Exhaust"}, {"GearBoxType", "GearBoxType"}};

    private EarlyPublishEndpoints() {
    }

    /** A picture as the earlier version keeps it: its name and MD5 (on the server) and its big picture's URL. */
    private static JsonObject picture(JsonObject pic, int index) {
        JsonObject p = new JsonObject();
        p.add("PictureName", pic.get("PictureName"));
        p.addProperty("PictureMd5", pic.has("PictureMd5") ? str(pic, "PictureMd5") : StubServer.md5(str(pic, "PictureName")));
        p.add("PictureUrl", pic.get("PictureUrl"));
        p.add("PicturePathBig", pic.has("PicturePathBig") ? pic.get("PicturePathBig") : pic.get("PictureUrl"));
        p.addProperty("UppId", index + 1);
        return p;
    }

    /** The car-type service's answer: {"Result":1,"Data":[...]}: brands (getb), a brand's series by maker (gets), models (getc). */
    private static String carType(StubServer.Call c) {
        String api = value(c, "apiname");
        String id = value(c, "bsid") + value(c, "sid");
        JsonObject r = new JsonObject();
        JsonArray data = new JsonArray();
        for (JsonObject b : c.store.brands) {
            if ("getb".equals(api)) {
                JsonObject o = new JsonObject();
                o.addProperty("bs_Id", intValue(str(b, "Bs_Id")));
                o.add("bs_Name", b.get("Bs_Name"));
                o.add("GroupName", b.get("GroupName"));
                o.addProperty("bs_logoPath", StubServer.baseUrl() + "/img/brand" + str(b, "Bs_Id") + ".png");
                data.add(o);
            }
            JsonObject maker = new JsonObject();
            for (JsonElement e : b.getAsJsonArray("series")) {
                JsonObject se = e.getAsJsonObject();
                if ("gets".equals(api) && str(b, "Bs_Id").equals(id)) {
                    JsonObject s = new JsonObject();
                    s.add("SerialID", se.get("Cs_Id"));
                    s.add("SerialName", se.get("Cs_Name"));
                    if (!maker.has("SerialDetail") || !str(maker, "BrandName").equals(str(se, "Cb_Name"))) {
                        maker = new JsonObject();
                        maker.add("BrandName", se.get("Cb_Name"));
                        maker.add("SerialDetail", new JsonArray());
                        data.add(maker);
                    }
                    maker.getAsJsonArray("SerialDetail").add(s);
                    maker.addProperty("SerialCount", maker.getAsJsonArray("SerialDetail").size());
                }
                // the models of a series, or of all the series of a brand
                if ("getc".equals(api) && (str(se, "Cs_Id").equals(id) || str(b, "Bs_Id").equals(id)))
                    for (JsonElement m : se.getAsJsonArray("models")) {
                        JsonObject o = new JsonObject();
                        o.add("car_Id", m.getAsJsonObject().get("Car_Id"));
                        o.add("car_Name", m.getAsJsonObject().get("Car_Name"));
                        o.add("car_YearType", m.getAsJsonObject().get("Car_YearType"));
                        o.add("SerialID", se.get("Cs_Id"));
                        o.addProperty("bs_Id", intValue(str(b, "Bs_Id")));
                        data.add(o);
                    }
            }
        }
        r.addProperty("Result", 1);
        r.addProperty("Message", "");
        r.add("Data", data);
        return r.toString();
    }

    static void register() {
        StubServer.page("cartype.ashx", EarlyPublishEndpoints::carType);

        // a dealer without a contact person can't publish
        route("ucarbasic/IsCanPublishCar.api", c -> {
            if (c.account().linkmen.isEmpty())
                throw new StubServer.Fail("请先添加联系人后再发布车源");
            return null;
        });

        // a car as the earlier form edits it
        earlyRoute("ucarbasic/getcardetail.api", c -> {
            Store.Account a = c.account();
            JsonObject car = Endpoints.car(c).deepCopy();
            for (String key : new String[] {"CarId", "CarPurpose", "MaintainRecord", "IsIncTransFee", "IsEnsure", "IsFullCards",
                    "IsVendorCertification", "UcarID"})
                car.addProperty(key, intValue(str(car, key)));
            car.addProperty("Islicensed", empty(str(car, "LicensedTime")) ? 0 : 1);
            car.add("CarTitle", car.get("CarName"));
            car.addProperty("UcarStatus", Endpoints.state(car));
            JsonArray pics = new JsonArray();
            for (JsonElement p : car.getAsJsonArray("PicList"))
                pics.add(picture(p.getAsJsonObject(), pics.size()));
            car.add("PicList", pics);
            for (Store.Linkman l : a.linkmen)
                for (String n : new String[] {"", "2"})
                    if (String.valueOf(l.DVLId).equals(str(car, "LinkManId" + n)))
                        car.addProperty("LinkManName" + n, l.LinkmanName);
            JsonArray set = new JsonArray();
            String ticks = car.has("CarTypeConfig") ? str(car, "CarTypeConfig") : "";
            for (JsonObject item : c.store.carConfigs) {
                JsonObject o = item.deepCopy();
                o.addProperty("CCStatus", set.size() < ticks.length() && ticks.charAt(set.size()) == '1' ? 1 : 2);
                set.add(o);
            }
            car.add("BasicSet", set);
            return car;
        });

        // publish (OperationType 0) or keep as a draft (1) a new car (UcarId 0) or one of the dealer's
        route("ucarbasic/publish.api", c -> {
            Store.Account a = c.account();
            boolean draft = "1".equals(value(c, "OperationType"));
            JsonObject[] m = c.store.model(value(c, "CarId"));
            if (m == null && value(c, "carName").isEmpty())
                throw new StubServer.Fail("请选择品牌、车型、车款！");
            String price = value(c, "SalePrice");
            if (!draft && (!price.matches("\\d{1,3}(\\.\\d{1,2})?") || Double.parseDouble(price) < 0.2))
                throw new StubServer.Fail("价格区间为0.20到999.99万之间");
            String id = value(c, "UcarId");
            boolean create = id.isEmpty() || "0".equals(id);
            JsonObject car = create ? new JsonObject() : Endpoints.car(c, id);
            if (!create && !",1,2,-2,-16,3,".contains("," + str(car, "ucarstatus") + ","))
                throw new StubServer.Fail("当前车源状态不能编辑");
            // the pictures: the car's own, or uploaded by the dealer
            List<JsonObject> known = new ArrayList<>(a.carPics);
            if (car.has("PicList"))
                car.getAsJsonArray("PicList").forEach(p -> known.add(p.getAsJsonObject()));
            JsonArray pics = new JsonArray();
            for (String pic : value(c, "piclist").split("\\|")) {
                JsonObject found = null;
                for (JsonObject k : known)
                    if (!pic.isEmpty() && str(k, "PictureName").equals(pic.split(",")[0]))
                        found = k.deepCopy();
                if (found != null)
                    pics.add(found);
                else if (!pic.isEmpty())
                    throw new StubServer.Fail("图片不存在");
            }
            if (!draft && pics.size() < 4)
                throw new StubServer.Fail("车源照片最少上传4张，最多15张");

            if (create) {
                newId(a, car);
                car.addProperty("IsEnsure", "0");
                car.addProperty("VisitCount", "0");
            }
            // the earlier list shows the last changed car first
            a.cars.remove(car);
            a.cars.add(car);
            for (String[] f : FIELDS)
                car.addProperty(f[1], value(c, f[0]));
            car.addProperty("CarName", m == null ? value(c, "carName") : str(m[2], "Car_Name"));
            if (m != null) {
                car.add("MasterBrandName", m[0].get("Bs_Name"));
                car.add("CarSerialName", m[1].get("Cs_Name"));
                car.add("minprice", m[2].get("minprice"));
                car.add("maxprice", m[2].get("maxprice"));
            }
            car.addProperty("LicenseCityName", Endpoints.name(c.store.provinces, "city_Id", "city_Name", "citys", value(c, "LicenseCityId")));
            car.add("PicList", pics);
            car.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
            for (Store.Linkman l : a.linkmen)
                if (String.valueOf(l.DVLId).equals(value(c, "LinkManId"))) {
                    car.addProperty("LinkMan", l.LinkmanName);
                    car.addProperty("MobilePhone", l.LinkmanMobile);
                }
            // a price under the model's reference goes to review
            boolean review = !draft && m != null && Double.parseDouble(price) < m[2].get("minprice").getAsDouble();
            car.addProperty("ucarstatus", draft ? "-2" : review ? "3" : "1");
            Endpoints.record(car, draft ? "保存草稿" : (create ? "车源发布" : "车源修改") + (review ? "，待审核" : ""));
            return Endpoints.state(car);
        });

        // the on-sale prices of a model in a city (any dealer's), as "low-high万"
        route("ucarbasic/GetPriceByCarIdAndCity.api", c -> {
            TreeSet<Double> prices = new TreeSet<>();
            for (Store.Account a : c.store.accounts)
                for (JsonObject car : a.cars)
                    if ("1".equals(str(car, "ucarstatus")) && value(c, "carid").equals(str(car, "CarId"))
                            && value(c, "cityid").equals(str(car, "LicenseCityId")))
                        prices.add(Double.parseDouble(str(car, "SalePrice")));
            if (prices.isEmpty())
                return "";
            return prices.size() == 1 ? String.format("%.2f万", prices.first())
                    : String.format("%.2f-%.2f万", prices.first(), prices.last());
        });

        // the configuration items a car can have (none ticked)
        route("ctconfig/get.api", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject item : c.store.carConfigs) {
                JsonObject o = item.deepCopy();
                o.addProperty("CCStatus", 2);
                items.add(o);
            }
            return items;
        });

        // the dealer's description template
        route("ucarbasic/getdestpl.api", c -> c.account().descriptionTemplate);
        route("ucarbasic/savedestpl.api", c -> {
            if (value(c, "destpl").isEmpty())
                throw new StubServer.Fail("模板内容,不得为空");
            c.account().descriptionTemplate = value(c, "destpl");
            return 1;
        });
    }
}
