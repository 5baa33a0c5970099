/*
 * Holds one group's id, name, image URL, description and a list of child items. The strings
 * default to "" and the setters return this.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

public class BeanB {
    int id;
    String name = "", imgUrl = "", desc = "";
    ArrayList<BeanA> al = new ArrayList<>();

    public int getId() {
        return id;
    }

    public BeanB setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BeanB setName(String name) {
        this.name = name;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanB setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public BeanB setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * through this bean.
     */
    public BeanB setAl(ArrayList<BeanA> al) {
        this.al = al;
        return this;
    }

    /**
     * A name wrapped in '#' (longer than 3 characters) marks a hidden category.
     */
    public boolean isHide() {
        // Same test as BeanA.isHidden: "#ab#" is hidden, while "#a#" is too short to be.
        return name != null && name.length() > 3 && name.startsWith("#") && name.endsWith("#");
    }
}
