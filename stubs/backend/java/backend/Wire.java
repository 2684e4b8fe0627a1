/*
 * Part of a small working replacement of the app's server, which can't be had (see AppServer).
 * Wire formats by hand, JDK only: JSON out, url-encoded and multipart forms in, PNG pictures out.
 */
package backend;

import static java.nio.charset.StandardCharsets.*;

import java.io.*;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

final class Wire {
    private Wire() {}

    /** A stored or generated file: its content type and bytes. */
    static final class Blob {
        final String type;
        final byte[] data;
        Blob(String type, byte[] data) { this.type = type; this.data = data; }
    }

    /** A JSON object from key, value pairs; a value is a Number, a Map, a List or else a string. */
    static String obj(Object... kv) {
        Map<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        StringBuilder b = new StringBuilder();
        value(b, m);
        return b.toString();
    }

    private static void value(StringBuilder b, Object v) {
        if (v instanceof Number) { b.append(v); return; }
        if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                value(b, String.valueOf(e.getKey()));
                b.append(':');
                value(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            for (Object o : (List<?>) v) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                value(b, o);
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Adds the fields of an application/x-www-form-urlencoded string (UTF-8) to the map. */
    static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    /** Parses a multipart/form-data body: text fields into fields, parts with a filename into files. */
    static void multipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Blob> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        String all = new String(body, ISO_8859_1); // one char a byte, so bytes survive
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || end < 0) continue; // the preamble and the closing "--"
            String head = part.substring(2, end);
            String data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = data.getBytes(ISO_8859_1);
            Matcher nm = NAME.matcher(head), tm = TYPE.matcher(head);
            if (!nm.find()) continue;
            if (head.contains("filename=")) files.put(nm.group(1), new Blob(tm.find() ? tm.group(1) : null, bytes));
            else fields.put(nm.group(1), new String(bytes, UTF_8));
        }
    }

    /** A picture's type from its first bytes: PNG, else JPEG (the app uploads JPEG). */
    static String imageType(byte[] d) {
        return d.length > 3 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G' ? "image/png" : "image/jpeg";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 32x32 solid-colour PNG, its colour taken from the key. */
    static byte[] png(String key) throws IOException {
        int c = key.hashCode() | 0x505050;
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < 32; y++) {
                d.write(0); // row filter: none
                for (int x = 0; x < 32; x++) d.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
        }
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0}); // 32x32, 8-bit RGB
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
