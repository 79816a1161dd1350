/*
 * Stand-in server area: trade news (CompanyApp/indinfo, paged; CompanyApp/IndNews, one item's page),
 * the latest activities (CompanyApp/Activities) and the version history page (CompanyApp/VersionLog),
 * from the data file's "news", "activities" and "versionLog". Pages are HTML for a WebView.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static standin.StandInServer.esc;
import static standin.StandInServer.number;
import static standin.StandInServer.ok;

public final class News {

    private News() {
    }

    public static void register(StandInServer server) {
        server.route("CompanyApp/indinfo", form -> {
            JSONArray news = server.data().getJSONArray("news");
            return ok(page(news, form.get("pageIndex"), form.get("pageSize")), news.size());
        });

        server.route("CompanyApp/IndNews", form -> {
            JSONArray news = server.data().getJSONArray("news");
            for (int i = 0; i < news.size(); i++) {
                JSONObject n = news.getJSONObject(i);
                if (n.getIntValue("Id") != number(form.get("id"), 0)) continue;
                String title = esc(n.getString("Title"));
                return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title>" + Companies.TITLE_SCRIPT
                        + "</head><body><h2>" + title + "</h2><p>" + n.getString("Time") + "</p>"
                        + n.getString("Content") + "</body></html>";
            }
            return Companies.NOT_FOUND;
        });

        server.route("CompanyApp/Activities", form -> {
            JSONArray list = server.data().getJSONArray("activities");
            return ok(page(list, form.get("pageIndex"), form.get("pageSize")), list.size());
        });

        server.route("CompanyApp/VersionLog", form -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>版本记录</title></head><body>");
            JSONArray log = server.data().getJSONArray("versionLog");
            for (int i = 0; i < log.size(); i++) {
                JSONObject v = log.getJSONObject(i);
                html.append("<h3>").append(v.getString("Version")).append("（").append(v.getString("Date"))
                        .append("）</h3><p>").append(v.getString("Notes")).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }

    /** Rows of page pageIndex (from 1) of pageSize rows; all rows when no page is asked for. */
    static JSONArray page(JSONArray rows, String pageIndex, String pageSize) {
        if (pageSize == null || pageSize.trim().isEmpty()) return rows;
        int size = Math.max(1, Integer.parseInt(pageSize.trim()));
        int index = pageIndex == null || pageIndex.trim().isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageIndex.trim()));
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) out.add(rows.get(i));
        return out;
    }
}
