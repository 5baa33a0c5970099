/*
 * Plain holder for one post's five strings, all null until set; each setter returns this, so a
 * post is built in a single chained expression.
 */
package com.renvino.appear.demo.objects;

/**
 * One Facebook page post: title, message, picture, author name and author picture URL.
 */
public class BeanFb {
    String title;
    String desc;
    String imgUrl;
    /**
     * Holds the author's name; the author's picture URL sits in imgUrlProfile, kept apart from the
     * post picture in imgUrl.
     */
    String from;
    String imgUrlProfile;

    public String getTitle() {
        return title;
    }

    public BeanFb setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public BeanFb setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanFb setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public BeanFb setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getImgUrlProfile() {
        return imgUrlProfile;
    }

    public BeanFb setImgUrlProfile(String imgUrlProfile) {
        this.imgUrlProfile = imgUrlProfile;
        return this;
    }
}
