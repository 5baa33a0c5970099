// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (player host app; not served).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR
}
