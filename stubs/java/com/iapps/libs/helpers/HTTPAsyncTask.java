// Stand-in for the iApps library's HTTPAsyncTask (not served by any registry).
package com.iapps.libs.helpers;

import android.os.AsyncTask;
import android.util.Log;

import com.iapps.libs.objects.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests a URL off the main thread; onPostExecute gets the Response, or null when the request
 * could not be made.
 */
public class HTTPAsyncTask extends AsyncTask<Void, Void, Response> {
    private String url;

    public HTTPAsyncTask setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected Response doInBackground(Void... voids) {
        return request(url, null);
    }

    /**
     * GET, or a form-encoded POST when params is not empty. The URL goes through
     * BaseHelper.serverUrl. Returns null when the request throws.
     */
    static Response request(String url, Map<String, String> params) {
        HttpURLConnection c = null;
        try {
            // As Android's client does, characters a URL may not hold raw (such as '|') are escaped.
            String target = BaseHelper.serverUrl(url).replace("|", "%7C");
            Log.d("HTTP", target);
            c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (params != null && !params.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                byte[] body = sb.toString().getBytes("UTF-8");
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = c.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // not a JSON object
            }
            return new Response(code, text, json);
        } catch (IOException e) {
            Log.w("HTTP", "Request failed: " + url, e);
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
