/*
 * Serves files for the dl host from the class path, caching each once read; serve answers the
 * whole file or one byte range, and HEAD gets the GET's headers without a body.
 */
package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the file host "dl.&lt;domain&gt;" (APKs and other downloads): serves
 * stubs/resources/stub/server/files/&lt;name&gt; at /files/&lt;name&gt;, for GET and HEAD, with
 * "Accept-Ranges: bytes" and single byte ranges ("Range: bytes=N-" or "bytes=N-M" answer 206 with
 * Content-Range; a start past the end answers 416).
 */
public class FileRoutes implements StubServer.Routes {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("dl", "files/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws IOException {
                byte[] bytes = file(call.path().substring("files/".length()));
                if (bytes == null) {
                    return call.error(404);
                }
                return serve(bytes, call.header("range"), "HEAD".equals(call.method()));
            }
        });
    }

    /**
     * The bytes of a shipped file, or null when there is none.
     */
    public byte[] file(String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null && !name.contains("..")) {
            InputStream in = FileRoutes.class.getClassLoader().getResourceAsStream("stub/server/files/" + name);
            if (in == null) {
                return null;
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = input.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                bytes = out.toByteArray();
            }
            files.put(name, bytes);
        }
        return bytes;
    }

    private static NanoHTTPD.Response serve(byte[] bytes, String range, boolean head) {
        long length = bytes.length;
        long start = 0;
        long end = length - 1;
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] bounds = range.substring("bytes=".length()).split("-", 2);
            try {
                start = Long.parseLong(bounds[0].trim());
                if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                    end = Math.min(end, Long.parseLong(bounds[1].trim()));
                }
            } catch (NumberFormatException e) {
                // A suffix range (bytes=-500) or a range list fails to parse and gets the whole
                // file with 200, where HTTP serves the last bytes or the listed parts.
                partial = false;
                start = 0;
                end = length - 1;
            }
        }
        if (partial && (start >= length || start > end)) {
            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(
                    NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "");
            response.addHeader("Content-Range", "bytes */" + length);
            return response;
        }
        long count = end - start + 1;
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(
                partial ? NanoHTTPD.Response.Status.PARTIAL_CONTENT : NanoHTTPD.Response.Status.OK,
                "application/octet-stream",
                // HEAD: the headers of the GET (Content-Length too), without the body
                head ? new ByteArrayInputStream(new byte[0]) : new ByteArrayInputStream(bytes, (int) start, (int) count),
                count);
        response.addHeader("Accept-Ranges", "bytes");
        if (partial) {
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        return response;
    }
}
