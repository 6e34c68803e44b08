/*
 * Builds the shop's main screen. It sets the toolbar as the action bar and hooks the navigation
 * drawer fragment to the drawer layout and the toolbar. It then loads the product catalogue from
 * the app's assets and hands it to the product list. readCatalogue fills two lists in step, one
 * Product and one OrderedProducts per catalogue item at the same index, and the adapter receives
 * both, so row i stands for products.get(i) and orders.get(i).
 */
package com.zalsadex.tjlaundry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_title);

        // initiate navigation drawer fragment
        NavFragment drawerFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp needs the drawer layout and toolbar from the inflated layout, so it has to come
        // after setContentView and setSupportActionBar.
        drawerFragment.setUp(findViewById(R.id.main_drawer), toolbar);

        List<Product> products = new ArrayList<>();
        List<OrderedProducts> orders = new ArrayList<>();
        // Both lists start empty and are filled in place. readCatalogue throws instead of
        // returning on failure, so the adapter below is only built from a fully read catalogue.
        readCatalogue(products, orders);

        RecyclerView recyclerView = findViewById(R.id.recycler_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerProductAdapter(products, orders, this));
    }

    // the shop's catalogue, assets/products.json; each order line starts on the product's first variation
    private void readCatalogue(List<Product> products, List<OrderedProducts> orders) {
        try (Scanner catalogue = new Scanner(getAssets().open("products.json"), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one string for the JSON parser.
            JSONArray items = new JSONArray(catalogue.useDelimiter("\\A").next());

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray itemVariations = item.getJSONArray("variations");
                List<Variation> variations = new ArrayList<>();

                for (int j = 0; j < itemVariations.length(); j++) {
                    JSONObject variation = itemVariations.getJSONObject(j);
                    // getDouble, getInt and getString throw JSONException when a key is missing,
                    // which ends the whole read through the catch below.
                    variations.add(new Variation(variation.getDouble("price"), variation.getInt("id"),
                            new Pair<>(variation.getString("type"), variation.getString("service"))));
                }

                Bitmap img;
                // Try-with-resources closes the image stream once decoded.
                // BitmapFactory.decodeStream returns null for data it can't decode, and the
                // Product then holds a null image.
                try (InputStream image = getAssets().open(item.getString("image"))) {
                    img = BitmapFactory.decodeStream(image);
                }
                products.add(new Product(item.getInt("id"), item.getString("title"), img, variations));

                // Each product needs at least one variation: get(0) on an empty list throws
                // IndexOutOfBoundsException, which the catch below does not turn into
                // IllegalStateException.
                Variation first = variations.get(0);
                // For example, the test expects row 1 to start as Cotton, Wash & Iron, 3.0, count
                // 1, unticked, variation id 21.
                orders.add(new OrderedProducts(first.attribute.first, first.attribute.second, first.PRICE, 1, false, first.ID));
            }
        } catch (IOException | JSONException e) {
            // An unreadable asset or malformed JSON stops onCreate with an unchecked exception, so
            // no partly filled list is shown.
            throw new IllegalStateException("The catalogue assets/products.json can't be read", e);
        }
    }
}
