/* Stand-in for the dealer API server: the routes of the program's app-wide jobs. */
package stubserver;

import static stubserver.Endpoints.album;
import static stubserver.Endpoints.empty;
import static stubserver.Endpoints.number;
import static stubserver.Endpoints.uploaded;
import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoints of the program's app-wide jobs (start, home, photo upload, shares, hot fix): albums kept per
 * dealer in Store.Account.albums, each {"id","name","PicList":[{"PictureMd5","PictureName","PictureUrl","order"}]};
 * logged shares in Store.Account.shareLogs; hot-fix patches in Store.patches.
 */
final class StartEndpoints {

    /** The salt the app signs a patch with (PatchDownloader). */
    static final String HOTFIX_SALT = "YOUR_HOTFIX_SIGN_SALT";

    private StartEndpoints() {
    }

    static void register() {
        route("share/log.api", c -> {
            Store.Account a = c.account();
            if (empty(c.param("id")) || empty(c.param("type")))
                throw new StubServer.Fail("分享内容为空");
            number(c.param("channelId"), "分享渠道");
            JsonObject log = new JsonObject();
            for (String key : new String[] {"type", "id", "templateid", "templatename", "channelId", "Source", "pictype"})
                if (c.param(key) != null)
                    log.addProperty(key, c.param(key));
            a.shareLogs.add(log);
            return 1;
        });

        // whether the shop has cars on sale to share
        route("share/CheckOnSaleCar.api", c -> {
            int count = 0;
            for (JsonObject car : c.account().cars)
                if ("1".equals(car.get("ucarstatus").getAsString()))
                    count++;
            JsonObject r = new JsonObject();
            r.addProperty("count", count);
            r.addProperty("message", count > 0 ? "" : "您还没有在售车源，发布车源后再来分享吧");
            return r;
        });

        // a patch of the caller's app version above its patch level; code signs it for the device
        route("Account/AHotFix.api", c -> {
            if (empty(c.param("deviceId")))
                throw new StubServer.Fail("设备号为空");
            int level = number(c.param("smallv"), "smallv");
            JsonObject patch = null;
            for (JsonObject p : c.store.patches)
                if (p.get("versions").getAsString().equals(c.param("version")) && p.get("smallv").getAsInt() > level
                        && (patch == null || p.get("smallv").getAsInt() > patch.get("smallv").getAsInt()))
                    patch = p;
            JsonObject r = new JsonObject();
            r.addProperty("isupdate", patch != null);
            if (patch != null) {
                String versions = patch.get("versions").getAsString();
                r.addProperty("versions", versions);
                r.addProperty("code", StubServer.md5(StubServer.md5(c.param("deviceId") + HOTFIX_SALT + versions).toUpperCase()).toUpperCase());
                r.add("url", patch.get("url"));
            }
            return r;
        });

        // newest first; firstpic is the picture of the lowest order
        route("Album/AlbumList.api", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject album : c.account().albums) {
                JsonArray pics = album.getAsJsonArray("PicList");
                JsonObject item = new JsonObject();
                item.add("id", album.get("id"));
                item.add("name", album.get("name"));
                JsonElement first = null;
                for (JsonElement pic : pics)
                    if (first == null || order(pic) < order(first))
                        first = pic;
                item.addProperty("firstpic", first == null ? "" : first.getAsJsonObject().get("PictureUrl").getAsString());
                item.addProperty("count", String.valueOf(pics.size()));
                items.add(0, item);
            }
            number(c.param("pagesize"), "pagesize");
            number(c.param("pageindex"), "pageindex");
            return Endpoints.page(c, items, "UCarList");
        });

        route("Album/AddAlbum.api", c -> {
            Store.Account a = c.account();
            if (empty(c.param("name")))
                throw new StubServer.Fail("相册名称不能为空");
            if (number(c.param("count"), "图片数量") <= 0)
                throw new StubServer.Fail("图片数量错误");
            int id = 3000;
            for (Store.Account any : c.store.accounts)
                for (JsonObject album : any.albums)
                    id = Math.max(id, album.get("id").getAsInt());
            JsonObject album = new JsonObject();
            album.addProperty("id", String.valueOf(id + 1));
            album.addProperty("name", c.param("name").trim());
            album.add("PicList", new JsonArray());
            a.albums.add(album);
            return albumId(album);
        });

        // multipart: albumid, order and the picture file
        route("Album/UploadAlbumPic.api", c -> {
            JsonObject album = album(c.account(), String.valueOf(c.param("albumid")));
            JsonObject pic = uploaded(c);
            pic.addProperty("order", number(c.param("order"), "order"));
            album.getAsJsonArray("PicList").add(pic);
            return pic;
        });

        // pics: "md5,name,order;..." of the pictures the album keeps, in their order
        route("Album/AddAlbumOK.api", c -> {
            JsonObject album = album(c.account(), String.valueOf(c.param("id")));
            if (empty(c.param("pics")))
                throw new StubServer.Fail("相册没有图片");
            JsonArray kept = new JsonArray();
            for (String entry : String.valueOf(c.param("pics")).split(";")) {
                String[] f = entry.split(",");
                JsonObject pic = null;
                for (JsonElement p : album.getAsJsonArray("PicList"))
                    if (f.length == 3 && p.getAsJsonObject().get("PictureName").getAsString().equals(f[1]))
                        pic = p.getAsJsonObject();
                if (pic == null)
                    throw new StubServer.Fail("图片不存在");
                pic.addProperty("order", number(f[2], "order"));
                kept.add(pic);
            }
            album.add("PicList", kept);
            return albumId(album);
        });
    }

    private static int order(JsonElement pic) {
        return pic.getAsJsonObject().get("order").getAsInt();
    }

    private static JsonObject albumId(JsonObject album) {
        JsonObject r = new JsonObject();
        r.add("albumid", album.get("id"));
        return r;
    }
}
