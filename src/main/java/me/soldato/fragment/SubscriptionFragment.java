/*
 * Base fragment that collects RxJava subscriptions, so subclasses can cancel all their pending
 * work in one step when the fragment is destroyed.
 */
package me.soldato.fragment;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Provide Subscription manager to fragments that extends it
 */
public class SubscriptionFragment extends Fragment {

    private CompositeSubscription subscriptions;

    public void addSubscription(Subscription s) {
        // Created on first add, so a fragment that never subscribes allocates nothing.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.subscriptions != null) {
            // Cancels every registered chain, so their result and error callbacks stop being
            // delivered. An unsubscribed CompositeSubscription also unsubscribes anything added to
            // it later.
            this.subscriptions.unsubscribe();
        }
    }
}
