/*
 * Wraps one remote login page in a WebView with pull-to-refresh. onCreate inflates the layout,
 * attaches this activity as the refresh listener, sets zoom, scrollbars, user agent and
 * JavaScript, installs the chrome and view clients, and then loads URL. The refresh spinner is the
 * state shared between the callbacks: progress turns it on, and page completion or an error turns
 * it off. Back navigation uses the WebView history before the activity closes.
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

public class Main2ActivityPaketTour extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Desktop Firefox user agent string that replaces the WebView default before anything is
     * loaded.
     */
    String newUA = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
    WebView webViewPakettour;
    SwipeRefreshLayout swipeRefreshLayout ;
    /**
     * The query value is part of the start address and is sent unchanged on the first load.
     */
    String URL = "https://transaksi.travelhub.example/login.php?id=JKT-000000";
    WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_paket_tour);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        webViewPakettour = findViewById(R.id.web_viewpakettour);
        // From here on a pull gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        webSettings = webViewPakettour.getSettings();
        // Pages render at their declared width and are zoomed out to fit; pinch zoom works but the
        // zoom buttons are not drawn.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webViewPakettour.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewPakettour.setScrollbarFadingEnabled(false);
        // These must precede loadUrl, or the first request would go out with the default user
        // agent and without scripts.
        webSettings.setUserAgentString(newUA);
        webSettings.setJavaScriptEnabled(true);
        webViewPakettour.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // Called for each progress step, including the final one, so only the view client
                // below ever turns the spinner off.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        webViewPakettour.setWebViewClient(new WebViewClient() {

            @Override

            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // A load error stops the spinner.
                swipeRefreshLayout.setRefreshing(false);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page loading finished
                // Stop the refreshing indicator if it is running
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // First load of the fixed start address.
        webViewPakettour.loadUrl(URL);
    }


    @Override
    public void onRefresh() {
        // reload repeats whatever page is shown now, not necessarily URL.
        webViewPakettour.reload();
    }

    @Override
    public void onBackPressed() {
        // Back goes through WebView history first; with nothing left it finishes the activity and
        // exits the process with status 0.
        if (webViewPakettour.canGoBack()){
            webViewPakettour.goBack();
        } else {
            finish();
            System.exit(0);
        }
    }

}
