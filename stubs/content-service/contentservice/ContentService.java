// A small stand-in, written for this project, for the app's content web service.
// Serves topics, cards and images from a data folder (data/content.txt + data/images/) on
// 127.0.0.1 only; every answer is computed from the data file, which is re-read on each request.
// Run on its own: java stubs/content-service/contentservice/ContentService.java [port] [dataDir]
package contentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentService {
    /** Server ids; parent is a folder id or null (root); cards only for cardsets. */
    record Topic(int id, String typ, Integer parent, boolean display, String status, long changed,
                 List<Integer> cards, String namesort, String name) {
        boolean folder() { return typ.equals("folder"); }
        int deviceId() { return typ.equals("cardset") ? id + 20000 : id; }
    }

    record Card(int id, boolean display, String status, long changed, boolean mc, String qImg,
                String aImg, String title, String q, String a, List<String[]> answers) {}

    record Data(List<Topic> topics, Map<Integer, Card> cards) {}

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;

    private ContentService(HttpServer server, ExecutorService pool, Path dataDir) {
        this.server = server;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port, see port()). */
    public static ContentService start(int port, Path dataDir) throws IOException {
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer s = HttpServer.create(new InetSocketAddress(lo, port), 16);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        ContentService cs = new ContentService(s, pool, dataDir);
        s.createContext("/", cs::handle);
        s.setExecutor(pool);
        s.start();
        return cs;
    }

    public int port() { return server.getAddress().getPort(); }

    /** The data folder it serves; tests change content.txt there. */
    public Path dataDir() { return dataDir; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        ContentService s = start(port, dir);
        System.out.println("Content stand-in on http://127.0.0.1:" + s.port() + "/service? (data " + dir + ")");
    }

    /** The data folder beside the source (source launch), else stubs/content-service/data. */
    private static Path defaultDataDir() {
        try {
            Path src = Paths.get(ContentService.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (src.toString().endsWith(".java")) return src.getParent().resolveSibling("data");
        } catch (Exception ignored) { }
        return Paths.get("stubs", "content-service", "data");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/service")) {
                send(ex, 200, "application/json; charset=utf-8", answer(query(ex), load(), ex));
            } else if (path.startsWith("/images/")) {
                String name = path.substring(8);
                Path f = dataDir.resolve("images").resolve(name);
                if (!Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "no such image");
                } else {
                    byte[] b = Files.readAllBytes(f);
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return q;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private String answer(Map<String, String> q, Data d, HttpExchange ex) {
        long ts = num(q.get("ts"), 0);
        String gt = q.getOrDefault("gT", "");
        switch (gt) {
            case "update": {
                if (q.containsKey("fID")) {
                    long fid = num(q.get("fID"), -1);
                    for (Topic t : d.topics) if (t.deviceId() == fid) return changed(d, t, ts) ? "1" : "0";
                    return "0";
                }
                boolean any = d.topics.stream().anyMatch(t -> t.changed > ts)
                        || d.cards.values().stream().anyMatch(c -> c.changed > ts);
                return any ? "1" : "0";
            }
            case "info": {
                long cards = d.cards.values().stream().filter(c -> c.display && !c.status.equals("delete")).count();
                long sets = d.topics.stream()
                        .filter(t -> t.typ.equals("cardset") && t.display && !t.status.equals("delete")).count();
                return "{\"numberOfActivCards\":" + cards + ",\"numberOfActivCardSets\":" + sets + "}";
            }
            case "cardset": {
                StringJoiner out = new StringJoiner(",", "[", "]");
                for (Topic t : d.topics) if (ts <= 0 || changed(d, t, ts)) out.add(topicJson(t));
                return out.toString();
            }
            case "card": {
                Set<Integer> wanted = null;
                if (q.containsKey("cID")) {
                    wanted = new TreeSet<>();
                    for (String s : q.get("cID").split(",")) if (num(s, -1) >= 0) wanted.add((int) num(s, -1));
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/images/";
                StringJoiner out = new StringJoiner(",", "[", "]");
                for (Card c : d.cards.values()) if (wanted == null || wanted.contains(c.id)) out.add(cardJson(d, c, base));
                return out.toString();
            }
            default:
                return "null";
        }
    }

    /** True when the topic, a descendant topic or one of their cards changed after ts. */
    private static boolean changed(Data d, Topic t, long ts) {
        if (t.changed > ts) return true;
        for (int id : t.cards) {
            Card c = d.cards.get(id);
            if (c != null && c.changed > ts) return true;
        }
        if (t.folder()) {
            for (Topic k : d.topics) if (Integer.valueOf(t.id).equals(k.parent) && changed(d, k, ts)) return true;
        }
        return false;
    }

    private static String topicJson(Topic t) {
        String parent = t.parent == null ? "null" : t.folder() ? "[" + t.parent + "]" : String.valueOf(t.parent);
        return "{\"id\":" + t.id + ",\"typ\":" + str(t.typ) + ",\"name\":" + str(t.name)
                + ",\"namesort\":" + str(t.namesort) + ",\"parentId\":" + parent + ",\"display\":" + t.display
                + ",\"status\":" + str(t.status) + ",\"cards\":" + (t.folder() ? "null" : ints(t.cards)) + "}";
    }

    private static String cardJson(Data d, Card c, String base) {
        List<Integer> sets = new ArrayList<>();
        for (Topic t : d.topics) if (!t.folder() && t.cards.contains(c.id)) sets.add(t.id);
        StringJoiner answers = new StringJoiner(",", "[", "]");
        for (String[] a : c.answers) answers.add("{\"text\":" + str(a[1]) + ",\"correct\":" + a[0] + "}");
        return "{\"id\":" + c.id + ",\"display\":" + c.display + ",\"title\":" + str(c.title)
                + ",\"questionText\":" + str(c.q) + ",\"answerText\":" + str(c.a)
                + ",\"questionImageURL\":" + str(c.qImg.isEmpty() ? "" : base + c.qImg)
                + ",\"answerImageURL\":" + str(c.aImg.isEmpty() ? "" : base + c.aImg)
                + ",\"multipleChoiceOn\":" + c.mc + ",\"topics\":" + ints(sets)
                + ",\"answers\":" + answers + ",\"status\":" + str(c.status) + "}";
    }

    private static String ints(List<Integer> l) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (int i : l) j.add(String.valueOf(i));
        return j.toString();
    }

    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    private static long num(String s, long dflt) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    /** Reads data/content.txt (format in its header comment). */
    private Data load() throws IOException {
        List<Topic> topics = new ArrayList<>();
        Map<Integer, Card> cards = new LinkedHashMap<>();
        Map<Integer, List<String[]>> answers = new HashMap<>();
        for (String line : Files.readAllLines(dataDir.resolve("content.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", line.startsWith("T") ? 10 : line.startsWith("C") ? 11 : 4);
            switch (f[0]) {
                case "T" -> {
                    List<Integer> ids = new ArrayList<>();
                    for (String s : f[7].split(",")) if (!s.isBlank()) ids.add((int) num(s, 0));
                    topics.add(new Topic(Integer.parseInt(f[1]), f[2], f[3].isBlank() ? null : (int) num(f[3], 0),
                            Boolean.parseBoolean(f[4]), f[5], num(f[6], 0), ids, f[8], f[9]));
                }
                case "C" -> {
                    int id = Integer.parseInt(f[1]);
                    cards.put(id, new Card(id, Boolean.parseBoolean(f[2]), f[3], num(f[4], 0), Boolean.parseBoolean(f[5]),
                            f[6], f[7], f[8], f[9], f[10], answers.computeIfAbsent(id, k -> new ArrayList<>())));
                }
                case "A" -> answers.computeIfAbsent(Integer.parseInt(f[1]), k -> new ArrayList<>())
                        .add(new String[] {String.valueOf(Boolean.parseBoolean(f[2])), f[3]});
                default -> throw new IOException("bad data line: " + line);
            }
        }
        return new Data(topics, cards);
    }
}
