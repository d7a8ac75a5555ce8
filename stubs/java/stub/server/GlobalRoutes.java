package stub.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the backend's global parameters (layout v3/owl/global, GlobalParamsReq), answered
 * from stubs/resources/stub/server/global.json: among them the live room's fast replies.
 */
public class GlobalRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final JsonObject global = StubServer.loadJson("stub/server/global.json").getAsJsonObject("global");
        server.on("layout", "v3/owl/global", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return global;
            }
        });
    }
}
