/*
 * Holds one product variation: its price, its numeric ID and the pair of attribute strings
 * defining it.
 */
package com.zalsadex.tjlaundry;

import android.util.Pair;

public class Variation {

    Pair<String, String> attribute;
    public double PRICE;
    public int ID;

    public Variation(double PRICE, int ID, Pair<String, String> attribute) {
        this.PRICE = PRICE;
        this.ID = ID;
        this.attribute = attribute;
    }
}
