/*
 * Stand-in server area: a user's favourite companies (CompanyApp/Collect, CompanyApp/CollectList,
 * CompanyApp/CollectRemove, CompanyApp/CollectCount; the company page's 收藏 link collects too).
 * Rows come from the data file's "companies"; favourites live in memory per user, newest first,
 * until reset().
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.error;
import static standin.StandInServer.number;
import static standin.StandInServer.ok;

public final class Collections {

    /** Per user id: company id -> date collected, oldest first. */
    private static final Map<Integer, LinkedHashMap<Integer, String>> favourites = new HashMap<>();

    private Collections() {
    }

    public static void register(StandInServer server) {
        server.onReset(favourites::clear);

        server.route("CompanyApp/Collect", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            String failed = collect(server, user, number(form.get("CollectCompId"), 0));
            return failed == null ? reply("收藏成功") : error(failed);
        });

        server.route("CompanyApp/CollectList", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            List<Map.Entry<Integer, String>> entries = new ArrayList<>(mine(user).entrySet());
            JSONArray rows = new JSONArray();
            for (int i = entries.size() - 1; i >= 0; i--) {
                JSONObject c = Companies.byId(server, entries.get(i).getKey());
                JSONObject row = new JSONObject(true);
                row.put("Id", c.getIntValue("Id"));
                row.put("Name", c.getString("Name"));
                row.put("Address", c.getString("Address"));
                row.put("Product", c.getString("Product"));
                row.put("CollectDate", entries.get(i).getValue());
                row.put("CompanyMember", String.valueOf(c.get("CompanyMember")));
                row.put("Promotion", c.getIntValue("Promotion"));
                rows.add(row);
            }
            return ok(News.page(rows, form.get("pageIndex"), form.get("pageSize")), rows.size());
        });

        server.route("CompanyApp/CollectCount", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            JSONObject data = new JSONObject(true);
            data.put("Number", String.valueOf(mine(user).size()));
            return ok(data);
        });

        server.route("CompanyApp/CollectRemove", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            if (mine(user).remove(number(form.get("CollectCompId"), 0)) == null) return error("您未收藏该企业");
            return reply("取消收藏成功");
        });
    }

    /** The company ids this user has collected, oldest first. */
    public static List<Integer> of(int userId) {
        LinkedHashMap<Integer, String> mine = favourites.get(userId);
        return mine == null ? new ArrayList<>() : new ArrayList<>(mine.keySet());
    }

    /** Adds the company to the user's favourites: null when done, else why not. */
    static String collect(StandInServer server, JSONObject user, int compId) {
        if (Companies.byId(server, compId) == null) return "该企业不存在";
        Map<Integer, String> mine = mine(user);
        if (mine.containsKey(compId)) return "您已收藏该企业";
        mine.put(compId, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        return null;
    }

    private static LinkedHashMap<Integer, String> mine(JSONObject user) {
        return favourites.computeIfAbsent(user.getIntValue("Id"), k -> new LinkedHashMap<>());
    }


    private static JSONObject reply(String msg) {
        JSONObject r = ok("");
        r.put("Msg", msg);
        return r;
    }
}
