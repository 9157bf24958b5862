/*
 * Shows a full-screen web page over the game. The constructor works on the UI thread: it inflates
 * a layout, puts a new WebView inside it, adds the layout to the activity's resize layout and
 * allows sensor rotation. It then sets up the progress bar, page clients and toolbar buttons, in
 * that order. The progress bar follows load progress and hides when a page finishes, the toolbar
 * title follows the page title, and fullscreen video views are added beside the WebView. Exit
 * sends a close event, forces landscape, removes the overlay and destroys the WebView.
 */
package com.drasavel.thirdparty;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavel.game.GameEvent;
import com.lorlelia.gptw.R;

import org.cocos2dx.javascript.AppActivity;

public class MCWebView {

    private WebView mWebView;
    private View mViewLayout;
    private TextView mTextView;
    private Button mExit;
    private ImageButton mBack;
    private ProgressBar mPageLoadingProgressBar = null;

    public MCWebView(final String urlString){
        // All view work runs on the UI thread, and the fields stay null until this runnable has
        // run. WebView callbacks also arrive on the UI thread, so they cannot fire before
        // initBtnListener has set mTextView, even though loadUrl is called first.
        AppActivity.activity.runOnUiThread(new Runnable(){
            public void run(){
                mViewLayout = View.inflate(AppActivity.activity,R.layout.mc_webview, null);
                // Returning true consumes every touch on the overlay, so touches do not pass
                // through to the views beneath it.
                mViewLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ViewGroup webview1 = mViewLayout.findViewById(R.id.webView1);
                // The WebView is created in code and placed in the layout's webView1 container,
                // where MATCH_PARENT makes it fill the container.
                mWebView = new WebView(AppActivity.activity,null);
                webview1.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

                // Sensor orientation lets the page rotate while it is open; the exit button later
                // forces landscape again.
                AppActivity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                AppActivity.activity.getResizeLayout().addView(mViewLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                // initProgressBar must run before initWebClient, because the clients installed
                // there dereference mPageLoadingProgressBar.
                initProgressBar();
                initWebClient(urlString);
                initBtnListener();
            }
        });
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = mViewLayout.findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0 to 100 range of newProgress, so a report of 40 fills 40%
        // of the bar.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(AppActivity.activity.getResources().getDrawable(R.drawable.mc_webview_progressbar));
    }

    private void initWebClient(String urlString) {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // Hides the bar once the page finishes; onProgressChanged shows it again when the
                // next load reports progress.
                mPageLoadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            // Hold the fullscreen view and its callback between onShowCustomView and
            // onHideCustomView.
            View myVideoView;
            CustomViewCallback callback;

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The fullscreen view is added to the webView1 container after the WebView, so it
                // is drawn over the page.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                parent.addView(view);

                myVideoView = view;
                this.callback = callback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is notified once and then cleared, so a second hide does not notify
                // it again.
                if (this.callback != null){
                    this.callback.onCustomViewHidden();
                    this.callback = null;
                }

                if (myVideoView != null){
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // Brings the bar back when a new navigation starts after onPageFinished has hidden
                // it.
                if (mPageLoadingProgressBar.getVisibility() == View.GONE)
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);

                mPageLoadingProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTextView.setText(title);
            }
        });



        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);                                         //可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   //支持内容重新布局
        webSettings.setSupportZoom(true);                                             //支持缩放
        webSettings.setBuiltInZoomControls(true);                                     //设置内置的缩放控件
        webSettings.setUseWideViewPort(true);                                         //扩大比例的缩放
        webSettings.setSupportMultipleWindows(false);                                 //多窗体否
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);  //启用js
        webSettings.setGeolocationEnabled(true);  //启用地理定位
        // getDir with mode 0 (MODE_PRIVATE) creates or opens the app-private directories that hold
        // the web database and geolocation data.
        webSettings.setDatabasePath(AppActivity.activity.getDir("databases", 0).getPath());    //设置数据库路径
        webSettings.setGeolocationDatabasePath(AppActivity.activity.getDir("geolocation", 0).getPath());    //设置定位的数据库路径
        webSettings.setPluginState(WebSettings.PluginState.ON);                       //启动插件支持

        //处理http和https混合的问题
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The URL is loaded only after all clients and settings are in place, so the first page
        // already uses them.
        mWebView.loadUrl(urlString);

        CookieSyncManager.createInstance(AppActivity.activity);
        CookieSyncManager.getInstance().sync();
    }

    private void initBtnListener() {
        mBack = mViewLayout.findViewById(R.id.btnBack1);
        mExit = mViewLayout.findViewById(R.id.btnExit1);
        mTextView = mViewLayout.findViewById(R.id.toolbar_title);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only walks the page history, and on the first page it does nothing. Only
                // the exit button closes the overlay.
                if (mWebView !=null && mWebView.canGoBack())
                    mWebView.goBack();
            }
        });

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is sent before the orientation change and before the layout is
                // removed; the page is then destroyed, ending its scripts, timers and media.
                GameEvent.send("EVT_WEB_VIEW_CLOSE");
                //强制横屏
                AppActivity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                AppActivity.activity.getResizeLayout().removeView(mViewLayout);
                mWebView.destroy();
            }
        });
    }


}
