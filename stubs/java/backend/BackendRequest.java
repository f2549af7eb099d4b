// Part of the stand-in for the app's backend (see BackendServer): one request's parameters as the PHP
// backend would see them, from the query string, a form-urlencoded body or a multipart/form-data body.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class BackendRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 上传的文件：表单里的文件名和内容 */
    static final class Upload {
        final String fileName;
        final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    final String path;
    /** query 参数 */
    final Map<String, String> query = new LinkedHashMap<String, String>();
    /** 请求体里的表单参数（urlencoded 或 multipart 的文本部分） */
    final Map<String, String> form = new LinkedHashMap<String, String>();
    /** multipart 的文件部分 */
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

    private BackendRequest(String path) {
        this.path = path;
    }

    /**
     * 读取请求。uri 可以是代理请求的绝对地址（http://host/app/x.php?a=b），只用它的 path 和 query。
     */
    static BackendRequest read(URI uri, String contentType, InputStream body) throws IOException {
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        BackendRequest request = new BackendRequest(path);
        parseUrlEncoded(uri.getRawQuery(), request.query);
        byte[] bytes = readAll(body);
        if (bytes.length > 0) {
            String type = contentType == null ? "" : contentType;
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                String boundary = parameterOf(type, "boundary");
                if (boundary != null) {
                    request.parseMultipart(bytes, boundary);
                }
            } else {
                parseUrlEncoded(new String(bytes, UTF8), request.form);
            }
        }
        return request;
    }

    /** 参数：先看请求体，再看 query；没有时为 "" */
    String param(String name) {
        String value = form.get(name);
        if (value == null) {
            value = query.get(name);
        }
        return value == null ? "" : value;
    }

    /**
     * Parameter names are kept exactly as sent, so "a[]=1&a[]=2" gives one key "a[]" holding "2",
     * and "a.b" stays "a.b". PHP's request parsing does otherwise: it builds an array for
     * bracketed names and turns dots and spaces in names into underscores.
     */
    static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            // A malformed percent escape leaves the whole piece undecoded, and a "+" in it stays a
            // "+". PHP's urldecode instead decodes the rest of the piece and keeps only the bad
            // escape as written.
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Content-Type / Content-Disposition 里的参数，如 boundary=xxx、name="xxx" */
    private static String parameterOf(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter ends the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int end = next;
            // the line break before the next delimiter belongs to it
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, Math.max(start, end));
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        // headers end at the first empty line
        String name = null;
        String fileName = null;
        int lineStart = start;
        int contentStart = end;
        while (lineStart < end) {
            int lineEnd = lineStart;
            while (lineEnd < end && body[lineEnd] != '\n') {
                lineEnd++;
            }
            int textEnd = lineEnd > lineStart && body[lineEnd - 1] == '\r' ? lineEnd - 1 : lineEnd;
            String line = new String(body, lineStart, textEnd - lineStart, UTF8);
            lineStart = Math.min(end, lineEnd + 1);
            if (line.isEmpty()) {
                contentStart = lineStart;
                break;
            }
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                String value = line.substring(colon + 1);
                name = parameterOf(value, "name");
                fileName = parameterOf(value, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            files.put(name, new Upload(fileName, content));
        } else {
            form.put(name, new String(content, UTF8));
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
