/*
 * Lists the videos in one YouTube channel's uploads playlist and opens a tapped video in
 * ActivityYoutube. setView binds the ListView to an adapter over the shared list al, then calls
 * getYoutube. While youtubePlaylistId is empty, getYoutube first runs getYoutubePlaylist. That
 * method asks the channels endpoint for the id passed in through param, keeps the uploads playlist
 * id in the field and in Preference, and calls getYoutube again. The second pass fetches the
 * playlist items, rebuilds al and refreshes the adapter. The player listeners are attached when a
 * player reports that initialization succeeded.
 */
package com.renvino.appear.demo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.OriginHTTPImb;
import com.iapps.libs.objects.Response;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityYoutube;
import com.renvino.appear.demo.adapters.AdapterYoutube;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.Preference;
import com.renvino.appear.demo.objects.BeanYoutube;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentYoutube extends BaseFragmentImb implements YouTubePlayer.OnInitializedListener {


    /**
     * This ld hides the public ld inherited from BaseFragmentImb. Code in this class uses this
     * one, while base-class code such as getContent sees the inherited field.
     */
    LoadingCompound ld;
    ListView lv;
    AdapterYoutube adapter;
    /**
     * The adapter holds this list, so it is cleared and refilled in place and the adapter
     * notified, rather than being replaced.
     */
    ArrayList<BeanYoutube> al = new ArrayList<>();
    String username;

    @Override
    public GenericFragment param(Object param) {
        // The parameter must be a String, or this cast throws ClassCastException. The value is
        // later placed into the channels URL as the id.
        username = (String)param;
        return super.param(param);
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public String pageTitle() {
        return "Youtube";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_youtube;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        ld = (LoadingCompound) v.findViewById(R.id.ld);
        lv = (ListView)v.findViewById(R.id.lv);
        adapter = new AdapterYoutube(getActivity(),al,R.layout.cell_youtube);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        // Runs on every view setup. While youtubePlaylistId is still empty, this begins with the
        // channel lookup.
        getYoutube();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        popupYoutube(position);
    }

    public void popupYoutube(int position){
        // Passes the video's id, description and title as extras named id, desc and title.
        Intent i = new Intent(getActivity(), ActivityYoutube.class );
        // The position indexes al directly, which matches the rows because the adapter was built
        // over this same list.
        BeanYoutube bean = al.get(position);
        i.putExtra("id",bean.getId());
        i.putExtra("desc",bean.getDesc());
        i.putExtra("title",bean.getTitle());
        getActivity().startActivity(i);
    }

    /**
     * youtubePlaylistId stays empty until the channel lookup finds an uploads id. videoId is read
     * only when the player is cued.
     */
    String videoId = "",youtubePlaylistId = "";
    public void getYoutubePlaylist(){
        // All response handling is in onSuccessRaw; onSuccess is left empty.
        OriginHTTPImb httpTask = new OriginHTTPImb(this, false) {
            @Override
            public void onSuccess(JSONObject res) {

            }

            @Override
            public boolean onSuccessRaw(Response res) {
                boolean isSuccess = false;
                try{
                    JSONArray jArr = res.getContent().getJSONArray("items");
                    // An empty items array shows an error and returns false. A missing items key
                    // throws JSONException, which also ends with false.
                    if(jArr.length() == 0){
                        ld.showError("","No video found");
                    }else{
                        for(int i=0; i<jArr.length(); i++){
                            // Reads contentDetails.relatedPlaylists.uploads.
                            String playlistId = jArr.getJSONObject(i).optJSONObject("contentDetails").optJSONObject("relatedPlaylists").optString("uploads");
                            // Each item with a non-empty uploads id stores it in the field and in
                            // Preference, then starts the items fetch. getYoutube's URL reads the
                            // stored preference, so it must be written before that call.
                            if(!Helper.isEmpty(playlistId)){
                                youtubePlaylistId = playlistId;
                                getPref().setString(Preference.YOUTUBE_PLAYLIST_ID,playlistId);
                                getYoutube();
                            }
                            else
                                ld.showError("","Username not found");
                        }
                        isSuccess = true;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return isSuccess;
            }

            @Override
            public String url() {
                // For example, username abc gives ...channels?part=contentDetails&id=abc&key=
                // followed by the google_api_key string resource.
                return Api.YOUTUBE_GET_USER_ID.replace("$1",username).replace("$2",getString(R.string.google_api_key));
            }
        };
        httpTask.execute();
    }
    
    public void getYoutube(){
        // A non-empty playlist id means the lookup has already succeeded, so only the items
        // request is made.
        if(BaseHelper.isEmpty(youtubePlaylistId))
            getYoutubePlaylist();
        else {

            OriginHTTPImb httpTask = new OriginHTTPImb(this, ld) {
                @Override
                public void onSuccess(JSONObject res) {
                    ld.hide();
                }

                public boolean onSuccessRaw(Response myRes) {
                    // The loader is hidden first, so it goes away whether or not parsing succeeds.
                    ld.hide();
                    boolean isSuccess = false;
                    try {
                        JSONObject json = myRes.getContent();

                        // Cleared before parsing, so a reload replaces the list instead of
                        // appending to it.
                        al.clear();
                        JSONArray jArr = json.getJSONArray("items");
                        for (int i = 0; i < jArr.length(); i++) {
                            // Every field is read with getX, so one missing key throws and ends
                            // parsing with isSuccess false, the items before it kept.
                            JSONObject snippet = jArr.getJSONObject(i).getJSONObject("snippet");
                            BeanYoutube bean = new BeanYoutube();
                            bean.setTitle(snippet.getString("title"));
                            bean.setDesc(snippet.getString("description"));
                            bean.setId(jArr.getJSONObject(i).getJSONObject("contentDetails").getString("videoId"));
                            bean.setUrlThumb(snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                            // The pattern treats the .000z suffix of publishedAt as literal text,
                            // not as a parsed fraction or zone.
                            bean.setDate(Helper.parseDateTime(snippet.getString("publishedAt"), "yyyy-MM-dd'T'HH:mm:ss'.000z'"));
                            al.add(bean);
                        }

                        isSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after an exception, so any items parsed before the failure are
                    // still shown.
                    adapter.notifyDataSetChanged();
                    return isSuccess;
                }

                @Override
                public void onFail(int statusCode, String response) {
                    super.onFail(statusCode, response);
                }


                @Override
                public String url() {
                    // The playlist id comes from Preference, not from the field.
                    // getYoutubePlaylist writes both before it calls getYoutube.
                    return Api.YOUTUBE_URL.replace("$1", getPref().getString(Preference.YOUTUBE_PLAYLIST_ID)).replace("$2", getString(R.string.google_api_key));
                }
            };
            httpTask.execute();
        }

    }


    /**
     * Every callback is empty; this listener is only registered on the player.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean isBuffering) {
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
        }

        @Override
        public void onStopped() {
            
        }

    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
        }

        @Override
        public void onLoaded(String videoId) {

        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onVideoStarted() {
        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        // A restored player keeps its own state, so the video is cued only on a fresh
        // initialization.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {


    }

}
