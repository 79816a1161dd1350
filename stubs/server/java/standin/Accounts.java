/*
 * Stand-in server area: accounts and SMS verification codes (App/GetVerifyCode2, App/register,
 * App/Login, App/CheckUser2, App/ResetPassword). Accounts start from the data file's "accounts"
 * and live in memory until reset(). The SMS gateway is a device: tests read codes with lastCode().
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.trim;

public final class Accounts {

    /** The UserInfo keys the app reads, in order, with their defaults. */
    private static final Object[][] USER_INFO = {
            {"Id", 0}, {"Name", ""}, {"UserType", 1}, {"CompanyName", ""}, {"Level", 0},
            {"Logo", ""}, {"Ewm", ""}, {"TimeStampLogo", ""}, {"TimeStampEwm", ""},
            {"Mobile", ""}, {"Mail", ""}, {"Weixin", ""}, {"Rcode", ""},
            {"Province", 0}, {"City", 0}, {"County", 0}, {"Postcode", ""}, {"Address", ""},
            {"Type", "0"}, {"Model", "0"}, {"Country", ""}, {"CompanyMember", "0"}, {"FmMember", "0"},
    };

    /** Accounts by mobile (App/Login also finds them by Name). */
    private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Last code sent per mobile. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new SecureRandom();

    private Accounts() {
    }

    public static void register(StandInServer server) {
        server.onReset(() -> {
            accounts.clear();
            codes.clear();
            JSONArray seed = server.data().getJSONArray("accounts");
            if (seed != null) {
                for (int i = 0; i < seed.size(); i++) add(complete(seed.getJSONObject(i)));
            }
        });

        server.route("App/GetVerifyCode2", form -> {
            String mobile = trim(form.get("mobile"));
            if (!validMobile(mobile)) return fail("请输入正确的手机号", 2);
            if (accounts.containsKey(mobile)) return fail("该手机号已注册", 1);
            return sendCode(mobile);
        });

        server.route("App/CheckUser2", form -> {
            String mobile = trim(form.get("mobile"));
            if (!accounts.containsKey(mobile)) return fail("该用户不存在", 1);
            return sendCode(mobile);
        });

        server.route("App/register", form -> {
            String mobile = trim(form.get("mobile"));
            String pwd = trim(form.get("pwd"));
            if (!validMobile(mobile)) return fail("请输入正确的手机号", 2);
            if (accounts.containsKey(mobile)) return fail("该手机号已注册", 1);
            if (!codeMatches(mobile, form.get("code"))) return fail("验证码错误", 3);
            if (pwd.isEmpty()) return fail("请输入密码", 4);
            String name = trim(form.get("name"));
            JSONObject acc = new JSONObject(true);
            acc.put("Id", nextId());
            acc.put("Name", name.isEmpty() ? mobile : name);
            acc.put("UserType", 1);
            acc.put("Mobile", mobile);
            acc.put("Mail", trim(form.get("mail")));
            acc.put("Rcode", md5(pwd));
            acc = complete(acc);
            add(acc);
            return success(userInfo(acc), "注册成功");
        });

        server.route("App/Login", form -> {
            String username = trim(form.get("username"));
            JSONObject acc = accounts.get(username);
            for (JSONObject other : accounts.values()) {
                if (acc == null && username.equals(other.getString("Name"))) acc = other;
            }
            if (acc == null || !acc.getString("Rcode").equalsIgnoreCase(trim(form.get("password")))) {
                return fail("用户名或密码错误", 1);
            }
            return success(userInfo(acc), "登录成功");
        });

        server.route("App/ResetPassword", form -> {
            String mobile = trim(form.get("mobile"));
            String pwd = trim(form.get("NewPassWord"));
            JSONObject acc = accounts.get(mobile);
            if (acc == null) return fail("该用户不存在", 1);
            if (!codeMatches(mobile, form.get("code"))) return fail("验证码错误", 3);
            if (pwd.isEmpty()) return fail("请输入新密码", 4);
            acc.put("Rcode", md5(pwd));
            return success("", "密码重置成功");
        });
    }

    // ---- for tests and other areas ----

    /** The last verification code sent to this mobile, or null. */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The account of this mobile (live object), or null. */
    public static JSONObject account(String mobile) {
        return mobile == null ? null : accounts.get(mobile);
    }

    /** The account a logged-in app names by compid (its Id) and rcode (its Rcode), or null. */
    public static JSONObject byLogin(String compid, String rcode) {
        for (JSONObject acc : accounts.values()) {
            if (String.valueOf(acc.getIntValue("Id")).equals(trim(compid))
                    && acc.getString("Rcode").equalsIgnoreCase(trim(rcode))) {
                return acc;
            }
        }
        return null;
    }

    /** The account whose Id is id, or null. */
    public static JSONObject byId(String id) {
        for (JSONObject acc : accounts.values()) {
            if (String.valueOf(acc.getIntValue("Id")).equals(trim(id))) return acc;
        }
        return null;
    }

    /** The "data" the app parses after login: a JSON array of one UserInfo object. */
    public static JSONArray userInfo(JSONObject acc) {
        JSONObject u = new JSONObject(true);
        for (Object[] f : USER_INFO) u.put((String) f[0], acc.get(f[0]));
        JSONArray a = new JSONArray();
        a.add(u);
        return a;
    }

    /** Moves an account to a new mobile (its login name). */
    public static void changeMobile(JSONObject acc, String mobile) {
        accounts.remove(acc.getString("Mobile"));
        acc.put("Mobile", mobile);
        accounts.put(mobile, acc);
    }

    /** Deletes an account. */
    public static void remove(JSONObject acc) {
        accounts.remove(acc.getString("Mobile"));
    }

    /** True if code is the last one sent to mobile. */
    public static boolean codeMatches(String mobile, String code) {
        String last = codes.get(mobile);
        return last != null && last.equals(trim(code));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static JSONObject sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return success("", "验证码已发送");
    }

    private static JSONObject success(Object data, String msg) {
        JSONObject r = ok(data);
        r.put("Msg", msg);
        r.put("ErrorCode", 0);
        return r;
    }

    private static JSONObject fail(String msg, int errorCode) {
        JSONObject r = error(msg);
        r.put("ErrorCode", errorCode);
        return r;
    }

    private static void add(JSONObject acc) {
        accounts.put(acc.getString("Mobile"), acc);
    }

    /** Fills the missing UserInfo keys with their defaults. */
    private static JSONObject complete(JSONObject acc) {
        JSONObject c = new JSONObject(true);
        for (Object[] f : USER_INFO) c.put((String) f[0], acc.containsKey(f[0]) ? acc.get(f[0]) : f[1]);
        for (Map.Entry<String, Object> e : acc.entrySet()) c.putIfAbsent(e.getKey(), e.getValue());
        return c;
    }

    private static int nextId() {
        int max = 0;
        for (JSONObject acc : accounts.values()) max = Math.max(max, acc.getIntValue("Id"));
        return max + 1;
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }
}
