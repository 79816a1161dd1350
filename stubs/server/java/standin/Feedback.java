/*
 * Stand-in server area: user feedback (App/UploadText, App/FeedbackHistory15). Messages start from
 * the data file's "feedback" (with the support desk's replies, Speaker 客服) and live in memory until
 * reset(). History rows are the app's Yijianfankui: a text message's words travel in AudioPath
 * (MessageType "text").
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

public final class Feedback {

    private static final List<JSONObject> messages = new ArrayList<>();

    private Feedback() {
    }

    public static void register(StandInServer server) {
        server.onReset(() -> {
            messages.clear();
            JSONArray seed = server.data().getJSONArray("feedback");
            if (seed != null) {
                for (int i = 0; i < seed.size(); i++) add(seed.getJSONObject(i));
            }
        });

        server.route("App/UploadText", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            String text = form.get("content") == null ? "" : form.get("content").trim();
            if (text.isEmpty()) return error("请输入反馈内容");
            JSONObject m = new JSONObject(true);
            m.put("UserId", user.getIntValue("Id"));
            m.put("Speaker", "用户");
            m.put("Text", text);
            m.put("FeedBackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            add(m);
            JSONObject r = ok("");
            r.put("Msg", "反馈成功，感谢您的意见");
            return r;
        });

        server.route("App/FeedbackHistory15", form -> {
            JSONObject user = Accounts.byLogin(form.get("compid"), form.get("rcode"));
            if (user == null) return error("请先登录");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject m : messages) {
                if (m.getIntValue("UserId") == user.getIntValue("Id")) mine.add(m);
            }
            JSONArray rows = new JSONArray();
            for (int i = Math.max(0, mine.size() - 15); i < mine.size(); i++) {
                JSONObject m = mine.get(i);
                boolean replied = false;
                for (int j = i + 1; j < mine.size() && !replied; j++) replied = "客服".equals(mine.get(j).getString("Speaker"));
                JSONObject row = new JSONObject(true);
                row.put("FeedBackID", m.getIntValue("FeedBackID"));
                row.put("AudioPath", m.getString("Text"));
                row.put("FeedBackTime", m.getString("FeedBackTime"));
                row.put("IsReply", "用户".equals(m.getString("Speaker")) && replied ? 1 : 0);
                row.put("Speaker", m.getString("Speaker"));
                row.put("MessageType", "text");
                row.put("duration", 0);
                rows.add(row);
            }
            return ok(rows, rows.size());
        });
    }

    private static void add(JSONObject m) {
        JSONObject c = new JSONObject(true);
        c.putAll(m);
        c.put("FeedBackID", messages.size() + 1);
        messages.add(c);
    }
}
