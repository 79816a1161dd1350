package com.solranex.businesslisting.beans;

/**
 * One product of a category (CompanyApp/ProductData with tp): its name and its pinyin, which
 * gives the letter the product list groups it under.
 */
public class ProdectBeas {
    private int Id;
    private String Product;
    private String Pinyin;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }
}
