package stub.server;

import com.google.gson.JsonObject;
import com.lordara.base.utils.Md5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's "tk" host: v2/owl/tk (TkReq, params time, key, p2pSn) hands out the
 * play token that SessionManager keeps. The key is not checked (its secret stays hidden); the token
 * is computed from the request and the last one issued per device is kept, so a test can read it
 * with tokenOf(p2pSn).
 */
public class TkRoutes implements StubServer.Routes {

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("tk", "v2/owl/tk", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                if (!params.has("time") || !params.has("key") || !params.has("p2pSn")) {
                    return call.error(400);
                }
                String sn = params.get("p2pSn").getAsString();
                String token = Md5Utils.md5(sn + ":" + params.get("time").getAsString() + ":" + params.get("key").getAsString());
                tokens.put(sn, token);
                JsonObject resp = new JsonObject();
                resp.addProperty("token", token);
                return resp;
            }
        });
    }

    public String tokenOf(String p2pSn) {
        return tokens.get(p2pSn);
    }
}
