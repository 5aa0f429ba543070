/* Stand-in for the dealer API server: the version, ad and login routes, and the helpers the routes share. */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/** The endpoints: one route each, path as the app writes it (matched case-insensitively). */
final class Endpoints {

    private Endpoints() {
    }

    /** The machine's time, which the app's own clock reads too. */
    static String now(String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.now());
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void register() {
        route("version/get.api", c -> {
            JsonObject r = new JsonObject();
            // the app reads the server's time at GMT+08:00 (RequestConfigManager.syncServerTime)
            r.addProperty("servertime", DateTimeFormatter.ofPattern("yy-MM-dd HH:mm").format(ZonedDateTime.now(ZoneOffset.ofHours(8))));
            r.add("android", StubServer.GSON.toJsonTree(c.store.version));
            return r;
        });

        route("ad/get.api", c -> c.store.ads);

        route("account/Login.api", c -> {
            String user = c.param("userName");
            String pwd = c.param("password");
            if (empty(user) || empty(pwd))
                throw new StubServer.Fail("请输入用户名和密码");
            Store.Account a = c.store.account(user);
            if (a == null || !StubServer.md5(a.password).equalsIgnoreCase(pwd))
                throw new StubServer.Fail("用户名或密码错误");
            a.UserContent.addProperty("LastLoginDate", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject r = new JsonObject();
            r.addProperty("Token", c.store.newToken(a));
            JsonObject content = a.AccountContent.deepCopy();
            String man = c.param("linkmanid"); // the identity chosen before: 1 while it is still one of the dealer's contact persons
            if (!empty(man))
                content.addProperty("LinkManStatus", a.linkmen.stream().anyMatch(l -> man.equals(String.valueOf(l.DVLId))) ? 1 : 0);
            r.add("AccountContent", content);
            r.add("UserContent", a.UserContent);
            r.add("Business", a.Business);
            r.add("Resource", a.Resource);
            return r;
        });

        route("Account/GetLoginInfo.api", c -> {
            Store.Account a = c.account();
            JsonObject r = a.AccountContent.deepCopy();
            r.add("UserId", a.UserContent.get("UserId"));
            r.add("UserAvatar", a.UserContent.get("UserAvatar"));
            return r;
        });

        route("linkman/getlist.api", c -> c.account().linkmen);
    }
}
