/*
 * Stand-in server area: join and service requests (CompanyApp/Join). Each accepted request is
 * stored in memory until reset(); tests read them with requests(). Types: 1 我要加入, 2 申请添加,
 * 3 名录会员, 4 关键字推广, 5 品牌推广, 6 权威发布, 7 企业推荐 (the older join form sends none).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.trim;

public final class Joins {

    private static final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    private Joins() {
    }

    public static void register(StandInServer server) {
        server.onReset(requests::clear);

        server.route("CompanyApp/Join", form -> {
            String name = trim(form.get("name"));
            String phone = trim(form.get("phone"));
            String company = trim(form.get("company"));
            String type = trim(form.get("type"));
            if (name.isEmpty() || company.isEmpty()) return error("请填写公司名称和姓名");
            if (!phone.matches("1\\d{10}")) return error("请输入正确的手机号");
            if (!type.isEmpty() && !type.matches("[1-7]")) return error("申请类型错误");
            JSONObject user = null;
            if (form.containsKey("compid")) {
                user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
                if (user == null) return error("登录已失效，请重新登录");
            }
            JSONObject r = new JSONObject(true);
            r.put("type", type);
            r.put("name", name);
            r.put("phone", phone);
            r.put("company", company);
            r.put("content", trim(form.get("content")));
            r.put("srcVal", trim(form.get("srcVal")));
            r.put("userId", user == null ? 0 : user.getIntValue("Id"));
            requests.add(r);
            JSONObject reply = ok("");
            reply.put("Msg", "2".equals(type) ? "感谢您的建议，我们会尽快处理" : "提交成功，我们会尽快与您联系");
            return reply;
        });
    }

    /** The stored requests, oldest first (type, name, phone, company, content, srcVal, userId). */
    public static List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }
}
