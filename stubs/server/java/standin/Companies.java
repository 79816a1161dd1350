/*
 * Stand-in server area: the company directory. CompanyApp/Search (the company list and its
 * filters, paged; regions, types and models by id or by name), CompanyApp/ProductData (the
 * products of a category, or product names for suggestions) and CompanyApp/index (the company
 * page the detail WebView loads, with its 收藏 link), all computed from the data file's "companies"
 * and "products".
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.error;
import static standin.StandInServer.esc;
import static standin.StandInServer.number;
import static standin.StandInServer.ok;
import static standin.StandInServer.trim;

public final class Companies {

    /** The keys of a search hit, as the app's Complentity reads them. */
    private static final String[] HIT = {"Id", "Name", "Address", "Product", "Material", "Date", "Type",
            "Model", "Country", "CompanyMember", "Promotion"};
    private static final String[] TYPES = {"不限", "原料企业", "制品企业", "辅料企业", "装备企业", "钢铁企业",
            "铸造企业", "水泥企业", "玻璃企业", "陶瓷企业"};
    private static final String[] MODELS = {"不限", "生产加工", "经商贸易", "商业服务"};
    /** The page of an unknown id. */
    static final String NOT_FOUND =
            "<html><head><title>Page not find!</title></head><body><h1>Page not find!</h1></body></html>";
    /** The script the detail screen calls when a page has finished: it hands the title on for sharing. */
    static final String TITLE_SCRIPT = "<script>function getTitleAndroid(){ncml.getTitle(document.title);}</script>";

    private Companies() {
    }

    public static void register(StandInServer server) {
        server.route("CompanyApp/Search", form -> search(server, form));
        server.route("CompanyApp/ProductData", form -> products(server, form));
        server.route("CompanyApp/index", form -> page(server, form));
    }

    /** The companies of the data file. */
    public static List<JSONObject> all(StandInServer server) {
        JSONArray rows = server.data().getJSONArray("companies");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) list.add(rows.getJSONObject(i));
        return list;
    }

    /** The company with this id, or null. */
    public static JSONObject byId(StandInServer server, int id) {
        for (JSONObject c : all(server)) if (c.getIntValue("Id") == id) return c;
        return null;
    }

    private static Object search(StandInServer server, Map<String, String> form) {
        String keyword = trim(form.get("keyword"));
        String hotType = trim(form.get("hotType"));
        String country = trim(form.get("country"));
        String product = trim(form.get("product"));
        int purchase = "1".equals(trim(form.get("isPurchase"))) ? 1 : 0;
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject c : all(server)) {
            if (c.getIntValue("IsPurchase") != purchase) continue;
            if (!keyword.isEmpty() && !matches(c, keyword, hotType)) continue;
            if (!country.isEmpty() && !inCountry(c, country)) continue;
            if (!sameId(c, "Province", form.get("province")) || !sameId(c, "City", form.get("city"))
                    || !sameId(c, "County", form.get("county"))) continue;
            if (!product.isEmpty() && !(contains(c, "Product", product) || contains(c, "Material", product))) continue;
            if (!sameId(c, "Type", form.get("type")) || !sameId(c, "Model", form.get("model"))) continue;
            hits.add(c);
        }
        // Promoted companies first, then the newest.
        hits.sort(Comparator.comparing((JSONObject c) -> -c.getIntValue("Promotion"))
                .thenComparing(c -> c.getString("Date"), Comparator.reverseOrder()));

        int pageIndex = number(form.get("pageIndex"), 1);
        int pageSize = number(form.get("pageSize"), 10);
        int from = (pageIndex - 1) * pageSize;
        if (pageIndex < 1 || pageSize < 1 || (from >= hits.size() && pageIndex > 1)) {
            JSONObject reply = error("没有更多数据了");
            reply.put("totalCount", hits.size());
            return reply;
        }
        JSONArray data = new JSONArray();
        for (JSONObject c : hits.subList(from, Math.min(hits.size(), from + pageSize))) {
            JSONObject hit = new JSONObject(true);
            for (String key : HIT) if (c.containsKey(key)) hit.put(key, c.get(key));
            data.add(hit);
        }
        return ok(data, hits.size());
    }

    /** hotType names the field a hot word came from; otherwise the keyword is looked for in name, address and products. */
    private static boolean matches(JSONObject c, String keyword, String hotType) {
        switch (hotType) {
            case "product":
                return contains(c, "Product", keyword) || contains(c, "Material", keyword);
            case "country":
                return inCountry(c, keyword);
            default:
                return contains(c, "Name", keyword) || contains(c, "Address", keyword)
                        || contains(c, "Product", keyword) || contains(c, "Material", keyword);
        }
    }

    /** "国内" is China, "国外" every other country, anything else one country by name. */
    private static boolean inCountry(JSONObject c, String country) {
        String own = c.getString("Country");
        if ("国内".equals(country)) return "中国".equals(own);
        if ("国外".equals(country)) return !"中国".equals(own);
        return country.equals(own);
    }

    /**
     * An empty, 0 or "不限" id does not narrow; otherwise the company's id, or its name (the older
     * list, CompanyList, sends regions, types and models by name), must be the same.
     */
    private static boolean sameId(JSONObject c, String key, String id) {
        id = trim(id);
        return id.isEmpty() || "0".equals(id) || "不限".equals(id) || id.equals(c.getString(key))
                || id.equals(nameOf(key, c.getIntValue(key)));
    }

    /** The name of a type or model id, or of a region id (the data file's "regions"). */
    private static String nameOf(String key, int id) {
        if ("Type".equals(key)) return label(TYPES, id);
        if ("Model".equals(key)) return label(MODELS, id);
        JSONObject regions = StandInServer.start().data().getJSONObject("regions");
        return regions == null ? null : regions.getString(String.valueOf(id));
    }

    private static boolean contains(JSONObject c, String key, String text) {
        String value = c.getString(key);
        return value != null && value.contains(text);
    }

    private static Object products(StandInServer server, Map<String, String> form) {
        JSONArray rows = server.data().getJSONArray("products");
        String tp = form.get("tp");
        String text = trim(form.get("product"));
        if (tp == null && text.isEmpty()) return error("参数错误");
        JSONArray data = new JSONArray();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject p = rows.getJSONObject(i);
            if (tp != null ? tp.trim().equals(p.getString("Tp")) : p.getString("Product").contains(text)) {
                JSONObject row = new JSONObject(true);
                row.put("Id", p.get("Id"));
                row.put("Product", p.get("Product"));
                row.put("Pinyin", p.get("Pinyin"));
                data.add(row);
            }
        }
        // In letter order: the product list groups them under their initials.
        data.sort(Comparator.comparing((Object row) -> ((JSONObject) row).getString("Pinyin")));
        return ok(data);
    }

    /**
     * The company page: its details; for users who are logged in (loginUserId, or the cookie the app
     * sets) the phone as a tel: link and a 收藏 link, which comes back here with collect=1.
     */
    private static Object page(StandInServer server, Map<String, String> form) throws Exception {
        JSONObject c = byId(server, number(form.get("id"), 0));
        if (c == null) return NOT_FOUND;
        JSONObject user = cookieUser(form.get("Cookie"));
        boolean loggedIn = number(form.get("loginUserId"), 0) != 0 || user != null;
        String said = "";
        if ("1".equals(form.get("collect"))) {
            String failed = user == null ? "请先登录" : Collections.collect(server, user, c.getIntValue("Id"));
            said = failed == null ? "收藏成功" : failed;
        }
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(c.getString("Name")))
                .append("</title>").append(TITLE_SCRIPT)
                .append("</head><body><h2>").append(esc(c.getString("Name"))).append("</h2>")
                .append("<p>企业类型：").append(label(TYPES, c.getIntValue("Type")))
                .append("　经营模式：").append(label(MODELS, c.getIntValue("Model"))).append("</p>")
                .append("<p>地址：").append(esc(c.getString("Address"))).append("</p>")
                .append("<p>主营产品：").append(esc(c.getString("Product"))).append("</p>");
        if (c.containsKey("Material")) {
            html.append("<p>采购原料：").append(esc(c.getString("Material"))).append("</p>");
        }
        if (loggedIn) {
            html.append("<p>电话：<a href=\"tel:").append(esc(c.getString("Phone"))).append("\">")
                    .append(esc(c.getString("Phone"))).append("</a></p>")
                    .append("<p><a href=\"/CompanyApp/index?id=").append(c.getIntValue("Id"))
                    .append("&amp;collect=1\">收藏</a> ").append(said).append("</p>");
        } else {
            html.append("<p><a href=\"javascript:ncml.dengluNew()\">登录后查看联系方式</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The account that the cookie Fm086Info=UserID=<id>&Pw=<rcode> names, or null. */
    private static JSONObject cookieUser(String cookie) throws Exception {
        for (String part : cookie == null ? new String[0] : cookie.split(";\\s*")) {
            if (part.startsWith("Fm086Info=")) {
                Map<String, String> info = new HashMap<>();
                StandInServer.parseForm(part.substring("Fm086Info=".length()), info);
                return Accounts.byLogin(info.get("UserID"), info.get("Pw"));
            }
        }
        return null;
    }

    private static String label(String[] names, int i) {
        return i > 0 && i < names.length ? names[i] : "";
    }
}
