/*
 * Stands in for the app's web server (which we don't have), for local runs and tests.
 * Serves the categories, districts and workers of stubs/data.json on localhost, filters and pages
 * the searches by the query parameters sent, and keeps every booking and registration in memory.
 *
 * Standalone: java stubs/com/obtaria/automachan/stub/StubServer.java [port] [data.json]
 * In tests:   StubServer s = StubServer.start(0); ... s.baseUrl() ... s.bookings() ... s.stop();
 */
package com.obtaria.automachan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    /** System property naming the data file; otherwise stubs/data.json (or data.json) under the working directory. */
    public static final String DATA_PROPERTY = "automachan.stub.data";
    public static final int DEFAULT_PORT = 8080;
    public static final int DEFAULT_PAGE_SIZE = 25;
    /** The app's "All" entry for a sub-category, district or city; as a filter value it means no filter. */
    static final String ALL = "99999";

    private static final List<String> SEARCHES = List.of("search_category", "search_district",
            "search_location", "search_cat_sub_arr", "search_category_location", "search_cat_district",
            "search_cat_sub_dist", "search_cat_sub_dist_city", "search_keywords", "search_default");

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Object> categories;
    private final List<Object> districts;
    private final List<Worker> workers = new ArrayList<>();
    private final Map<String, String> categoryNames = new LinkedHashMap<>();
    private final Map<String, String> subcategoryNames = new LinkedHashMap<>();
    private final Map<String, String[]> cities = new LinkedHashMap<>(); // city id -> {name, district id}
    private final List<Map<String, Object>> bookings = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> registrations = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private volatile boolean verbose;
    private boolean stopped;

    /** One worker of the data file, ids kept as strings. */
    private static final class Worker {
        String id, name, main, cityId, age, contactno, experiance, permaddress, description, fixedline, contactno2;
        List<String> cats, subcats;
        long sortKey;
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on localhost:port (0 picks a free port) with the default data file. */
    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on localhost:port (0 picks a free port) with the given data file (null: the default). */
    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, dataFile == null ? defaultDataFile() : dataFile);
    }

    private StubServer(int port, Path dataFile) throws IOException {
        Object root = Json.parse(Files.readString(dataFile, StandardCharsets.UTF_8));
        if (!(root instanceof Map)) throw new IOException(dataFile + ": not a JSON object");
        Map<?, ?> data = (Map<?, ?>) root;
        categories = list(data.get("categories"));
        districts = list(data.get("districts"));
        for (Object o : categories) {
            Map<?, ?> c = (Map<?, ?>) o;
            categoryNames.put(id(c.get("id")), str(c.get("category")));
            for (Object s : list(c.get("subcategories"))) {
                subcategoryNames.put(id(((Map<?, ?>) s).get("id")), str(((Map<?, ?>) s).get("subcategory")));
            }
        }
        for (Object o : districts) {
            Map<?, ?> d = (Map<?, ?>) o;
            for (Object c : list(d.get("cities"))) {
                Map<?, ?> city = (Map<?, ?>) c;
                cities.put(id(city.get("id")), new String[]{str(city.get("city")), id(d.get("id"))});
            }
        }
        for (Object o : list(data.get("workers"))) {
            Map<?, ?> m = (Map<?, ?>) o;
            Worker w = new Worker();
            w.id = id(m.get("id"));
            w.name = str(m.get("name"));
            w.main = id(m.get("maincategory"));
            w.cats = ids(m.get("category"));
            if (!w.cats.contains(w.main)) w.cats.add(0, w.main);
            w.subcats = ids(m.get("subcategory"));
            w.cityId = id(m.get("city_id"));
            w.age = id(m.get("age"));
            w.contactno = str(m.get("contactno"));
            w.experiance = str(m.get("experiance"));
            w.permaddress = str(m.get("permaddress"));
            w.description = str(m.get("description"));
            w.fixedline = str(m.get("fixedline"));
            w.contactno2 = str(m.get("contactno2"));
            try {
                w.sortKey = Long.parseLong(w.id);
            } catch (NumberFormatException e) {
                w.sortKey = Long.MAX_VALUE;
            }
            workers.add(w);
        }
        workers.sort((a, b) -> a.sortKey != b.sortKey ? Long.compare(a.sortKey, b.sortKey) : a.id.compareTo(b.id));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops the server at once; the recorded bookings and registrations stay readable. */
    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port actually listened on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://localhost:PORT/", the value for the app's automachan.baseUrl setting. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** Logs each request to stderr. */
    public StubServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    /** Bookings received at /book_a_bass, oldest first, as parsed JSON objects (numbers as Long or Double). */
    public List<Map<String, Object>> bookings() {
        return List.copyOf(bookings);
    }

    /** Registrations received at /add_service, oldest first, as parsed JSON objects. */
    public List<Map<String, Object>> registrations() {
        return List.copyOf(registrations);
    }

    /** Forgets every booking and registration received so far. */
    public void clearRecords() {
        bookings.clear();
        registrations.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer s = start(port, data).verbose(true);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server for the app at " + s.baseUrl() + " (Ctrl+C stops it)");
    }

    static Path defaultDataFile() throws IOException {
        String p = System.getProperty(DATA_PROPERTY);
        if (p != null && !p.isBlank()) return Paths.get(p);
        for (String c : new String[]{"stubs/data.json", "data.json", "../stubs/data.json"}) {
            if (Files.isRegularFile(Paths.get(c))) return Paths.get(c);
        }
        throw new java.nio.file.NoSuchFileException("stubs/data.json", null, "not found from "
                + Paths.get("").toAbsolutePath() + "; set -D" + DATA_PROPERTY + "=path");
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            dispatch(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (ex.getResponseCode() < 0) send(ex, 500, "application/json", json(Map.of("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (verbose) System.err.println(method + " " + ex.getRequestURI());
        if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
            ex.getResponseHeaders().set("Allow", "GET, POST, HEAD");
            send(ex, 405, "application/json", json(Map.of("error", "method not allowed")));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = path.substring(1);
        if (SEARCHES.contains(name)) {
            send(ex, 200, "application/json", json(search(q)));
        } else if (name.equals("get_categories")) {
            send(ex, 200, "application/json", json(categories));
        } else if (name.equals("get_district_cities")) {
            send(ex, 200, "application/json", json(districts));
        } else if (name.equals("get_user_details")) {
            send(ex, 200, "application/json", json(details(q.get("id"))));
        } else if (name.equals("get_banner")) {
            send(ex, 200, "application/json", json(banner(q.getOrDefault("cat", "0"))));
        } else if (name.equals("book_a_bass")) {
            send(ex, 200, "application/json", record(body, bookings));
        } else if (name.equals("add_service")) {
            send(ex, 200, "application/json", record(body, registrations));
        } else if ((name.startsWith("images/") || name.startsWith("icons/")) && name.indexOf('/') < name.length() - 1) {
            send(ex, 200, "image/png", pngs.computeIfAbsent(name, StubServer::png));
        } else if (name.startsWith("offers/")) {
            String offer = escapeHtml(name.substring(7));
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Offer "
                    + offer + "</title></head><body><h1>Offer " + offer + "</h1><p>Stub offer page.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "application/json", json(Map.of("error", "not found", "path", path)));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") || type.startsWith("image/") ? type : type + "; charset=utf-8");
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Splits on '&', URL-decodes, skips empty names and values; the last non-empty value of a key wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String piece : raw.split("&")) {
            int eq = piece.indexOf('=');
            String k = decode(eq < 0 ? piece : piece.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(piece.substring(eq + 1)).trim();
            if (!k.isEmpty() && !v.isEmpty()) q.put(k, v);
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Map<String, Object> search(Map<String, String> q) {
        String cat = q.get("cat"), subcat = q.get("subcat"), dist = q.get("dist"), loc = q.get("loc");
        String kw = q.get("kw");
        List<Worker> hits = new ArrayList<>();
        List<String> words = new ArrayList<>();
        if (kw != null) words.add(kw.toLowerCase(Locale.ROOT));
        filter(cat, subcat, dist, loc, words, hits);
        String suggestions = "0";
        if (hits.isEmpty() && kw != null) {
            words.clear();
            for (String word : kw.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (word.codePointCount(0, word.length()) >= 3 && !word.equals(kw.toLowerCase(Locale.ROOT))) words.add(word);
            }
            if (!words.isEmpty()) {
                filter(cat, subcat, dist, loc, words, hits);
                if (!hits.isEmpty()) suggestions = "1";
            }
        }
        int page = positive(q.get("page_start"), 1);
        int size = Math.min(positive(q.get("no_of_results"), DEFAULT_PAGE_SIZE), 1000);
        long from = (long) (page - 1) * size;
        List<Object> rows = new ArrayList<>();
        for (long i = from; i < Math.min(hits.size(), from + size); i++) rows.add(row(hits.get((int) i)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("search_suggestions", suggestions);
        out.put("results", rows);
        return out;
    }

    /** Adds to hits, in id order, the workers matching every filter given and, if words is not empty, any of the words. */
    private void filter(String cat, String subcat, String dist, String loc, List<String> words, List<Worker> hits) {
        for (Worker w : workers) {
            String[] city = cities.getOrDefault(w.cityId, new String[]{"", ""});
            if (cat != null && !w.cats.contains(norm(cat))) continue;
            if (subcat != null && !subcat.equals(ALL) && !w.subcats.contains(norm(subcat))) continue;
            if (dist != null && !dist.equals(ALL) && !city[1].equals(norm(dist))) continue;
            if (loc != null && !loc.equals(ALL) && !w.cityId.equals(norm(loc))) continue;
            if (!words.isEmpty()) {
                StringBuilder text = new StringBuilder(w.name).append('\n').append(city[0]);
                for (String c : w.cats) text.append('\n').append(categoryNames.getOrDefault(c, ""));
                for (String s : w.subcats) text.append('\n').append(subcategoryNames.getOrDefault(s, ""));
                String hay = text.toString().toLowerCase(Locale.ROOT);
                if (words.stream().noneMatch(hay::contains)) continue;
            }
            hits.add(w);
        }
    }

    private Map<String, Object> row(Worker w) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", w.id);
        r.put("name", w.name);
        r.put("maincategory", w.main);
        r.put("maincategoryname", categoryNames.getOrDefault(w.main, ""));
        r.put("city", cities.getOrDefault(w.cityId, new String[]{""})[0]);
        r.put("age", w.age);
        r.put("contactno", w.contactno);
        r.put("image", "http://localhost:" + port() + "/images/worker_" + w.id + ".png");
        r.put("category", w.cats);
        return r;
    }

    private List<Object> details(String id) {
        for (Worker w : workers) {
            if (id != null && w.id.equals(norm(id))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("experiance", w.experiance);
                d.put("permaddress", w.permaddress);
                d.put("city", cities.getOrDefault(w.cityId, new String[]{""})[0]);
                d.put("description", w.description);
                d.put("contactno", w.contactno);
                d.put("fixedline", w.fixedline);
                d.put("contactno2", w.contactno2);
                return List.of(d);
            }
        }
        return List.of();
    }

    private Map<String, Object> banner(String cat) {
        String c = norm(cat);
        if (!c.equals("0") && !categoryNames.containsKey(c)) return Map.of();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("mobile_banner", "http://localhost:" + port() + "/images/banner_" + c + ".png");
        b.put("redirect_url", "http://localhost:" + port() + "/offers/" + c);
        return b;
    }

    /** Keeps a JSON-object body and answers {"status":200}; anything else gets {"status":400}. */
    private static byte[] record(byte[] body, List<Map<String, Object>> parsed) {
        String text = new String(body, StandardCharsets.UTF_8);
        Object o;
        try {
            o = Json.parse(text);
        } catch (IllegalArgumentException e) {
            o = null;
        }
        if (!(o instanceof Map)) return "{\"status\":400}".getBytes(StandardCharsets.UTF_8);
        @SuppressWarnings("unchecked")
        Map<String, Object> m = Collections.unmodifiableMap((Map<String, Object>) o);
        parsed.add(m);
        return "{\"status\":200}".getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Object> list(Object o) {
        if (o instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> l = (List<Object>) o;
            return l;
        }
        return List.of();
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Number ? id(o) : o.toString();
    }

    /** An id or number as text: 7, 7.0 and "07" all become "7". */
    private static String id(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return Long.toString(((Double) o).longValue());
        return o == null ? "" : norm(o.toString());
    }

    private static String norm(String s) {
        s = s.trim();
        try {
            return Long.toString(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private static List<String> ids(Object o) {
        List<String> out = new ArrayList<>();
        for (Object x : list(o)) out.add(id(x));
        return out;
    }

    private static int positive(String s, int dflt) {
        try {
            int n = Integer.parseInt(s == null ? "" : s.trim());
            return n > 0 ? n : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static byte[] json(Object o) {
        StringBuilder sb = new StringBuilder();
        Json.write(o, sb);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG of one colour derived from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        int size = 64;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < size; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < size; x++) {
                        z.write(r);
                        z.write(g);
                        z.write(b);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(size);
            hd.writeInt(size);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- JSON

    /**
     * Minimal JSON: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers
     * Double. Output is ASCII only (other characters as \\uXXXX), so it reads the same whatever the
     * client's default charset.
     */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        /** Parses a whole document; throws IllegalArgumentException when it is not valid JSON. */
        static Object parse(String text) {
            Json p = new Json(text);
            p.skip();
            Object v = p.value();
            p.skip();
            if (p.i != text.length()) throw p.error("trailing text");
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                skip();
                if (peek('}')) return m;
                do {
                    skip();
                    if (i >= s.length() || s.charAt(i) != '"') throw error("expected a name");
                    String k = string();
                    skip();
                    expect(':');
                    skip();
                    m.put(k, value());
                    skip();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                skip();
                if (peek(']')) return l;
                do {
                    skip();
                    l.add(value());
                    skip();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected character");
            try {
                if (n.matches("-?\\d{1,18}")) return Long.parseLong(n);
                if (n.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return Double.parseDouble(n);
            } catch (NumberFormatException e) {
                // falls through
            }
            throw error("bad number " + n);
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error("expected '" + c + "'");
        }

        private String string() {
            i++; // opening quote
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c < 0x20) throw error("control character in string");
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                if (i >= s.length()) throw error("unterminated string");
                char e = s.charAt(i++);
                switch (e) {
                    case '"': case '\\': case '/': b.append(e); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw error("bad escape");
                        try {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException x) {
                            throw error("bad escape");
                        }
                        i += 4;
                        break;
                    default: throw error("bad escape");
                }
            }
        }

        static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    writeString(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof Iterable) {
                sb.append('[');
                boolean first = true;
                for (Object x : (Iterable<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(x, sb);
                }
                sb.append(']');
            } else if (o instanceof Double && (Double) o == Math.rint((Double) o) && !((Double) o).isInfinite()) {
                sb.append(((Double) o).longValue());
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                writeString(o.toString(), sb);
            }
        }

        private static void writeString(String v, StringBuilder sb) {
            sb.append('"');
            for (int k = 0; k < v.length(); k++) {
                char c = v.charAt(k);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
