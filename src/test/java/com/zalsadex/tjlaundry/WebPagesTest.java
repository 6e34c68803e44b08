/*
 * Runs the same checks over the four web-page screens, one parameter row each: the activity class,
 * its WebView and loading-indicator ids, the address it must load, and whether DOM storage is on.
 * Each test opens the page fresh and drives the activity's WebViewClient by calling its callbacks
 * directly. It checks the indicator, main-frame errors, tel: links and the no-network dialog.
 */
package com.zalsadex.tjlaundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * {0} names each run after its activity class.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> pages() {
        return Arrays.asList(new Object[][]{
                {ServicesActivity.class, R.id.webview_service, R.id.avi_service, "https://shop.example/services-app/?device=mobile", true},
                {PriceListActivity.class, R.id.webview_main, R.id.avi, "http://shop.example/price-list/?device=mobile", false},
                {PromotionsActivity.class, R.id.webview_promotions, R.id.avi, "http://shop.example/promotions/?device=mobile", false},
                {PickupRequestActivity.class, R.id.webview_pickuprequest, R.id.avi, "http://shop.example/request-for-a-pick-up/?device=mobile", false},
        });
    }

    private final Class<? extends Activity> page;
    private final int webViewId, indicatorId;
    private final String url;
    private final boolean domStorage;
    private Activity activity;
    private WebView webView;

    public WebPagesTest(Class<? extends Activity> page, int webViewId, int indicatorId, String url, boolean domStorage) {
        this.page = page;
        this.webViewId = webViewId;
        this.indicatorId = indicatorId;
        this.url = url;
        this.domStorage = domStorage;
    }

    @Before
    public void openThePage() {
        activity = Robolectric.buildActivity(page).setup().get();
        webView = activity.findViewById(webViewId);
    }

    /**
     * A dynamic proxy answers every call with forMainFrame, which serves isForMainFrame. A call to
     * a method with another return type would throw ClassCastException.
     */
    private static WebResourceRequest request(final boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebPagesTest.class.getClassLoader(), new Class[]{WebResourceRequest.class},
                (proxy, method, args) -> forMainFrame);
    }

    private WebViewClient client() {
        // The client the activity installed, read back through the WebView's shadow.
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loadsItsAddressAndShowsTheIndicatorWhileLoading() {
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(domStorage, webView.getSettings().getDomStorageEnabled());

        View indicator = activity.findViewById(indicatorId);
        // Starting shows the indicator and finishing hides it as INVISIBLE, not GONE.
        client().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        client().onPageFinished(webView, url);
        assertEquals(View.INVISIBLE, indicator.getVisibility());

        // Only the pickup page is checked for errors: a subframe error leaves the page loaded,
        // while a main-frame error replaces it with about:blank.
        if (page == PickupRequestActivity.class) {
            client().onReceivedError(webView, request(false), null);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            client().onReceivedError(webView, request(true), null);
            assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void aTelLinkOpensTheDiallerAlsoAfterAskingForThePermission() {
        // Without CALL_PHONE, a tel: link first starts the permission request, which Robolectric
        // records as a started activity.
        client().onPageStarted(webView, "tel:5550100", null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with a denial still leads to the dialler being opened for the number.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("tel:5550100", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the permission is granted, the same link goes straight to an ACTION_DIAL intent
        // with no request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        client().onPageStarted(webView, "tel:5550100", null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void withoutNetworkWarnsAndOffersToTryAgainOrIgnore() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is how the page learns that it is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        client().onPageStarted(webView, url, null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("No network connections", ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Blanking the view first means the check below can only pass if the confirm button
        // reloads the page's address.
        webView.loadUrl("about:blank");
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        client().onPageStarted(webView, url, null);
        // Cancelling finishes the page and starts MainActivity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
