/*
 * Holds one company record as plain fields with a getter and setter for each, so a JSON parser can
 * fill it by bean property. Nothing is checked or derived here.
 */
package com.solranex.businesslisting;

/**
 * One company of a CompanyApp/Search reply (fastjson bean).
 */
public class Complentity {
    /**
     * The fields start with a capital letter, but the accessors expose them as bean properties id,
     * name, address, product, material, date, type, companyMember and promotion.
     */
    private int Id;
    private String Name;
    private String Address;
    private String Product;
    private String Material;
    private String Date;
    /**
     * Type, CompanyMember and Promotion are ints, so they read 0 when never set. The String fields
     * read null instead.
     */
    private int Type;
    private int CompanyMember;
    private int Promotion;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getCompanyMember() {
        return CompanyMember;
    }

    public void setCompanyMember(int companyMember) {
        CompanyMember = companyMember;
    }

    public int getPromotion() {
        return Promotion;
    }

    public void setPromotion(int promotion) {
        Promotion = promotion;
    }
}
