// Stand-in for the iApps library's Response (not served by any registry).
package com.iapps.libs.objects;

import org.json.JSONObject;

/** An HTTP answer: status code, body text, and the body as JSON when it is a JSON object. */
public class Response {
    private final int statusCode;
    private final String raw;
    private final JSONObject content;

    public Response(int statusCode, String raw, JSONObject content) {
        this.statusCode = statusCode;
        this.raw = raw;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRaw() {
        return raw;
    }

    /** The body parsed as a JSON object, or null when it is not one. */
    public JSONObject getContent() {
        return content;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
