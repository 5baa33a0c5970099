/*
 * Reads the video id, title and description from the launching intent, hides the text views whose
 * value is empty, then starts initializing the player view with the API key. The player answers
 * through one of the two callbacks: success loads the video, failure shows a toast. The video id
 * is kept in a field because it is needed only later, in the success callback.
 */
package com.renvino.appear.demo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.Helper;

/**
 * Plays one YouTube video. Extras: "id" (video id), "title" and "desc" (may be missing).
 */
public class ActivityYoutube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Null when the intent has no "id" extra; the player then initializes but loads no video.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        videoId = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvTitle.setText(title);
        tvTitle.setVisibility(Helper.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvDesc.setText(desc);
        tvDesc.setVisibility(Helper.isEmpty(desc) ? View.GONE : View.VISIBLE);

        ((YouTubePlayerView) findViewById(R.id.player)).initialize(getString(R.string.google_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state; a fresh one starts the video right away.
        if (!wasRestored && !Helper.isEmpty(videoId))
            player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // The failure reason is shown in its string form so the user sees why playback could not
        // start.
        Toast.makeText(this, "Unable to play the video (" + errorReason + ")", Toast.LENGTH_LONG).show();
    }
}
