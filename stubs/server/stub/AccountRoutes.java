package stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/** Account paths of the stub server: SMS codes, register, login, passwords and the profile. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/Api/Sms/sendRegistrationSms", c -> {
            String mobile = c.require("mobile");
            if (store.userByMobile(mobile) != null) throw new Fail(201, "该手机号已注册");
            store.sendSms("register", mobile);
            c.message("验证码已发送");
            return null;
        });
        s.route("/Api/Sms/sendPasswordSms", c -> {
            String mobile = c.require("mobile");
            if (store.userByMobile(mobile) == null) throw new Fail(201, "该手机号未注册");
            store.sendSms("password", mobile);
            c.message("验证码已发送");
            return null;
        });
        s.route("/Api/User/register", c -> {
            String mobile = c.require("mobile");
            String password = password(c, "password");
            if (store.userByMobile(mobile) != null) throw new Fail(201, "该手机号已注册");
            if (!store.useSmsCode("register", mobile, c.require("smsCode"))) throw new Fail(201, "验证码错误");
            Store.User u = store.newUser(mobile, "");
            u.password = password;
            c.message("注册成功");
            return userData(u);
        });
        s.route("/Api/User/login", c -> {
            Store.User u = store.userByMobile(c.require("account"));
            if (u == null || !u.password.equals(password(c, "password"))) throw new Fail(201, "账号或密码错误");
            c.message("登录成功");
            return userData(u);
        });
        s.route("/Api/User/resetPassword", c -> {
            String mobile = c.require("mobile");
            String password = password(c, "password");
            Store.User u = store.userByMobile(mobile);
            if (u == null) throw new Fail(201, "该手机号未注册");
            if (!store.useSmsCode("password", mobile, c.require("smsCode"))) throw new Fail(201, "验证码错误");
            u.password = password;
            c.message("密码重置成功");
            return null;
        });
        s.route("/Api/User/updatePassword", c -> {
            Store.User u = c.user();
            if (!u.password.equals(password(c, "oldPassword"))) throw new Fail(201, "原密码错误");
            u.password = password(c, "newPassword");
            c.message("密码修改成功");
            return null;
        });
        s.route("/Api/User/updateProfile", c -> {
            Store.User u = c.user();
            synchronized (store) {
                if (c.param("username") != null) u.username = c.param("username");
                if (c.param("province") != null) u.province = c.param("province");
                if (c.param("city") != null) u.city = c.param("city");
                if (c.param("area") != null) u.area = c.param("area");
                if (c.param("email") != null) u.email = c.param("email");
                if (c.param("group") != null) u.group = c.param("group");
                if (c.param("achievement") != null) u.achievement = c.param("achievement");
                if (c.param("description") != null) u.description = c.param("description");
                if (c.param("contact") != null) u.contact = c.param("contact");
                u.sex = c.intParam("sex", u.sex);
                if (c.param("companyId") != null) setCompany(store, u, c.intParam("companyId", 0));
                if (c.file("avatar") != null) u.avatar = c.fileUrl("avatar" + u.userId + "_" + System.nanoTime() + ".jpg", c.file("avatar"));
            }
            c.message("修改成功");
            return userData(u);
        });
    }

    /** The md5 (lower-case hex) of a password field: sent as md5 with encode 1, plain with encode 2. */
    private static String password(Call c, String key) throws Fail {
        String value = c.require(key);
        return "2".equals(c.param("encode")) ? Store.md5(value) : value.toLowerCase();
    }

    private static void setCompany(Store store, Store.User u, int companyId) throws Fail {
        JsonObject row = store.byId("company", "companyId", companyId);
        if (row == null) throw new Fail(201, "公司不存在");
        u.companyId = companyId;
        u.companyName = row.get("name").getAsString();
        u.company = new Store.Company();
        u.company.companyId = companyId;
        u.company.name = u.companyName;
    }

    private static Map<String, Store.User> userData(Store.User u) {
        return Collections.singletonMap("user", u);
    }
}
