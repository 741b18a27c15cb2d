package com.mitezo.machinist.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's own web back end, which can't be had here (stubs/, not app code).
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, that keeps its
 * state in memory, loaded from the plain data file stubs/backend-data.json. It serves the service
 * calls under /api (see {@link BackendApi}), the files under /Uploads/, /Images/ and /Content/,
 * and the two outside services the code names by fixed address: the YouTube Data API
 * (/youtube/v3/playlistItems and /videos, from its own data) and the ProCharge card gateway
 * (/transact.dll), which, being billing, always declines. The app reaches it through the system
 * property "machinist.server" (AppConfig.SERVER).
 *
 * Run alone: java -cp target/classes:&lt;android-all jar&gt; com.mitezo.machinist.stub.BackendServer [port]
 */
public class BackendServer {

    /** Card gateway answer: false = declined. Only code among the tests may set it. */
    public static volatile boolean approveCards = false;

    private final HttpServer http;
    private final String base;
    final BackendApi api;
    // Files stored by uploads, by path below /Uploads/
    final Map<String, byte[]> uploads = new HashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            api = new BackendApi(this, new JSONObject(dates(text.replace("{server}", base))));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Replaces each {dd-MM-yyyy+N} (any date pattern, N days from today, may be negative) by that date. */
    static String dates(String text) {
        Matcher m = Pattern.compile("\\{([dMy/ -]+)([+-]\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2).replace("+", "")));
            m.appendReplacement(sb, new SimpleDateFormat(m.group(1), Locale.US).format(day.getTime()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Starts the server on 127.0.0.1 with the data of stubs/backend-data.json (or of the file in the
     * system property "machinist.stubdata"). Port 0 picks a free port.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, new File(System.getProperty("machinist.stubdata", "stubs/backend-data.json")));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base address, e.g. http://127.0.0.1:8080, for the "machinist.server" setting. */
    public String getUrl() {
        return base;
    }

    /**
     * The live state (the data file's lists as loaded and changed since), for a test that needs
     * another answer than the data file gives, e.g. a forced update in "forceUpdate".
     */
    public synchronized JSONObject state() {
        return api.data;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in at " + server.getUrl() + "  (run the app with -Dmachinist.server=" + server.getUrl() + ")");
    }

    /** One request: method, path, query and form (or JSON body) fields. */
    static class Call {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(text);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, json.optString(k));
                    }
                } catch (JSONException ignored) {
                    // not JSON after all
                }
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** A field's value, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex);
            String path = call.path;
            if (path.startsWith("/api/")) {
                String p = path.substring(4);
                if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
                Object out;
                synchronized (this) {
                    out = api.serve(p, call);
                }
                if (out == null) {
                    send(ex, 404, "application/json", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/youtube/v3/")) {
                send(ex, 200, "application/json; charset=utf-8", youtube(path.substring(12), call).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/transact.dll")) {
                send(ex, 200, "text/plain", cardAnswer(call).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = file(URLDecoder.decode(path, "UTF-8"));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/png", file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- files: uploads as stored, PDFs and images made up from their names ----

    private byte[] file(String path) {
        if (path.startsWith("/Uploads/")) {
            byte[] stored = uploads.get(path.substring(9));
            if (stored != null) return stored;
        } else if (!path.startsWith("/Images/") && !path.startsWith("/Content/")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.toLowerCase().endsWith(".pdf")) return pdf(name.substring(0, name.length() - 4));
        if (name.matches("(?i).+\\.(png|jpe?g|gif)")) return png(name.hashCode());
        return null;
    }

    /** A one-page PDF that shows its title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", " ") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64x64 PNG of one solid colour taken from the seed. */
    static byte[] png(int seed) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (64 + (seed & 0x7f));
                raw[i++] = (byte) (64 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (64 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- outside services ----

    /** YouTube Data API v3: playlistItems?playlistId= and videos?id=, from the data's playlists. */
    private JSONObject youtube(String call, Call c) throws JSONException {
        JSONArray items = new JSONArray();
        JSONObject playlists = api.data.getJSONObject("playlists");
        for (Iterator<String> it = playlists.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONArray videos = playlists.getJSONArray(id);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                boolean wanted = call.equals("playlistItems") ? id.equals(c.p("playlistId"))
                        : call.equals("videos") && v.getString("videoId").equals(c.p("id"));
                if (!wanted) continue;
                JSONObject thumb = new JSONObject().put("url", base + "/Images/video_" + v.getString("videoId") + ".png");
                JSONObject snippet = new JSONObject().put("title", v.getString("title"))
                        .put("thumbnails", new JSONObject().put("default", thumb).put("medium", thumb));
                if (call.equals("playlistItems")) {
                    snippet.put("playlistId", id).put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", v.getString("videoId")));
                }
                // Each item has its own id, as the API gives: the video's for videos, the playlist entry's otherwise.
                JSONObject item = new JSONObject().put("id", call.equals("videos") ? v.getString("videoId") : id + "." + v.getString("videoId"))
                        .put("snippet", snippet);
                if (call.equals("videos")) item.put("contentDetails", new JSONObject().put("duration", v.optString("duration", "PT1M")));
                items.put(item);
                if (call.equals("videos")) return new JSONObject().put("items", items);
            }
        }
        return new JSONObject().put("items", items);
    }

    /**
     * ProCharge-style delimited answer, fields split by x_delim_char: 0 response code (1 approved,
     * 2 declined), 3 text, 4 authorization code, 6 transaction id, 7 invoice, 12 customer id.
     */
    private String cardAnswer(Call c) {
        String d = c.p("x_delim_char").isEmpty() ? "/" : c.p("x_delim_char");
        boolean ok = approveCards;
        long n = System.currentTimeMillis() % 1000000;
        String[] f = {ok ? "1" : "2", "1", ok ? "1" : "2", ok ? "This transaction has been approved." : "This transaction has been declined.",
                ok ? "A" + n : "", "P", ok ? "T" + n : "0", "INV" + n, c.p("x_description"), c.p("x_amount"), "CC", c.p("x_type"),
                c.p("x_cust_id").isEmpty() ? "C" + n : c.p("x_cust_id")};
        return String.join(d, f);
    }
}
