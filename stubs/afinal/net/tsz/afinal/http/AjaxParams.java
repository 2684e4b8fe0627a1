// Small working replacement for the afinal HTTP client, which no registry serves.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: text fields, and files which turn the body into multipart/form-data.
 */
public class AjaxParams {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final String boundary = "----AjaxParamsBoundary" + Long.toHexString(System.nanoTime());

    /** A null value is sent as an empty string. */
    public void put(String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null file" : file.getPath());
        }
        files.put(key, file);
    }

    /** Content-Type of the body built by {@link #toBody()} (used by FinalHttp). */
    public String getContentType() {
        return files.isEmpty()
                ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary;
    }

    /** The encoded request body (used by FinalHttp). */
    public byte[] toBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            out.write(sb.toString().getBytes(UTF8));
            return out.toByteArray();
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + quote(e.getKey()) + "\"\r\n\r\n"
                    + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + quote(e.getKey())
                    + "\"; filename=\"" + quote(e.getValue().getName()) + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(e.getValue());
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(UTF8));
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }
}
