/*
 * Static helpers for the app's UI and app info: swipe-refresh colours, a help popup, the device
 * language and fixed version values.
 */
package com.renvino.appear.demo.helpers;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.BaseUIHelper;
import com.renvino.appear.R;

import java.util.Locale;

public class Helper extends BaseHelper {

    public Helper() { }

    public static void setRefreshColor(SwipeRefreshLayout sr) {
        BaseUIHelper.setRefreshColor(sr);
    }

    public static void popupHelp(Context context){
        Dialog popup = new Dialog(context);
        // requestFeature has to run before setContentView, or Android throws.
        popup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflaterPopUpMSG = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutPopupMSG = inflaterPopUpMSG.inflate(R.layout.popup_help, null);

        popup.setContentView(layoutPopupMSG);
        popup.setCancelable(true);
        popup.show();
    }

    public static String getLanguage(){
        // Returns the default locale's language code, for example "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * Both version values are fixed here and not read from the installed package.
     */
    public static String getVersionName() {
        return "1.8";
    }

    public static int getVersionCode() {
        return 10;
    }
}
