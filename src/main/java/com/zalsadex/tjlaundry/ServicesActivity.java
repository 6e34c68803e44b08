/*
 * Shows the app's services page in a WebView under a toolbar and navigation drawer, with a loading
 * indicator shown while a page loads. Every page start passes through the client set in loadPage.
 * The phone link becomes a dialer intent, preceded by a CALL_PHONE request if that permission is
 * not granted, and any other page is stopped when no network is connected. The no-network dialog
 * either reruns loadPage or finishes this activity and opens MainActivity.
 */
package com.zalsadex.tjlaundry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wang.avi.AVLoadingIndicatorView;

public class ServicesActivity extends AppCompatActivity {

    private WebView webView;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        final Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_title);
        // The drawer fragment must exist in the layout under this ID; setUp links it to the drawer
        // layout and toolbar.
        final NavFragment drawerFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = findViewById(R.id.main_drawer);
        drawerFragment.setUp(drawerLayout, toolbar);

        webView = findViewById(R.id.webview_service);
        avLoadingIndicatorView = findViewById(R.id.avi_service);

        // Runs after webView and the indicator are looked up, since loadPage uses both.
        loadPage();

    }


    /**
     * Sets the client before loadUrl so the first page start already goes through the checks;
     * calling it again replaces the client and reloads the start page.
     */
    private void loadPage() {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden again in onPageFinished.
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

                if (url.equals("tel:5550100")) {
                    // Stops the WebView from handling the tel: URL itself; the dialer intent
                    // handles it instead.
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:5550100"));
                    if (ContextCompat.checkSelfPermission(ServicesActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is the code onRequestPermissionsResult checks before
                        // opening the dialer.
                        ActivityCompat.requestPermissions(ServicesActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        startActivity(intent);
                    }
                } else if (!checkNetwork()) {
                    webView.stopLoading();
                    showNoNetError();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                avLoadingIndicatorView.setVisibility(View.INVISIBLE);
            }
        });

        WebSettings ws = webView.getSettings();
        // Enables JavaScript and DOM storage for the loaded site.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        webView.loadUrl("https://shop.example/services-app/?device=mobile");
    }

    private void showNoNetError() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No network connections")
                .setContentText("please connect to an available network connection to use this app")
                .setConfirmText("TRY AGAIN")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Retries by rerunning the whole load, which rebuilds the client and loads
                        // the start page again.
                        loadPage();
                    }
                })
                .setCancelText("IGNORE")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // IGNORE closes this screen and opens MainActivity in its place.
                        finish();
                        startActivity(new Intent(ServicesActivity.this, MainActivity.class));
                    }
                })
                .show();
    }

    private boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both connected and available;
        // no active network counts as offline.
        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the dialler needs no permission: open it whatever the answer
        if (requestCode == 1) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
        }
    }

}
