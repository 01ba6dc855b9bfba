/*
 * Signs the user in through a web page. setupWebView wipes the WebView's cookies, seeds them from
 * the app's CookieStore for the host, then loads the login page. When the WebView starts loading
 * the host root or index page, loading stops, the WebView's host cookies replace the
 * CookieStore's, and the user profile is requested. A successful profile response logs the user in
 * through UserManager and closes the screen. syncCookies runs before requestLogin, so the store
 * already holds the WebView's cookies when the profile request is made.
 */
package me.soldato.activity;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.soldato.R;
import me.soldato.a.model.UserProfile;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.UserProfileResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.cache.CookieStore;
import me.soldato.util.App;
import me.soldato.util.ToastUtil;
import me.soldato.util.UserManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.webview_login)
    WebView webview;

    String hostUrl;

    String loginUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostUrl = getString(R.string.soldato_host);
        // For example, a host string "H" gives a login URL of "H/user/login".
        loginUrl = getString(R.string.soldato_host) + "/user/login";
        setupWebView();
    }

    private void setupWebView(){
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(((App)App.getContext()).getUserAgent());
        final CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and later clear cookies through an asynchronous call; older versions use the
        // synchronous deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(LoginActivity::onCookiesRemoved);
        } else {
            //noinspection deprecation
            cookieManager.removeAllCookie();
        }
        String cookieStr = loadStoredCookie();
        // Seeds the WebView with the store's cookies for the host so the page starts with whatever
        // session the app holds.
        cookieManager.setCookie(hostUrl, cookieStr);
        webview.setWebViewClient(new LoginWebViewClient());
        webview.loadUrl(loginUrl);
    }

    private String loadStoredCookie(){
        CookieStore cookieStore = CookieStore.getInstance();
        return cookieStore.dumpCookies(HttpUrl.parse(hostUrl));
    }

    class LoginWebViewClient extends WebViewClient {
        /**
         * @see android.webkit.WebViewClient#onPageStarted(WebView, String, Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.d("LoginActivity", "Start loading: " + url);

            // Only an exact match with the host, host + "/" or host + "/index.php" counts. Any
            // other URL, the login page included, loads normally.
            if(!(Arrays.asList(new String[] {hostUrl, hostUrl + "/", hostUrl + "/index.php"}).contains(url))) return;

            // Stop page loading when redirecting to the home page
            view.stopLoading();

            syncCookies();

            requestLogin();

        }

        private void syncCookies(){
            CookieManager cookieManager = CookieManager.getInstance();
            CookieStore cookieStore = CookieStore.getInstance();
            HttpUrl url = HttpUrl.parse(hostUrl);
            // Splits the WebView's cookie string for the host on ";" and parses each name=value
            // piece against the host URL.
            String[] pairs = cookieManager.getCookie(hostUrl).split(";");
            List<Cookie> cookies = new ArrayList<>(pairs.length);
            for (String pair : pairs) cookies.add(Cookie.parse(url, pair));

            // Clearing first leaves the store holding only the cookies the WebView now has for the
            // host.
            cookieStore.clear();
            cookieStore.saveFromResponse(url, cookies);
        }

        private void requestLogin(){
            // Runs the request on the io scheduler and delivers on the main thread. Results pass
            // through ErrorHandler.MAP_RESULT, and errors go to ErrorHandler.ON_ERROR without
            // closing the activity.
            addSubscription(ApiServiceFactory.getApiService()
                    .getUserProfile()
                    .flatMap(ErrorHandler.MAP_RESULT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        onLoginResult(response);
                    }, ErrorHandler.ON_ERROR));
        }

        private void onLoginResult(BaseResponse response) {
            // The cast requires the mapped getUserProfile result to be a UserProfileResponse.
            UserProfileResponse loginResponse = (UserProfileResponse) response;
            UserProfile user = loginResponse.getUserProfile();
            UserManager.getInstance().login(user);
            ToastUtil.showLongToast(R.string.login_success);
            finish();
        }

    }

    /**
     * Completion callback for removeAllCookies; its result is not used.
     */
    private static void onCookiesRemoved(Boolean val){

    }

}
