/*
 * Renders the type-E content of a BeanHome as a title, an HTML body and a table made of named
 * sections with name/value rows. setView draws the item passed through param. contentResponse
 * replaces that item's BeanE with the one parsed from "results"."content_inhalt" and redraws with
 * the same steps. param must be called before the view is created, because setView dereferences
 * item at once.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.objects.BeanHome;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.bridgelibs.Bean.BeanTableItem;
import dradatec.imb.com.bridgelibs.Converter;

public class FragmentE extends BaseFragmentImb {
    TextView tvTitle;
    TextView tvDesc;
    LinearLayout llTable;
    BeanHome item;

    @Override
    public GenericFragment title(String title) {
        // Keeps the title in the field that pageTitle returns.
        this.title = title;
        return super.title(title);
    }

    @Override
    public GenericFragment param(Object param) {
        this.item = (BeanHome) param;
        return super.param(param);
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_e;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, final Bundle savedInstanceState) {
        tvTitle = v.findViewById(R.id.tvTitle);
        tvDesc = v.findViewById(R.id.tvDesc);
        llTable = v.findViewById(R.id.llTable);

        // item and its BeanE must both be non-null at this point, or this line throws.
        tvTitle.setText(item.getBeanE().getTitle());
        tvDesc.setText(Html.fromHtml(item.getBeanE().getContent()));
        createTable();
    }

    private void createTable() {
        // Clearing first lets createTable run again after contentResponse without duplicating
        // rows.
        llTable.removeAllViews();

        // Each section adds one heading cell, followed by one content cell per item, so list order
        // becomes screen order. Inflating with a null parent means the cells' root layout_
        // attributes are not applied.
        for (BeanTable bt : item.getBeanE().getAlTable()) {
            View vCat = getActivity().getLayoutInflater().inflate(R.layout.cell_e_table_title, null);
            ((TextView) vCat.findViewById(R.id.tvCat)).setText(bt.getName());
            llTable.addView(vCat);

            for (BeanTableItem btItem : bt.getAl()) {
                View vContent = getActivity().getLayoutInflater().inflate(R.layout.cell_e_table_content, null);
                ((TextView) vContent.findViewById(R.id.tvName)).setText(btItem.getName());
                ((TextView) vContent.findViewById(R.id.tvValue)).setText(btItem.getValue());
                llTable.addView(vContent);
            }
        }
    }

    @Override
    public void contentResponse(JSONObject j) {
        super.contentResponse(j);
        try {
            // Any missing key throws JSONException, which is caught below. The item's BeanE and
            // the views then stay as they were.
            item.setBeanE(Converter.toTypeE(j.getJSONObject("results").getJSONObject("content_inhalt")));
            tvTitle.setText(item.getBeanE().getTitle());
            tvDesc.setText(Html.fromHtml(item.getBeanE().getContent()));
            createTable();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
