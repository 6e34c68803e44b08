/*
 * One order line per product: the chosen type and service, that variation's price and id, how
 * many, and whether the product is ticked for the order.
 */
package com.zalsadex.tjlaundry;

public class OrderedProducts {

    String Type;
    String Service;
    double price;
    int count;
    boolean isOrdered;
    int variationId;

    public OrderedProducts(String Type, String Service, double price, int count, boolean isOrdered, int variationId) {
        this.Type = Type;
        this.Service = Service;
        this.price = price;
        this.count = count;
        this.isOrdered = isOrdered;
        this.variationId = variationId;
    }
}
