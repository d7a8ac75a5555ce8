package stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in for the reporting backends: the report control (rp.&lt;domain&gt;/v2/report_control, from
 * report_control.json: type 1 = white list, else black list, of action names; interval in ms;
 * appStartCount), and, started with the stub server and closed with it, the UDP event sink
 * ({@link EventSink}) and the TCP push server ({@link PushServer}) on free loopback ports.
 */
public class ReporterRoutes implements StubServer.Routes {

    private volatile JsonObject control;
    private EventSink eventSink;
    private PushServer pushServer;

    @Override
    public void register(StubServer server) {
        control = StubServer.loadJson("stub/server/report_control.json").getAsJsonObject("control");
        server.on("rp", "v2/report_control", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                return control;
            }
        });
        try {
            eventSink = new EventSink();
            pushServer = new PushServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.onStop(new Runnable() {
            @Override
            public void run() {
                eventSink.close();
                pushServer.close();
            }
        });
    }

    /**
     * Replaces the report control that the server answers with (a test's call).
     */
    public void setControl(JsonObject control) {
        this.control = control;
    }

    public EventSink eventSink() {
        return eventSink;
    }

    public PushServer pushServer() {
        return pushServer;
    }
}
