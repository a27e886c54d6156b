/*
 * REPLACEMENT of Qiniu's upload server (the cloud storage the app's FileUploadManager uploads
 * photos to), which can't be had here. A small in-process HTTP server on 127.0.0.1 that takes
 * the Qiniu SDK's form upload (multipart POST of token, key, crc32 and file), checks the upload
 * token against the account keys and bucket it holds, checks the crc32, keeps the file, and
 * answers 200 application/json with the key and the file's hash; errors answer non-200 JSON.
 */
package stubs.qiniu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UploadServer {

    /** The JVM property FileUploadManager reads: host:port of the upload server. */
    public static final String HOST_PROPERTY = "lw.qiniu.upload";
    /** The account and bucket this replacement holds: those the app's FileUploadManager uses. */
    public static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    public static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";
    public static final String BUCKET = "open";
    private static UploadServer shared;

    private final HttpServer http;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UploadServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The one server of this JVM, started on first use, with HOST_PROPERTY set to it. */
    public static synchronized UploadServer shared() {
        if (shared == null) {
            try {
                shared = new UploadServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HOST_PROPERTY, "127.0.0.1:" + shared.http.getAddress().getPort());
        }
        return shared;
    }

    /** The bytes stored under the key, or null. */
    public byte[] stored(String key) {
        return files.get(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"method not allowed\"}");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            answer(exchange, 400, "{\"error\":\"multipart form expected\"}");
            return;
        }
        Map<String, byte[]> form = parse(readAll(exchange.getRequestBody()), type.substring(at + 9).replace("\"", ""));
        String token = text(form.get("token"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        if (file == null || token == null) {
            answer(exchange, 400, "{\"error\":\"file or token missing\"}");
            return;
        }
        String refusal = checkToken(token, key);
        if (refusal != null) {
            answer(exchange, 401, "{\"error\":\"" + refusal + "\"}");
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (form.containsKey("crc32") && !String.valueOf(crc.getValue()).equals(text(form.get("crc32")))) {
            answer(exchange, 406, "{\"error\":\"crc32 not match\"}");
            return;
        }
        files.put(key, file);
        answer(exchange, 200, "{\"key\":\"" + key + "\",\"hash\":\"" + etag(file) + "\"}");
    }

    /**
     * A token is ACCESS_KEY:sign:policy, sign the URL-safe base64 HMAC-SHA1 of the encoded policy
     * with the secret key; the policy's scope must be the bucket (or bucket:key) and its
     * deadline not past. Returns why it is refused, or null.
     */
    private static String checkToken(String token, String key) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0])) {
            return "bad token";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
            if (!sign.equals(parts[1])) {
                return "bad token";
            }
        } catch (Exception e) {
            return "bad token";
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        String scope = field(policy, "scope");
        if (scope == null || !(scope.equals(BUCKET) || scope.equals(BUCKET + ":" + key))) {
            return "scope not allowed";
        }
        String deadline = field(policy, "deadline");
        if (deadline == null || Long.parseLong(deadline) < System.currentTimeMillis() / 1000) {
            return "token out of date";
        }
        return null;
    }

    /** The value of a top-level string or number field of a flat JSON object. */
    private static String field(String json, String name) {
        int at = json.indexOf("\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = json.indexOf(':', at) + 1;
        while (Character.isWhitespace(json.charAt(start)) || json.charAt(start) == '"') {
            start++;
        }
        int end = start;
        while (end < json.length() && ",}\"".indexOf(json.charAt(end)) < 0) {
            end++;
        }
        return json.substring(start, end).trim();
    }

    /** Qiniu's hash of a file under 4 MiB: 0x16 then its SHA-1, URL-safe base64. */
    private static String etag(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[21];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, byte[]> parse(byte[] body, String boundary) {
        Map<String, byte[]> form = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String field = headers.substring(name + 6, headers.indexOf('"', name + 6));
                form.put(field, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            pos = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
