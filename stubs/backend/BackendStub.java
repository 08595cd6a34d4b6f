// Stand-in for the app's backend and the other hosts it calls (watch page, nhac.vn, suggestions, sites, media):
// an HTTP server used as the JVM's http proxy, answering from the JSON data beside it (not the real services).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    private static final String BASE = "/MusicDl/api/dl/";
    private static final long HOUR = 3600_000L;
    private static final long[] WINDOWS = {24 * HOUR, 7 * 24 * HOUR, 30 * 24 * HOUR};
    private static final Map<String, String> MEDIA = Map.of("wav", "audio/wav", "mp3", "audio/mpeg", "m4a", "audio/mp4", "mp4", "video/mp4");
    private static final byte[] WAV = wav();
    private static final List<Object[]> LOG = new ArrayList<>(); // {id, type, time}
    private static HttpServer server;
    private static ExecutorService pool;
    private static Path dir;
    private static List<Map<String, Object>> catalogue, sites;

    public static void main(String[] args) {
        System.out.println("backend stub on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
            catalogue = list("catalogue.json");
            sites = list("sites.json");
            long now = System.currentTimeMillis();
            synchronized (LOG) {
                LOG.clear();
                for (Map<String, Object> p : list("plays.json"))
                    LOG.add(new Object[]{p.get("id"), ((Number) p.get("type")).intValue(), now - (long) (((Number) p.get("hoursAgo")).doubleValue() * HOUR)});
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendStub::handle);
            server.setExecutor(pool = Executors.newCachedThreadPool());
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object[] r;
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Map<String, String> q = params(u.getRawQuery());
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            String path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
            r = route(host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT), path, q);
        } catch (Exception e) {
            r = new Object[]{"text/plain", e.toString().getBytes(UTF_8), 500};
        }
        if (r == null) r = new Object[]{"text/plain", "Not found".getBytes(UTF_8), 404};
        byte[] body = (byte[]) r[1];
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", (String) r[0]);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(r.length > 2 ? (int) r[2] : 200, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Object[] route(String host, String path, Map<String, String> q) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        Map<String, Object> site = sites.stream().filter(s -> host.equals(URI.create((String) s.get("url")).getHost())).findFirst().orElse(null);
        boolean backend = host.equals("backend.example");
        if ((backend || site != null) && path.contains(".") && MEDIA.containsKey(ext)) return new Object[]{MEDIA.get(ext), media(path, ext)};
        if (backend && path.matches("/thumb/[^/]+\\.png")) return new Object[]{"image/png", png(path.substring(7))};
        if (backend && path.startsWith(BASE)) return json(api(path.substring(BASE.length()), q));
        if (site != null && path.equals("/")) return html(sitePage(host, site));
        // This watch page is a bare HTML page with one audio tag pointing at the stub's own wav,
        // unlike a real YouTube watch page. A v value with no TubeDl_ entry in the catalogue gives
        // 404.
        if (host.endsWith("youtube.com") && path.equals("/watch")) {
            Map<String, Object> t = track("TubeDl_" + q.get("v"));
            return t == null ? null : html("<html><head><title>" + t.get("name") + "</title></head><body><audio controls>"
                    + "<source type=\"audio/wav\" src=\"http://backend.example/media/" + t.get("id") + ".wav\"></audio></body></html>");
        }
        if (host.equals("api.nhac.vn") && path.equals("/client/song/listen"))
            return track("NhacVn_" + q.get("id")) == null ? null
                    : json(Map.of("data", Map.of("streaming_url", "http://backend.example/media/NhacVn_" + q.get("id") + ".wav")));
        // Suggestions come only from catalogue and site names that contain the text, at most ten,
        // with names starting with it first, rather than from real search data.
        if (host.equals("suggestqueries.google.com") && path.equals("/complete/search")) return json(suggest(q.getOrDefault("q", "")));
        return null;
    }

    private static Object api(String name, Map<String, String> q) throws IOException {
        switch (name) {
            case "config":
                return read("config.json");
            case "site":
                return Map.of("data", sites.stream().map(s -> pick(s, "name", "thumb", "url")).collect(Collectors.toList()));
            case "log":
                synchronized (LOG) {
                    LOG.add(new Object[]{q.get("id"), num(q.get("type"), 0), System.currentTimeMillis()});
                }
                return Map.of("status", "ok");
            case "home":
                Map<String, Object> m = new LinkedHashMap<>(Map.of("slider", items(newest(), 5)));
                m.put("topViews", items(top(1, WINDOWS[0]), 10));
                m.put("topDown", items(top(2, WINDOWS[0]), 10));
                m.put("topNew", items(newest(), 10));
                return m;
            case "music":
                int type = num(q.get("type"), 0);
                if (type < 1 || type > 7) return null;
                String s = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                return Map.of("data", items((type == 7 ? newest() : top(type <= 3 ? 1 : 2, WINDOWS[(type - 1) % 3])).stream()
                        .filter(t -> (t.get("name") + "\n" + t.get("desc")).toLowerCase(Locale.ROOT).contains(s))
                        .skip(Math.max(0, num(q.get("offset"), 0))).collect(Collectors.toList()), Math.max(0, num(q.get("limit"), 1000))));
            default:
                return null;
        }
    }

    private static List<Map<String, Object>> newest() {
        List<Map<String, Object>> l = new ArrayList<>(catalogue);
        l.sort((a, b) -> ((String) b.get("added")).compareTo((String) a.get("added")));
        return l;
    }

    private static List<Map<String, Object>> top(int type, long window) {
        long from = System.currentTimeMillis() - window;
        Map<Object, Integer> n = new HashMap<>();
        synchronized (LOG) {
            for (Object[] r : LOG) if ((int) r[1] == type && (long) r[2] >= from) n.merge(r[0], 1, Integer::sum);
        }
        List<Map<String, Object>> l = newest();
        l.sort((a, b) -> n.getOrDefault(b.get("id"), 0) - n.getOrDefault(a.get("id"), 0));
        return l;
    }

    private static List<Object> items(List<Map<String, Object>> l, int max) {
        return l.stream().limit(max).map(t -> pick(t, "id", "name", "desc", "thumb", "url")).collect(Collectors.toList());
    }

    private static List<Object> suggest(String prefix) {
        String p = prefix.toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        for (Map<String, Object> m : catalogue) names.add((String) m.get("name"));
        for (Map<String, Object> m : sites) names.add((String) m.get("name"));
        return Arrays.asList(prefix, names.stream().filter(n -> n.toLowerCase(Locale.ROOT).contains(p)).distinct()
                .sorted((a, b) -> Boolean.compare(!a.toLowerCase(Locale.ROOT).startsWith(p), !b.toLowerCase(Locale.ROOT).startsWith(p)))
                .limit(10).collect(Collectors.toList()));
    }

    private static String sitePage(String host, Map<String, Object> site) {
        StringBuilder b = new StringBuilder("<html><head><title>" + site.get("name") + "</title></head><body><h1>" + site.get("name") + "</h1>\n");
        for (Object p : (List<?>) site.get("media")) {
            String u = "http://" + host + p;
            b.append(u.endsWith(".mp4") ? "<video src=\"" + u + "\"></video>" : "<audio src=\"" + u + "\"></audio>")
                    .append(" <a href=\"").append(u).append("\">").append(p).append("</a>\n");
        }
        return b.append("</body></html>").toString();
    }

    private static Map<String, Object> track(String id) {
        return catalogue.stream().filter(t -> t.get("id").equals(id)).findFirst().orElse(null);
    }

    /**
     * Every .wav path gets the same two-second 440 Hz tone. Other types get 20480 to 61439 random
     * bytes seeded by the file name. No body carries a real track, and the mp3, m4a and mp4 bodies
     * cannot be decoded, unlike real media files.
     */
    private static byte[] media(String path, String ext) {
        if (ext.equals("wav")) return WAV;
        Random r = new Random(path.substring(path.lastIndexOf('/') + 1).hashCode());
        byte[] b = new byte[20480 + r.nextInt(40960)];
        r.nextBytes(b);
        return b;
    }

    private static byte[] wav() {
        int rate = 8000, n = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + n * 2).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes(UTF_8)).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /**
     * Thumbnails are a flat 32 by 32 colour taken from the name's hash, not a picture.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[32 * 32];
        Arrays.fill(px, name.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 32, 32, px, 0, 32);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private static Object read(String file) throws IOException {
        return parse(new String(Files.readAllBytes(dir.resolve(file)), UTF_8), new int[1]);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String file) throws IOException {
        return (List<Map<String, Object>>) read(file);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.get(k));
        return m;
    }

    private static Object[] json(Object o) {
        return o == null ? null : new Object[]{"application/json; charset=utf-8", write(o).getBytes(UTF_8)};
    }

    private static Object[] html(String s) {
        return new Object[]{"text/html; charset=utf-8", s.getBytes(UTF_8)};
    }

    private static String write(Object o) {
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream()
                .map(e -> write(String.valueOf(e.getKey())) + ":" + write(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List) return ((List<?>) o).stream().map(BackendStub::write).collect(Collectors.joining(",", "[", "]"));
        if (!(o instanceof String)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    private static Object parse(String s, int[] p) {
        char c = ws(s, p);
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (p[0]++; (c = s.charAt(p[0]++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(p[0]++);
                if (c == 'u') c = (char) Integer.parseInt(s.substring(p[0], p[0] += 4), 16);
                else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            return b.toString();
        }
        if (c == '{' || c == '[') {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            for (p[0]++; ws(s, p) != '}' && ws(s, p) != ']'; ) {
                if (c == '[') l.add(parse(s, p));
                else m.put((String) parse(s, p), parse(s, p));
            }
            p[0]++;
            return c == '{' ? m : l;
        }
        int st = p[0];
        while (p[0] < s.length() && ",:}] \n\r\t".indexOf(s.charAt(p[0])) < 0) p[0]++;
        String t = s.substring(st, p[0]);
        return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t)
                : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
    }

    private static char ws(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0])) || s.charAt(p[0]) == ',' || s.charAt(p[0]) == ':') p[0]++;
        return s.charAt(p[0]);
    }
}
