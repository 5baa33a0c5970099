package com.renvino.appear.demo.TestGrid;

import com.renvino.appear.demo.objects.BeanInstagram;

import java.util.List;

/**
 * Gives grid items their spans for a three-column asymmetric grid: each block of six items opens
 * with a 2x2 cell, alternately on the left and on the right; every other cell is 1x1.
 */
public class DemoUtils {

    /** Sets the spans on the items (in place) and returns the same list. */
    public List<BeanInstagram> moarItems(List<BeanInstagram> items) {
        for (int i = 0; i < items.size(); i++) {
            int inBlock = i % 6;
            boolean big = ((i / 6) % 2 == 0) ? inBlock == 0 : inBlock == 2;
            items.get(i).setSpan(big ? 2 : 1, big ? 2 : 1);
        }
        return items;
    }
}
