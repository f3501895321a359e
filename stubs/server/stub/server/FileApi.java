/*
 * Stands in for the backend's books and file services: the book shelf (platform server
 * SB103001), book packages built from the seed (SQLite "book" zipped with STORED entries, update
 * packages XOR-ed with the update version), covers and portraits (small PNGs), recordings (small
 * WAVs generated from their names), the file box (SB103013: probe, V1/V2 download URLs, V2
 * upload), usage control (SB103015), and the file servers the SDKs name outright (files.example,
 * fileserver.example, OSS bucket hosts) for download and upload. Book packages stream at a
 * network's pace (about half a megabyte a second), so the app's download progress shows.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class FileApi {

    private static final String PKG = "com.velrotro.oetteacher";

    private final StubServer server;
    private final Seed seed;
    /** the device's external storage, as the app's Environment gives it */
    volatile String storage = "/sdcard";
    /** built book packages by path; uploaded files by host + path */
    private volatile Map<String, byte[]> packages = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int uploadNo;

    FileApi(StubServer server) {
        this.server = server;
        this.seed = server.seed;
        rebuild();
    }

    void register(Map<String, Api.Handler> r) {
        r.put("/overt/exam/get-book-shelf", this::shelf);
        r.put("/overt/exam/get-single-book", this::singleBook);
    }

    // ---- the shelf ----

    private String packagePath(Seed.Book b) {
        return "/files/books/" + b.iQBankId + "/" + b.sQBVersion + "/book" + b.iQBankId + ".zip";
    }

    String packageUrl(Seed.Book b) {
        return server.url() + packagePath(b);
    }

    private String updatePath(Seed.Book b) {
        return "/files/books/" + b.iQBankId + "/" + b.sQBVersion + "-" + b.sQBUpdateVersion + "/update" + b.iQBankId + ".zip";
    }

    private Object bookJson(Seed.Book b) {
        byte[] zip = packages.get(packagePath(b));
        return Api.obj("iQBankId", b.iQBankId, "mBookIntro", b.mBookIntro, "sBookName", b.sBookName,
                "sCoverUrl", server.url() + "/files/covers/" + b.iQBankId + ".png", "sGradeName", b.sGradeName,
                "sQBDownUrl", server.url() + packagePath(b) + "?md5=" + md5(zip),
                "sQBUpdateUrl", server.url() + updatePath(b), "sQBVersion", b.sQBVersion, "sSortName", b.sSortName,
                "sQBUpdateVersion", b.sQBUpdateVersion, "iQBookSize", zip.length, "sCourseName", b.sCourseName);
    }

    /** The school's books, of one grade when sGradeName is given, ordered by grade when asked. */
    private Object shelf(JsonObject body) {
        String grade = Api.str(body, "sGradeName");
        List<Seed.Book> books = new ArrayList<>();
        for (Seed.Book b : seed.books) if (grade == null || grade.isEmpty() || grade.equals(b.sGradeName)) books.add(b);
        if ("sGradeName".equals(Api.str(body, "order"))) {
            Collections.sort(books, new Comparator<Seed.Book>() {
                @Override
                public int compare(Seed.Book a, Seed.Book c) {
                    return a.sGradeName.compareTo(c.sGradeName);
                }
            });
        }
        List<Object> list = new ArrayList<>();
        for (Seed.Book b : books) list.add(bookJson(b));
        return list;
    }

    private Object singleBook(JsonObject body) throws Api.Refusal {
        Seed.Book b = seed.book(Api.num(body, "iQBankId", 0));
        if (b == null) throw new Api.Refusal(3030, "书本不存在");
        List<Object> list = new ArrayList<>();
        list.add(bookJson(b));
        return list;
    }

    // ---- book packages ----

    /** Builds every book's package and update package for the current versions and storage. */
    void rebuild() {
        Map<String, byte[]> built = new ConcurrentHashMap<>();
        for (Seed.Book b : seed.books) {
            Map<String, byte[]> entries = bookEntries(b);
            built.put(packagePath(b), zip(entries, null));
            built.put(updatePath(b), zip(entries, b.sQBUpdateVersion.getBytes(StandardCharsets.UTF_8)));
        }
        packages = built;
    }

    /** The package's entries: the SQLite file "book" and the audio of every question row. */
    private Map<String, byte[]> bookEntries(Seed.Book b) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        String dir = storage + "/zalnerex/0/databases_sqlcrypt/" + PKG + "/0/" + b.iQBankId + "/";
        try {
            File f = File.createTempFile("book" + b.iQBankId, ".db");
            f.delete();
            // The driver is called directly: DriverManager does not see it from a Robolectric sandbox.
            try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + f.getPath(), new java.util.Properties())) {
                try (Statement st = c.createStatement()) {
                    st.execute("CREATE TABLE tblDesc (key TEXT, val TEXT)");
                    st.execute("CREATE TABLE tblProblems (ho_id INTEGER PRIMARY KEY, ho_ad_id INTEGER, "
                            + "ho_parent_id INTEGER, ho_zycontent BLOB, ho_answer TEXT, ho_fl_sy_id INTEGER, "
                            + "ho_wdpath TEXT, ho_ord INTEGER, ho_title TEXT, ho_bbs_id INTEGER)");
                }
                try (PreparedStatement ps = c.prepareStatement("INSERT INTO tblDesc VALUES (?, ?)")) {
                    String[][] rows = {{"outline", outline(b)}, {"sQBVersion", b.sQBVersion},
                            {"sQBUpdateVersion", b.sQBUpdateVersion}};
                    for (String[] row : rows) {
                        ps.setString(1, row[0]);
                        ps.setString(2, row[1]);
                        ps.executeUpdate();
                    }
                }
                try (PreparedStatement ps = c.prepareStatement("INSERT INTO tblProblems VALUES (?,?,?,?,?,?,?,?,?,?)")) {
                    int[] id = {0};
                    for (Seed.Node top : b.outline) {
                        for (Seed.Node leaf : top.subs == null ? Collections.<Seed.Node>emptyList() : top.subs) {
                            int parent = problem(ps, id, dir, entries, leaf.id, 0, leaf.text, "", 0, leaf.name, 0);
                            int ord = 0;
                            if (leaf.items == null) continue;
                            for (Seed.Item it : leaf.items) {
                                problem(ps, id, dir, entries, leaf.id, parent, it.text, it.answer, ++ord, it.text, it.speaker);
                            }
                        }
                    }
                }
            }
            Map<String, byte[]> all = new LinkedHashMap<>();
            all.put("book", Files.readAllBytes(f.toPath()));
            all.putAll(entries);
            f.delete();
            return all;
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("book " + b.iQBankId + " could not be built", e);
        }
    }

    private static int problem(PreparedStatement ps, int[] id, String dir, Map<String, byte[]> entries, int adId,
                               int parent, String text, String answer, int ord, String title, int speaker) throws SQLException {
        int hoId = ++id[0];
        String audio = "audio/" + hoId + ".wav";
        entries.put(audio, wav(dir + audio));
        byte[] content = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < content.length; i++) content[i] ^= 0x5A;
        ps.setInt(1, hoId);
        ps.setInt(2, adId);
        ps.setInt(3, parent);
        ps.setBytes(4, content);
        ps.setString(5, answer == null ? "" : answer);
        ps.setInt(6, 1);
        ps.setString(7, dir + audio);
        ps.setInt(8, ord);
        ps.setString(9, title);
        ps.setInt(10, speaker);
        ps.executeUpdate();
        return hoId;
    }

    /** {"name":book,"subs":[{"id","name","subs":[{"id","name"}]}]} */
    private static String outline(Seed.Book b) {
        List<Object> tops = new ArrayList<>();
        for (Seed.Node top : b.outline) {
            List<Object> subs = new ArrayList<>();
            if (top.subs != null) for (Seed.Node leaf : top.subs) subs.add(Api.obj("id", leaf.id, "name", leaf.name));
            tops.add(Api.obj("id", top.id, "name", top.name, "subs", subs));
        }
        return Api.GSON.toJson(Api.obj("name", b.sBookName, "subs", tops));
    }

    /** A ZIP of STORED entries; with a key, each entry's data is XOR-ed with it (CRC of the plain data). */
    static byte[] zip(Map<String, byte[]> entries, byte[] key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream central = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
            byte[] data = e.getValue().clone();
            CRC32 crc = new CRC32();
            crc.update(data);
            if (key != null && key.length > 0) for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
            int offset = out.size();
            le(out, 0x04034b50, 4);
            le(out, 10, 2);
            le(out, 0x0800, 2);
            le(out, 0, 2);
            le(out, 0, 2);
            le(out, 0x21, 2);
            le(out, (int) crc.getValue(), 4);
            le(out, data.length, 4);
            le(out, data.length, 4);
            le(out, name.length, 2);
            le(out, 0, 2);
            out.write(name, 0, name.length);
            out.write(data, 0, data.length);
            le(central, 0x02014b50, 4);
            le(central, 20, 2);
            le(central, 10, 2);
            le(central, 0x0800, 2);
            le(central, 0, 2);
            le(central, 0, 2);
            le(central, 0x21, 2);
            le(central, (int) crc.getValue(), 4);
            le(central, data.length, 4);
            le(central, data.length, 4);
            le(central, name.length, 2);
            le(central, 0, 2);
            le(central, 0, 2);
            le(central, 0, 2);
            le(central, 0, 2);
            le(central, 0, 4);
            le(central, offset, 4);
            central.write(name, 0, name.length);
        }
        int cdOffset = out.size();
        byte[] cd = central.toByteArray();
        out.write(cd, 0, cd.length);
        le(out, 0x06054b50, 4);
        le(out, 0, 2);
        le(out, 0, 2);
        le(out, entries.size(), 2);
        le(out, entries.size(), 2);
        le(out, cd.length, 4);
        le(out, cdOffset, 4);
        le(out, 0, 2);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >>> (8 * i)) & 0xff);
    }

    // ---- generated media ----

    /** A quarter second of a tone, 8 kHz mono 16-bit PCM; the pitch follows the name. */
    static byte[] wav(String name) {
        int rate = 8000, n = rate / 4;
        double freq = 300 + Math.abs(name.hashCode() % 500);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        le(out, 36 + n * 2, 4);
        for (char ch : "WAVEfmt ".toCharArray()) out.write(ch);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        for (char ch : "data".toCharArray()) out.write(ch);
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / 400.0);
            le(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade), 2);
        }
        return out.toByteArray();
    }

    /** A solid w×h PNG of one colour. */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] sig = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        out.write(sig, 0, sig.length);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, w);
        be(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        be(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        be(out, (int) crc.getValue());
    }

    private static void be(ByteArrayOutputStream out, int v) {
        for (int i = 3; i >= 0; i--) out.write((v >>> (8 * i)) & 0xff);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files by path ----

    /** The bytes the server holds at a path of its own, or null. */
    byte[] file(String path) {
        if (path.startsWith("/files/books/")) return packages.get(path);
        if (path.startsWith("/files/up/")) return uploads.get("127.0.0.1" + path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        synchronized (server) {
            if (path.startsWith("/files/covers/") && name.endsWith(".png")) {
                Seed.Book b = seed.book(Integer.parseInt("0" + name.replaceAll("\\D", "")));
                return b == null ? null : png(90, 120, 0x3070c0 + b.iQBankId * 0x1f2f % 0x7f7f7f);
            }
            if (path.equals("/files/portrait/" + seed.teacher.iUserId + ".png")) return png(64, 64, 0xe08040);
            if (path.startsWith("/files/audio/") && recorded(path)) return wav(name);
        }
        return null;
    }

    /** Whether a recording at this path belongs to a submission or practice record. */
    private boolean recorded(String path) {
        for (Seed.Task t : seed.tasks) {
            for (Seed.Submission s : t.submissions) {
                if (path.equals(s.audio)) return true;
                if (s.answers != null) for (Seed.Answer a : s.answers) if (path.equals(a.audio)) return true;
            }
        }
        for (Seed.Practice p : seed.practice) if (path.equals(p.audio)) return true;
        return false;
    }

    /** The bytes behind a full URL: one of ours, or a file uploaded to a file host. */
    private byte[] at(String url) {
        try {
            URI u = new URI(url.trim());
            if (u.getHost() == null) return null;
            if (url.startsWith(server.url() + "/")) return file(u.getPath().replaceFirst("^/box/files/", "/files/"));
            return uploads.get(u.getHost() + u.getPath());
        } catch (Exception e) {
            return null;
        }
    }

    /** The file box's download URL for a stored file URL, or null when the box does not hold it. */
    private String boxUrl(String url) {
        if (url == null || !url.startsWith(server.url() + "/files/") || at(url) == null) return null;
        return server.url() + "/box" + url.substring(server.url().length());
    }

    // ---- serving our own paths: /files, /box, /control ----

    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.startsWith("/files/") || path.startsWith("/box/files/")) {
            byte[] b = file(path.replaceFirst("^/box/files/", "/files/"));
            if (b == null) return false;
            if (path.endsWith(".zip")) sendPaced(ex, b);
            else StubServer.send(ex, 200, type(path), b);
            return true;
        }
        if (path.equals("/box/check.xh")) {
            StubServer.send(ex, 200, "text/plain", "xh".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (!path.startsWith("/box/api/") && !path.startsWith("/control/api/")) return false;
        if (!authorized(ex)) {
            rest(ex, 401, Api.obj("code", 401, "msg", "身份验证失败", "description", "ZalneRex headers do not name the signed-in user"));
            return true;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (path.matches("/box/api/v1/box/server/[^/]+/download")) {
            List<Object> list = new ArrayList<>();
            JsonArray req = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("request");
            for (JsonElement e : req) list.add(Api.obj("url", boxUrl(Api.str(e.getAsJsonObject(), "url"))));
            rest(ex, 200, list);
        } else if (path.equals("/box/api/v2/box/download")) {
            String src = Api.str(JsonParser.parseString(text).getAsJsonObject(), "url");
            String url = boxUrl(src);
            rest(ex, 200, Api.obj("url", url == null ? src : url, "downFormBox", url != null));
        } else if (path.equals("/box/api/v2/box/upload")) {
            List<String> ids = store(ex, body);
            if (ids.isEmpty()) rest(ex, 200, Api.obj("status", 1000, "code", 400, "codeDesc", "没有文件", "fileId", ""));
            else rest(ex, 200, Api.obj("status", 1000, "code", 0, "codeDesc", "", "fileId", ids.get(0)));
        } else if (path.equals("/control/api/v1/forbidden/detail")) {
            rest(ex, 200, forbidden());
        } else {
            return false;
        }
        return true;
    }

    /** A book package streams in 8 KB pieces about 15 ms apart, as over a network, so its download takes a while. */
    private static void sendPaced(HttpExchange ex, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type(".zip"));
        ex.sendResponseHeaders(200, b.length);
        java.io.OutputStream out = ex.getResponseBody();
        for (int off = 0; off < b.length; off += 8192) {
            out.write(b, off, Math.min(8192, b.length - off));
            out.flush();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        out.close();
    }

    private boolean authorized(HttpExchange ex) {
        String user = ex.getRequestHeaders().getFirst("ZalneRex-UserId");
        String token = ex.getRequestHeaders().getFirst("ZalneRex-Token");
        synchronized (server) {
            return String.valueOf(seed.teacher.iUserId).equals(user) && seed.teacher.sSessionId.equals(token);
        }
    }

    private static void rest(HttpExchange ex, int status, Object reply) throws IOException {
        StubServer.send(ex, status, "application/json; charset=utf-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The school's usage rules, their times moved onto today (epoch milliseconds). */
    private Object forbidden() {
        List<Object> periods = new ArrayList<>();
        for (Seed.Period p : seed.control.periods) {
            periods.add(Api.obj("packageName", p.packageName, "beginTime", today(p.begin), "endTime", today(p.end)));
        }
        return Api.obj("curfew", Api.obj("beginTime", today(seed.control.curfewBegin), "endTime", today(seed.control.curfewEnd)),
                "periods", periods);
    }

    private static long today(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    // ---- uploads ----

    /** Keeps the uploaded files (multipart parts named "file", or the raw body); answers their URLs. */
    private List<String> store(HttpExchange ex, byte[] body) {
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (ctype != null && ctype.startsWith("multipart/")) {
            String boundary = "--" + ctype.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).matches("(?s).*name=\"file\".*")) continue;
                String headers = part.substring(0, head);
                String name = headers.contains("filename=\"")
                        ? headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : "file";
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                parts.put(parts.size() + "/" + name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else if (body.length > 0) {
            parts.put("0/file", body);
        }
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : parts.entrySet()) {
            String path;
            synchronized (server) {
                path = "/files/up/" + (++uploadNo) + "/" + e.getKey().replaceFirst("^\\d+/", "").replaceAll("[^A-Za-z0-9._-]", "_");
            }
            uploads.put("127.0.0.1" + path, e.getValue());
            urls.add(server.url() + path);
        }
        return urls;
    }

    // ---- hosts the code names outright (reached through the proxy) ----

    /**
     * Answers a proxied request for a file host: the file server's stream download and uploads, and
     * OSS-compatible PUT/GET of objects. Returns false for a host it does not serve.
     */
    boolean fileHost(HttpExchange ex, String host, URI uri, byte[] body) throws IOException {
        String path = uri.getPath();
        String method = ex.getRequestMethod();
        if (host.endsWith(".aliyuncs.com")) {
            if ("PUT".equals(method)) {
                uploads.put(host + path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", md5(path.getBytes(StandardCharsets.UTF_8)));
                StubServer.send(ex, 200, "application/xml", new byte[0]);
            } else {
                // Any method other than PUT is treated as a download, so a DELETE returns the
                // stored bytes and removes nothing, whereas OSS removes the object and answers
                // 204. A missing object gets a plain-text 404 here; OSS answers a missing key with
                // a 404 whose XML error body names NoSuchKey.
                sendBytes(ex, path, uploads.get(host + path));
            }
            return true;
        }
        if (!host.equals("files.example") && !host.equals("fileserver.example")) return false;
        String query = uri.getRawQuery();
        if (path.equals("/XHFileServer/file/stream") && query != null && query.startsWith("url=")) {
            String url = URLDecoder.decode(query.substring(4).split("&")[0], "UTF-8");
            sendBytes(ex, url, at(url));
        } else if (path.startsWith("/XHFileServer/file/upload/")) {
            List<String> urls = store(ex, body);
            if (urls.size() == 1) {
                rest(ex, 200, Api.obj("status", 1000, "msg", "", "uploadFileDTO", Api.obj("fileId", urls.get(0))));
            } else if (urls.isEmpty()) {
                rest(ex, 200, Api.obj("status", 1001, "msg", "没有文件"));
            } else {
                List<Object> list = new ArrayList<>();
                for (String u : urls) list.add(Api.obj("url", u));
                rest(ex, 200, list);
            }
        } else {
            sendBytes(ex, path, uploads.get(host + path));
        }
        return true;
    }

    private static void sendBytes(HttpExchange ex, String what, byte[] b) throws IOException {
        if (b == null) StubServer.send(ex, 404, "text/plain", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        else StubServer.send(ex, 200, type(what), b);
    }
}
