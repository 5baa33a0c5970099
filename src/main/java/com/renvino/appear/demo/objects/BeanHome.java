/*
 * Holds the data for one home-screen entry. This covers display fields (an icon URL or default
 * icon resource, name, id, type, app id and a content flag), an optional Fragment, and nested
 * bridgelibs beans and lists. Setters store the reference passed in. All setters except
 * setContentFlag and setShowInHome return this, so calls can be chained. Nested beans and lists
 * start as fresh empty instances, so their getters return non-null until a setter is given null.
 */
package com.renvino.appear.demo.objects;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanB;
import dradatec.imb.com.bridgelibs.Bean.BeanContact;
import dradatec.imb.com.bridgelibs.Bean.BeanD;
import dradatec.imb.com.bridgelibs.Bean.BeanE;
import dradatec.imb.com.bridgelibs.Bean.BeanSocmed;
import dradatec.imb.com.bridgelibs.Bean.BeanStore;

public class BeanHome {
    String iconUrl;
    int iconDefault;
    /**
     * Entries are shown by default; only setShowInHome(false) turns this off.
     */
    boolean showInHome = true;
    String appId;
    /**
     * Holds only the Fragment reference; this bean neither creates nor attaches it.
     */
    Fragment fragment;
    String id, name;
    /**
     * Built eagerly so callers can fill sub-objects through the getters without a null check.
     */
    BeanA beanA = new BeanA();
    /**
     * The element type is BeanA, not BeanB; getBeanB and setBeanB read and replace this same list.
     */
    ArrayList<BeanA> beanB = new ArrayList<>();
    /**
     * The element type is BeanB; it is reached through getBeanC and setBeanC.
     */
    ArrayList<BeanB> beanC = new ArrayList<>();
    BeanD beanD = new BeanD();
    BeanE beanE = new BeanE();
    ArrayList<BeanStore> store = new ArrayList<>();
    BeanSocmed socmed = new BeanSocmed();
    BeanContact contact = new BeanContact();
    /**
     * Defaults to 0 until setType is called.
     */
    int type;

    String contentFlag;

    public String getIconUrl() {
        return iconUrl;
    }

    public BeanHome setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public int getIconDefault() {
        return iconDefault;
    }

    public BeanHome setIconDefault(int iconDefault) {
        this.iconDefault = iconDefault;
        return this;
    }

    public BeanContact getContact() {
        return contact;
    }

    public BeanHome setContact(BeanContact contact) {
        this.contact = contact;
        return this;
    }

    public BeanE getBeanE() {
        return beanE;
    }

    public BeanHome setBeanE(BeanE beanE) {
        this.beanE = beanE;
        return this;
    }

    public BeanD getBeanD() {
        return beanD;
    }

    public BeanHome setBeanD(BeanD beanD) {
        this.beanD = beanD;
        return this;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this entry directly.
     */
    public ArrayList<BeanA> getBeanB() {
        return beanB;
    }

    public ArrayList<BeanB> getBeanC() {
        return beanC;
    }

    public BeanHome setBeanC(ArrayList<BeanB> beanC) {
        this.beanC = beanC;
        return this;
    }

    public BeanSocmed getSocmed() {
        return socmed;
    }

    public BeanHome setSocmed(BeanSocmed socmed) {
        this.socmed = socmed;
        return this;
    }

    public ArrayList<BeanStore> getStore() {
        return store;
    }

    public BeanHome setStore(ArrayList<BeanStore> store) {
        this.store = store;
        return this;
    }

    /**
     * Replaces the list reference, so lists obtained earlier from getBeanB are no longer part of
     * this entry.
     */
    public BeanHome setBeanB(ArrayList<BeanA> beanB) {
        this.beanB = beanB;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public BeanHome setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public BeanA getBeanA() {
        return beanA;
    }

    public BeanHome setBeanA(BeanA beanA) {
        this.beanA = beanA;
        return this;
    }

    public String getId() {
        return id;
    }

    public BeanHome setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BeanHome setName(String name) {
        this.name = name;
        return this;
    }

    public int getType() {
        return type;
    }

    public BeanHome setType(int type) {
        this.type = type;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public BeanHome setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getContentFlag() {
        return contentFlag;
    }

    /**
     * Returns void, so this setter ends a chain of the builder-style setters.
     */
    public void setContentFlag(String contentFlag) {
        this.contentFlag = contentFlag;
    }

    public boolean isShowInHome() {
        return showInHome;
    }

    public void setShowInHome(boolean showInHome) {
        this.showInHome = showInHome;
    }
}
