/*
 * Sends a multipart/form-data POST built by hand over HttpURLConnection, blocking the calling
 * thread until it finishes. sendPost writes one part for each non-null text parameter, then one
 * part for each field whose path names an existing file, then the closing boundary. The response
 * body is read only for a 2xx status. Any other status, or an IOException, returns an empty
 * string, and the connection is disconnected on every path.
 */
package com.lanrerio.tiansheng.utils.photoutils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式提交表单和文件（在子线程中调用）
 */
public class UploadUtil {
    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 30 s of waiting per read.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * 发送POST请求
     *
     * @param url      请求地址
     * @param params   文本参数，UTF-8编码
     * @param fileUrls 文件参数：key为表单字段名，value为本地文件路径（文件不存在时不提交）
     * @return 服务器返回的内容，出错时返回空字符串
     */
    public static String sendPost(String url, Map<String, String> params, Map<String, String> fileUrls) {
        // A random UUID with its dashes removed gives a 32-character hex boundary, which is
        // unlikely to appear inside any part's content.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", CHARSET);
            // All headers are set before getOutputStream, because that call connects, and request
            // properties cannot change after connecting.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            // 文本参数（与浏览器提交表单相同，不带Content-Type，内容为UTF-8编码）
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are left out of the body entirely; empty strings are still sent
                    // as empty parts.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Each part is "--boundary" and CRLF, its headers, a blank line, then the
                    // content and CRLF. For example, name a with value 1 becomes
                    // "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n".
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes(CHARSET));
                }
            }

            // 文件参数
            if (fileUrls != null) {
                for (Map.Entry<String, String> entry : fileUrls.entrySet()) {
                    // Empty paths, and paths that are missing or are directories, are skipped
                    // without notice, so the server can receive fewer file fields than the caller
                    // passed.
                    if (TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    File file = new File(entry.getValue());
                    if (!file.isFile()) {
                        continue;
                    }
                    // The content type is guessed from the file extension, for example "a.png"
                    // gives image/png. Unknown extensions fall back to application/octet-stream.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: ").append(contentType).append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes(CHARSET));
                    // The file is streamed in 8 KB chunks instead of being read into memory whole,
                    // and it is closed in finally even if a write fails.
                    InputStream is = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    // This CRLF ends the file content, so the next boundary starts on a line of
                    // its own.
                    out.write(LINE_END.getBytes(CHARSET));
                }
            }

            // 结束标志
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
            out.flush();
            out.close();

            // The written body ends with the closing delimiter "--boundary--", and reading the
            // status completes the request. Statuses outside 200..299 return "" without reading
            // the error body.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return "";
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                // The response is decoded as UTF-8, whatever charset the server declares.
                return new String(bos.toByteArray(), CHARSET);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL also ends here and returns "".
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
