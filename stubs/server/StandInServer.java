// Stand-in for the app's backend, line hosts, DoH and DNS resolvers: one HTTPS server (self-signed, made
// with the JDK's keytool) and one UDP DNS server on 127.0.0.1, answering from a data file of its own
// (standin-data.json) and checking what the app sends: the sign/timestamp and device headers, the
// event-log body sign. Start: StandInServer.start(dataFile) in a test, or `java server.StandInServer [data]`.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelix.common.NativeHenUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.telrilix.securebrowser.lrclib.LrclibJvm;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

public final class StandInServer implements AutoCloseable {
    private static final String STORE_PASS = "standin";
    private static final String[] SIGN_HEADERS = {"appId", "channelId", "userId", "userCreatedAt"};
    private static final String[] DEVICE_HEADERS = {"appId", "deviceId", "deviceCreatedAt", "deviceInfo", "package"};
    private static final String[] CONFIG_HEADERS = {"platform", "package_name"};

    private final JsonObject data;
    private final HttpsServer http;
    private final DatagramSocket dns;
    private final Path keyStore;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> rejected = Collections.synchronizedList(new ArrayList<>());
    private volatile Boolean needPay;

    private StandInServer(JsonObject data, Path keyStore) throws Exception {
        this.data = data;
        this.keyStore = keyStore;
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        dns = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    /** Starts both servers on free ports of 127.0.0.1. */
    public static StandInServer start(Path dataFile) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        StandInServer server = new StandInServer(data, sharedKeyStore());
        server.http.start();
        Thread t = new Thread(server::serveDns, "standin-dns");
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** The data file next to this source (stubs/server/standin-data.json), from the project folder. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/standin-data.json"));
    }

    public int port() { return http.getAddress().getPort(); }

    public int dnsPort() { return dns.getLocalPort(); }

    public String baseUrl() { return "https://127.0.0.1:" + port(); }

    /** Requests received, as "METHOD path?query" (bodies follow on their own line) or "DNS TXT name". */
    public List<String> received() { return new ArrayList<>(received); }

    /** Requests refused for their sign or headers, as "METHOD path?query: reason". */
    public List<String> rejected() { return new ArrayList<>(rejected); }

    /** A test's own purchase state; until set, config.capi answers need_pay from the data file. */
    public void setNeedPay(boolean value) { needPay = value; }

    /**
     * Settings that point the app's resolvers and TLS trust here: TXT lookups (dnsjava "dns.server"),
     * the DoH templates ("hen.doh.url") and the JVM trust store (this server's certificate only).
     */
    public void applySystemProperties() {
        System.setProperty("dns.server", "127.0.0.1:" + dnsPort());
        System.setProperty("hen.doh.url", baseUrl() + "/resolve?name=%s&type=TXT");
        System.setProperty("javax.net.ssl.trustStore", keyStore.resolveSibling("trust.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The domain list the app should look lines up on, as JSON ([{"type":..,"domain":..}]). */
    public String domainListJson() { return expand(data.get("domains")).toString(); }

    @Override
    public void close() {
        http.stop(0);
        dns.close();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Paths.get(args[0]) : defaultDataFile());
        System.out.println("stand-in HTTPS " + server.baseUrl() + "  DNS 127.0.0.1:" + server.dnsPort()
                + "  trust store " + server.keyStore.resolveSibling("trust.p12") + " (password " + STORE_PASS + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String api = query == null ? path : path + "?" + query;
        byte[] body = ex.getRequestBody().readAllBytes();
        received.add(ex.getRequestMethod() + " " + api + (body.length > 0 ? "\n" + new String(body, StandardCharsets.UTF_8) : ""));
        try {
            // Both paths take the JSON form with a name parameter; the usual RFC 8484 /dns-query
            // would carry a dns= wire-format message instead and answer in wire format.
            if (path.equals("/resolve") || path.equals("/dns-query")) {
                JsonObject res = new JsonObject();
                List<String> tokens = txtTokens(param(query, "name"));
                res.addProperty("Status", tokens.isEmpty() ? Rcode.NXDOMAIN : Rcode.NOERROR);
                JsonArray answer = new JsonArray();
                for (String token : tokens) {
                    JsonObject a = new JsonObject();
                    a.addProperty("name", param(query, "name") + ".");
                    a.addProperty("type", Type.TXT);
                    a.addProperty("TTL", 0);
                    a.addProperty("data", "\"" + token + "\"");
                    answer.add(a);
                }
                res.add("Answer", answer);
                // The line client decodes every answer not marked with a lowercase "encrypted: 0",
                // a header name this server can't send (it capitalises names): the answer comes encoded.
                sendEncoded(ex, res.toString());
            } else if (path.startsWith("/img/")) {
                // the images the data names (nav logos, splash ads): a small PNG drawn here
                sendBytes(ex, "image/png", png());
            } else if (path.startsWith("/download/")) {
                // the packages the data names (app updates): an archive made here
                sendBytes(ex, "application/vnd.android.package-archive", archive(path));
            } else if (path.equals("/cache/heartbeat.check")) {
                // a line's round trip as the data gives it (the app counts 0 ms as no answer)
                Thread.sleep(data.get("heartbeatDelayMs").getAsLong());
                send(ex, 200, "");
            } else if (path.equals("/cache/config.capi")) {
                checkApiSign(ex, path, query);
                JsonObject config = expand(data.get("config")).getAsJsonObject();
                if (needPay != null) config.addProperty("need_pay", needPay);
                send(ex, 200, henResult(200, "", config));
            } else if (path.equals("/cache/user.capi")) {
                checkApiSign(ex, path, query);
                send(ex, 200, henResult(200, "", account(header(ex, "deviceId"))));
            } else if (path.equals("/logic/eventLog.api")) {
                checkApiSign(ex, path, query);
                checkEventSign(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, henResult(200, "", new Gson().toJsonTree(true)));
            } else {
                JsonObject endpoints = data.getAsJsonObject("endpoints");
                if (!endpoints.has(path)) {
                    send(ex, 404, envelope(404, "no such endpoint " + path, null));
                    return;
                }
                checkDrakeSign(ex, ex.getRequestURI().getPath()
                        + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()));
                send(ex, 200, envelope(1000, "ok", expand(endpoints.get(path))));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            send(ex, 503, "");
        } catch (SecurityException e) {
            rejected.add(ex.getRequestMethod() + " " + api + ": " + e.getMessage());
            send(ex, 401, path.startsWith("/cache/") || path.startsWith("/logic/")
                    ? henResult(401, e.getMessage(), null) : envelope(401, e.getMessage(), null));
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("encrypted", "0");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** A body in the protocol's encoding (NativeHenUtil.m11 undoes it; the XOR is its own inverse). */
    private static void sendEncoded(HttpExchange ex, String text) throws IOException {
        sendBytes(ex, "application/octet-stream", NativeHenUtil.m11(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * The reply is labelled an Android package but holds one text entry naming the requested path,
     * with no manifest or code, so it cannot be installed.
     */
    private static byte[] archive(String name) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("stand-in.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static byte[] png() throws IOException {
        // Nothing is drawn on the image, so every path gets the same plain black 16×16 square.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("is_en", false);
        if (data != null) o.add("data", data);
        return o.toString();
    }

    private static String henResult(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o.toString();
    }

    /** The account of a device (its id, creation time and token), made on the device's first request. */
    private JsonElement account(String deviceId) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        synchronized (accounts) {
            if (!accounts.has(deviceId)) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", "u" + (accounts.size() + 1));
                user.addProperty("userCreatedAt", System.currentTimeMillis());
                user.addProperty("token", java.util.UUID.randomUUID().toString());
                accounts.add(deviceId, user);
            }
            return accounts.get(deviceId);
        }
    }

    /** The API client's sign: MD5 of method|path|query|timestamp|signed headers|body, device headers present. */
    private void checkApiSign(HttpExchange ex, String path, String query) {
        String timestamp = header(ex, "timestamp");
        for (String name : DEVICE_HEADERS) {
            if (header(ex, name) == null) throw new SecurityException("missing header " + name);
        }
        if (!header(ex, "appId").equals(data.get("appId").getAsString())) throw new SecurityException("unknown appId");
        StringBuilder signed = new StringBuilder();
        for (String name : SIGN_HEADERS) {
            String value = header(ex, name);
            if (value != null) signed.append(signed.length() > 0 ? "&" : "").append(name).append('=').append(value);
        }
        String queryText = "";
        if (query != null) {
            List<String> pairs = new ArrayList<>();
            for (String p : query.split("&")) {
                int eq = p.indexOf('=');
                pairs.add(decode(eq < 0 ? p : p.substring(0, eq)) + "=" + (eq < 0 ? "" : decode(p.substring(eq + 1))));
            }
            Collections.sort(pairs);
            queryText = String.join("&", pairs);
        }
        String plain = String.join("|", ex.getRequestMethod().toLowerCase(), path, queryText,
                timestamp == null ? "" : timestamp, signed, "");
        if (timestamp == null || !md5Hex(plain).equals(header(ex, "sign"))) throw new SecurityException("bad sign");
    }

    /** The config client's sign: Duckgo.signRequest(timestamp, path with query as the app wrote it). */
    private void checkDrakeSign(HttpExchange ex, String api) {
        for (String name : CONFIG_HEADERS) {
            if (header(ex, name) == null) throw new SecurityException("missing header " + name);
        }
        String timestamp = header(ex, "timestamp");
        String sign = header(ex, "sign");
        if (timestamp == null || sign == null) throw new SecurityException("missing sign");
        String expected = LrclibJvm.INSTANCE.stringFromMd5(Long.parseLong(timestamp), LrclibJvm.INSTANCE.stringFromGetKey(api));
        if (!expected.equals(sign)) throw new SecurityException("bad sign");
    }

    /** The event-log body: MD5 of its sorted non-empty fields but sign, and "&key=" + the app key. */
    private void checkEventSign(String body) {
        JsonObject params = JsonParser.parseString(body).getAsJsonObject();
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            String value = e.getValue().getAsString();
            if (!e.getKey().equals("sign") && !value.isEmpty()) sorted.put(e.getKey(), value);
        }
        List<String> pairs = new ArrayList<>();
        sorted.forEach((k, v) -> pairs.add(k + "=" + v));
        Collections.sort(pairs);
        String plain = String.join("&", pairs) + "&key=" + data.get("appKey").getAsString();
        if (!params.has("sign") || !md5Hex(plain).equals(params.get("sign").getAsString())) throw new SecurityException("bad event sign");
    }

    private static String header(HttpExchange ex, String name) { return ex.getRequestHeaders().getFirst(name); }

    private static String param(String query, String name) {
        if (query == null) return "";
        for (String p : query.split("&")) {
            if (p.startsWith(name + "=")) return decode(p.substring(name.length() + 1));
        }
        return "";
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lines, TXT and DNS ----

    /** The line records a TXT name answers with: Base64 of the protocol's encoding of "id,name,logic". */
    private List<String> txtTokens(String name) {
        List<String> tokens = new ArrayList<>();
        String host = name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
        if (!data.getAsJsonObject("txt").has(host)) return tokens;
        for (JsonElement id : data.getAsJsonObject("txt").getAsJsonArray(host)) {
            for (JsonElement line : expand(data.get("lines")).getAsJsonArray()) {
                JsonObject l = line.getAsJsonObject();
                if (!l.get("id").getAsString().equals(id.getAsString())) continue;
                String record = l.get("id").getAsString() + "," + l.get("name").getAsString() + "," + l.get("logic").getAsString();
                // the stand-in protocol's encoding is a XOR, its own inverse: decode encodes too
                tokens.add(Base64.getEncoder().encodeToString(NativeHenUtil.decode(record.getBytes(StandardCharsets.UTF_8))));
            }
        }
        return tokens;
    }

    private void serveDns() {
        byte[] buf = new byte[1500];
        while (!dns.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                dns.receive(packet);
                Message query = new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                Message reply = new Message(query.getHeader().getID());
                reply.getHeader().setFlag(Flags.QR);
                // RA is set, yet nothing is ever forwarded: a name missing from the data's "txt"
                // map gets NXDOMAIN, never an upstream answer.
                reply.getHeader().setFlag(Flags.RA);
                Record question = query.getQuestion();
                received.add("DNS " + Type.string(question.getType()) + " " + question.getName());
                reply.addRecord(question, Section.QUESTION);
                // Any type but TXT gets NXDOMAIN, even for a name that has TXT data, where a real
                // server would answer NOERROR with no records; only the first question is
                // answered.
                List<String> tokens = question.getType() == Type.TXT ? txtTokens(question.getName().toString()) : List.of();
                if (tokens.isEmpty()) {
                    reply.getHeader().setRcode(Rcode.NXDOMAIN);
                } else {
                    // TTL 0: the line records name this server's port, which changes with each start
                    reply.addRecord(new TXTRecord(question.getName(), DClass.IN, 0, tokens), Section.ANSWER);
                }
                byte[] out = reply.toWire();
                dns.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (dns.isClosed()) return;
            }
        }
    }

    /** The data with "{base}" (this server's URL) and "{host}" (its host:port) filled in. */
    private JsonElement expand(JsonElement element) {
        String text = element.toString().replace("{base}", baseUrl()).replace("{host}", "127.0.0.1:" + port());
        return JsonParser.parseString(text);
    }

    // ---- TLS ----

    private static Path sharedKeyStore;

    /**
     * One key pair for all stand-ins of this JVM: the app's clients take the trust store when they are
     * built, and static ones outlive a server (a test), so a later server must keep the same certificate.
     */
    private static synchronized Path sharedKeyStore() throws Exception {
        if (sharedKeyStore == null) sharedKeyStore = selfSignedKeyStore();
        return sharedKeyStore;
    }

    /** A new key pair with its certificate (the server's) and a trust store holding only that certificate. */
    private static Path selfSignedKeyStore() throws Exception {
        Path dir = Files.createTempDirectory("standin");
        Path file = dir.resolve("standin.p12");
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore", file.toString());
        keytool("-exportcert", "-alias", "standin", "-keystore", file.toString(), "-file", dir.resolve("standin.cer").toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", dir.resolve("standin.cer").toString(),
                "-keystore", dir.resolve("trust.p12").toString());
        return file;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storetype", "PKCS12", "-storepass", STORE_PASS));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
    }

    private static SSLContext sslContext(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(keyStore.toString()))) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
