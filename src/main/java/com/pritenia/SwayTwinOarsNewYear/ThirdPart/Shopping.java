/*
 * Shows a store page in a WebView layer drawn over the activity's content and hidden when not in
 * use. init builds that layer once. buy opens a URL in it after a network check. backKeyDown and
 * the close button hide it again. isNetworkAvailable is also usable on its own.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Shopping {

    private static Shopping s_singleShopping = null;

    public static void init(Activity activity){
        if(s_singleShopping == null){
            s_singleShopping = new Shopping(activity);
        }
    }

    // 内购入口
    public static void buy(String sURL) {
        System.out.println("buy:"+sURL);
        // init must have been called first, because s_singleShopping is only set there.
        s_singleShopping.openWebView(sURL);
    }

    // 关闭内购界面
    public static boolean backKeyDown() {
        // Returns true only if the layer was showing and is now hidden, so the caller can tell
        // whether the back key was used.
        return s_singleShopping.removeWebView();
    }

    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Returns true as soon as any network reports CONNECTED. It returns false if there
                // is no manager, no network info, or no connected entry.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Activity mActivity;

    private FrameLayout mWebLayout;
    private WebView mWebView;
    private LinearLayout mTopLayout;
    private Button mBackButton;

    public Shopping(Activity activity) {
        mActivity = activity;

        mWebLayout = new FrameLayout(activity);
        mWebLayout.setBackgroundColor(Color.WHITE);
        mActivity.addContentView(mWebLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // The layer is added once, while hidden, and openWebView later only toggles its
        // visibility.
        mWebLayout.setVisibility(View.GONE);

        Button idleButton = new Button(activity);
        // This transparent button fills the layer and sits beneath the page, so taps on empty
        // areas land on it and not on the views below.
        idleButton.getBackground().setAlpha(0);
        idleButton.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        idleButton.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        mWebLayout.addView(idleButton);

        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that does not contain "tel:" is loaded in this same WebView. Returning
                // true in every case keeps other apps from handling the link, so "tel:" links do
                // nothing.
                if(url.indexOf("tel:")<0)
                {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mTopLayout = new LinearLayout(mActivity);
        mTopLayout.setOrientation(LinearLayout.VERTICAL);
        mTopLayout.setBackgroundColor(Color.WHITE);

        mBackButton = new Button(mActivity);
        mBackButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBackButton.setText("关闭");
        mBackButton.setTextColor(Color.BLACK);
        mBackButton.setTextSize(14);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeWebView();
            }
        });
        // The vertical layout puts the close button above the web view.
        mTopLayout.addView(mBackButton);
        mTopLayout.addView(mWebView);
        mWebLayout.addView(mTopLayout);
    }

    public void openWebView(final String sURL) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // When no network is connected, only an alert is shown and the layer stays hidden.
                if (!isNetworkAvailable(mActivity)) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("温馨提示")
                            .setMessage("无法打开请求页面，请检查是否已连接网络")
                            .setPositiveButton("关闭" , null)
                            .show();
                    return;
                }

                mWebView.loadUrl(sURL);
                mWebView.requestFocus();
                // The layer is made visible after the load starts, so it appears while the page is
                // still loading.
                mWebLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean removeWebView() {
        if (mWebLayout.getVisibility() != View.GONE) {
            mWebLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

}
