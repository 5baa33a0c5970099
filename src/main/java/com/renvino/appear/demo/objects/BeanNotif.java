/*
 * Plain holder for one notification's four strings, all null until set; each setter returns this,
 * so the object can be built in a single chained call.
 */
package com.renvino.appear.demo.objects;

/**
 * One inbox notification (a push campaign): title, message, image URL and link.
 */
public class BeanNotif {
    String title;
    String desc;
    String imgUrl;
    /**
     * Null until setUrl is called, so callers check it before opening it.
     */
    String url;

    public String getTitle() {
        return title;
    }

    public BeanNotif setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public BeanNotif setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanNotif setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BeanNotif setUrl(String url) {
        this.url = url;
        return this;
    }
}
