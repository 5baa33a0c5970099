// Stand-in for the iApps library's GenericFragment (not served by any registry).
package com.iapps.libs.generics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Base of every screen: inflates setLayout(), then runs preSetView, setView and postSetView.
 * Navigation goes through the hosting GenericActivity.
 */
public abstract class GenericFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Object param;
    private Object[] params;
    private String pageTitle;
    private GenericFragment parent;

    public abstract int setLayout();

    public abstract void setView(View view, Bundle savedInstanceState);

    /** Menu resource shown in the options menu; 0 for none. */
    public int setMenuLayout() {
        return 0;
    }

    public void preSetView(View view, Bundle savedInstanceState) {
    }

    public void postSetView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(setMenuLayout() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(setLayout(), container, false);
        preSetView(v, savedInstanceState);
        setView(v, savedInstanceState);
        postSetView(v, savedInstanceState);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (setMenuLayout() != 0) {
            inflater.inflate(setMenuLayout(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public GenericFragment param(Object param) {
        this.param = param;
        return this;
    }

    public GenericFragment params(Object[] params) {
        this.params = params;
        return this;
    }

    /** Four-value form of params(Object[]), so subclasses overriding params(Object[]) take it too. */
    public GenericFragment params(Object a, Object b, Object c, Object d) {
        return params(new Object[]{a, b, c, d});
    }

    public GenericFragment title(String title) {
        this.pageTitle = title;
        return this;
    }

    public GenericFragment parent(GenericFragment parent) {
        this.parent = parent;
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void addFragment(Fragment fragment) {
        if (getActivity() instanceof GenericActivity) {
            ((GenericActivity) getActivity()).addFragment(fragment);
        }
    }

    public void setFragment(Fragment fragment) {
        if (getActivity() instanceof GenericActivity) {
            ((GenericActivity) getActivity()).setFragment(fragment);
        }
    }

    public void clearFragment() {
        if (getActivity() instanceof GenericActivity) {
            ((GenericActivity) getActivity()).clearFragment();
        }
    }

    public boolean isDebugging() {
        return false;
    }

    public void log(String text) {
        if (isDebugging()) {
            Log.d(getClass().getSimpleName(), String.valueOf(text));
        }
    }
}
