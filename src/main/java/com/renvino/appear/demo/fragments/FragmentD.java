/*
 * Shows a titled HTML text page from the BeanHome's type-D content. setView fills the title and
 * renders the content with Html.fromHtml, so tags such as bold or links become styled text.
 * contentResponse replaces that content from a fresh response and writes both views again.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanHome;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Converter;

public class FragmentD extends BaseFragmentImb{

    /**
     * Set through param; setView reads getBeanD from it straight away, so it must be set before
     * the view is built.
     */
    BeanHome item;
    TextView tvTitle,tvDesc;

    @Override
    public GenericFragment param(Object object) {
        item = (BeanHome)object;
        return super.param(object);
    }

    @Override
    public GenericFragment title(String title) {
        this.title = title;
        return super.title(title);
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_d;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        tvTitle = (TextView)v.findViewById(R.id.tvTitle);
        tvDesc = (TextView)v.findViewById(R.id.tvDesc);

        tvTitle.setText(item.getBeanD().getTitle());
        tvDesc.setText(Html.fromHtml(item.getBeanD().getContent()));
    }
    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);
        try {
            // A response without results or content_inhalt throws JSONException, which is printed
            // and leaves the current text on screen.
            item.setBeanD(Converter.toTypeD(json.getJSONObject("results").getJSONObject("content_inhalt")));
            tvTitle.setText(item.getBeanD().getTitle());
            tvDesc.setText(Html.fromHtml(item.getBeanD().getContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
