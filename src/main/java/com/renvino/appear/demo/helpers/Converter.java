/*
 * Turns server JSON into beans for the app screens. toHome builds each home item: name and
 * visibility, icon URL, a numeric type code from content_type, a fragment for that code with its
 * payload, and a default icon. The other methods parse categories, carousel items, social posts
 * and search results. Most loops log a failed element and skip it, so the returned list holds only
 * the elements that parsed.
 */
package com.renvino.appear.demo.helpers;

import com.iapps.libs.helpers.BaseHelper;
import com.renvino.appear.R;
import com.renvino.appear.demo.fragments.FragmentA;
import com.renvino.appear.demo.fragments.FragmentB;
import com.renvino.appear.demo.fragments.FragmentC;
import com.renvino.appear.demo.fragments.FragmentConnect;
import com.renvino.appear.demo.fragments.FragmentContact;
import com.renvino.appear.demo.fragments.FragmentD;
import com.renvino.appear.demo.fragments.FragmentE;
import com.renvino.appear.demo.fragments.FragmentInbox;
import com.renvino.appear.demo.fragments.FragmentStore2;
import com.renvino.appear.demo.objects.BeanFb;
import com.renvino.appear.demo.objects.BeanHome;
import com.renvino.appear.demo.objects.BeanSearchList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanB;

public class Converter extends dradatec.imb.com.bridgelibs.Converter{

    /**
     * Unknown strings, including "TypeVideo", leave the bean's type unchanged. The JSON argument
     * is not read.
     */
    public static void toTypeContent(BeanHome bean, String type, JSONObject j){
        switch (type){
            case "TypeA": bean.setType(1); break;
            case "TypeAbout": bean.setType(4); break;
            case "TypeB": bean.setType(2); break;
            case "TypeC": bean.setType(3); break;
            case "TypeConnect": bean.setType(5); break;
            case "TypePromo": bean.setType(6); break;
            case "TypeProduct": bean.setType(7); break;
            case "TypePricelist": bean.setType(8); break;
            case "TypeFAQ": bean.setType(9); break;
            case "TypeStoreLocator": bean.setType(10); break;
            case "TypeUpdate": bean.setType(11); break;
            case "TypeContact": bean.setType(12); break;
            // The codes do not follow the order of the cases: gallery is 14 and inbox is 13.
            case "TypeGallery": bean.setType(14); break;
            case "TypeInbox": bean.setType(13); break;
        }
    }

    /**
     * Unknown strings give 0. This mapping also has "TypeVideo" as 15, and a null type throws
     * NullPointerException in the switch.
     */
    public static int toTypeInt(String type){
        int i = 0;
        switch (type){
            case "TypeA": i= 1; break;
            case "TypeAbout": i= 4; break;
            case "TypeB": i= 2; break;
            case "TypeC": i= 3; break;
            case "TypeConnect": i= 5; break;
            case "TypePromo": i= 6; break;
            case "TypeProduct": i= 7; break;
            case "TypePricelist": i= 8; break;
            case "TypeFAQ": i= 9; break;
            case "TypeStoreLocator": i= 10; break;
            case "TypeUpdate": i= 11; break;
            case "TypeContact": i= 12; break;
            case "TypeGallery": i= 14; break;
            case "TypeInbox": i= 13; break;
            case "TypeVideo": i= 15; break;
        }
        return i;
    }

    /**
     * The fragment is set before its payload is parsed, so a missing key leaves the fragment
     * without its data. Codes 15 and 0 get no fragment.
     */
    public static void toTypeFragment(BeanHome bean, JSONObject j){
        try {
            // Codes 1 and 4 both build FragmentA from "typeA". Codes 5, 8, 9 and 12 all read
            // "content_inhalt", each with its own converter.
            switch (bean.getType()){
                case 1:
                    bean.setFragment(new FragmentA().param(bean).title(bean.getName()));
                    bean.setBeanA(toTypeA(j.getJSONObject("typeA")));
                    break;
                case 2:
                case 6:
                // Codes 2, 6 and 11 share FragmentB and parse no payload here.
                case 11:
                    bean.setFragment(new FragmentB().param(bean).title(bean.getName()));
                    break;
                case 10:
                    bean.setFragment(new FragmentStore2().param(bean).title(bean.getName()));
                    bean.setStore(toStoreArr(j.getJSONArray("stores")));
                    break;
                case 4:
                    bean.setFragment(new FragmentA().param(bean).title(bean.getName()));
                    bean.setBeanA(toTypeA(j.getJSONObject("typeA")));
                    break;
                case 9:
                    bean.setFragment(new FragmentD().param(bean).title(bean.getName()));
                    bean.setBeanD(toTypeD(j.getJSONObject("content_inhalt")));
                    break;
                case 3:
                case 7:
                case 14:
                    bean.setFragment(new FragmentC().param(bean).title(bean.getName()));
                    // toTypeCArrAppear catches only JSONException, so a non-numeric category id
                    // throws out of this method to toHome.
                    bean.setBeanC(toTypeCArrAppear(j.getJSONArray("categories")));
                    break;
                case 8:
                    bean.setFragment(new FragmentE().param(bean).title(bean.getName()));
                    bean.setBeanE(toTypeE(j.getJSONObject("content_inhalt")));
                    break;
                case 5:
                    bean.setFragment(new FragmentConnect().param(bean).title(bean.getName()));
                    bean.setSocmed(toSocmed(j.getJSONObject("content_inhalt")));
                    break;
                case 12:
                    bean.setFragment(new FragmentContact().param(bean).title(bean.getName()));
                    bean.setContact(toContact(j.getJSONObject("content_inhalt")));
                    break;
                case 13:
                    bean.setFragment(new FragmentInbox().param(bean).title(bean.getName()));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only codes 1, 2 and 3 go through getImage, so content_flag can override their icon. Code 7
     * uses the same product icon with no override. Codes 0, 15 and any other value get the error
     * icon.
     */
    public static void setDefaultIcon(BeanHome bean){
        switch (bean.getType()){
            case 1:
                bean.setIconDefault(getImage(bean, R.drawable.ic_file)); break;
            case 4:
                bean.setIconDefault(R.drawable.ic_about); break;
            case 2:
                bean.setIconDefault(getImage(bean, R.drawable.ic_list)); break;
            case 3:
                bean.setIconDefault(getImage(bean, R.drawable.ic_product)); break;
            case 7:
                bean.setIconDefault(R.drawable.ic_product); break;
            case 8:
                bean.setIconDefault(R.drawable.ic_pricelist); break;
            case 9:
                bean.setIconDefault(R.drawable.ic_faq); break;
            case 10:
                bean.setIconDefault(R.drawable.ic_store); break;
            case 5:
                bean.setIconDefault(R.drawable.ic_socmed); break;
            case 11:
                bean.setIconDefault(R.drawable.ic_news); break;
            case 6:
                bean.setIconDefault(R.drawable.ic_promo); break;
            case 12:
                bean.setIconDefault(R.drawable.ic_contactus); break;
            case 14:
                bean.setIconDefault(R.drawable.ic_gallery); break;
            case 13:
                bean.setIconDefault(R.drawable.ic_inbox); break;
            default:
                bean.setIconDefault(R.drawable.ic_icon_error); break;
        }
    }

    /**
     * Example: a content flag of "TypeVideo" with def ic_list returns ic_video_2. An empty flag or
     * any other flag returns def unchanged.
     */
    public static int getImage(BeanHome bean, int def){
        if(!BaseHelper.isEmpty(bean.getContentFlag())){
            if(bean.getContentFlag().equals("TypeGallery")){
                def = R.drawable.ic_gallery;
            }else if(bean.getContentFlag().equals("TypeVideo")){
                def = R.drawable.ic_video_2;
            }
        }
        return def;
    }

    public static ArrayList<BeanHome> toHome(JSONArray jArr){
        ArrayList<BeanHome> al = new ArrayList<BeanHome>();
        for(int i=0; i<jArr.length(); i++){
            try {
                JSONObject j = jArr.getJSONObject(i);
                BeanHome bean = new BeanHome();

                // getString throws when content_id is missing. The catch below then drops this
                // item and keeps the rest.
                bean.setId(j.getString("content_id"));
                bean.setContentFlag(j.optString("content_flag", ""));

                // Names wrapped in '#' are hidden from the home screen
                String cName = j.optString("content_name", "");
                // A name needs at least 4 characters: "#News#" becomes "News" and is hidden from
                // home, while "#a#" is kept as is. Otherwise showInHome keeps the bean's default.
                if(cName.length() > 3) {
                    if (cName.charAt(0) == '#' && cName.charAt(cName.length() - 1) == '#') {
                        cName = cName.substring(1, cName.length() - 1);
                        bean.setShowInHome(false);
                    }
                }
                bean.setName(cName);
                bean.setIconUrl(j.optString("content_icon"));
                if(!Helper.isEmpty(bean.getIconUrl())) {
                    // A relative path such as "icons/a.png" gets the base image URL in front of
                    // it; http and https URLs are kept.
                    if (!bean.getIconUrl().startsWith("http://") && !bean.getIconUrl().startsWith("https://")) {
                        bean.setIconUrl(Api.getBaseImageUrl() + bean.getIconUrl());
                    }
                }
                // The type must be set first, because toTypeFragment and setDefaultIcon both
                // switch on it.
                toTypeContent(bean, j.getString("content_type"), j);
                toTypeFragment(bean, j);
                setDefaultIcon(bean);

                al.add(bean);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return al;
    }

    public static ArrayList<BeanB> toTypeCArrAppear(JSONArray jArr){
        ArrayList<BeanB> al = new ArrayList<BeanB>();
        for(int i=0; i<jArr.length(); i++){
            try {
                BeanB bean = toTypeCAppear(jArr.getJSONObject(i));
                // Categories that failed to parse come back as null and are left out.
                if(bean != null)
                    al.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    public static BeanB toTypeCAppear(JSONObject j){
        BeanB bean = new BeanB();
        try {
            // Integer.parseInt throws NumberFormatException, which the JSONException catch below
            // does not handle.
            bean.setId(Integer.parseInt(j.getString("id")));
            bean.setName(j.getString("name"));
            bean.setImgUrl(j.getString("pic"));
            bean.setDesc(j.getString("descr"));
            bean.setAl(toTypeAArr(j.getJSONArray("typeA")));
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing field returns null instead of a partly filled bean.
            return null;
        }
        return bean;
    }

    public static ArrayList<BeanA> toCarousel(JSONArray jArr){
        ArrayList<BeanA> al = new ArrayList<BeanA>();
        for(int i=0; i<jArr.length(); i++){
            try {
                BeanA bean = toTypeA(jArr.getJSONObject(i));
                // Null results from toTypeA are skipped.
                if(bean != null)
                    al.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    public static ArrayList<BeanFb> toArrFb(JSONArray jArr) {
        ArrayList<BeanFb> al = new ArrayList<BeanFb>();
        for (int i = 0; i < jArr.length(); i++) {
            try {
                BeanFb bean = new BeanFb();
                JSONObject jObj = jArr.getJSONObject(i);

                // Every field is required: a post without a message, picture or sender is dropped
                // by the catch below.
                bean.setTitle(jObj.getString("name"));
                bean.setDesc(jObj.getString("message"));
                bean.setImgUrl(jObj.getString("full_picture"));
                bean.setFrom(jObj.getJSONObject("from").getString("name"));
                // The profile picture URL is built from the sender's id.
                bean.setImgUrlProfile("https://graph.facebook.com/"+jObj.getJSONObject("from").getString("id")+"/picture");

                al.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return al;
    }

    public static BeanSearchList toSearchList(JSONObject j){
        BeanSearchList bean = new BeanSearchList();
        try {
            // A non-numeric content_id throws NumberFormatException past this catch and out of
            // toSearchListArr too.
            bean.setId(Integer.parseInt(j.getString("content_id")));
            bean.setName(j.getString("content_name"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key returns null, which toSearchListArr skips.
            bean = null;
        }
        return bean;
    }

    public static ArrayList<BeanSearchList> toSearchListArr(JSONArray jArr) {
        ArrayList<BeanSearchList> al = new ArrayList<BeanSearchList>();
        for (int i = 0; i < jArr.length(); i++) {
            try {
                BeanSearchList bean = toSearchList(jArr.getJSONObject(i));
                if (bean != null)
                    al.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return al;
    }
}
