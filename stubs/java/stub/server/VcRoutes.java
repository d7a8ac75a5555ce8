package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the vc backend (com.zalnotix.vc) and its CDN, from stubs/resources/stub/server/vc
 * (vc.json and the ts files it names):
 * <ul>
 * <li>vod.&lt;domain&gt;/hls/&lt;id&gt;/index.m3u8: the lesson as an HLS list whose segments are
 * absolute URLs on the same host ("vd://vod.&lt;domain&gt;/hls/&lt;id&gt;/index.m3u8" plays it
 * through the vc proxy); vod.&lt;domain&gt;/hls/&lt;id&gt;/&lt;file&gt;: the ts bytes (the CDN).</li>
 * <li>resource.&lt;domain&gt;/v3/vcudp/resource (ResourceReq, params url/resourceID, the url being
 * "vc://&lt;id&gt;"): the ResourceResp of the lesson: its ts files (fileId = md5 of the bytes,
 * CDN url, duration, size), the UDP piece node as host and the lesson's cfg.</li>
 * <li>monitor.&lt;domain&gt;/v3/vcudp/monitor and flow.&lt;domain&gt;/v3/vcudp/flow: the event and
 * flow reports, kept in memory (monitorCount(), flows()).</li>
 * </ul>
 * It keeps the event and flow reports it got and the names of the ts files the CDN served.
 * The UDP piece node (VcPieceNode) holds the ts files of the lessons marked onNode.
 */
public class VcRoutes implements StubServer.Routes {

    private static final String DIR = "stub/server/vc/";

    private final Map<String, JsonObject> lessons = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> flows = new ArrayList<>();
    private final List<String> cdnFiles = new ArrayList<>();
    private int monitorCount;
    private VcPieceNode node;

    @Override
    public void register(StubServer server) {
        Map<String, byte[]> onNode = new HashMap<>();
        for (JsonElement e : StubServer.loadJson(DIR + "vc.json").getAsJsonArray("resources")) {
            JsonObject lesson = e.getAsJsonObject();
            lessons.put(lesson.get("id").getAsString(), lesson);
            for (JsonElement s : lesson.getAsJsonArray("segments")) {
                String file = s.getAsJsonObject().get("file").getAsString();
                byte[] bytes = readResource(DIR + file);
                files.put(file, bytes);
                if (lesson.get("onNode").getAsBoolean()) {
                    onNode.put(md5(bytes), bytes);
                }
            }
        }
        node = new VcPieceNode(onNode);
        try {
            node.start();
        } catch (SocketException e) {
            throw new IllegalStateException("vc piece node can't start", e);
        }
        server.onStop(new Runnable() {
            @Override
            public void run() {
                node.stop();
            }
        });

        server.on("vod", "hls/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                // hls/<id>/<name>
                String[] parts = call.path().split("/");
                JsonObject lesson = parts.length == 3 ? lessons.get(parts[1]) : null;
                if (lesson == null) {
                    return call.error(404);
                }
                if (parts[2].equals("index.m3u8")) {
                    String list = playlist(lesson, "http://" + call.host() + "/hls/" + parts[1] + "/");
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                            "application/vnd.apple.mpegurl", list);
                }
                byte[] bytes = hasSegment(lesson, parts[2]) ? files.get(parts[2]) : null;
                if (bytes == null) {
                    return call.error(404);
                }
                synchronized (VcRoutes.this) {
                    cdnFiles.add(parts[2]);
                }
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "video/mp2t",
                        new ByteArrayInputStream(bytes), bytes.length);
            }
        });
        server.on("resource", "v3/vcudp/resource", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject params = call.params();
                String url = params.has("url") ? params.get("url").getAsString() : "";
                JsonObject lesson = lessons.get(lessonId(url));
                if (lesson == null) {
                    return call.error(404);
                }
                String domain = call.host().substring(call.host().indexOf('.') + 1);
                return resource(lesson, "http://vod." + domain + "/hls/" + lessonId(url) + "/");
            }
        });
        server.on("monitor", "v3/vcudp/monitor", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                synchronized (VcRoutes.this) {
                    monitorCount++;
                }
                return new JsonObject();
            }
        });
        server.on("flow", "v3/vcudp/flow", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                synchronized (VcRoutes.this) {
                    flows.add(call.params());
                }
                return new JsonObject();
            }
        });
    }

    /** The piece node's "ip:port". */
    public String nodeHost() {
        return node.getHost();
    }

    public synchronized int monitorCount() {
        return monitorCount;
    }

    public synchronized List<JsonObject> flows() {
        return new ArrayList<>(flows);
    }

    /** The ts files the CDN has served, by name, in order. */
    public synchronized List<String> cdnFiles() {
        return new ArrayList<>(cdnFiles);
    }

    /** The ts file's bytes, by its name in vc.json. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** "vc://lesson-1" or ".../lesson-1?x=y" -> "lesson-1" */
    private static String lessonId(String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean hasSegment(JsonObject lesson, String file) {
        for (JsonElement s : lesson.getAsJsonArray("segments")) {
            if (s.getAsJsonObject().get("file").getAsString().equals(file)) {
                return true;
            }
        }
        return false;
    }

    private static String playlist(JsonObject lesson, String base) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        double target = 0;
        for (JsonElement s : lesson.getAsJsonArray("segments")) {
            target = Math.max(target, s.getAsJsonObject().get("duration").getAsDouble());
        }
        sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(target)).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        for (JsonElement s : lesson.getAsJsonArray("segments")) {
            JsonObject segment = s.getAsJsonObject();
            sb.append("#EXTINF:").append(segment.get("duration").getAsString()).append(",\n");
            sb.append(base).append(segment.get("file").getAsString()).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private JsonObject resource(JsonObject lesson, String base) {
        JsonArray fileList = new JsonArray();
        for (JsonElement s : lesson.getAsJsonArray("segments")) {
            JsonObject segment = s.getAsJsonObject();
            String name = segment.get("file").getAsString();
            byte[] bytes = files.get(name);
            JsonObject ts = new JsonObject();
            ts.addProperty("fileId", md5(bytes));
            // the client appends its auth parameters with "&"
            ts.addProperty("url", base + name + "?src=vc");
            ts.add("duration", segment.get("duration"));
            ts.addProperty("fileSize", bytes.length);
            fileList.add(ts);
        }
        JsonArray hostList = new JsonArray();
        JsonObject host = new JsonObject();
        host.addProperty("host", node.getHost());
        hostList.add(host);
        JsonObject resp = new JsonObject();
        resp.add("accelerate", lesson.get("accelerate"));
        resp.add("hostList", hostList);
        resp.add("fileList", fileList);
        resp.addProperty("seq", 0);
        resp.addProperty("endList", true);
        resp.addProperty("monSwitch", false);
        resp.add("cfg", lesson.get("cfg"));
        return resp;
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readResource(String name) {
        InputStream in = VcRoutes.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("no data file " + name);
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
