/*
 * Checks how Converter turns home JSON entries into BeanHome objects: each content type string
 * gets an int code from toTypeInt, a fragment class, a default icon and the payload that fragment
 * reads. The entry helper builds one JSON entry carrying the payload key its type needs. A test
 * can therefore put many entries in one JSONArray, pass it once through Converter.toHome and read
 * the results back by position. Other tests cover names wrapped in '#', icon URL prefixing, and
 * the category, post and search-section readers.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.renvino.appear.demo.helpers.Api;
import com.renvino.appear.demo.helpers.Converter;
import com.renvino.appear.demo.objects.BeanFb;
import com.renvino.appear.demo.objects.BeanHome;
import com.renvino.appear.demo.objects.BeanSearchList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dradatec.imb.com.bridgelibs.Bean.BeanB;

/** Rules of the app's Converter: content type codes, fragments, icons, hidden entries, lists. */
@RunWith(RobolectricTestRunner.class)
public class ContentTypeRulesTest {

    /** One home entry of the given type with the payload its fragment reads. */
    private static JSONObject entry(String id, String type, String flag) throws Exception {
        // content_name starts as the type string, so no name begins with '#'; a test that needs
        // another name puts content_name again, which replaces it.
        JSONObject j = new JSONObject().put("content_id", id).put("content_name", type)
                .put("content_type", type).put("content_flag", flag);
        JSONObject inhalt = new JSONObject().put("title", "t").put("content", "c");
        // The switch gives each type the one payload its fragment reads: a "typeA" object for the
        // A family, a "categories" array for the C family, a "stores" array for the store locator,
        // and content_inhalt for every other type, unknown ones included.
        switch (type) {
            case "TypeA": case "TypeAbout": j.put("typeA", new JSONObject().put("id", "7").put("name", "a")); break;
            case "TypeC": case "TypeProduct": case "TypeGallery":
                j.put("categories", new JSONArray().put(new JSONObject().put("id", "3").put("name", "Shoes")
                        .put("pic", "p").put("descr", "d").put("typeA", new JSONArray()))); break;
            case "TypeStoreLocator":
                j.put("stores", new JSONArray().put(new JSONObject().put("name", "S").put("latitude", "1").put("longitude", "2"))); break;
            // The "fb" value ends up in TypeConnect's content_inhalt, whose getSocmed().getFb()
            // later returns "page"; the title "t" is what the FAQ and price list beans return.
            default: j.put("content_inhalt", inhalt.put("fb", "page"));
        }
        return j;
    }

    @Test
    public void eachTypeGetsItsCodeFragmentPayloadAndDefaultIcon() throws Exception {
        // Each row is type, expected fragment class and expected default icon; row order also
        // fixes the indexes the payload checks use, e.g. index 5 is TypeC and index 12 is
        // TypeStoreLocator.
        Object[][] cases = {
                {"TypeA", FragmentA.class, R.drawable.ic_file}, {"TypeAbout", FragmentA.class, R.drawable.ic_about},
                {"TypeB", FragmentB.class, R.drawable.ic_list}, {"TypePromo", FragmentB.class, R.drawable.ic_promo},
                {"TypeUpdate", FragmentB.class, R.drawable.ic_news}, {"TypeC", FragmentC.class, R.drawable.ic_product},
                {"TypeProduct", FragmentC.class, R.drawable.ic_product}, {"TypeGallery", FragmentC.class, R.drawable.ic_gallery},
                {"TypeFAQ", FragmentD.class, R.drawable.ic_faq}, {"TypePricelist", FragmentE.class, R.drawable.ic_pricelist},
                {"TypeConnect", FragmentConnect.class, R.drawable.ic_socmed}, {"TypeContact", FragmentContact.class, R.drawable.ic_contactus},
                {"TypeStoreLocator", FragmentStore2.class, R.drawable.ic_store}, {"TypeInbox", FragmentInbox.class, R.drawable.ic_inbox}};
        // The array holds the 14 typed cases at 0 to 13, then TypeVideo and an unknown type at 14
        // and 15, then the six flagged entries from 16 on.
        JSONArray arr = new JSONArray();
        for (Object[] c : cases)
            arr.put(entry("1", (String) c[0], ""));
        arr.put(entry("2", "TypeVideo", "")).put(entry("3", "TypeSomethingNew", ""));
        // a gallery or video flag changes the default icon of TypeA, TypeB and TypeC only
        Object[][] flagged = {{"TypeA", "TypeGallery", R.drawable.ic_gallery}, {"TypeB", "TypeVideo", R.drawable.ic_video_2},
                {"TypeC", "TypeVideo", R.drawable.ic_video_2}, {"TypeB", "Other", R.drawable.ic_list},
                {"TypeAbout", "TypeVideo", R.drawable.ic_about}, {"TypePromo", "TypeGallery", R.drawable.ic_promo}};
        for (Object[] f : flagged)
            arr.put(entry("4", (String) f[0], (String) f[1]));
        ArrayList<BeanHome> home = Converter.toHome(arr);
        // toHome keeps every entry that has an id, even the two with no usable type: 14 + 2 + 6 =
        // 22.
        assertEquals(cases.length + 2 + flagged.length, home.size());
        // Flagged entry i sits at cases.length + 2 + i, so the first one, TypeA with a gallery
        // flag, is at index 16.
        for (int i = 0; i < flagged.length; i++)
            assertEquals("flag " + i, (int) (Integer) flagged[i][2], home.get(cases.length + 2 + i).getIconDefault());
        for (int i = 0; i < cases.length; i++) {
            BeanHome b = home.get(i);
            String type = (String) cases[i][0];
            assertTrue(type, b.getType() > 0);
            assertEquals(type, Converter.toTypeInt(type), b.getType());
            assertEquals(type, cases[i][1], b.getFragment().getClass());
            assertEquals(type, (int) (Integer) cases[i][2], b.getIconDefault());
        }
        // each fragment gets the payload it shows
        assertEquals(7, home.get(0).getBeanA().getId());
        // Index 5 is TypeC, whose first category is the "Shoes" one built by entry; indexes 8 and
        // 9 (FAQ, price list) read the title from content_inhalt.
        assertEquals("Shoes", home.get(5).getBeanC().get(0).getName());
        assertEquals("t", home.get(8).getBeanD().getTitle());
        assertEquals("t", home.get(9).getBeanE().getTitle());
        assertEquals("page", home.get(10).getSocmed().getFb());
        assertEquals("S", home.get(12).getStore().get(0).getName());
        // TypeVideo has a code of its own only in toTypeInt; unknown types open nothing
        assertEquals(15, Converter.toTypeInt("TypeVideo"));
        assertEquals(0, Converter.toTypeInt("TypeSomethingNew"));
        // The sublist covers indexes 14 and 15, the TypeVideo and unknown entries.
        for (BeanHome b : home.subList(cases.length, cases.length + 2)) {
            assertEquals(0, b.getType());
            assertNull(b.getFragment());
            assertEquals(R.drawable.ic_icon_error, b.getIconDefault());
        }
    }

    @Test
    public void hashNamesAreHiddenAndIconPathsGetTheImageBase() throws Exception {
        // Five entries go in: a relative icon with a '#'-wrapped name, a three-character "#a#", a
        // plain name, one with no content_id, and one with only a leading '#'.
        JSONArray arr = new JSONArray()
                .put(entry("1", "TypeB", "").put("content_name", "#Secret#").put("content_icon", "icons/a.png"))
                .put(entry("2", "TypeB", "").put("content_name", "#a#").put("content_icon", "http://h/i.png"))
                .put(entry("3", "TypeB", "").put("content_name", "News").put("content_icon", "https://h/n.png"))
                .put(new JSONObject().put("content_name", "no id").put("content_type", "TypeB"))
                .put(entry("5", "TypeB", "").put("content_name", "#Half"));
        ArrayList<BeanHome> home = Converter.toHome(arr);
        // The entry without content_id is dropped, so four remain and id "5" moves to index 3.
        assertEquals(4, home.size());
        // "#Secret#" loses both hashes and is kept out of the home menu while still being
        // returned.
        assertEquals("Secret", home.get(0).getName());
        assertFalse(home.get(0).isShowInHome());
        // A relative icon path gets Api.getBaseImageUrl() in front; the http and https URLs below
        // are kept as given.
        assertEquals(Api.getBaseImageUrl() + "icons/a.png", home.get(0).getIconUrl());
        // "#a#" keeps its hashes and stays shown, and so does "#Half" below.
        assertEquals("#a#", home.get(1).getName());
        assertTrue(home.get(1).isShowInHome());
        assertEquals("http://h/i.png", home.get(1).getIconUrl());
        assertTrue(home.get(2).isShowInHome());
        assertEquals("https://h/n.png", home.get(2).getIconUrl());
        assertEquals("5", home.get(3).getId());
        assertTrue(home.get(3).isShowInHome());
    }

    @Test
    public void categoriesPostsAndSearchSectionsAreRead() throws Exception {
        // Category ids come as strings and are read as ints; a '#'-wrapped name marks the category
        // hidden.
        ArrayList<BeanB> cats = Converter.toTypeCArrAppear(new JSONArray()
                .put(new JSONObject().put("id", "41").put("name", "#Old#").put("pic", "p").put("descr", "d")
                        .put("typeA", new JSONArray().put(new JSONObject().put("id", "411").put("name", "Boots"))))
                .put(new JSONObject().put("id", "42").put("name", "Bags").put("pic", "p").put("descr", "d").put("typeA", new JSONArray())));
        assertEquals(2, cats.size());
        assertEquals(41, cats.get(0).getId());
        assertTrue(cats.get(0).isHide());
        assertFalse(cats.get(1).isHide());

        JSONObject from = new JSONObject().put("name", "Budi").put("id", "55");
        // The post without full_picture is dropped, so only one of the two comes back.
        List<BeanFb> posts = Converter.toArrFb(new JSONArray()
                .put(new JSONObject().put("name", "n").put("message", "m").put("full_picture", "f").put("from", from))
                .put(new JSONObject().put("name", "no picture").put("message", "m").put("from", from)));
        assertEquals(1, posts.size());
        assertEquals("Budi", posts.get(0).getFrom());
        // The profile picture URL is built from the "from" object's id, "55" here.
        assertEquals("https://graph.facebook.com/55/picture", posts.get(0).getImgUrlProfile());

        // The section without content_name is dropped; a content_id given as the number 14 is read
        // like the string ids.
        ArrayList<BeanSearchList> sections = Converter.toSearchListArr(new JSONArray()
                .put(new JSONObject().put("content_id", "12").put("content_name", "Products"))
                .put(new JSONObject().put("content_id", "13"))
                .put(new JSONObject().put("content_id", 14).put("content_name", "News")));
        assertEquals(2, sections.size());
        assertEquals(12, sections.get(0).getId());
        assertEquals("News", sections.get(1).getName());
    }
}
