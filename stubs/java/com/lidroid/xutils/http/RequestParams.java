package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams: form fields (addBodyParameter) sent by HttpUtils as an
 * application/x-www-form-urlencoded body, encoded in this object's charset.
 */
public class RequestParams {

    private final String charset;
    private final List<String[]> bodyParams = new ArrayList<>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public String getCharset() {
        return charset;
    }

    /** name=value&... with names and values URL-encoded in the charset (a null value is sent empty). */
    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], charset)).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], charset));
        }
        return sb.toString();
    }
}
