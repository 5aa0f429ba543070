/* Stand-in for the dealer API server: the publish form's routes. */
package stubserver;

import static stubserver.Endpoints.car;
import static stubserver.Endpoints.empty;
import static stubserver.Endpoints.find;
import static stubserver.Endpoints.licensed;
import static stubserver.Endpoints.newId;
import static stubserver.Endpoints.now;
import static stubserver.Endpoints.uploaded;
import static stubserver.Endpoints.value;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The publish endpoints: the pickers' reference data (brands -> series -> models, cities), the
 * reference price, the VIN look-up, the publish check and the publish form's load and save.
 */
final class PublishEndpoints {

    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
    private static final Pattern PRICE = Pattern.compile("\\d{1,3}(\\.\\d{1,2})?");
    /** the publish form's fields stored as sent (null values arrive as "null") */
    private static final String[] FIELDS = {"CarId", "CarName", "Exhaust", "Color", "DrivingMileage", "CarPurpose",
            "MaintainRecord", "Islicensed", "LicensedTime", "LicenseCityId", "LicenseProviceId", "ExamineExpireDate",
            "InsuranceExpireDate", "SalePrice", "IsIncTransFee", "LinkManId", "LinkManId2", "IsEnsure", "IsWarranty",
            "IsExWarranty", "ManuSvrDate", "Vin", "CarIntroduction", "IsB2B", "B2BPrice", "NoCardReason",
            "CarTypeConfig", "CheckReportJson"};

    /** the states (ucarstatus) each edit mode (Operationtype) applies to */
    private static final Map<String, String> EDITABLE = Map.of("2", ",1,3,", "3", ",-2,", "4", ",-16,", "6", ",2,");
    /** the fields of a state that the car leaves when it is published again */
    private static final String[] STATE_FIELDS = {"ProblemType", "ProblemsReason", "ProblemsTime", "IllegalReason",
            "IllegalTime", "DraftState", "DraftTime", "OverTimeState", "OverTime", "PendingSubmitTime", "PendingTime",
            "OnSaleDate"};

    private PublishEndpoints() {
    }

    /** Copies of the objects without their nested list (the next level of the picker). */
    private static JsonArray level(Iterable<? extends JsonElement> items, String nested) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove(nested);
            out.add(o);
        }
        return out;
    }

    private static JsonObject series(Store s, String csid) {
        for (JsonObject b : s.brands)
            for (JsonElement e : b.getAsJsonArray("series"))
                if (e.getAsJsonObject().get("Cs_Id").getAsString().equals(csid))
                    return e.getAsJsonObject();
        throw new StubServer.Fail("车系不存在");
    }

    static void register() {
        route("CarBrand/GetMasterBrandList.api", c -> level(c.store.brands, "series"));

        route("CarBrand/GetSerialListByBrandId.api", c ->
                level(find(c.store.brands, "Bs_Id", c.param("bsid"), "品牌不存在").getAsJsonArray("series"), "models"));

        route("CarBrand/GetCarBasicsList.api", c -> series(c.store, c.param("csid")).getAsJsonArray("models"));

        route("city/getall.api", c -> c.store.provinces);

        route("ucarbasic/carprice.api", c -> {
            JsonObject[] m = c.store.model(c.param("carid"));
            if (m == null)
                throw new StubServer.Fail("暂无该车型的参考价");
            JsonObject r = new JsonObject();
            r.add("minprice", m[2].get("minprice"));
            r.add("maxprice", m[2].get("maxprice"));
            r.add("cartypeconfig", m[2].get("cartypeconfig"));
            return r;
        });

        route("WeiBao/GetCarInfo.api", c -> {
            String vin = value(c, "vincode").toUpperCase();
            if (!VIN.matcher(vin).matches())
                throw new StubServer.Fail("VIN码格式不正确");
            for (JsonObject b : c.store.brands)
                if (b.get("Wmi").getAsString().contains(vin.substring(0, 3))) {
                    JsonArray models = new JsonArray();
                    for (JsonElement se : b.getAsJsonArray("series"))
                        models.addAll(se.getAsJsonObject().getAsJsonArray("models"));
                    return models;
                }
            throw new StubServer.Fail("未查询到该VIN码对应的车型");
        });

        route("UcarBasic/IsCanPublishCarAndDefault.api", c -> {
            Store.Account a = c.account();
            if (a.linkmen.isEmpty())
                throw new StubServer.Fail("请先添加联系人后再发布车源");
            // 草稿直接发布、过期车源重新发布前的检查
            if (!empty(c.param("UcarId"))
                    && !",-2,2,".contains("," + car(c, c.param("UcarId")).get("ucarstatus").getAsString() + ","))
                throw new StubServer.Fail("该车源不能发布");
            JsonObject ac = a.AccountContent;
            JsonObject r = new JsonObject();
            r.add("DefaultCarPurpose", ac.get("CarPurpose"));
            r.add("DefaultProviceId", ac.get("PvcId"));
            r.add("DefaultProviceName", ac.get("PvcName"));
            r.add("DefaultCityId", ac.get("CityId"));
            r.add("DefaultCityName", ac.get("CityName"));
            for (Store.Linkman l : a.linkmen)
                if (l.IsDefaultLinkMan == 1)
                    r.addProperty("DefaultLinkManId", String.valueOf(l.DVLId));
            return r;
        });

        // 编辑用的车源详情：带上销售代表的名字
        route("ucarbasic/getcardetail.api", c -> {
            Store.Account a = c.account();
            JsonObject car = car(c).deepCopy();
            for (Store.Linkman l : a.linkmen)
                for (String n : new String[] {"", "2"})
                    if (car.has("LinkManId" + n) && car.get("LinkManId" + n).getAsString().equals(String.valueOf(l.DVLId)))
                        car.addProperty("LinkManName" + n, l.LinkmanName);
            licensed(car);
            return car;
        });

        route("ucarbasic/publish30.api", c -> {
            Store.Account a = c.account();
            if (value(c, "CarId").isEmpty() || value(c, "CarName").isEmpty())
                throw new StubServer.Fail("请选择车型");
            if (!PRICE.matcher(value(c, "SalePrice")).matches() || Double.parseDouble(value(c, "SalePrice")) < 0.2)
                throw new StubServer.Fail("价格应在0.2-999.99万元");
            if (value(c, "PicList").isEmpty())
                throw new StubServer.Fail("请上传车源照片");
            String id = value(c, "UcarId");
            JsonObject car = id.isEmpty() ? new JsonObject() : car(c, id);
            if (!id.isEmpty() && !EDITABLE.getOrDefault(value(c, "Operationtype"), "").contains("," + car.get("ucarstatus").getAsString() + ","))
                throw new StubServer.Fail("当前车源状态不能编辑");
            // 图片须是这辆车原有的、相册中的或上传过的
            JsonArray known = new JsonArray();
            if (car.has("PicList"))
                known.addAll(car.getAsJsonArray("PicList"));
            for (JsonObject album : a.albums)
                known.addAll(album.getAsJsonArray("PicList"));
            a.carPics.forEach(known::add);
            JsonArray pics = new JsonArray();
            for (String pic : value(c, "PicList").split("\\|")) {
                JsonObject found = null;
                for (JsonElement k : known)
                    if (k.getAsJsonObject().get("PictureName").getAsString().equals(pic.split(",")[0]))
                        found = k.getAsJsonObject().deepCopy();
                if (found == null)
                    throw new StubServer.Fail("图片不存在");
                found.remove("order");
                pics.add(found);
            }

            if (id.isEmpty()) {
                newId(a, car);
                car.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
            }
            // 新发布的、重新上架的车源排在最前
            if (id.isEmpty() || !"1".equals(car.get("ucarstatus").getAsString())) {
                a.cars.removeIf(o -> o == car);
                a.cars.add(0, car);
            }
            for (String key : STATE_FIELDS)
                car.remove(key);
            for (String f : FIELDS)
                car.addProperty(f, value(c, f));
            car.addProperty("GearBoxTypeCode", value(c, "GearBoxTypeCode"));
            car.add("PicList", pics);
            car.addProperty("problemtype", "0");
            car.addProperty("PublicTime", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject[] m = c.store.model(value(c, "CarId"));
            car.addProperty("MasterBrandId", m == null ? "" : m[0].get("Bs_Id").getAsString());
            car.addProperty("MasterBrandName", m == null ? "" : m[0].get("Bs_Name").getAsString());
            car.addProperty("CarSerialId", m == null ? "" : m[1].get("Cs_Id").getAsString());
            car.addProperty("CarSerialName", m == null ? "" : m[1].get("Cs_Name").getAsString());
            car.add("minprice", m == null ? null : m[2].get("minprice"));
            car.add("maxprice", m == null ? null : m[2].get("maxprice"));
            for (JsonObject p : c.store.provinces)
                if (p.get("pid").getAsString().equals(value(c, "LicenseProviceId"))) {
                    car.add("LicenseProviceName", p.get("pname"));
                    for (JsonElement city : p.getAsJsonArray("citys"))
                        if (city.getAsJsonObject().get("city_Id").getAsString().equals(value(c, "LicenseCityId")))
                            car.add("LicenseCityName", city.getAsJsonObject().get("city_Name"));
                }
            for (Store.Linkman l : a.linkmen)
                if (String.valueOf(l.DVLId).equals(value(c, "LinkManId"))) {
                    car.addProperty("LinkMan", l.LinkmanName);
                    car.addProperty("MobilePhone", l.LinkmanMobile);
                }
            // 问题车修改后、售价低于参考价时待审核，其余直接在售
            boolean review = "4".equals(value(c, "Operationtype")) || m != null
                    && Double.parseDouble(value(c, "SalePrice")) < m[2].get("minprice").getAsDouble();
            car.addProperty("ucarstatus", review ? "3" : "1");
            for (String key : review ? new String[] {"PendingSubmitTime", "PendingTime"} : new String[] {"OnSaleDate"})
                car.addProperty(key, review ? now("yyyy-MM-dd HH:mm:ss") : "0天");
            Endpoints.record(car, (id.isEmpty() ? "车源发布" : "车源修改") + (review ? "，待审核" : ""));
            JsonObject r = new JsonObject();
            r.add("UcarID", car.get("UcarID"));
            return r;
        });

        // 发布表单的车源图片（multipart 的 file）
        route("ucarbasic/uploadpic.api", c -> {
            JsonObject pic = uploaded(c);
            c.account().carPics.add(pic);
            return pic;
        });

        route("Album/PicList.api", c -> {
            List<JsonElement> pics = new ArrayList<>();
            Endpoints.album(c.account(), String.valueOf(c.param("albumid"))).getAsJsonArray("PicList").forEach(pics::add);
            pics.sort(Comparator.comparingInt(p -> p.getAsJsonObject().get("order").getAsInt()));
            JsonObject r = new JsonObject();
            r.add("PicList", StubServer.GSON.toJsonTree(pics));
            return r;
        });

        route("Album/Rename.api", c -> {
            JsonObject album = Endpoints.album(c.account(), String.valueOf(c.param("id")));
            if (value(c, "name").isEmpty())
                throw new StubServer.Fail("相册名称不能为空");
            album.addProperty("name", value(c, "name"));
            return null;
        });

        route("Album/DeleteAlbum.api", c -> {
            Store.Account a = c.account();
            a.albums.remove(Endpoints.album(a, String.valueOf(c.param("id"))));
            return null;
        });
    }
}
