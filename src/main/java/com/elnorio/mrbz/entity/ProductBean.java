/*
 * A purchasable product with prices kept as strings as received; PayUtils sends id as productId
 * when creating an order.
 */
package com.elnorio.mrbz.entity;

public class ProductBean {
    private String id;
    private String title;
    private String price;
    private String discountPrice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }
}
