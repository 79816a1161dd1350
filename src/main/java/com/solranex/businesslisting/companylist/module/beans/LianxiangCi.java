package com.solranex.businesslisting.companylist.module.beans;

/**
 * A suggested search word (联想词) of CompanyApp/ProductData with product.
 */
public class LianxiangCi {
    private String Product;

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }
}
