/*
 * Shows one remote page in a WebView with pull-to-refresh. onCreate inflates the layout, wires the
 * SwipeRefreshLayout to this activity, sets zoom, scrollbars, user agent and JavaScript, installs
 * a chrome client and a view client, and only then loads URL. The refresh spinner is the shared
 * state: progress callbacks switch it on, and a finished page or a load error switches it off. The
 * back key walks the WebView history before the activity closes.
 */
package com.torvovio.UtamaTourandTravel;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Main2ActivityPPOB extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Desktop Firefox user agent string that replaces the WebView default in onCreate before the
     * first request.
     */
    String newUA = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
    WebView webViewPPOB;
    SwipeRefreshLayout swipeRefreshLayout ;
    String URL = "https://transaksi.travelhub.example/ppob/";
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_ppob);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        webViewPPOB = findViewById(R.id.web_viewppob);
        // Registering this activity means a pull gesture calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        webSettings = webViewPPOB.getSettings();
        // Wide viewport plus overview mode lays pages out at their declared width and zooms out to
        // fit the screen; pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webViewPPOB.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewPPOB.setScrollbarFadingEnabled(false);
        // Both the user agent and JavaScript are set before loadUrl so that the very first request
        // already uses them.
        webSettings.setUserAgentString(newUA);
        webSettings.setJavaScriptEnabled(true);
        webViewPPOB.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress step, 100 included, so the spinner stays on until one of
                // the WebViewClient callbacks below clears it.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        webViewPPOB.setWebViewClient(new WebViewClient() {

            @Override

            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Clears the spinner when a load reports an error.
                swipeRefreshLayout.setRefreshing(false);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page loading finished
                // Stop the refreshing indicator if it is running
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Starts the first load; any later page comes from links, reload or history.
        webViewPPOB.loadUrl(URL);
    }


    @Override
    public void onRefresh() {
        // Reloads the page now shown, which after navigation may no longer be URL.
        webViewPPOB.reload();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; only with no history left
        // does it finish the activity and then end the whole process with status 0.
        if (webViewPPOB.canGoBack()){
            webViewPPOB.goBack();
        } else {
            finish();
            System.exit(0);
        }
    }

}
