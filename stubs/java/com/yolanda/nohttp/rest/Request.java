/*
 * Stand-in for NoHttp's Request (see NoHttp.java). GET sends the parameters in the query string; POST sends
 * them as a form, or as multipart/form-data once a file is added.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {
    private static final String BOUNDARY = "----NoHttpFormBoundary7MA4YWxkTrZu0gW";

    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<Object[]>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** A null value is left out of the request. */
    public void add(String key, String value) {
        if (value != null) {
            params.add(new Object[]{key, value});
        }
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, long value) {
        add(key, Long.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    public void add(String key, FileBinary binary) {
        if (binary != null) {
            params.add(new Object[]{key, binary});
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    /** Marks the request, so that RequestQueue.cancelBySign with the same object cancels it. */
    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    /** Runs the request on the calling thread. */
    Response<String> perform() {
        try {
            HttpURLConnection connection = open();
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            Logger.d(method + " " + url + " -> " + code);
            return new Response<String>(body, new Headers(connection.getHeaderFields()), null);
        } catch (SocketTimeoutException e) {
            return new Response<String>(null, new Headers(null), new TimeoutError(e.getMessage(), e));
        } catch (IOException e) {
            return new Response<String>(null, new Headers(null), new NetworkError(e.getMessage(), e));
        }
    }

    private HttpURLConnection open() throws IOException {
        boolean multipart = false;
        for (Object[] param : params) {
            multipart |= param[1] instanceof FileBinary;
        }
        String query = multipart ? "" : formBody();
        String address = method == RequestMethod.GET && query.length() > 0
                ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            if (multipart) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                writeMultipart(connection.getOutputStream());
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
        }
        return connection;
    }

    private String formBody() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Object[] param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) param[1], "UTF-8"));
        }
        return body.toString();
    }

    private void writeMultipart(OutputStream out) throws IOException {
        for (Object[] param : params) {
            StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
            if (param[1] instanceof FileBinary) {
                File file = ((FileBinary) param[1]).getFile();
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\n\r\n").append(param[1]);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
