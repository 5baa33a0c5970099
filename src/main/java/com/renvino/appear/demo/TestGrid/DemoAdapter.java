package com.renvino.appear.demo.TestGrid;

import android.widget.ListAdapter;

/**
 * Adapter of AsymmetricItem cells that AsymmetricGridViewAdapter lays out.
 */
public interface DemoAdapter extends ListAdapter {
}
