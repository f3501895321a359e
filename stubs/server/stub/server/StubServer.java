/*
 * Stands in for the app's backend, which cannot be had here: the app server ("speak_train",
 * service SA101005), the platform server ("overt", SB103001), the file box (SB103013), usage
 * control (SB103015), micro-service discovery, and the file servers the SDKs name outright
 * (files.example, fileserver.example, the OSS bucket hosts). One small HTTP server on loopback,
 * its state in memory, seeded from stubs/server/seed.json, doing the work of every endpoint.
 *
 * Requests for the hosts the code names outright arrive as proxy requests (the JVM's
 * http.proxyHost/http.proxyPort point here) and are answered by host and path; any other outside
 * host is refused with 502, so no run reaches a real outside host or a fixed IP.
 *
 * Hooks tests may use on the state:
 *   setTeacherToken(token)        change the teacher's session token (the session-lost job)
 *   teacherToken()                the token the server accepts now
 *   findClass(sClassId)           a live class (Seed.Clazz: name, students, iLock...) or null
 *   findTask(id)                  a homework by its _id, its sTaskId or one per-class id, or null
 *   findSubmission(taskId, stuId) a student's submission of a homework, or null
 *   setBookVersion(id, v, uv)     publish a new version / update version of a book
 *   setDeviceStorage(dir)         the device's external storage, for the audio paths in packages
 *   bookPackageUrl(id)            the URL of a book's package at its current version
 *   calls(path)                   how many times an API path (e.g. "/api/teacher/praise") was called
 *   control()                     the usage rules forbidden/detail answers (curfew, periods; "HH:mm")
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Hosts of the app's root URL map, reached through the proxy when discovery fails. */
    private static final List<String> API_HOSTS = Arrays.asList("oet.platform.example",
            "common.platform.example", "oet.test.example", "common.test.example");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    final Seed seed;
    final FileApi files;
    private final String url;

    private StubServer(File seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = Seed.load(seedFile, System.currentTimeMillis() / 1000);
        files = new FileApi(this);
        new StartApi(this).register(routes);
        new ClassApi(this).register(routes);
        new TaskApi(this).register(routes);
        new StatsApi(this).register(routes);
        files.register(routes);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        });
    }

    /** Binds 127.0.0.1 on a free port and loads the seed. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(seedFile());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return url;
    }

    public String discoveryUrl() {
        return url + "/micro/service/list";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- hooks for tests ----

    public synchronized void setTeacherToken(String token) {
        seed.teacher.sSessionId = token;
    }

    public synchronized String teacherToken() {
        return seed.teacher.sSessionId;
    }

    public synchronized Seed.Clazz findClass(String sClassId) {
        return seed.clazz(sClassId);
    }

    public synchronized Seed.Task findTask(String id) {
        return seed.task(id);
    }

    public synchronized Seed.Submission findSubmission(String taskId, int iStuId) {
        Seed.Task t = seed.task(taskId);
        return t == null ? null : seed.submission(t, iStuId);
    }

    public synchronized void setBookVersion(int bookId, String version, String updateVersion) {
        Seed.Book b = seed.book(bookId);
        b.sQBVersion = version;
        b.sQBUpdateVersion = updateVersion;
        files.rebuild();
    }

    public synchronized void setDeviceStorage(String dir) {
        if (dir.equals(files.storage)) return;
        files.storage = dir;
        files.rebuild();
    }

    public synchronized String bookPackageUrl(int bookId) {
        return files.packageUrl(seed.book(bookId));
    }

    public synchronized int calls(String path) {
        Integer n = calls.get(path);
        return n == null ? 0 : n;
    }

    /** Answers the endpoint (a path as calls() takes it) that many milliseconds late; 0 answers at once. */
    public void setDelay(String path, long millis) {
        delays.put(path, millis);
    }

    public synchronized Seed.Control control() {
        return seed.control;
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath();
        byte[] body = read(ex.getRequestBody());
        if ("CONNECT".equals(ex.getRequestMethod()) || path == null) {
            send(ex, 502, "text/plain", ("no outside host is reachable here: " + uri).getBytes("UTF-8"));
            return;
        }
        if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
            if (API_HOSTS.contains(host)) {
                String root = host.startsWith("oet.") ? "/speak_train/" : "/overt/";
                if (!path.startsWith(root)) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
            } else if (!files.fileHost(ex, host, uri, body)) {
                send(ex, 502, "text/plain", ("no outside host is reachable here: " + host).getBytes("UTF-8"));
                return;
            } else {
                return;
            }
        }
        Api.Handler h = routes.get(path);
        if (path.startsWith("/XHFileServer/")) {
            files.fileHost(ex, "fileserver.example", uri, body);
        } else if (h != null) {
            answer(ex, path, h, body);
        } else if (!files.serve(ex, path, body)) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    /** Runs a KZ endpoint and answers the envelope {"code","msg","data":URL-encoded payload}. */
    private void answer(HttpExchange ex, String path, Api.Handler h, byte[] body) throws IOException {
        String apiPath = path.replaceFirst("^/(speak_train|overt)/", "/");
        Map<String, Object> env = new LinkedHashMap<>();
        long delay = delays.getOrDefault(apiPath, 0L);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            Integer n = calls.get(apiPath);
            calls.put(apiPath, n == null ? 1 : n + 1);
            try {
                String text = new String(body, "UTF-8").trim();
                JsonObject json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                if (!apiPath.equals("/main/login") && !apiPath.equals("/micro/service/list")) checkSession(json);
                Object payload = h.handle(json);
                env.put("code", 0);
                env.put("msg", "");
                env.put("data", payload == null ? "" : URLEncoder.encode(Api.GSON.toJson(payload), "UTF-8"));
            } catch (Api.Refusal r) {
                env.put("code", r.code);
                env.put("msg", r.getMessage());
                env.put("data", "");
            } catch (RuntimeException e) {
                env.put("code", 400);
                env.put("msg", "请求参数错误：" + e.getMessage());
                env.put("data", "");
            }
        }
        send(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(env).getBytes("UTF-8"));
    }

    /** The common params S (token) and M (user id) must name the signed-in teacher. */
    private void checkSession(JsonObject body) throws Api.Refusal {
        String s = Api.str(body, "S");
        String m = Api.str(body, "M");
        if (s == null || m == null || !s.equals(seed.teacher.sSessionId)
                || !m.equals(String.valueOf(seed.teacher.iUserId))) {
            throw new Api.Refusal(301, "登录已失效，请重新登录");
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** stubs/server/seed.json, looked up from the working directory and its parents. */
    private static File seedFile() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found");
    }
}
