/*
 * Holds the endpoint URLs the app requests. Templates carry $1 and $2 placeholders that callers
 * fill with String.replace. Several endpoints are built on a base address that getBaseUrl picks
 * from the debugging and UAT flags in Constants.
 */
package com.renvino.appear.demo.helpers;

import dradatec.imb.com.bridgelibs.Constants;

public class Api {
    public static final String FB_URL = "https://graph.facebook.com/$1/posts?fields=admin_creator,name,message,full_picture,from&access_token=YOUR_FACEBOOK_APP_ID|YOUR_FACEBOOK_APP_SECRET";
    public final String BASE_URL = "http://content.example/";
    public final String BASE_URL_UAT = "http://content.example/";

    public final String BASE_URL_IMG = "http://content.example/uploads/";
    public final String BASE_URL_UAT_IMG = "http://content.example/uploads/";

    /**
     * The UAT address is used only when IS_DEBUGGING and IS_UAT are both true; every other
     * combination gives BASE_URL. A new Api is created because the addresses are instance fields.
     */
    public static String getBaseUrl() {
        if(Constants.IS_DEBUGGING && Constants.IS_UAT) {
            return new Api().BASE_URL_UAT;
        }
        else {
            return new Api().BASE_URL;
        }
    }

    public static String getBaseImageUrl() {
        if(Constants.IS_DEBUGGING && Constants.IS_UAT) {
            return new Api().BASE_URL_UAT_IMG;
        }
        else {
            return new Api().BASE_URL_IMG;
        }
    }

    /**
     * $1 is a playlist id and $2 an API key. %2C is an encoded comma, so the snippet,
     * contentDetails and status parts are requested, with at most 50 items per call.
     */
    public static final String YOUTUBE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?maxResults=50&part=snippet%2CcontentDetails%2Cstatus&playlistId=$1&key=$2";
    public static final String MAP_API = "https://maps.googleapis.com/maps/api/staticmap?";
    public static final String IG_URL = "https://api.instagram.com/v1/users/YOUR_INSTAGRAM_USER_ID/media/recent/?access_token=YOUR_INSTAGRAM_ACCESS_TOKEN&count=200";
    /**
     * $1 is sent as the channel id. The response's contentDetails carries the related playlists.
     */
    public static final String YOUTUBE_GET_USER_ID = "https://www.googleapis.com/youtube/v3/channels?part=contentDetails&id=$1&key=$2";
    /**
     * Static fields built from getBaseUrl are computed once, when Api is initialized, so later
     * changes to the flags do not alter them.
     */
    public static final String PUSH_NOTIF = getBaseUrl() + "appapi/register_device";
    public static final String GET_NOTIF = "http://demo.example/GetPush/getNotifications";
    /**
     * The URL ends with id=, so callers append the id.
     */
    public static final String GET_NOTIF_DETAIL = getBaseUrl()+"GetPush/getByID?id=";
    public static final String SEARCH_LIST = getBaseUrl()+"appapi/search_list";
    public static final String SEARCH_TEXT = getBaseUrl()+"appapi/search_app";
    public static final String CHECK_VERSION_JAR = getBaseUrl() + "AppApi/checkVersionJar";
    public static final String APPS_DATA = "http://content.example/appapi/app_draft?id=";




}
