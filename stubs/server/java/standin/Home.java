/*
 * Stand-in server area: the home tab and the rankings (CompanyApp/Home, HotSearch, TopList, Top,
 * TopDetail) and the ad images (CompanyApp/AdImage, placeholder PNGs in stubs/server/ads).
 * From the data file: "rankings" (Tp 0 权威发布, 1 排行榜; each with Title, DataName and entries
 * {Id, Name, Data}), "ads" ({Id, Type, Image, Compid, Link}; the home banner shows Type 1), "hotSearch"
 * (words, shown in batches),
 * and the "companies" marked "Recommend": 1.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static standin.StandInServer.error;
import static standin.StandInServer.esc;
import static standin.StandInServer.number;
import static standin.StandInServer.ok;

public final class Home {
    /** Titles of each kind on the home tab; hot words a batch. */
    private static final int HOME_TITLES = 6;
    private static final int HOT_BATCH = 8;

    /** The batch of hot words handed out last. */
    private static int hotBatch;

    private Home() {
    }

    public static void register(StandInServer server) {
        server.onReset(() -> hotBatch = 0);

        server.route("CompanyApp/Home", form -> {
            JSONObject d = server.data();
            hotBatch = 0;
            JSONObject data = new JSONObject(true);
            data.put("Top", titles(d, 0, HOME_TITLES));
            data.put("Hot", titles(d, 1, HOME_TITLES));
            JSONArray ads = new JSONArray();
            for (Object o : list(d, "ads")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getIntValue("Type") != 1) continue;
                JSONObject a = new JSONObject(true);
                a.put("Path", "https://www.directory-app.example/CompanyApp/AdImage?id=" + ad.getIntValue("Id"));
                a.put("Compid", ad.getIntValue("Compid"));
                a.put("Link", ad.getString("Link"));
                ads.add(a);
            }
            data.put("Advertisement", ads);
            data.put("Recommend", recommended(d));
            data.put("HotSearch", hotWords(d));
            return ok(data);
        });

        server.route("CompanyApp/HotSearch", form -> {
            int batches = (list(server.data(), "hotSearch").size() + HOT_BATCH - 1) / HOT_BATCH;
            hotBatch = batches == 0 ? 0 : (hotBatch + 1) % batches;
            JSONObject data = new JSONObject(true);
            data.put("keyword", hotWords(server.data()));
            return ok(data);
        });

        server.route("CompanyApp/TopList", form -> {
            int tp = number(form.get("tp"), 0);
            int size = Math.max(1, number(form.get("pageSize"), 20));
            int from = (Math.max(1, number(form.get("pageIndex"), 1)) - 1) * size;
            JSONArray all = titles(server.data(), tp, Integer.MAX_VALUE);
            return ok(new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))), all.size());
        });

        server.route("CompanyApp/Top", form -> {
            JSONObject r = ranking(server.data(), form.get("id"));
            if (r == null) return error("该榜单不存在");
            JSONObject data = new JSONObject(true);
            data.put("DataName", r.getString("DataName"));
            data.put("Data", r.getJSONArray("Data"));
            return ok(data);
        });

        // The web page of one ranking (IssueCompanyActivity with TopDetail).
        server.route("CompanyApp/TopDetail", form -> {
            JSONObject r = ranking(server.data(), form.get("id"));
            if (r == null) return "<html><body>该榜单不存在</body></html>";
            StringBuilder rows = new StringBuilder();
            JSONArray entries = r.getJSONArray("Data");
            for (int i = 0; i < entries.size(); i++) {
                JSONObject e = entries.getJSONObject(i);
                rows.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(e.getString("Name")))
                        .append("</td><td>").append(esc(e.getString("Data"))).append("</td></tr>");
            }
            String title = esc(r.getString("Title"));
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                    + "<script>function getTitleAndroid(){ncml.getTitle(document.title);}</script></head>"
                    + "<body><h3>" + title + "</h3><table><tr><th>排名</th><th>企业名称</th><th>"
                    + esc(r.getString("DataName")) + "</th></tr>" + rows + "</table></body></html>";
        });

        server.route("CompanyApp/AdImage", form -> {
            for (Object o : list(server.data(), "ads")) {
                JSONObject ad = (JSONObject) o;
                if (String.valueOf(ad.getIntValue("Id")).equals(form.get("id"))) {
                    Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data.json"));
                    return Files.readAllBytes(data.resolveSibling("ads").resolve(ad.getString("Image")));
                }
            }
            return new byte[0];
        });
    }

    /** {Id, Title} of the rankings of one kind, at most max. */
    private static JSONArray titles(JSONObject d, int tp, int max) {
        JSONArray out = new JSONArray();
        for (Object o : list(d, "rankings")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("Tp") == tp && out.size() < max) {
                JSONObject t = new JSONObject(true);
                t.put("Id", r.getIntValue("Id"));
                t.put("Title", r.getString("Title"));
                out.add(t);
            }
        }
        return out;
    }

    private static JSONObject ranking(JSONObject d, String id) {
        for (Object o : list(d, "rankings")) {
            JSONObject r = (JSONObject) o;
            if (String.valueOf(r.getIntValue("Id")).equals(id)) return r;
        }
        return null;
    }

    /** The recommended companies, as the home list shows them. */
    private static JSONArray recommended(JSONObject d) {
        JSONArray out = new JSONArray();
        for (Object o : list(d, "companies")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("Recommend") == 1) {
                JSONObject r = new JSONObject(true);
                r.put("Id", c.getIntValue("Id"));
                r.put("Name", c.getString("Name"));
                r.put("Address", c.getString("Address"));
                r.put("Product", c.getString("Product"));
                r.put("Date", c.getString("Date"));
                r.put("Promotion", c.getIntValue("Promotion"));
                r.put("CompanyMember", c.getString("CompanyMember"));
                out.add(r);
            }
        }
        return out;
    }

    /** The current batch of hot words. */
    private static JSONArray hotWords(JSONObject d) {
        JSONArray words = list(d, "hotSearch");
        int from = Math.min(hotBatch * HOT_BATCH, words.size());
        return new JSONArray(words.subList(from, Math.min(from + HOT_BATCH, words.size())));
    }

    private static JSONArray list(JSONObject d, String key) {
        JSONArray a = d.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
