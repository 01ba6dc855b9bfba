/*
 * Shows the review message list for the logged-in user, or a login prompt when nobody is logged
 * in. loadMessages runs when the view is created, on each UserChangeEvent delivered on the main
 * thread, and whenever the fragment becomes visible after its views are bound. Each load fetches
 * on an IO thread, extracts the items on the main thread and passes them to showMessages, which
 * installs a new MessageAdapter that also receives this fragment.
 */
package me.soldato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.soldato.R;
import me.soldato.activity.LoginActivity;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.MessageListResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.util.UserChangeEvent;
import me.soldato.util.UserManager;
import me.soldato.widget.MessageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageReviewFragment extends SubscriptionFragment {
    @BindView(R.id.listView_remark) ListView listView;
    @BindView(R.id.layout_remark) LinearLayout layout;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.layout_no_message) LinearLayout layoutNoMessage;
    @BindView(R.id.layout_login) LinearLayout layoutLogin;
    @BindView(R.id.button_login) ImageButton buttonLogin;

    /**
     * Taken from getActivity in onCreateView and handed to every adapter built in showMessages.
     */
    private Context context;

    public static MessageReviewFragment newInstance() {
        return new MessageReviewFragment();
    }

    void setListeners() {
        buttonLogin.setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_review, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();

        setListeners();
        loadMessages();

        return view;
    }

    private void loadMessages() {
        // Logged out: this shows the login prompt in place of any earlier user's list, hides the
        // spinner and sends no request.
        if (!UserManager.getInstance().isLoggedIn()) {
            listView.setAdapter(null);
            layoutNoMessage.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The empty and login panels are hidden before the spinner appears, so no earlier state
        // lingers while the request is in flight.
        layoutNoMessage.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The arguments are passed as given and differ from the notice fragment's call only in the
        // first one. Because the map to items comes after observeOn, it runs on the main thread,
        // and any exception it throws goes to the error callback.
        addSubscription(ApiServiceFactory.getApiService()
                .getMessages(2, 0, 0, 5)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(MessageReviewFragment::extractItems)
                .subscribe(this::showMessages, e -> {
                    // A failure hides only the spinner; the current list and panels are left
                    // unchanged, and ErrorHandler handles the error.
                    progressBar.setVisibility(View.GONE);
                    ErrorHandler.handleError(e);
                }));
    }

    private void showMessages(List messages) {
        progressBar.setVisibility(View.GONE);

        // With zero items the no-message panel shows, and the empty adapter still replaces the
        // previous list.
        layoutNoMessage.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);

        // Use the custom adapter class
        MessageAdapter adapter = new MessageAdapter(messages, context, this);
        listView.setAdapter(adapter);
    }

    private static List extractItems(BaseResponse response) {
        // A response of another type throws ClassCastException inside map and is routed to the
        // error callback.
        MessageListResponse messageResponse = (MessageListResponse) response;
        return messageResponse.getMessageData().getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered from onCreate until onDestroy, longer than the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        Log.d("MessageReviewFragment", "User changed" + String.valueOf(event.isLoggedIn()));
        // Both login and logout reload; the branch is chosen from UserManager inside loadMessages,
        // not from the event's flag.
        loadMessages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check on listView skips a hint that arrives before ButterKnife has bound the
        // view.
        if (isVisibleToUser && listView != null) {
            loadMessages();
        }
    }
}
