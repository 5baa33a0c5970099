/*
 * Holds one post's five strings plus the two spans the asymmetric grid reads, and flattens itself
 * into a Parcel so it can be passed in a Bundle or Intent. writeToParcel and CREATOR must write
 * and read the same fields in the same order. Each setter returns this for chaining.
 */
package com.renvino.appear.demo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One Instagram post. It is also a cell of the asymmetric grid, so it carries its column and row
 * span (1 by 1 until DemoUtils sets them).
 */
public class BeanInstagram implements AsymmetricItem {
    String name;
    String imgProfile;
    String imgUrlThumb;
    String imgUrl;
    String caption;
    /**
     * Both default to 1, so a post fills one cell until setSpan changes it; setSpan stores any int
     * as given.
     */
    int columnSpan = 1;
    int rowSpan = 1;

    public BeanInstagram() {
    }

    public String getName() {
        return name;
    }

    public BeanInstagram setName(String name) {
        this.name = name;
        return this;
    }

    public String getImgProfile() {
        return imgProfile;
    }

    public BeanInstagram setImgProfile(String imgProfile) {
        this.imgProfile = imgProfile;
        return this;
    }

    public String getImgUrlThumb() {
        return imgUrlThumb;
    }

    public BeanInstagram setImgUrlThumb(String imgUrlThumb) {
        this.imgUrlThumb = imgUrlThumb;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanInstagram setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getCaption() {
        return caption;
    }

    public BeanInstagram setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    /**
     * Sets both spans at once; for example setSpan(2, 2) makes the post cover a two-by-two block
     * of cells.
     */
    public BeanInstagram setSpan(int columnSpan, int rowSpan) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings, then two ints; createFromParcel reads them back in exactly this order, so
        // adding a field means changing both methods.
        dest.writeString(name);
        dest.writeString(imgProfile);
        dest.writeString(imgUrlThumb);
        dest.writeString(imgUrl);
        dest.writeString(caption);
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
    }

    public static final Parcelable.Creator<BeanInstagram> CREATOR = new Parcelable.Creator<BeanInstagram>() {
        @Override
        public BeanInstagram createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through setters. The spans come from the
            // parcel and overwrite the defaults of 1.
            BeanInstagram bean = new BeanInstagram();
            bean.name = in.readString();
            bean.imgProfile = in.readString();
            bean.imgUrlThumb = in.readString();
            bean.imgUrl = in.readString();
            bean.caption = in.readString();
            bean.columnSpan = in.readInt();
            bean.rowSpan = in.readInt();
            return bean;
        }

        @Override
        public BeanInstagram[] newArray(int size) {
            return new BeanInstagram[size];
        }
    };
}
