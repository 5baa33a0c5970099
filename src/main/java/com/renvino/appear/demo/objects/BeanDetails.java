/*
 * Plain holder for one details-screen item's four strings; every field starts null and each setter
 * returns the same object, so an item can be built in one chained expression.
 */
package com.renvino.appear.demo.objects;

/**
 * One item for the details screen: name, HTML description, image URL and an optional link.
 */
public class BeanDetails {
    String name;
    String desc;
    String imgUrl;
    /**
     * Null until setUrl is called, since the link is optional, so callers check it before use.
     */
    String url;

    public String getName() {
        return name;
    }

    public BeanDetails setName(String name) {
        this.name = name;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public BeanDetails setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanDetails setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BeanDetails setUrl(String url) {
        this.url = url;
        return this;
    }
}
