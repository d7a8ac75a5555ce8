package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordara.base.utils.StringCipher;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's backend (all the HTTP hosts "&lt;second domain&gt;.&lt;domain&gt;" that the
 * requests of com.zalnotix.base.http name). It runs in-process on a free loopback port and is
 * reached through the JVM's proxy settings: start() sets http.proxyHost/http.proxyPort, so the app
 * keeps its own host names and OkHttp sends every plain-HTTP request here. Requests are routed by
 * Host (the absolute URI the proxy form carries, else the Host header) and path. HTTPS requests
 * come through https.proxyHost/https.proxyPort as CONNECT tunnels: the tunnel ends TLS with the
 * shipped self-signed certificate (stubs/resources/stub/server/stub-tls.p12; the requests of the
 * code do not check certificates, BaseHttpRequest.isCheckHttpsCertificate) and hands the request
 * inside to the same routing.
 * <p>
 * It speaks the request types the client builds (see RequestPresenter / PayloadCodec): a request
 * without the "i" query is plain (answered with plain JSON); otherwise "i" (box info), "e" (params)
 * and a POST body are StringCipher text with flag 32 or 48, sometimes with a 4-character nonce
 * before the JSON, and the answer is encrypted with the same flag.
 * <p>
 * <b>How another part adds its endpoints</b>: write a class named {@code XxxRoutes} in this
 * package (stubs/java/stub/server/), public, with a public no-argument constructor, implementing
 * {@link Routes}. start() finds every such class and calls its register(server), where it adds its
 * handlers:
 * <pre>
 * public class UserRoutes implements StubServer.Routes {
 *     private final Map&lt;String, Object&gt; favourites = new HashMap&lt;&gt;();   // state lives here, in memory
 *     public void register(StubServer server) {
 *         JsonObject data = StubServer.loadJson("stub/server/user.json");  // its data file in stubs/resources
 *         server.on("user", "v3/owl/favorite", new StubServer.Handler() {
 *             public Object handle(StubServer.Call call) {
 *                 JsonObject params = call.params();      // decrypted "e" query or POST body
 *                 return ...;                             // any object: sent as JSON, encrypted like the request
 *             }
 *         });
 *     }
 * }
 * </pre>
 * on(host, path, handler): host is the second domain ("user", "classify"), a whole host
 * ("update.example", "192.168.1.199") or "*"; path is the api with or without its leading slash,
 * and a trailing "*" makes it a prefix. A handler's answer: an object (sent as JSON), a String
 * (sent as is), both encrypted like the request; a NanoHTTPD.Response as is (files, ranges);
 * call.error(status); null for 204. server.data() is the catalogue all parts share
 * (stubs/resources/stub/server/data.json). Tests reach a part's state with server.routes(UserRoutes.class)
 * and may add handlers of their own with on(...). Extra servers (UDP, TCP) are closed by a hook
 * given to onStop(...). (The Maven build compiles every stub; /work/tools/rt.sh compiles only what
 * a test names, so a test run that way names the routes it needs, e.g. server.routes(XxxRoutes.class).)
 */
public final class StubServer {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Gson GSON = new Gson();

    /**
     * A part's set of endpoints. Classes named *Routes in this package are loaded by start().
     */
    public interface Routes {
        void register(StubServer server);
    }

    public interface Handler {
        /**
         * @return the answer: a NanoHTTPD.Response as is, null for 204, anything else as JSON
         */
        Object handle(Call call) throws Exception;
    }

    private static StubServer sInstance;

    private final Http http;
    private final ServerSocket tlsProxy;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Routes> routes = new HashMap<>();
    private final List<Runnable> stopHooks = new CopyOnWriteArrayList<>();
    private final String oldProxyHost;
    private final String oldProxyPort;
    private final String oldHttpsProxyHost;
    private final String oldHttpsProxyPort;
    private JsonObject data;

    private StubServer() throws IOException {
        http = new Http();
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        tlsProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptTunnels();
            }
        }, "StubServer-tls");
        accept.setDaemon(true);
        accept.start();
        oldProxyHost = System.getProperty("http.proxyHost");
        oldProxyPort = System.getProperty("http.proxyPort");
        oldHttpsProxyHost = System.getProperty("https.proxyHost");
        oldHttpsProxyPort = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getListeningPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsProxy.getLocalPort()));
    }

    /**
     * Starts the server (once per process until stop()) and loads every *Routes class.
     */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                StubServer server = new StubServer();
                sInstance = server;
                server.loadRoutes();
            } catch (IOException e) {
                throw new IllegalStateException("stub server can't start", e);
            }
        }
        return sInstance;
    }

    public static synchronized void stop() {
        StubServer server = sInstance;
        sInstance = null;
        if (server == null) {
            return;
        }
        for (Runnable hook : server.stopHooks) {
            hook.run();
        }
        server.http.stop();
        closeQuietly(server.tlsProxy);
        restore("http.proxyHost", server.oldProxyHost);
        restore("http.proxyPort", server.oldProxyPort);
        restore("https.proxyHost", server.oldHttpsProxyHost);
        restore("https.proxyPort", server.oldHttpsProxyPort);
    }

    /**
     * The running server, or null.
     */
    public static synchronized StubServer get() {
        return sInstance;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public void on(String host, String path, Handler handler) {
        handlers.put(host + " " + trimSlash(path), handler);
    }

    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    @SuppressWarnings("unchecked")
    public <T extends Routes> T routes(Class<T> type) {
        return (T) routes.get(type);
    }

    /**
     * The catalogue every part shares (stubs/resources/stub/server/data.json: stages, grades,
     * subjects, courses); parts add their own keys there or ship a file of their own.
     */
    public synchronized JsonObject data() {
        if (data == null) {
            data = loadJson("stub/server/data.json");
        }
        return data;
    }

    /**
     * A JSON data file from the class path (stubs/resources).
     */
    public static JsonObject loadJson(String resource) {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("no data file " + resource);
        }
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void acceptTunnels() {
        SSLSocketFactory tls;
        try {
            tls = serverTls().getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("stub server has no TLS", e);
        }
        while (!tlsProxy.isClosed()) {
            try {
                final Socket socket = tlsProxy.accept();
                final SSLSocketFactory factory = tls;
                Thread tunnel = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(socket, factory);
                    }
                }, "StubServer-tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * "CONNECT host:port": answer 200, end TLS, pipe the plain request to the HTTP side.
     */
    private void tunnel(Socket socket, SSLSocketFactory tls) {
        Socket inner = null;
        Socket ssl = null;
        try {
            InputStream in = socket.getInputStream();
            String request = readLine(in);
            while (!readLine(in).isEmpty()) {
                // the proxy request's headers
            }
            String[] parts = request.split(" ");
            if (parts.length < 2 || !"CONNECT".equals(parts[0])) {
                socket.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(UTF_8));
                return;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            String host = parts[1].contains(":") ? parts[1].substring(0, parts[1].indexOf(':')) : parts[1];
            SSLSocket sslSocket = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true);
            sslSocket.setUseClientMode(false);
            ssl = sslSocket;
            inner = new Socket(InetAddress.getLoopbackAddress(), http.getListeningPort());
            final InputStream fromInner = inner.getInputStream();
            final OutputStream toClient = ssl.getOutputStream();
            Thread back = new Thread(new Runnable() {
                @Override
                public void run() {
                    pipe(fromInner, toClient);
                }
            }, "StubServer-tunnel-back");
            back.setDaemon(true);
            back.start();
            pipe(ssl.getInputStream(), inner.getOutputStream());
        } catch (IOException e) {
            // the client went away
        } finally {
            closeQuietly(inner);
            closeQuietly(ssl);
            closeQuietly(socket);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    private static SSLContext serverTls() throws Exception {
        char[] password = "stubserver".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub/server/stub-tls.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    private static String trimSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void loadRoutes() {
        for (String name : routeClassNames()) {
            try {
                Class<?> type = Class.forName("stub.server." + name);
                if (Routes.class.isAssignableFrom(type)) {
                    Routes r = (Routes) type.newInstance();
                    routes.put(type, r);
                    r.register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't load " + name, e);
            }
        }
    }

    /**
     * Names of the *Routes classes of this package, from a class folder or a jar.
     */
    private static List<String> routeClassNames() {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> dirs = StubServer.class.getClassLoader().getResources("stub/server");
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String file : files == null ? new String[0] : files) {
                        addRouteName(names, file);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith("stub/server/") && entry.indexOf('/', 12) < 0) {
                            addRouteName(names, entry.substring(12));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void addRouteName(List<String> names, String file) {
        if (file.endsWith("Routes.class") && !file.contains("$")) {
            String name = file.substring(0, file.length() - ".class".length());
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }

    private Handler find(String host, String path) {
        String second = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
        for (String h : new String[]{host, second, "*"}) {
            Handler handler = handlers.get(h + " " + path);
            if (handler != null) {
                return handler;
            }
        }
        // prefix routes: the longest registered prefix wins
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
            String key = entry.getKey();
            if (!key.endsWith("*")) {
                continue;
            }
            int space = key.indexOf(' ');
            String h = key.substring(0, space);
            String prefix = key.substring(space + 1, key.length() - 1);
            boolean hostMatches = h.equals(host) || h.equals(second) || h.equals("*");
            if (hostMatches && path.startsWith(prefix) && prefix.length() > bestLength) {
                best = entry.getValue();
                bestLength = prefix.length();
            }
        }
        return best;
    }

    /**
     * One request as the handlers see it.
     */
    public static final class Call {
        private final NanoHTTPD.IHTTPSession session;
        private final String host;
        private final String path;
        private final String body;
        private int flag;

        Call(NanoHTTPD.IHTTPSession session, String host, String path, String body) {
            this.session = session;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public NanoHTTPD.IHTTPSession session() {
            return session;
        }

        public String method() {
            return session.getMethod().name();
        }

        public String host() {
            return host;
        }

        /**
         * The api without its leading slash, e.g. "v3/owl/classify_iconlist".
         */
        public String path() {
            return path;
        }

        public String header(String name) {
            return session.getHeaders().get(name.toLowerCase());
        }

        /**
         * A query parameter as sent (percent-decoded), or null.
         */
        public String query(String name) {
            List<String> values = session.getParameters().get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /**
         * The StringCipher flag of the request (32 or 48), or 0 for a plain request.
         */
        public int flag() {
            return flag;
        }

        /**
         * The box info ("i"), decrypted; empty for a plain request.
         */
        public JsonObject box() {
            return toObject(decode(query("i")));
        }

        /**
         * The request's parameters: the "e" query, else the POST body (form fields as an object),
         * decrypted when the request is encrypted; an empty object when there are none.
         */
        public JsonObject params() {
            String e = query("e");
            if (e != null) {
                return toObject(decode(e));
            }
            if (body != null && !body.isEmpty()) {
                return toObject(decode(body));
            }
            JsonObject form = new JsonObject();
            if ("POST".equals(method())) {
                for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
                    if (!entry.getKey().equals("i") && !entry.getValue().isEmpty()) {
                        form.addProperty(entry.getKey(), entry.getValue().get(0));
                    }
                }
            }
            return form;
        }

        /**
         * The raw request body (POST), or null.
         */
        public String body() {
            return body;
        }

        /**
         * The POST body as an object, decrypted like the parameters (a POST that also carries "e"
         * sends its data here); an empty object when there is none.
         */
        public JsonObject bodyObject() {
            return toObject(decode(body));
        }

        public NanoHTTPD.Response error(int status) {
            return text(status, "{\"status\":" + status + "}");
        }

        /**
         * An answer body, encrypted with the request's flag.
         */
        public NanoHTTPD.Response text(int status, String json) {
            String content = flag == 0 ? json : StringCipher.crypt(true, json, flag);
            return NanoHTTPD.newFixedLengthResponse(new Status(status),
                    flag == 0 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", content);
        }

        private String decode(String value) {
            if (value == null || value.isEmpty()) {
                return "";
            }
            String text = flag == 0 ? value : StringCipher.crypt(false, value, flag);
            // a 4-character nonce or device key may stand before the JSON
            if (!text.isEmpty() && !isJsonStart(text.charAt(0)) && text.length() > 4 && isJsonStart(text.charAt(4))) {
                text = text.substring(4);
            }
            return text;
        }

        private static boolean isJsonStart(char c) {
            return c == '{' || c == '[' || c == '"';
        }

        private static JsonObject toObject(String json) {
            if (json.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /**
         * The flag is the one that opens "i" (every non-plain request carries it).
         */
        private void resolveFlag() {
            String i = query("i");
            if (i == null) {
                flag = 0;
            } else if (!StringCipher.crypt(false, i, 32).isEmpty()) {
                flag = 32;
            } else if (!StringCipher.crypt(false, i, 48).isEmpty()) {
                flag = 48;
            } else {
                flag = -1;
            }
        }
    }

    private static final class Status implements NanoHTTPD.Response.IStatus {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        @Override
        public String getDescription() {
            return code + " " + (code < 400 ? "OK" : "Error");
        }

        @Override
        public int getRequestStatus() {
            return code;
        }
    }

    private final class Http extends NanoHTTPD {
        Http() {
            super("127.0.0.1", 0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            String host;
            String path;
            int scheme = uri.indexOf("://");
            if (scheme >= 0) {
                // proxy form: "http://classify.api.example/v3/owl/classify_iconlist"
                int slash = uri.indexOf('/', scheme + 3);
                host = slash < 0 ? uri.substring(scheme + 3) : uri.substring(scheme + 3, slash);
                path = slash < 0 ? "" : uri.substring(slash + 1);
            } else {
                host = String.valueOf(session.getHeaders().get("host"));
                path = trimSlash(uri);
            }
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String body = null;
            if (Method.POST.equals(session.getMethod()) || Method.PUT.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<>();
                try {
                    session.parseBody(files);
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
                }
                body = files.get("postData");
            }
            Call call = new Call(session, host, path, body);
            call.resolveFlag();
            if (call.flag() < 0) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "can't open i");
            }
            Handler handler = find(host, path);
            if (handler == null) {
                return call.error(404);
            }
            try {
                Object answer = handler.handle(call);
                if (answer instanceof Response) {
                    return (Response) answer;
                }
                if (answer == null) {
                    return newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_PLAINTEXT, "");
                }
                return call.text(200, answer instanceof String ? (String) answer : GSON.toJson(answer));
            } catch (Exception e) {
                return call.error(500);
            }
        }
    }
}
