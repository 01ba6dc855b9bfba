/*
 * Builds one shared OkHttp client for the API. It has a disk cache, cookies kept in CookieStore
 * and a 10 second connect timeout. Three application interceptors run in the order added: one sets
 * the User-Agent, one rewrites Cache-Control headers, and one logs each call at BASIC level.
 */
package me.soldato.network;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.soldato.cache.CookieStore;
import me.soldato.util.App;

public class HttpClientFactory {
  private static final Interceptor userAgentInterceptor = (chain) -> addUserAgent(chain);

  private static final Interceptor cacheInterceptor = (chain) -> rewriteCacheControl(chain);

  /**
   * Each request is sent with "no-cache, must-revalidate", so a cached copy must be checked with
   * the server. Each response is given "max-age=86400", which is 24 × 3600 seconds, one day.
   */
  private static Response rewriteCacheControl(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    Request originalRequest = request.newBuilder().header("Cache-Control", "public, no-cache, must-revalidate").build();
    Response originalResponse = chain.proceed(originalRequest);
    
    return originalResponse.newBuilder()
        .header("Cache-Control", "public, max-age=86400")
        .build();
  }

  private static OkHttpClient client;

  public static OkHttpClient getClient() {
    // Built on the first call and reused afterwards.
    if (client == null) {
      // Stored in "tqcache" under the app cache directory, capped at 10 × 1024 × 1024 = 10,485,760
      // bytes.
      Cache cache = new Cache(new File(App.getContext().getCacheDir(), "tqcache"), 10 * 1024 * 1024);
      // The same CookieStore feeds SignInActivity's WebView, so cookies set by API responses carry
      // over to it.
      CookieStore cookieStore = CookieStore.getInstance();
      client = new OkHttpClient.Builder()
              .cache(cache)
              .cookieJar(cookieStore)
              .connectTimeout(10, TimeUnit.SECONDS)
              .addInterceptor(userAgentInterceptor)
              .addInterceptor(cacheInterceptor)
              .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
              .build();
    }
    return client;
  }

  private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    // header() replaces any User-Agent already on the request with the app's string.
    builder.header("User-Agent", ((App)App.getContext()).getUserAgent());
    Request request = builder.build();
    return chain.proceed(request);
  }
}
