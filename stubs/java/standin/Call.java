/*
 * Part of the stand-in server (see StandInServer.java): one request's parameters (query string, form or
 * multipart body), cookies and logged-in account, with the helpers the endpoints share.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {
    /** A file sent as one part of a multipart body. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final StandInServer server;
    final HttpExchange exchange;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, Part> files = new HashMap<String, Part>();
    /** The logged-in account, for the endpoints that need a session. */
    public JsonObject account;
    String setCookie;

    Call(StandInServer server, HttpExchange exchange, byte[] body) {
        this.server = server;
        this.exchange = exchange;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value; a missing or blank one is refused with the given message. */
    public String required(String name, String message) throws StandInServer.Failure {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StandInServer.Failure(1, message);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Part file(String name) {
        return files.get(name);
    }

    public String cookie(String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    public void setCookie(String name, String value) {
        setCookie = name + "=" + value + "; Path=/; HttpOnly";
    }

    /** The logged-in account's shop record. */
    public JsonObject shop() {
        return server.find("shops", "shopId", account.get("shopId").getAsString());
    }

    /** The shop's own records of a list: those whose shopId is the logged-in account's. */
    public JsonArray mine(String table) {
        JsonArray rows = new JsonArray();
        String shopId = account.get("shopId").getAsString();
        for (JsonElement e : server.table(table)) {
            JsonElement owner = e.getAsJsonObject().get("shopId");
            if (owner != null && owner.getAsString().equals(shopId)) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** One page of rows, as the app's list beans read it: page (from 1) and size come from the call. */
    public JsonObject page(JsonArray rows) {
        int size = Math.max(1, intParam("size", 10));
        int page = Math.max(1, intParam("page", 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            records.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("size", size);
        out.addProperty("totalCount", rows.size());
        out.addProperty("totalPages", (rows.size() + size - 1) / size);
        out.add("records", records);
        return out;
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(name, new Part(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
