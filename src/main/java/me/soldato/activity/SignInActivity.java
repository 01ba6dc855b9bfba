package me.soldato.activity;

import okhttp3.HttpUrl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import me.soldato.R;
import me.soldato.cache.CookieStore;
import me.soldato.util.App;
import me.soldato.util.ToastUtil;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.webview_signin)
    WebView webview;

    private String successPath;

    /**
     * Returns the cookie string CookieStore holds for url.
     */
    private String loadCookie(String url) {
        return CookieStore.getInstance().dumpCookies(HttpUrl.parse(url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actId = getIntent().getStringExtra("EXTRA_ACT_ID");
        // Page is soldato_host + "/act/detail/sign/" + actId. A missing extra appends the text
        // "null".
        String url = getResources().getString(R.string.soldato_host)
                + "/act/detail/sign/" + actId;
        // Compared with equals in onPageStarted, so it must match the started URL exactly; a query
        // string or a trailing slash would not match.
        successPath = getResources().getString(R.string.soldato_host) + "/act/detail/success";

        // Copies the cookies for url from CookieStore, the OkHttp client's cookie jar, into the
        // WebView's CookieManager before loading. This sends the page request with the app's login
        // session.
        String cookie = loadCookie(url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);

        // The same user agent string that HttpClientFactory sets on API requests.
        webview.getSettings().setUserAgentString(((App)App.getContext()).getUserAgent());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new SignInWebViewClient());
        webview.loadUrl(url);
    }

    private class SignInWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("SignInActivity", "Start loading: " + url);
            // Checked as each load starts. Loading is stopped before finish, so neither the
            // success page nor the custom-scheme address is shown.
            if (url.equals(successPath) || url.startsWith("events-internal://")) {
                view.stopLoading();
                ToastUtil.showToast("报名成功");
                finish();
            }
        }
    }
}
