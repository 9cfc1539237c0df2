/*
 * Shows a purchase page in an embedded WebView and passes the cart id to the shop as a cookie.
 * onCreate reads the URL and cart id from the intent, installs a custom action bar holding reload
 * and cancel buttons, wires those and the back and forward buttons, then configures and loads the
 * WebView. While a page loads, the WebView is hidden and a progress bar is shown instead.
 */
package com.quarovik.webgift.Activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarovik.webgift.R;

public class BuyProductWebViewActivity extends TrackerActivity {

    public static final String URL = "url";
    public static final String CART_ID="cart_id";
    
    private String data="";
    private String url="";
    private String cartId;

    private ImageButton mBackButton;
    private ImageButton mForwardButton;
    private ImageButton mReloadButton;
    private ImageButton mCancelButton;
   
    private ProgressBar mSpinner;

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras, url stays empty and cartId stays null.
        if (extras != null){
        	url=extras.getString(URL);
            cartId=extras.getString(CART_ID);
        }

        setContentView(R.layout.activity_buy_product_web_view);

        // The custom action bar view must be inflated and set before loadUiItems, which looks up
        // the reload and cancel buttons inside it.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarView = View.inflate(this, R.layout.action_bar_web_view_layout, null);
        actionBar.setCustomView(actionBarView);

        loadUiItems(actionBarView);
        loadHandlers();
        loadWebView();
    }

    @Override
    public String getScreenName(){
        return getResources().getString(R.string.web_view);
    }

    private void loadUiItems(View view) {

        this.mWebView = (WebView) findViewById(R.id.activity_buy_product_web_view);

        this.mBackButton = (ImageButton) findViewById(R.id.activity_buy_product_web_view_back_button);
        this.mForwardButton = (ImageButton) findViewById(R.id.activity_buy_product_web_view_forward_button);

        // These two buttons belong to the action bar view passed in, so they are found there
        // rather than in the content layout like the others.
        this.mReloadButton = (ImageButton) view.findViewById(R.id.action_bar_web_view_layout_reload_button);
        this.mCancelButton = (ImageButton) view.findViewById(R.id.action_bar_web_view_layout_cancel_button);

        this.mSpinner = (ProgressBar) findViewById(R.id.activity_buy_product_web_view_spinner);
    }

    private void loadHandlers() {

        this.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.goBack();
            }
        });

        this.mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.goForward();
            }
        });

        this.mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });

        this.mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    

    @SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {

        WebSettings webViewSettings = this.mWebView.getSettings();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.setVisibility(View.GONE);
                mSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Keeps navigation inside this WebView instead of the default browser
               return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // JavaScript is enabled and may open windows, while the WebView keeps no passwords or form
        // data.
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSavePassword(false);
        webViewSettings.setSaveFormData(false);
        webViewSettings.setSupportZoom(true);

        // CookieSyncManager.createInstance has to run before its sync call further down.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this.mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from before are dropped, then shopCartId is set to this cart's id for
        // the shop domain; a null cartId becomes the text "null" in the cookie value.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie("http://shop.storefront.example", "shopCartId="+cartId);
        cookieSyncManager.sync();

        // The page is loaded only after the cookie is set and synced, so the first request can
        // carry the cart id.
        this.mWebView.loadUrl(url);
    }
}
