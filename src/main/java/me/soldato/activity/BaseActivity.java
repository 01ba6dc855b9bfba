/*
 * Base for the app's screens. onCreate inflates the layout a subclass names through getLayoutId
 * and then binds its views. onResume and onPause report each screen to StatService. Subscriptions
 * registered through addSubscription are all unsubscribed in onDestroy, so they end with the
 * activity.
 */
package me.soldato.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tencent.stat.StatService;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Called inside onCreate before a subclass's own onCreate code runs, so it must not read
     * fields that code sets.
     */
    protected abstract int getLayoutId();

    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscriber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, because binding looks views up in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
