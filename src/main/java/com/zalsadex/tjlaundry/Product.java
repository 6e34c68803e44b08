/*
 * Holds one product's id, title, image and list of variations, where each variation carries a
 * (type, service) attribute pair, an ID and a PRICE. Every method scans that list from the start.
 * getTypes and getServices gather the distinct first and second halves of the pairs in first-seen
 * order. The three lookups find the first variation whose pair equals the given type and service.
 */
package com.zalsadex.tjlaundry;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Product {

    int id;
    String title;
    Bitmap img;

    /**
     * Stored exactly as passed to the constructor; every method calls size() on it, so it must not
     * be null.
     */
    List<Variation> variations;

    public Product(int id, String title, Bitmap img, List<Variation> variations) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.variations = variations;
    }

    public List<String> getTypes() {
        List<String> types = new ArrayList<>();

        for (int i = 0; i < variations.size(); i++) {
            // contains keeps duplicates out: variations (Shirt, Wash), (Shirt, Iron) and (Pants,
            // Wash) give [Shirt, Pants].
            if (!types.contains(variations.get(i).attribute.first))
                types.add(variations.get(i).attribute.first);
        }

        return types;
    }

    public List<String> getServices() {
        List<String> services = new ArrayList<>();

        for (int i = 0; i < variations.size(); i++) {
            // For the same three variations this gives [Wash, Iron], in the order first seen.
            if (!services.contains(variations.get(i).attribute.second))
                services.add(variations.get(i).attribute.second);
        }

        return services;
    }

    public boolean variationAttributeExists(String type, String service) {
        for (int i = 0; i < variations.size(); i++) {
            // Pair.equals compares both halves by value, so type and service must both match.
            if (variations.get(i).attribute.equals(new Pair<String, String>(type, service)))
                return true;
        }

        return false;
    }

    public double getPriceByVariation(String type, String service) {
        for (int i = 0; i < variations.size(); i++) {
            // If several variations share the pair, the first one's price is returned.
            if (variations.get(i).attribute.equals(new Pair<String, String>(type, service)))
                return variations.get(i).PRICE;
        }

        // 0 is returned when no variation has this type and service.
        return 0;
    }

    public int getIDByVariation(String type, String service) {
        for (int i = 0; i < variations.size(); i++) {
            if (variations.get(i).attribute.equals(new Pair<String, String>(type, service)))
                return variations.get(i).ID;
        }

        // 0 is returned when no variation matches.
        return 0;
    }
}
