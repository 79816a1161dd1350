/*
 * Holds one user's account and company record as the server returns it: identity, contact details,
 * the region as three int ids, company type, model and membership text, image names with their
 * timestamps, and rcode. Every accessor only reads or writes its own field with no validation, so
 * unset strings read null and unset ints read 0. Nothing in the class derives one field from
 * another.
 */
package com.solranex.businesslisting.beans;

/** A user as the server's login, register and modify replies give it (rcode: md5 of the password). */
public class UserInfo {
    private int id;
    private String name;
    /**
     * An int with no meaning assigned here; it reads 0 until set.
     */
    private int userType;
    private String companyName;
    private int level;
    private String logo;
    private String ewm;
    /**
     * Kept beside logo but set on its own; nothing here updates it when logo changes, so the two
     * can go out of step if only one is set.
     */
    private String timeStampLogo;
    /**
     * Paired with ewm the same way timeStampLogo is paired with logo, and just as independent of
     * it.
     */
    private String timeStampEwm;
    private String mobile;
    private String mail;
    private String weixin;
    /**
     * Not derived here: the class stores whatever string it is given and never computes a hash.
     */
    private String rcode;
    /**
     * Region ids are ints here, while UserEvent2 carries them as Strings where "" means not
     * narrowed; moving a value between the two needs a parse, and an unset id reads 0 here.
     */
    private int province;
    private int city;
    private int county;
    private String postcode;
    private String address;
    private String type;
    private String model;
    private String country;
    private String companyMember;
    private String fmMember;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEwm() {
        return ewm;
    }

    public void setEwm(String ewm) {
        this.ewm = ewm;
    }

    public String getTimeStampLogo() {
        return timeStampLogo;
    }

    public void setTimeStampLogo(String timeStampLogo) {
        this.timeStampLogo = timeStampLogo;
    }

    public String getTimeStampEwm() {
        return timeStampEwm;
    }

    public void setTimeStampEwm(String timeStampEwm) {
        this.timeStampEwm = timeStampEwm;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCounty() {
        return county;
    }

    public void setCounty(int county) {
        this.county = county;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCompanyMember() {
        return companyMember;
    }

    public void setCompanyMember(String companyMember) {
        this.companyMember = companyMember;
    }

    public String getFmMember() {
        return fmMember;
    }

    public void setFmMember(String fmMember) {
        this.fmMember = fmMember;
    }
}
