/*
 * Lists the app's social media links as tappable rows and opens the chosen one in its own screen.
 * setView hides each row whose handle in the BeanHome's socmed data is empty, and tags the rest
 * with a TAG_ constant. onClick reads that tag back to pick the Facebook, Twitter or YouTube
 * fragment, or a web view of an Instagram profile. contentResponse replaces the socmed data from a
 * fresh server response and hides rows again by the same rule.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentConnect extends BaseFragmentImb implements View.OnClickListener{
    /**
     * These values are stored as view tags and compared only against each other in onClick, so any
     * distinct ints work.
     */
    public static final int TAG_FB      = 1;
    public static final int TAG_TWITTER = 2;
    public static final int TAG_IG      = 3;
    public static final int TAG_YOUTUBE = 5;
    private LinearLayout imgFb,imgInstagram,imgTwitter,imgYoutube;
    /**
     * Must be set through param before setView, which reads its socmed data without a null check.
     */
    BeanHome item;

    @Override
    public GenericFragment param(Object object) {
        item = (BeanHome) object;
        return super.param(object);
    }
    @Override
    public GenericFragment title(String title) {
        this.title = title;
        return super.title(title);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_connect_2;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        imgFb = (LinearLayout) v.findViewById(R.id.ll1);
        imgFb.setOnClickListener(this);
        imgFb.setTag(TAG_FB);

        imgInstagram = (LinearLayout) v.findViewById(R.id.ll3);
        imgInstagram.setOnClickListener(this);
        imgInstagram.setTag(TAG_IG);

        // The row ids do not follow the tag order: ll2 is the Twitter row and ll3 the Instagram
        // row.
        imgTwitter = (LinearLayout) v.findViewById(R.id.ll2);
        imgTwitter.setOnClickListener(this);
        imgTwitter.setTag(TAG_TWITTER);

        imgYoutube = (LinearLayout) v.findViewById(R.id.ll4);
        imgYoutube.setOnClickListener(this);
        imgYoutube.setTag(TAG_YOUTUBE);

        if(Helper.isEmpty(item.getSocmed().getFb()))
            imgFb.setVisibility(View.GONE);
        if(Helper.isEmpty(item.getSocmed().getIg()))
            imgInstagram.setVisibility(View.GONE);
        if(Helper.isEmpty(item.getSocmed().getTwitter()))
            imgTwitter.setVisibility(View.GONE);
        if(Helper.isEmpty(item.getSocmed().getYoutube()))
            imgYoutube.setVisibility(View.GONE);
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Every row with this listener got an int tag in setView, so the unboxing cast holds; a
        // tag outside the four cases does nothing.
        switch ((int)v.getTag()){
            case TAG_FB:
                addFragment(new FragmentFb().param(item.getSocmed().getFb()));
                break;
            case TAG_TWITTER:
                addFragment(new FragmentTwitter().param(item.getSocmed().getTwitter()));
                break;
            case TAG_IG:
                // Instagram has no dedicated fragment: the stored handle is appended to the
                // Instagram base address and opened in FragmentWebview under the title Instagram.
                addFragment(new FragmentWebview().params(new Object[]{"Instagram",  "http://www.instagram.com/" + item.getSocmed().getIg()}));
                break;
            case TAG_YOUTUBE:
                addFragment(new FragmentYoutube().param(item.getSocmed().getYoutube()));
                break;
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.connect);
    }

    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);
        try {
            // Rows are only set to GONE here and never made visible again, so a row hidden by
            // setView stays hidden even if the new data fills its handle. A missing results or
            // content_inhalt key throws JSONException, which is printed and leaves the old data
            // and rows as they were.
            item.setSocmed(Converter.toSocmed(json.getJSONObject("results").getJSONObject("content_inhalt")));
            if(Helper.isEmpty(item.getSocmed().getFb()))
                imgFb.setVisibility(View.GONE);
            if(Helper.isEmpty(item.getSocmed().getIg()))
                imgInstagram.setVisibility(View.GONE);
            if(Helper.isEmpty(item.getSocmed().getTwitter()))
                imgTwitter.setVisibility(View.GONE);
            if(Helper.isEmpty(item.getSocmed().getYoutube()))
                imgYoutube.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
