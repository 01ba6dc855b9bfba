/*
 * Shows the user centre screen, with a profile card, four activity counters and shortcut buttons.
 * refresh zeroes the counters and then fills the card from UserManager. For a logged-in user it
 * also loads the avatar and requests stats on the io scheduler, and the results are shown on the
 * main thread. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * user-change and stat-change events re-run refresh. The shortcuts open ListActivity with a
 * list-type code, and every one except reminders first checks that the user is logged in.
 */
package me.soldato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import me.soldato.R;
import me.soldato.activity.ListActivity;
import me.soldato.activity.LoginActivity;
import me.soldato.activity.MainActivity;
import me.soldato.a.model.HomeData;
import me.soldato.a.model.UserProfile;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.ResultResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.util.ReminderManager;
import me.soldato.util.ToastUtil;
import me.soldato.util.UserChangeEvent;
import me.soldato.util.UserManager;
import me.soldato.util.UserStatChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class CenterFragment extends SubscriptionFragment {

    @BindView(R.id.layout_user_card)
    RelativeLayout buttonUserCard;
    @BindView(R.id.text_jaccount)
    TextView textJaccount;
    @BindView(R.id.text_username)
    TextView textNickname;
    @BindView(R.id.image_avatar)
    CircleImageView imageAvatar;
    @BindView(R.id.text_my_favor_count)
    TextView textFavoriteCount;
    @BindView(R.id.text_my_reminder_count)
    TextView textReminderCount;
    @BindView(R.id.text_attended_count)
    TextView textAttendedCount;
    @BindView(R.id.text_created_count)
    TextView textCreatedCount;
    @BindView(R.id.button_act_created)
    ImageView buttonCreated;
    @BindView(R.id.button_act_attended)
    ImageView buttonAttended;
    @BindView(R.id.button_my_favor)
    ImageView buttonMyFavor;
    @BindView(R.id.button_my_reminder)
    ImageView buttonMyReminder;

    /**
     * Runs after ErrorHandler.MAP_RESULT and casts the response to ResultResponse. Any other
     * subtype throws ClassCastException inside map, and that exception reaches
     * ErrorHandler.ON_ERROR.
     */
    private static HomeData unwrapStats(BaseResponse response) {
        return ((ResultResponse) response).getResult();
    }

    public static CenterFragment newInstance() {
        return new CenterFragment();
    }

    /**
     * Sends list type 4 without the login check that the other shortcuts make.
     */
    private void openReminders(View v) {
        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("EXTRA_LIST_TYPE", 4);
        startActivity(intent);
    }

    private void bindUser(UserProfile user) {
        // noFade makes the image appear at once, without Picasso's fade-in.
        Picasso.with(getActivity()).load(user.getPhoto()).noFade().into(imageAvatar);

        // Network work runs on the io scheduler and delivery runs on the main thread, so
        // onStatsLoaded can write to views. On error, ON_ERROR handles it and the counters keep
        // the zeros that refresh set.
        addSubscription(ApiServiceFactory.getApiService().getUserStats()
                .flatMap(ErrorHandler.MAP_RESULT)
                .map(CenterFragment::unwrapStats)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStatsLoaded, ErrorHandler.ON_ERROR));
    }

    /**
     * The attended, favourite and created counts come from the server response. The reminder count
     * is the size of the local ReminderManager list, so it does not depend on the request.
     */
    private void showStats(HomeData stats) {
        textAttendedCount.setText(stats.getAttendedCount().toString());
        textFavoriteCount.setText(stats.getFavoriteCount().toString());
        textCreatedCount.setText(stats.getCreatedCount().toString());

        ReminderManager manager = new ReminderManager();
        int count = manager.getReminders().size();
        textReminderCount.setText(Integer.toString(count));
    }

    private void openFavorites(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("EXTRA_LIST_TYPE", 3);
            startActivity(intent);
        } else {
            ToastUtil.showShortToast(R.string.unlogined_reminder);
        }

    }

    private void onStatsLoaded(HomeData stats) {
        showStats(stats);
    }

    /**
     * Button-to-type mapping: attended sends 1, created 2, favourites 3 and reminders 4. The first
     * three show the unlogined_reminder toast when no user is logged in.
     */
    private void bindClicks() {
        buttonUserCard.setOnClickListener(this::onUserCardClick);
        buttonAttended.setOnClickListener(this::openAttended);
        buttonCreated.setOnClickListener(this::openCreated);
        buttonMyFavor.setOnClickListener(this::openFavorites);
        buttonMyReminder.setOnClickListener(this::openReminders);
    }

    private void openCreated(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("EXTRA_LIST_TYPE", 2);
            startActivity(intent);
        } else {
            ToastUtil.showShortToast(R.string.unlogined_reminder);
        }
    }

    private void openAttended(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("EXTRA_LIST_TYPE", 1);
            startActivity(intent);
        } else {
            ToastUtil.showShortToast(R.string.unlogined_reminder);
        }
    }

    /**
     * A logged-in user goes to MainActivity.openPersonInfo, so the host activity must be a
     * MainActivity or the cast throws. Otherwise LoginActivity starts.
     */
    private void onUserCardClick(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().isLoggedIn()){
                ((MainActivity)getActivity()).openPersonInfo();
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Writes to the bound views, so ButterKnife.bind must already have run. The counters are reset
     * first, so a logged-out user or a failed stats request shows 0 rather than the previous
     * user's numbers.
     */
    void refresh() {
        textAttendedCount.setText("0");
        textCreatedCount.setText("0");
        textReminderCount.setText("0");
        textFavoriteCount.setText("0");

        UserProfile user = UserManager.getInstance().getUser();
        if (user != null) {
            // The user name goes into textJaccount and the real name into textNickname.
            textJaccount.setText(user.getUserName());
            textNickname.setText(user.getRealName());
            bindUser(user);
        } else {
            // With no user, a grey logo replaces the avatar, a fixed placeholder replaces the
            // nickname, and the account text is emptied.
            Picasso.with(getActivity()).load(R.drawable.logo_grey).into(imageAvatar);
            textNickname.setText("未登录");
            textJaccount.setText("");
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Paired with unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(R.layout.fragment_center, container, false);
        // Must come before bindClicks and refresh, because both use the fields that bind fills.
        ButterKnife.bind(this, root);
        bindClicks();
        refresh();
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so refresh can update views even if
     * the event was posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        Log.d("CenterFragment", "User changed");
        refresh();
    }

    /**
     * Re-runs the whole refresh, which for a logged-in user requests the stats again instead of
     * updating single counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatChange(UserStatChangeEvent event) {
        Log.d("CenterFragment", "UserStatChanged");
        //load stats
        refresh();
    }
}
