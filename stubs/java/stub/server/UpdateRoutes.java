package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the update check "v2/update/app" (hosts up.&lt;domain&gt;, hwapk.&lt;domain&gt; and
 * update.example). The request's params (AppInfo: packageName, versionCode) are compared with the
 * releases of stubs/resources/stub/server/update.json: the newest release of that package above
 * the installed version is answered as AppVInfo, its url pointing at the file host (FileRoutes) and
 * md5 / p2p size computed from the file; with none the answer is 204.
 */
public class UpdateRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        final JsonObject data = StubServer.loadJson("stub/server/update.json");
        StubServer.Handler handler = new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws Exception {
                JsonObject app = call.params();
                String packageName = app.has("packageName") ? app.get("packageName").getAsString() : "";
                int installed = app.has("versionCode") ? app.get("versionCode").getAsInt() : 0;
                JsonObject newest = null;
                for (JsonElement element : data.getAsJsonArray("releases")) {
                    JsonObject release = element.getAsJsonObject();
                    int versionCode = release.get("versionCode").getAsInt();
                    if (packageName.equals(release.get("packageName").getAsString()) && versionCode > installed
                            && (newest == null || versionCode > newest.get("versionCode").getAsInt())) {
                        newest = release;
                    }
                }
                if (newest == null) {
                    return null;
                }
                String name = newest.get("file").getAsString();
                byte[] file = server.routes(FileRoutes.class).file(name);
                if (file == null) {
                    return call.error(404);
                }
                String md5 = md5(file);
                JsonObject info = new JsonObject();
                info.add("versionCode", newest.get("versionCode"));
                info.add("versionName", newest.get("versionName"));
                info.add("desc", newest.get("desc"));
                info.add("minForceUpdateVersion", newest.get("minForceUpdateVersion"));
                String domain = call.host().substring(call.host().indexOf('.') + 1);
                info.addProperty("url", "http://dl." + domain + "/files/" + name);
                info.addProperty("md5", md5);
                JsonObject p2p = new JsonObject();
                p2p.addProperty("fileId", md5);
                p2p.addProperty("size", file.length);
                p2p.add("shareTime", newest.get("shareTime"));
                p2p.add("timeout", newest.get("timeout"));
                p2p.add("noData", newest.get("noData"));
                info.add("p2p", p2p);
                return info;
            }
        };
        server.on("up", "v2/update/app", handler);
        server.on("hwapk", "v2/update/app", handler);
        server.on("update.example", "v2/update/app", handler);
    }

    static String md5(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        return String.format("%032x", new BigInteger(1, digest));
    }
}
