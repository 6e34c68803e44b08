/*
 * Shows the promotions web page in a WebView under the toolbar and navigation drawer. onCreate
 * finds the views and calls loadPage, which installs a WebViewClient and starts the load. The
 * client shows the loading indicator when each page starts and hides it when the page finishes. A
 * navigation to the tel: link is cancelled and the dialler opened instead, and a navigation made
 * while offline is cancelled with a warning dialog. From that dialog the user can retry via
 * loadPage or go to MainActivity.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wang.avi.AVLoadingIndicatorView;

public class PromotionsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before loadPage is called; the client callbacks and the retry share it.
     */
    private WebView webView;
    /**
     * Visible from a page's start until it finishes.
     */
    private AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed before findViewById, which looks up views in this layout.
        setContentView(R.layout.activity_promotions);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_title);

        // initiate navigation drawer fragment
        NavFragment drawerFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The cast expects a NavFragment under this id; it is given the drawer layout and the
        // toolbar.
        drawerFragment.setUp(findViewById(R.id.main_drawer), toolbar);

        webView = findViewById(R.id.webview_promotions);
        avLoadingIndicatorView = findViewById(R.id.avi);

        loadPage();
    }

    private void loadPage() {

        // Each loadPage call, retries included, installs a new client in place of the last one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

                // Compared as an exact string, so only this tel: URL is caught; other URLs go on
                // to the network check.
                if(url.equals("tel:5550100")){
                    // Keeps the WebView from loading the tel: URL as a page; the dialler intent
                    // handles it.
                    webView.stopLoading();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:5550100"));

                    // When CALL_PHONE is missing, a request with code 1 is made and
                    // onRequestPermissionsResult opens the dialler once it is answered.
                    if (ContextCompat.checkSelfPermission(PromotionsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PromotionsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                    else {
                        startActivity(callIntent);
                    }
                }
                else if (!checkNetwork()) {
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

        // Set before the first loadUrl so that page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // This first load goes through onPageStarted and therefore the network check.
        webView.loadUrl("http://shop.example/promotions/?device=mobile");
    }

    private void showNoNetError() {
        // Each call creates and shows a separate dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No network connections")
                .setContentText("please connect to an available network connection to use this app")
                .setConfirmText("TRY AGAIN")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // After dismissing, the retry passes through onPageStarted again and shows
                        // a new dialog if still offline.
                        sDialog.dismissWithAnimation();
                        loadPage();
                    }
                })
                .setCancelText("IGNORE")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // finish drops this activity from the back stack, so Back from
                        // MainActivity does not lead here.
                        finish();
                        startActivity(new Intent(PromotionsActivity.this, MainActivity.class));
                    }
                })
                .show();
    }

    private boolean checkNetwork() {
        // No active network yields null and a false result; otherwise the network must report both
        // connected and available.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected() && netInfo.isAvailable());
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
