/*
 * Holds one post's fields as plain strings: author name, username, date, id, text and image URL.
 * Each setter stores its argument and returns this, so an instance can be filled in one chained
 * expression. Fields that are never set stay null.
 */
package com.renvino.appear.demo.objects;

public class BeanTwitter {


    String name;
    String username;
    /**
     * Kept as raw text; this class does no parsing and enforces no format.
     */
    String date;
    String id;
    String text;
    String imgUrl;

    public String getUsername() {
        return username;
    }

    public BeanTwitter setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getName() {
        return name;
    }

    public BeanTwitter setName(String name) {
        this.name = name;
        return this;
    }

    public String getDate() {
        return date;
    }

    public BeanTwitter setDate(String date) {
        this.date = date;
        return this;
    }

    public String getId() {
        return id;
    }

    public BeanTwitter setId(String id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public BeanTwitter setText(String text) {
        this.text = text;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanTwitter setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
