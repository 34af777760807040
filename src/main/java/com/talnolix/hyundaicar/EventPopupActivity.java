/*
 * Full-screen popup for one event banner. It reads the banner as JSON from the intent, loads its
 * image from the server, closes on the close button and opens the banner URL in a browser when the
 * image is tapped. A JavaScript-enabled web view is set up but kept hidden.
 */
package com.talnolix.hyundaicar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.data.model.BannerLink;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.util.StringUtils;

public class EventPopupActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Callers must put the banner as a JSON string under this key; onCreate parses it with the
     * shared Gson before setting the layout.
     */
    public static final String LINK_DATA_EXTRA_KEY = "LINK_DATA";

    BannerLink mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion > android.os.Build.VERSION_CODES.O){
            super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        String linkData = getIntent().getStringExtra(LINK_DATA_EXTRA_KEY);
        // Gson returns null for a missing extra, and every later mLink call then throws, so the
        // extra is required.
        mLink = HDClientService.getDefaultGson().fromJson(linkData, BannerLink.class);
        setContentView(R.layout.event_popup);

        findViewById(R.id.close_btn).setOnClickListener(this);
        mImageView = (ImageView)findViewById(R.id.image_view);
        // The URL is plain joining of server address, file path and saved file name, so any slash
        // must already be in the parts; fitCenter scales the image to fit without cropping.
        Glide.with(this).load(AppInfo.SERVER_ADDRESS + mLink.getFilePath() + mLink.getSaveFileNm()).fitCenter().into(mImageView);
        mImageView.setOnClickListener(this);

        mWebView = (WebView)findViewById(R.id.banner_web_view);
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The web view gets a chrome client and JavaScript but stays gone, so only the image
        // shows.
        mWebView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.image_view:
                // A null or empty URL makes a tap on the image do nothing.
                if (StringUtils.isEmpty(mLink.getUrl())) {
                    // 아무일도 안한다.
                } else {
                    // ACTION_VIEW with the parsed URL lets the system choose the app, usually a
                    // browser.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink.getUrl()));
                    startActivity(browserIntent);
                }
                break;
        }
    }

    ImageView mImageView;
    private WebView mWebView;
}
