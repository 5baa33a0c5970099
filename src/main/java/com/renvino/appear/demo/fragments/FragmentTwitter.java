/*
 * Loads a Twitter user's timeline into a list. setView builds the adapter over the shared list al
 * and calls getTweets, which shows the loading view and runs an async request. On success the JSON
 * array is parsed into al, replacing the old entries, and the adapter is notified. A failed
 * request shows an error with a retry that calls getTweets again. An empty answer or unparsable
 * JSON shows a message without a retry.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPAsyncTask;
import com.iapps.libs.objects.Response;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.adapters.AdapterTwitter;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanTwitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a Twitter user's latest tweets. The String passed to param is the screen name.
 */
public class FragmentTwitter extends BaseFragmentImb {
    /** $1 is the screen name. The answer is a JSON array of tweets, newest first. */
    public static final String TWITTER_URL = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=$1";

    /**
     * Handed to the adapter, so it is filled in place and never replaced.
     */
    private final ArrayList<BeanTwitter> al = new ArrayList<>();
    private String screenName;
    private ListView lv;
    private LoadingCompound ld;
    private AdapterTwitter adapter;

    @Override
    public GenericFragment param(Object param) {
        // Must be set before the view is built; a null name puts an empty screen name into the
        // URL.
        screenName = (String) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_twitter;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public String pageTitle() {
        return "Twitter";
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
        ld = (LoadingCompound) view.findViewById(R.id.ld);
        adapter = new AdapterTwitter(getActivity(), al, R.layout.cell_twitter);
        lv.setAdapter(adapter);
        getTweets();
    }

    public void getTweets() {
        ld.showLoading();
        // HTTPAsyncTask, not HTTPImb: the answer is a JSON array, which HTTPImb does not take.
        new HTTPAsyncTask() {
            @Override
            protected void onPostExecute(Response r) {
                // The answer can arrive after the fragment has left its activity; its views are
                // then left alone.
                if (!isAdded())
                    return;
                if (r == null || !r.isSuccess()) {
                    // Uses the answer's JSON "message" field when there is one; otherwise a fixed
                    // text is shown.
                    String message = r != null && r.getContent() != null ? r.getContent().optString("message") : "";
                    ld.showError("", message.isEmpty() ? "Unable to load the tweets" : message, new Runnable() {
                        @Override
                        public void run() {
                            getTweets();
                        }
                    });
                    return;
                }
                try {
                    JSONArray jArr = new JSONArray(r.getRaw());
                    // Cleared so that a retry replaces the list instead of adding to it.
                    al.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject j = jArr.getJSONObject(i);
                        JSONObject user = j.getJSONObject("user");
                        // Prefers the https profile image and falls back to the plain one when
                        // that key is missing.
                        al.add(new BeanTwitter()
                                .setId(j.optString("id_str"))
                                .setText(j.optString("text"))
                                .setDate(j.optString("created_at"))
                                .setName(user.optString("name"))
                                .setUsername(user.optString("screen_name"))
                                .setImgUrl(user.optString("profile_image_url_https", user.optString("profile_image_url"))));
                    }
                    adapter.notifyDataSetChanged();
                    if (al.isEmpty())
                        ld.showError("", "No tweets yet");
                    else
                        ld.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not a JSON array or when a tweet has no user
                    // object.
                    ld.showError("", "Please provide a correct Twitter username");
                }
            }
        }.setUrl(TWITTER_URL.replace("$1", screenName == null ? "" : screenName)).execute();
    }
}
