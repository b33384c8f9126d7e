/* Stand-in for NoHttp's Headers (see NoHttp.java): a response's headers and the cookies they set. */
package com.yolanda.nohttp;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields == null ? Collections.<String, List<String>>emptyMap() : fields;
    }

    /** The cookies of every Set-Cookie header, in the order the server sent them. */
    public List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null && field.getKey().equalsIgnoreCase("Set-Cookie")) {
                for (String value : field.getValue()) {
                    cookies.addAll(HttpCookie.parse(value));
                }
            }
        }
        return cookies;
    }
}
