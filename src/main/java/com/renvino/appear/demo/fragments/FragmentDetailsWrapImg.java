/*
 * Shows a detail screen with an image, a title, an HTML description and an optional link button.
 * The content comes from a BeanDetails handed in through param, or, when campId is nonzero, from a
 * request whose "results" object is copied into a new BeanDetails. setView binds the views and
 * then takes one of those two paths. Both paths end in fillContent. campId must be set before the
 * view is created, because setView reads it.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.iapps.libs.views.LoadingCompound;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestDrag.OuterLayout;
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.BaseFragmentTbs;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.helpers.UIHelper;
import com.renvino.appear.demo.objects.BeanDetails;

import org.json.JSONObject;

public class FragmentDetailsWrapImg extends BaseFragmentTbs {
    ImageViewLoader img;
    LinearLayout ll;
    TextView tvTitle, tvDesc;
    Button btnUrl;
    LoadingCompound ld;
    BeanDetails bean;
    private RelativeLayout mMainLayout;
    private OuterLayout mOuterLayout;
    int campId;

    /**
     * Chainable setter. Zero, the default, means no request is made and the bean from param is
     * shown. A nonzero value is appended to the detail endpoint in loadDetails.
     */
    public FragmentDetailsWrapImg campId(int campId) {
        this.campId = campId;
        return this;
    }

    @Override
    public GenericFragment param(Object param) {
        // The cast throws ClassCastException if the argument is not a BeanDetails.
        this.bean = (BeanDetails) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_details_wrap_img;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void setView(View v, final Bundle savedInstanceState) {
        img = v.findViewById(R.id.img);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvDesc = v.findViewById(R.id.tvDesc);
        ll = v.findViewById(R.id.ll);
        btnUrl = v.findViewById(R.id.btnUrl);
        ld = v.findViewById(R.id.ld);

        mOuterLayout = v.findViewById(R.id.outer_layout);
        mMainLayout = v.findViewById(R.id.main_layout);

        mOuterLayout.setActivity(getActivity());
        mMainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mOuterLayout.isMoving()) {

                }
            }
        });


        img.wrapToHeight();
        img.setPopupOnClick(true);


        // Gives the text block a minimum height of the screen height minus the image's layout
        // height, so the two together fill at least one screen. For example, a 1920 px screen and
        // a 600 px image give 1320. The image's layout height is read right after wrapToHeight.
        ll.setMinimumHeight(UIHelper.getScreenHeight(getActivity()) - img.getLayoutParams().height);

        // The campId check picks the source. Zero shows the bean from param at once and hides the
        // loader. Any other value starts the request, which later calls fillContent itself.
        if (campId == 0) {
            ld.hide();
            fillContent();
        } else {
            loadDetails();
        }
    }

    /**
     * Does nothing while bean is null. The link button is wired to onClick only when the bean's
     * url is non-empty; otherwise it is removed from the layout with GONE.
     */
    public void fillContent() {
        if (bean != null) {
            img.loadImage(bean.getImgUrl());
            tvTitle.setText(bean.getName());
            tvDesc.setText(Html.fromHtml(bean.getDesc()));

            if (Helper.isEmpty(bean.getUrl())) {
                btnUrl.setVisibility(View.GONE);
            } else {
                btnUrl.setVisibility(View.VISIBLE);
                btnUrl.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reachable only from btnUrl, which is wired only when bean is non-null with a non-empty
        // url. The name and url are passed to the webview as ordered params.
        setFragment(new FragmentWebview().params(new Object[]{bean.getName(), bean.getUrl()}));
    }

    public void loadDetails() {
        new HTTPImb(FragmentDetailsWrapImg.this, ld) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // Every field but the optional link is read with getString, so a missing key
                    // throws. The exception is logged, fillContent never runs, and the screen stays
                    // empty.
                    JSONObject jObj = j.getJSONObject("results");
                    bean = new BeanDetails();
                    bean.setName(jObj.getString("camp_title"));
                    bean.setDesc(jObj.getString("camp_msg"));
                    bean.setImgUrl(jObj.getString("camp_img"));
                    bean.setUrl(jObj.optString("camp_url"));
                    fillContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                // campId is concatenated directly, so campId 42 produces the GET_NOTIF_DETAIL
                // value followed by "42".
                return Api.GET_NOTIF_DETAIL + campId;
            }
        }.execute();
    }
}
