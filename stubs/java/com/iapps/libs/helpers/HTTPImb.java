// Stand-in for the iApps library's HTTPImb (not served by any registry).
package com.iapps.libs.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.objects.Response;
import com.iapps.libs.views.LoadingCompound;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A JSON request to url(): GET, or a form POST once post params are set. Runs off the main
 * thread and answers on it: onSuccessRaw, then onSuccess for a 2xx JSON answer, else onFail.
 * Loading shows on the given LoadingCompound, or in a ProgressDialog when constructed with true.
 */
public abstract class HTTPImb {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "iapps-http");
        t.setDaemon(true);
        return t;
    });

    private final Map<String, String> postParams = new LinkedHashMap<>();
    private final Context context;
    private final GenericFragment fragment;
    private final LoadingCompound ld;
    private final boolean showDialog;
    private ProgressDialog dialog;

    public HTTPImb(Context context, boolean showDialog) {
        this(context, null, null, showDialog);
    }

    public HTTPImb(GenericFragment fragment, boolean showDialog) {
        this(null, fragment, null, showDialog);
    }

    public HTTPImb(GenericFragment fragment, LoadingCompound ld) {
        this(null, fragment, ld, false);
    }

    private HTTPImb(Context context, GenericFragment fragment, LoadingCompound ld, boolean showDialog) {
        this.context = context;
        this.fragment = fragment;
        this.ld = ld;
        this.showDialog = showDialog;
    }

    public abstract String url();

    public abstract void onSuccess(JSONObject json);

    /** Sees a 2xx JSON answer first; return true when handled, false to go on to onSuccess. */
    public boolean onSuccessRaw(Response response) {
        return false;
    }

    /** Failure with the status code (0 when no answer) and the body text; goes on to onFail(int, JSONObject). */
    public void onFail(int statusCode, String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            json = new JSONObject();
        }
        if (BaseHelper.isEmpty(json.optString("message"))) {
            try {
                json.put("message", statusCode == 0 ? "Unable to connect to the server"
                        : "Request failed (" + statusCode + ")");
            } catch (JSONException e) {
                // cannot happen for a String value
            }
        }
        onFail(statusCode, json);
    }

    /** Shows the body's "message": on the LoadingCompound (with retry), in an alert, or in the log. */
    public void onFail(int statusCode, JSONObject json) {
        String message = json.optString("message");
        Log.w("HTTPImb", statusCode + " " + url() + ": " + message);
        if (ld != null) {
            ld.showError("", message, this::execute);
        } else if (showDialog && getContext() != null) {
            BaseHelper.showAlert(getContext(), message);
        }
    }

    /** Page number sent as "page" when above 0. */
    public int page() {
        return 0;
    }

    /** Page size sent as "limit" when above 0. */
    public int limit() {
        return 0;
    }

    public HTTPImb setPostParams(String key, String value) {
        postParams.put(key, value == null ? "" : value);
        return this;
    }

    public HTTPImb setPostParams(String key, int value) {
        return setPostParams(key, Integer.toString(value));
    }

    public HTTPImb setPostParams(String key, long value) {
        return setPostParams(key, Long.toString(value));
    }

    public HTTPImb setPostParams(String key, double value) {
        return setPostParams(key, Double.toString(value));
    }

    public HTTPImb setPostParams(String key, EditText value) {
        return setPostParams(key, value.getText().toString());
    }

    private Context getContext() {
        return fragment != null ? fragment.getActivity() : context;
    }

    public void execute() {
        final String url = url();
        final Map<String, String> params = new LinkedHashMap<>(postParams);
        if (page() > 0 && !params.containsKey("page")) params.put("page", Integer.toString(page()));
        if (limit() > 0 && !params.containsKey("limit")) params.put("limit", Integer.toString(limit()));
        showLoading();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Response response = HTTPAsyncTask.request(url, params);
            main.post(() -> deliver(response));
        });
    }

    private void showLoading() {
        if (ld != null) {
            ld.showLoading();
        } else if (showDialog && getContext() != null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void deliver(Response response) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
            dialog = null;
        }
        if (fragment != null && !fragment.isAdded()) return;
        if (response != null && response.isSuccess() && response.getContent() != null) {
            if (ld != null) ld.hide();
            if (!onSuccessRaw(response)) onSuccess(response.getContent());
        } else if (response == null) {
            onFail(0, (String) null);
        } else {
            onFail(response.getStatusCode(), response.getRaw());
        }
    }
}
