/*
 * Holds a product id fixed at construction and four text fields that start empty. Every setter
 * returns this, so calls chain. The set and with setters write the same four fields, so whichever
 * of a pair runs last wins; for example, setPrice("1,000") followed by withSign("x") leaves the
 * price "x". Both stores fill the item through the same fields.
 */
package app.model;

import java.io.Serializable;

/**
 * One product of the point shop, built from the store's product details. The ONE store wrapper
 * (billing2.BillingManager) names the same fields withData (title), withSignAlgo (description),
 * withSign (price) and withReceipt (product type).
 */
public class ProductItem implements Serializable {
    /**
     * Final, so an item keeps the id it was built with.
     */
    private final String productId;
    /**
     * Getters return "" until a setter runs; they can return null only if a setter is passed null.
     */
    private String title = "";
    private String description = "";
    private String price = "";
    private String productType = "";

    public ProductItem(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Returns the same field as getProductType, because withReceipt stores the receipt there.
     */
    public String getReceipt() {
        return productType;
    }

    public ProductItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProductItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public ProductItem setPrice(String price) {
        this.price = price;
        return this;
    }

    public ProductItem setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public ProductItem withData(String data) {
        this.title = data;
        return this;
    }

    public ProductItem withSignAlgo(String signAlgo) {
        this.description = signAlgo;
        return this;
    }

    public ProductItem withSign(String sign) {
        this.price = sign;
        return this;
    }

    public ProductItem withReceipt(String receipt) {
        this.productType = receipt;
        return this;
    }
}
