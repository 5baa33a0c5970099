/*
 * Holds one account's profile as seven strings, all starting empty. Converter.toGroupUser builds
 * one only when the account id is non-blank, so instances it returns carry an id.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanGroupUser {
    String id = "", name = "", email = "", phone = "", dob = "", gender = "", imgUrl = "";

    public String getId() {
        return id;
    }

    public BeanGroupUser setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BeanGroupUser setName(String name) {
        this.name = name;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public BeanGroupUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public BeanGroupUser setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getDob() {
        return dob;
    }

    public BeanGroupUser setDob(String dob) {
        this.dob = dob;
        return this;
    }

    public BeanGroupUser setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BeanGroupUser setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * Gender has no getter; it is read only through this method. Case is ignored: "m" or "MALE"
     * give true, while "F", "" or null give false.
     */
    public boolean isMale() {
        return gender != null && (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("male"));
    }
}
