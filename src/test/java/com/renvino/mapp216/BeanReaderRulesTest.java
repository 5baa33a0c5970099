/*
 * Checks the bean library's Converter readers straight from hand-built JSON, with no app and no
 * server: each assertion builds a JSONObject or JSONArray, converts it, and reads the resulting
 * bean. The first test covers the app settings and theme readers: the defaults for an empty
 * object, numbers sent as text or as decimals, flags sent as "1", true, 1 or "yes", and the
 * boolean argument that zeroes the store version. The second covers the content readers: missing
 * keys keep their defaults, explicit JSON nulls act like missing keys, and array entries that are
 * not objects or lack a usable value are dropped.
 */
package com.renvino.mapp216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanE;
import dradatec.imb.com.bridgelibs.Bean.BeanSocmed;
import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.bridgelibs.Converter;

/** The bean library's readers: the defaults, text numbers, flags and drops the app relies on. */
@RunWith(RobolectricTestRunner.class)
public class BeanReaderRulesTest {

    @Test
    public void appSettingsAndThemeFallBackToDefaultsAndReadTextNumbersAndFlags() throws Exception {
        // An empty object, so every field read below is the reader's default.
        BeanApps none = Converter.toApps(new JSONObject(), true);
        assertEquals("none", none.getHeaderType());
        assertEquals("list", none.getHomeType());
        // The version comes back as a String; parsing it checks the numeric value, so "3" and 2.0
        // can both be compared as whole numbers.
        assertEquals(0, Integer.parseInt(none.getAppGoogleVersion()));
        assertFalse(none.isEnableLogin());

        // The login flag is sent as the text "1" and the force-update flag as a boolean, and both
        // read as true; an explicit JSON null for the home type falls back to "list", like a
        // missing key.
        JSONObject app = new JSONObject().put("app_google_version", "3").put("app_header_type", "carousel_custom")
                .put("app_carousel", new JSONArray().put("http://h/c1.jpg")).put("app_enable_login", "1")
                .put("app_force_update", true).put("app_home_type", JSONObject.NULL);
        BeanApps prod = Converter.toApps(app, true);
        assertEquals(3, Integer.parseInt(prod.getAppGoogleVersion()));
        assertTrue(prod.isEnableLogin());
        assertTrue(prod.isForceUpdate());
        assertEquals("list", prod.getHomeType());
        // getCarousel returns the list as JSON array text, which is parsed back here to read the
        // first URL.
        assertEquals("http://h/c1.jpg", new JSONArray(prod.getCarousel()).getString(0));
        // A decimal 2.0 reads as 2; app.put changes app itself, so the next call sees 2.0 as well.
        assertEquals(2, Integer.parseInt(Converter.toApps(app.put("app_google_version", 2.0), true).getAppGoogleVersion()));
        // a preview never prompts for a store update
        assertEquals(0, Integer.parseInt(Converter.toApps(app, false).getAppGoogleVersion()));

        // An empty theme gives a white header, black text and no inverse.
        BeanThemes plain = Converter.toThemes(new JSONObject());
        assertEquals("#FFFFFF", plain.getHeader());
        assertEquals("#000000", plain.getWarnaText());
        assertFalse(plain.isInverse());
        // The inverse flag is true both for the number 1 and for the text "yes".
        assertTrue(Converter.toThemes(new JSONObject().put("theme_inverse", 1)).isInverse());
        assertTrue(Converter.toThemes(new JSONObject().put("theme_inverse", "yes")).isInverse());
    }

    @Test
    public void contentReadersKeepDefaultsForMissingKeysAndDropUnusableEntries() throws Exception {
        // A group user without macc_id comes back as null, even when other fields are present.
        assertNull(Converter.toGroupUser(new JSONObject().put("macc_email", "a@example.com")));
        // A numeric id is returned as the String "7".
        assertEquals("7", Converter.toGroupUser(new JSONObject().put("macc_id", 7)).getId());

        // A single object exercises several rules: a name wrapped in # marks it hidden, a null
        // price becomes "", "1", "0" and true are read as flags, the empty and null carousel
        // entries are dropped, and the "junk" content entry is dropped.
        BeanA a = Converter.toTypeA(new JSONObject().put("id", "101").put("name", "#Draft#").put("price", JSONObject.NULL)
                .put("is_call", "1").put("is_email", "0").put("is_web", true)
                .put("carousel", new JSONArray().put("http://h/a.jpg").put("").put(JSONObject.NULL))
                .put("contents", new JSONArray().put(new JSONObject().put("tab_title", "Info")).put("junk")));
        assertEquals(101, a.getId());
        assertEquals("", a.getPrice());
        assertTrue(a.isCall());
        assertFalse(a.isEmail());
        assertTrue(a.isWeb());
        assertFalse(a.isMap());
        // Only one of the three carousel entries survives, the non-empty URL.
        assertEquals(1, a.getAlCarousel().size());
        assertEquals(1, a.getAlContent().size());
        // A content entry that has only a tab title gets "" for its text.
        assertEquals("", a.getAlContent().get(0).getContentText());
        assertTrue(a.isHidden());
        // "#a#" is not hidden, while "#Draft#" above is.
        assertFalse(Converter.toTypeA(new JSONObject().put("name", "#a#")).isHidden());
        // An id that is not a number reads as 0.
        assertEquals(0, Converter.toTypeA(new JSONObject().put("id", "x")).getId());
        // The number 5 in the array is dropped, while the empty object is still read, with its
        // defaults.
        assertEquals(1, Converter.toTypeAArr(new JSONArray().put(new JSONObject()).put(5)).size());

        // A present value is kept, while an explicit null and a missing key both give null.
        BeanSocmed s = Converter.toSocmed(new JSONObject().put("fb", "page").put("ig", JSONObject.NULL));
        assertEquals("page", s.getFb());
        assertNull(s.getIg());
        assertNull(s.getYoutube());

        // A nested table: a number value 50000 comes back as the String "50000", and the "junk"
        // entry at table level is dropped.
        BeanE e = Converter.toTypeE(new JSONObject().put("title", "Prices").put("table", new JSONArray()
                .put(new JSONObject().put("name", "Hair").put("items", new JSONArray()
                        .put(new JSONObject().put("name", "Cut").put("value", 50000)))).put("junk")));
        assertEquals(1, e.getAlTable().size());
        assertEquals("50000", e.getAlTable().get(0).getAl().get(0).getValue());

        // Of the four stores, the one without coordinates and the one whose latitude is not a
        // number are dropped; surrounding spaces are trimmed and a numeric longitude is accepted.
        ArrayList<BeanStore> stores = Converter.toStoreArr(new JSONArray()
                .put(new JSONObject().put("name", "Senayan").put("latitude", " -6.2250 ").put("longitude", 106.8))
                .put(new JSONObject().put("name", "No place"))
                .put(new JSONObject().put("name", "Bad").put("latitude", "north").put("longitude", "1"))
                .put(new JSONObject().put("name", "Bandung").put("latitude", "-6.9175").put("longitude", "107.6191").put("phone", "0811")));
        assertEquals(2, stores.size());
        assertEquals("Senayan", stores.get(0).getName());
        assertEquals("-6.2250", stores.get(0).getLatitude());
        // A store without a phone gets "" rather than null.
        assertEquals("", stores.get(0).getPhone());
        assertEquals("0811", stores.get(1).getPhone());
    }
}
