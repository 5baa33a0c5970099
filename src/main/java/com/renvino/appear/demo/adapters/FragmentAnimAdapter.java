package com.renvino.appear.demo.adapters;

import android.support.v4.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;

/**
 * Tab pager adapter that keeps the pages it created, so the owner can reach a live page through
 * getItemAt(position) (null while that page does not exist). Subclasses build pages in createItem.
 */
public abstract class FragmentAnimAdapter extends CacheFragmentStatePagerAdapter {

    public FragmentAnimAdapter(FragmentManager fm) {
        super(fm);
    }
}
