/*
 * Robolectric tests of the main screen's product list, driven through the rows the RecyclerView
 * lays out, and of Product's lookups by type and service. Each test starts a fresh MainActivity.
 * The helpers find a row, read a view's text, tap a view, or open a row's chooser dialog and pick
 * an item. Besides the shown text, the tests check order lines through
 * RecyclerProductAdapter.orders, read at class level, at the row's index.
 */
package com.zalsadex.tjlaundry;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private RecyclerView recycler;

    @Before
    public void startMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = main.findViewById(R.id.recycler_products);
    }

    private View row(int position) {
        // Runs a second of posted main-looper work so layout and any update from an earlier tap
        // are applied. findViewHolderForAdapterPosition returns null for a row that isn't laid
        // out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    private void choose(int position, int button, int item) {
        tap(position, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the list item at that position in the newest dialog; for example, item 1 of row
        // 0's service chooser is the second service.
        dialog.getListView().performItemClick(null, item, item);
    }

    /**
     * Prices are doubles, so they are compared within 1e-9. isOrdered is checked separately by the
     * tests.
     */
    private void assertLine(OrderedProducts line, String type, String service, double price, int count, int variationId) {
        assertEquals(type, line.Type);
        assertEquals(service, line.Service);
        assertEquals(price, line.price, 1e-9);
        assertEquals(count, line.count);
        assertEquals(variationId, line.variationId);
    }

    @Test
    public void listsTheCatalogueOnTheFirstVariationOfEachProduct() {
        // The catalogue is expected to hold three products in this order.
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Shirt", "Trousers", "Bed sheet"), Arrays.asList(text(0, R.id.txt_shop_title),
                text(1, R.id.txt_shop_title), text(2, R.id.txt_shop_title)));
        assertNotNull(((ImageView) row(1).findViewById(R.id.img_shop)).getDrawable());
        assertEquals("Cotton", text(1, R.id.btn_type));
        assertEquals("Wash & Iron", text(1, R.id.btn_service));
        assertEquals("3.0 $", text(1, R.id.txt_shop_price));
        assertEquals("1", text(1, R.id.txt_shop_count));
        assertFalse(((CheckBox) row(1).findViewById(R.id.chk_shop)).isChecked());
        assertLine(RecyclerProductAdapter.orders.get(1), "Cotton", "Wash & Iron", 3.0, 1, 21);
        assertFalse(RecyclerProductAdapter.orders.get(1).isOrdered);
    }

    @Test
    public void theCountAddsOneAndTheMinusTakesOneOffDownToOne() {
        // Each tap on the count adds one: 1 → 3, and the price shows 2.5 × 3 = 7.5. Counting also
        // ticks the box and marks the line ordered.
        tap(0, R.id.txt_shop_count);
        tap(0, R.id.txt_shop_count);
        assertEquals("3", text(0, R.id.txt_shop_count));
        assertEquals("7.5 $", text(0, R.id.txt_shop_price));
        assertTrue(((CheckBox) row(0).findViewById(R.id.chk_shop)).isChecked());
        assertTrue(RecyclerProductAdapter.orders.get(0).isOrdered);

        // 3 → 2 gives 5.0. Two more taps stop at 1 rather than going to 0.
        tap(0, R.id.txt_shop_count_min);
        assertEquals("5.0 $", text(0, R.id.txt_shop_price));
        tap(0, R.id.txt_shop_count_min);
        tap(0, R.id.txt_shop_count_min);
        assertEquals("1", text(0, R.id.txt_shop_count));
        assertEquals("2.5 $", text(0, R.id.txt_shop_price));
    }

    @Test
    public void aTypeOrServiceThatTheProductHasSetsItsVariation() {
        tap(0, R.id.txt_shop_count);
        // Cotton with Dry Clean exists as id 12 at 4.0. The count is back to 1 even though the tap
        // above raised it to 2, so choosing a variation resets the count.
        choose(0, R.id.btn_service, 1);
        assertLine(RecyclerProductAdapter.orders.get(0), "Cotton", "Dry Clean", 4.0, 1, 12);
        assertEquals("Dry Clean", text(0, R.id.btn_service));
        assertEquals("4.0 $", text(0, R.id.txt_shop_price));

        // Silk with Dry Clean is id 13 at 6.0.
        choose(0, R.id.btn_type, 1);
        assertLine(RecyclerProductAdapter.orders.get(0), "Silk", "Dry Clean", 6.0, 1, 13);
        assertEquals("Silk", text(0, R.id.btn_type));
        assertEquals("1", text(0, R.id.txt_shop_count));
    }

    @Test
    public void aPairThatTheProductLacksShowsNotExist() {
        // Silk with Wash & Iron has no variation, so an error titled "not exist" appears and the
        // line keeps the first variation.
        choose(0, R.id.btn_type, 1);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("not exist", ((TextView) error.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        assertLine(RecyclerProductAdapter.orders.get(0), "Cotton", "Wash & Iron", 2.5, 1, 11);

        ((TextView) row(0).findViewById(R.id.btn_type)).setText("Silk");
        // The button is set to Silk by hand first, so that the check below shows that confirming
        // puts back the line's type.
        error.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Cotton", text(0, R.id.btn_type));
    }

    @Test
    public void theCheckBoxMarksTheProductForTheOrder() {
        // Each tap on the box flips isOrdered.
        tap(2, R.id.chk_shop);
        assertTrue(RecyclerProductAdapter.orders.get(2).isOrdered);
        tap(2, R.id.chk_shop);
        assertFalse(RecyclerProductAdapter.orders.get(2).isOrdered);
    }

    @Test
    public void productRules() {
        // Built directly with a null image and with variations out of id order, so the lookups
        // can't rely on position.
        Product product = new Product(1, "Shirt", null, Arrays.asList(
                new Variation(2.5, 11, new Pair<>("Cotton", "Wash & Iron")),
                new Variation(6.0, 13, new Pair<>("Silk", "Dry Clean")),
                new Variation(4.0, 12, new Pair<>("Cotton", "Dry Clean"))));

        // Types and services are listed once each, in the order they first appear.
        assertEquals(Arrays.asList("Cotton", "Silk"), product.getTypes());
        assertEquals(Arrays.asList("Wash & Iron", "Dry Clean"), product.getServices());
        assertTrue(product.variationAttributeExists("Cotton", "Dry Clean"));
        assertEquals(4.0, product.getPriceByVariation("Cotton", "Dry Clean"), 1e-9);
        assertEquals(12, product.getIDByVariation("Cotton", "Dry Clean"));
        assertFalse(product.variationAttributeExists("Silk", "Wash & Iron"));
        // A missing pair yields 0 for both price and id rather than throwing.
        assertEquals(0, product.getPriceByVariation("Silk", "Wash & Iron"), 1e-9);
        assertEquals(0, product.getIDByVariation("Silk", "Wash & Iron"));
    }
}
