/*
 * Shows comment messages for the logged-in user in a ListView, with a progress bar, an empty-state
 * layout and a login prompt as alternatives. loadMessages decides which of these to show. It runs
 * from onResume, from setUserVisibleHint once the views are bound, and on each UserChangeEvent
 * from EventBus. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so
 * it receives user changes for its whole life, not only while its view exists.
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
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.MessageListResponse;
import me.soldato.activity.LoginActivity;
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

/**
 * Fragment listing comment messages.
 */
public class MessageCommentFragment extends SubscriptionFragment {

  @BindView(R.id.listView_review) ListView listView;
  @BindView(R.id.layout_review) LinearLayout layout;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.layout_no_message) LinearLayout layoutNoMessage;
  @BindView(R.id.layout_login) LinearLayout layoutLogin;
  @BindView(R.id.button_login) ImageButton buttonLogin;
  /**
   * Context taken from the host in onCreateView and handed to each new MessageAdapter.
   */
  private Context activity;

  /**
   * Casts to MessageListResponse and unwraps the nested message list; any other response type
   * throws ClassCastException inside map, which reaches the error callback.
   */
  private static List extractMessages(BaseResponse response) {
    return ((MessageListResponse) response).getMessageData().getData();
  }

  public static MessageCommentFragment newInstance() {
    MessageCommentFragment fragment = new MessageCommentFragment();
    return fragment;
  }

  private void openLoginScreen(View view) {
    Intent intent = new Intent(getActivity(), LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Runs on the main thread; an empty list shows the no-message layout, and a new adapter replaces
   * any earlier list.
   */
  private void showMessages(List results) {
    progressBar.setVisibility(View.GONE);
    layoutNoMessage.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
    MessageAdapter adapter = new MessageAdapter(results, activity, this);
    listView.setAdapter(adapter);
  }

  /**
   * Requests messages only when logged in. Otherwise it shows the login prompt in place of any
   * earlier user's list.
   */
  private void loadMessages() {
    if (UserManager.getInstance()
                   .isLoggedIn()) {
      layoutNoMessage.setVisibility(View.GONE);
      layoutLogin.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      // The request runs on io and results return on the main thread before any view is touched;
      // on failure the spinner is hidden before the error is reported.
      addSubscription(ApiServiceFactory.getApiService().getMessages(1, 0, 0, 5)
                       .flatMap(ErrorHandler.MAP_RESULT)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .map(MessageCommentFragment::extractMessages)
                       .subscribe(this::showMessages, e -> {
                         progressBar.setVisibility(View.GONE);
                         ErrorHandler.handleError(e);
                       }));
    } else {
      listView.setAdapter(null);
      layoutNoMessage.setVisibility(View.GONE);
      layoutLogin.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }
  }

  void setupListeners() {
    buttonLogin.setOnClickListener(this::openLoginScreen);
  }

  /**
   * MAIN thread mode lets loadMessages change views directly, whichever thread posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserChange(UserChangeEvent event) {
    Log.d("MessageCommentFragment", "User changed" + String.valueOf(event.isLoggedIn()));
    loadMessages();
  }

  /**
   * The hint can arrive before onCreateView binds the views, so the listView check keeps
   * loadMessages from running against null views.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && listView != null) {
      loadMessages();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_message_comment, container, false);
    ButterKnife.bind(this, view);
    activity = getActivity();
    setupListeners();
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy, so the bus stops delivering events once the fragment is
    // destroyed.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, which also picks up a login finished in LoginActivity.
    loadMessages();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
