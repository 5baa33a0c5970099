/*
 * Barcode scanner screen. Once a code is read, its text becomes both the id and the name of a
 * BeanHome. The host activity, which must be ActivityHome2 for the cast, then switches to a grid
 * fragment for it.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;

import com.google.zxing.Result;
import com.renvino.appear.demo.activities.ActivityHome2;
import com.renvino.appear.demo.objects.BeanHome;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

public class FragmentScanner extends BarCodeScannerFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setmCallBack(new IResultCallback() {
            @Override
            public void result(Result lastResult) {
                search(lastResult.toString());
            }
        });
    }
    private void search(String search){
        ((ActivityHome2)getActivity()).setFragment(new FragmentBGrid().param(new BeanHome().setId(search).setName(search)));
    }
}
