/*
 * Plain holder of one favourite company: an int id and promotion value plus name, address,
 * product, collect date and member text, each with a getter and a setter that stores the value
 * without checks.
 */
package com.solranex.businesslisting.beans;

/** One favourite company of the user (CompanyApp/CollectList). */
public class MyCollection {
    private int Id;
    private String Name;
    private String Address;
    private String Product;
    /**
     * The collect date stays as received text and is never parsed here.
     */
    private String CollectDate;
    private String CompanyMember;
    /**
     * Reads 0 until set, so an absent value and a real 0 cannot be told apart.
     */
    private int Promotion;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The lower-case parameter avoids shadowing the capitalised field, so the plain assignment
        // reaches it.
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

    public String getCollectDate() {
        return CollectDate;
    }

    public void setCollectDate(String collectDate) {
        CollectDate = collectDate;
    }

    public String getCompanyMember() {
        return CompanyMember;
    }

    public void setCompanyMember(String companyMember) {
        CompanyMember = companyMember;
    }

    public int getPromotion() {
        return Promotion;
    }

    public void setPromotion(int promotion) {
        Promotion = promotion;
    }
}
