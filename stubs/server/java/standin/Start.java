/*
 * Stand-in server area: what the app asks at start. CompanyApp/Advertisement (the ads of the posted
 * type, e.g. 2 for the splash: {CompId, Link, Path}, images served by Home's AdImage route),
 * CompanyApp/Version (the latest release: VersionName, VersionCode, Message, DownLoad) and
 * CompanyApp/download (the release's package file, stubs/server/ncml.apk).
 * From the data file: "ads" ({Id, Type, Image, Compid, Link}) and "version" (the fields above and
 * File, the package file beside the data file).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import static standin.StandInServer.ok;

public final class Start {
    private Start() {
    }

    public static void register(StandInServer server) {
        server.route("CompanyApp/Advertisement", form -> {
            JSONArray ads = new JSONArray();
            JSONArray all = server.data().getJSONArray("ads");
            for (Object o : all == null ? new JSONArray() : all) {
                JSONObject ad = (JSONObject) o;
                if (String.valueOf(ad.getIntValue("Type")).equals(form.get("type"))) {
                    JSONObject a = new JSONObject(true);
                    a.put("CompId", ad.getIntValue("Compid"));
                    a.put("Link", ad.getString("Link"));
                    a.put("Path", "https://www.directory-app.example/CompanyApp/AdImage?id=" + ad.getIntValue("Id"));
                    ads.add(a);
                }
            }
            return ok(ads, ads.size());
        });

        server.route("CompanyApp/Version", form -> {
            JSONObject v = server.data().getJSONObject("version");
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"VersionName", "VersionCode", "Message", "DownLoad"}) {
                data.put(k, v.get(k));
            }
            return ok(data);
        });

        server.route("CompanyApp/download", form -> Files.readAllBytes(
                Paths.get(System.getProperty("standin.data", "stubs/server/data.json"))
                        .resolveSibling(server.data().getJSONObject("version").getString("File"))));
    }

    /** Publishes a new release (until the next reset), as the server's operators would. */
    public static void release(StandInServer server, String versionName, int versionCode) {
        JSONObject v = server.data().getJSONObject("version");
        v.put("VersionName", versionName);
        v.put("VersionCode", versionCode);
    }
}
