/*
 * Turns API failures into toasts. MAP_RESULT, shaped for flatMap, passes a BaseResponse whose
 * error code is 0 and turns any other code into an error carrying the server message. ON_ERROR
 * hands a throwable to handleError, which picks a toast from the error type and then prints the
 * stack trace.
 */
package me.soldato.network;

import android.text.TextUtils;

import retrofit2.adapter.rxjava.HttpException;

import com.google.gson.Gson;

import java.net.UnknownHostException;

import me.soldato.R;
import me.soldato.a.response.BaseResponse;
import me.soldato.util.ToastUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ErrorHandler {
    static public final Action1<Throwable> ON_ERROR = (throwable) -> onErrorAction(throwable);

    static public final Func1<BaseResponse, Observable<BaseResponse>> MAP_RESULT = (resp) -> extractResult(resp);

    private static void onErrorAction(Throwable throwable) {
        handleError(throwable);
    }

    /**
     * Example: a response with code 3 and message "closed" becomes Exception("closed"), which
     * handleError later shows through its message branch.
     */
    private static Observable extractResult(BaseResponse resp) {
        if (resp.getErrorCode() == 0) {
            return Observable.just(resp);
        } else {
            Throwable throwable = new Exception(resp.getMessage());
            return Observable.error(throwable);
        }
    }

    /**
     * The checks run in order: HTTP error, unknown host, any non-empty message, then the default
     * network message. The first match wins.
     */
    public static void handleError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException ex = (HttpException) throwable;
            // 401 and 403 show the not-logged-in reminder without reading the body.
            if (ex.code() == 401 || ex.code() == 403) {
                ToastUtil.showShortToast(R.string.unlogined_reminder);
            } else {
                // Other HTTP codes try to read the error body as BaseResponse JSON and show its
                // message. If reading or parsing throws, response stays null and the fallback text
                // with the status code is shown, ending in ":500" for a 500.
                BaseResponse response = null;
                try {
                    String errStr = ex.response().errorBody().string();
                    Gson gson = new Gson();
                    response = gson.fromJson(errStr, BaseResponse.class);
                } catch (Exception ex2) {}
                String errStr = response != null ? response.getMessage() : "2131624013:" + ex.code();
                ToastUtil.showToast(errStr);
            }
        } else if (throwable instanceof UnknownHostException) {
            ToastUtil.showShortToast(R.string.unknown_host);
        } else if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtil.showToast(throwable.getMessage());
        } else {
            ToastUtil.showShortToast(R.string.network_disconnected);
        }
        throwable.printStackTrace();
    }
}
