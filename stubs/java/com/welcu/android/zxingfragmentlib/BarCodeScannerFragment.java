// Stand-in for zxing-fragment-lib's BarCodeScannerFragment (camera device; not served by any registry).
package com.welcu.android.zxingfragmentlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/** A scanner screen without a camera: shows an empty view; a decoded code comes in through handleDecode. */
public class BarCodeScannerFragment extends Fragment {
    private IResultCallback mCallBack;

    public interface IResultCallback {
        void result(Result lastResult);
    }

    public void setmCallBack(IResultCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Delivers a decoded code (what the camera would find) to the registered callback. */
    public void handleDecode(Result rawResult) {
        if (mCallBack != null) mCallBack.result(rawResult);
    }
}
