/*
 * Stand-in server area: a logged-in user's profile (App/Modify, App/ModifyPw, App/ModifyUserName,
 * CompanyApp/loginOut) on the accounts of Accounts, the free membership (CompanyApp/FreeMembership: sets
 * the account's FmMember to "1", once), and the hot words of App/CountryData, read per
 * type from the data file's "hotWords" ({"<type>": [{keyword, hotType}, ...]}).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.trim;

public final class Profiles {

    /** Modify's form fields and the account keys they set. */
    private static final String[][] FIELDS = {
            {"name", "Name"}, {"mail", "Mail"}, {"companyName", "CompanyName"}, {"postcode", "Postcode"},
            {"address", "Address"}, {"type", "Type"}, {"model", "Model"}, {"country", "Country"},
    };
    private static final String[][] REGION = {{"province", "Province"}, {"city", "City"}, {"county", "County"}};

    private Profiles() {
    }

    public static void register(StandInServer server) {
        server.route("CompanyApp/FreeMembership", form -> {
            JSONObject acc = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (acc == null) return error("请先登录");
            if ("1".equals(acc.getString("FmMember"))) return error("您已领取过免费会员");
            acc.put("FmMember", "1");
            JSONObject r = ok("");
            r.put("Msg", "领取成功，您已成为名录会员");
            return r;
        });

        server.route("App/Modify", form -> {
            JSONObject acc = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (acc == null) return error("登录已失效，请重新登录");
            for (String[] f : FIELDS) {
                if (form.containsKey(f[0])) acc.put(f[1], form.get(f[0]).trim());
            }
            for (String[] f : REGION) {
                if (form.containsKey(f[0])) {
                    try {
                        acc.put(f[1], Integer.parseInt(form.get(f[0]).trim()));
                    } catch (NumberFormatException e) {
                        return error("地区有误");
                    }
                }
            }
            return reply(acc, "修改成功");
        });

        server.route("App/ModifyPw", form -> {
            JSONObject acc = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (acc == null) return error("登录已失效，请重新登录");
            if (!Accounts.md5(trim(form.get("oldpw"))).equalsIgnoreCase(acc.getString("Rcode"))) {
                return error("原密码错误");
            }
            if (trim(form.get("newpw")).isEmpty()) return error("请输入新密码");
            acc.put("Rcode", Accounts.md5(trim(form.get("newpw"))));
            return reply(acc, "密码修改成功");
        });

        server.route("App/ModifyUserName", form -> {
            JSONObject acc = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (acc == null) return error("登录已失效，请重新登录");
            String mobile = trim(form.get("username"));
            if (!mobile.matches("1\\d{10}")) return error("请输入正确的手机号");
            if (Accounts.account(mobile) != null) return error("该手机号已注册");
            if (!Accounts.codeMatches(mobile, form.get("code"))) return error("验证码错误");
            Accounts.changeMobile(acc, mobile);
            return reply(acc, "修改成功");
        });

        server.route("CompanyApp/loginOut", form -> {
            JSONObject acc = Accounts.byId(form.get("i_ui_identifier"));
            if (acc == null) return error("该用户不存在");
            Accounts.remove(acc);
            JSONObject r = ok("");
            r.put("Msg", "账户已注销");
            return r;
        });

        server.route("App/CountryData", form -> {
            JSONObject hotWords = server.data().getJSONObject("hotWords");
            JSONArray words = hotWords == null ? null : hotWords.getJSONArray(trim(form.get("type")));
            return ok(words == null ? new JSONArray() : words);
        });
    }

    /** The UserInfo reply of Login (status, data, Msg, ErrorCode). */
    private static JSONObject reply(JSONObject acc, String msg) {
        JSONObject r = ok(Accounts.userInfo(acc));
        r.put("Msg", msg);
        r.put("ErrorCode", 0);
        return r;
    }
}
