/*
 * Plain holder for one video's four strings and its Joda DateTime. No field has a default, so each
 * stays null until set, and setters return this for chaining.
 */
package com.renvino.appear.demo.objects;

import org.joda.time.DateTime;

/**
 * One YouTube video: video id, title, description, thumbnail URL and publish date.
 */
public class BeanYoutube {
    /**
     * The bare video id; the thumbnail address is kept separately in urlThumb.
     */
    String id;
    String title;
    String desc;
    String urlThumb;
    /**
     * Kept as a DateTime rather than text, so dates compare and format through Joda without
     * parsing again.
     */
    DateTime date;

    public String getId() {
        return id;
    }

    public BeanYoutube setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BeanYoutube setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public BeanYoutube setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public BeanYoutube setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
        return this;
    }

    public DateTime getDate() {
        return date;
    }

    public BeanYoutube setDate(DateTime date) {
        this.date = date;
        return this;
    }
}
