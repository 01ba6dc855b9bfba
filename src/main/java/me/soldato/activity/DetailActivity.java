/*
 * Shows one activity's detail page. onCreate reads the activity id and poster URL from the intent
 * and wires the toolbar and buttons. Every onResume refetches the detail through ActivityApi on an
 * IO thread and delivers it on the main thread to onActLoaded, which fills the header, status,
 * member bar and HTML body. The loaded ActivityDetail is kept in act and shared by the click
 * handlers; share, reminder, favorite and sign-in return early while act is still null. A favorite
 * change goes to the server first, and only its success callback flips the local flag and
 * refreshes the button.
 */
package me.soldato.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.soldato.R;
import me.soldato.api.ActivityApi;
import me.soldato.a.model.ActivityDetail;
import me.soldato.a.response.ActivityDetailResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.util.ActivityState;
import me.soldato.util.FavoriteChangedEvent;
import me.soldato.util.RichTextRenderer;
import me.soldato.util.ToastUtil;
import me.soldato.util.UserManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends BaseActivity {
    /**
     * Id from the EXTRA_ACT_ID extra; used for loading, comments, sign-in and sharing, so it is
     * available before the detail loads.
     */
    private String activityId;
    /**
     * Handed to the share screen; it falls back to the default poster link in onCreate and may be
     * replaced by the loaded photo link in onActLoaded.
     */
    private String posterUrl;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_collapsing_toolbar)
    CollapsingToolbarLayout layout;

    @BindView(R.id.image_poster)
    ImageView imagePoster;
    //Buttons
    @BindView(R.id.button_add_reminder)
    LinearLayout buttonAddReminder;
    @BindView(R.id.button_add_favorite)
    LinearLayout buttonAddFavorite;
    @BindView(R.id.button_comment)
    LinearLayout buttonComment;
    @BindView(R.id.button_sign_in)
    LinearLayout buttonSignIn;
    @BindView(R.id.button_sign_in_text)
    TextView textSignIn;
    //Texts
    @BindView(R.id.text_detail_title)
    TextView textDetailTitle;
    @BindView(R.id.text_detail_source)
    TextView textDetailSource;
    @BindView(R.id.text_detail_viewed_num)
    TextView textDetailViewedNum;
    @BindView(R.id.text_detail_like_num)
    TextView textDetailLikeNum;
    @BindView(R.id.text_detail_start_time)
    TextView textDetailStartTime;
    @BindView(R.id.text_detail_end_time)
    TextView textDetailEndTime;
    @BindView(R.id.text_detail_enroll_time)
    TextView textDetailEnrollTime;
    @BindView(R.id.text_detail_status)
    TextView textDetailStatus;
    @BindView(R.id.text_detail_location)
    TextView textDetailLocation;

    @BindView(R.id.text_detail_member)
    TextView textDetailMember;
    @BindView(R.id.detail_memberbar_background)
    View detailMemberBarBackground;
    @BindView(R.id.detail_memberbar)
    ImageView detailMemberBar;


    @BindView(R.id.detail_act_body)
    LinearLayout detailActBody;
    /**
     * Renders the HTML body into detailActBody; the openLink override below opens each tapped link
     * in ImageBrowseActivity.
     */
    private RichTextRenderer imageListener;

    /**
     * Null until the first load completes, then replaced on every resume.
     */
    private ActivityDetail act;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        activityId = intent.getStringExtra("EXTRA_ACT_ID");
        posterUrl = intent.getStringExtra("EXTRA_POSTER_URL");

        if (posterUrl == null)
            posterUrl = getResources().getString(R.string.default_poster_link);
        Log.d(getPackageName(), "ActId = " + activityId);
        // Reading a bound view here needs the views to be bound by the time super.onCreate
        // returns.
        context = textDetailTitle.getContext();

        imageListener = new RichTextRenderer(this) {
            @Override
            public void openLink(String url) {
                Intent intent = new Intent(DetailActivity.this, ImageBrowseActivity.class);
                intent.putExtra("EXTRA_URL", url);
                DetailActivity.this.startActivity(intent);
            }
        };

        initToolbar();

        // Control event
        bindListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means that returning from sign-in, comments or reminders
        // refetches the detail and rebinds the whole page.
        loadAct();
    }

    /**
     * Two-digit month/day and 24-hour time in the default locale and time zone, with a new
     * formatter on each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        return dateFormat.format(date);
    }


    private void initToolbar() {
        // Toolbar menu
        MenuItem share = toolbar.getMenu().add(null);

        share.setIcon(R.drawable.share);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (act == null)
                    return false;
                openShare();
                return false;
            }
        });

        // Toolbar Navi
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        layout.setExpandedTitleTextAppearance(R.style.HiddenText);
    }

    private void bindListeners() {
        buttonComment.setOnClickListener(this::openComment);
        buttonAddFavorite.setOnClickListener(this::onFavoriteClick);
        buttonAddReminder.setOnClickListener(this::openReminder);
        buttonSignIn.setOnClickListener(this::signIn);
    }

    private void bindAct(@NonNull ActivityDetail act) {
        String url = act.getPhotoLink();
        if (url == null)
            url = getString(R.string.default_poster_link);
        Log.d("WIDTH", Integer.toString(imagePoster.getWidth()));
        // The poster is resized to the ImageView's current width and height, then center-cropped
        // to fill it.
        Picasso.with(this)
                .load(url)
                .resize(imagePoster.getWidth(), imagePoster.getHeight())
                .centerCrop()
                .into(imagePoster);
        Log.d("ActDetail PosterUrl", url);
        Log.d("ActDetail Name", act.getName());
        textDetailTitle.setText(act.getName());
        textDetailSource.setText(act.getSource());
        textDetailViewedNum.setText(String.valueOf(act.getViewCount()));
        textDetailLikeNum.setText(String.valueOf(act.getLikeCount()));
        textDetailStartTime.setText(formatDate(act.getStartTime()));
        textDetailEndTime.setText(formatDate(act.getEndTime()));
        textDetailEnrollTime.setText(formatDate(act.getSignStartTime()));
        bindStatus(act);
        textDetailLocation.setText(act.getLocation());

        bindMemberBar(act);
    }

    private void bindStatus(@NonNull ActivityDetail act) {
        // ActivityState maps the server's time status to a string resource and a color resource,
        // which become the label text and its background color.
        int state = act.getTimeStatus();
        ActivityState status = new ActivityState(state);

        int textId = status.getText();
        int colorId = status.getColor();

        textDetailStatus.setText(textId);
        setStatusBackground(textDetailStatus, textDetailStatus.getResources().getColor(colorId));
    }

    private void setStatusBackground(TextView textView, int color) {
        // The cast requires the status view's background to be a GradientDrawable; setColor
        // recolors that drawable in place.
        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        drawable.setColor(color);
    }

    private void bindMemberBar(ActivityDetail act) {
        ViewGroup.LayoutParams layoutParams = detailMemberBar.getLayoutParams();

        int memberCount = act.getMemberCount();
        int maxMember = act.getMaxMember();

        // A max of 0 means no limit: the text gets the 不限 suffix and the bar collapses to zero
        // width, which also keeps the else branch from dividing by zero.
        if (maxMember == 0) {
            textDetailMember.setText(String.valueOf(memberCount) + "/不限");
            layoutParams.width = 0;
        } else {
            textDetailMember.setText(String.valueOf(memberCount) + "/" + String.valueOf(maxMember));
            // Multiplying before dividing keeps integer precision; for example, a 600px background
            // with 30 of 100 members gives 600*30/100 = 180px. A count above the max gives a bar
            // wider than the background.
            layoutParams.width = detailMemberBarBackground.getWidth() * memberCount / maxMember;
        }
        detailMemberBar.setLayoutParams(layoutParams);
    }

    private void loadAct() {
        Log.i("DetailActivity", "Loading act " + activityId);
        ActivityApi api = ApiServiceFactory.getApiService();
        // Each response passes through ErrorHandler.MAP_RESULT, and errors go to
        // ErrorHandler.ON_ERROR. Observing on the main thread lets onActLoaded touch views. The
        // subscription is registered through addSubscription.
        addSubscription(api.getActivityDetail(activityId)
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActLoaded, ErrorHandler.ON_ERROR));
    }

    private void onActLoaded(BaseResponse response) {
        // The cast assumes getActivityDetail emits an ActivityDetailResponse. Any other type throws
        // ClassCastException.
        ActivityDetailResponse res = (ActivityDetailResponse) response;
        act = res.getMainInfo();
        // Replaces the poster URL only when it is null, empty or the default link set in onCreate,
        // so a poster passed in the intent is kept.
        if((posterUrl == null || posterUrl.equals("") || posterUrl.equals(getString(R.string.default_poster_link)))
                && act.getPhotoLink() != null)
            posterUrl = act.getPhotoLink();
        // updateFavoriteView also posts a FavoriteChangedEvent, so one goes out on every load, not
        // only on toggles.
        updateFavoriteView();
        updateSignInText();

        String body = res.getBody();

        // 填充text_detail_title, text_detail_source等等

        bindAct(act);
        // Clearing first stops each onResume reload from appending a second copy of the rendered
        // body.
        detailActBody.removeAllViews();
        imageListener.renderHtml(body, detailActBody);

        layout.setTitle(act.getName());
    }

    private void updateFavoriteView() {

        // The icon and label are looked up by id rather than through bound fields; the icon, the
        // text and the color all follow act.isFavorite().
        ImageView favoriteIcon = findViewById(R.id.image_add_favorite);
        Picasso.with(DetailActivity.this)
                .load(act.isFavorite() ? R.drawable.favored : R.drawable.favor)
                .into(favoriteIcon);
        TextView textBookmark = findViewById(R.id.text_add_favorite);
        textBookmark.setText(act.isFavorite() ? "已收藏" : "收藏");

        textBookmark.setTextColor(act.isFavorite() ? getResources().getColor(R.color.colorTitle) : getResources().getColor(R.color.buttonText));

        // Other subscribers on the default EventBus use this event to refresh their favorites.
        EventBus.getDefault().post(new FavoriteChangedEvent());
    }

    private void updateSignInText() {
        String text;
        if (act.isAttend())
            text = "已报名";
        else
            text = "立即报名";
        textSignIn.setText(text);
    }

    /**
     * Reached only from the share item, which checks act for null first.
     */
    private void openShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("SHARE_ACT_ID", activityId);
        intent.putExtra("SHARE_NAME", act.getName());
        intent.putExtra("SHARE_POSTER_URL", posterUrl);
        startActivity(intent);
    }

    private void openReminder(View v) {
        if (act == null)
            return;

        Intent intent = new Intent(this, ReminderActivity.class);
        intent.putExtra("EXTRA_ACT_ID", act.getActId());
        intent.putExtra("EXTRA_REMINDER_TITLE", act.getName());
        // Start and end times use the full year-month-day, weekday and time pattern, while
        // enrollment uses the short formatDate pattern; the status is passed as the raw time
        // status int.
        intent.putExtra("EXTRA_START_TIME", new SimpleDateFormat("yyyy-MM-dd E HH:mm").format(act.getStartTime()));
        intent.putExtra("EXTRA_END_TIME", new SimpleDateFormat("yyyy-MM-dd E HH:mm").format(act.getEndTime()));
        intent.putExtra("EXTRA_ENROLL_TIME", formatDate(act.getSignStartTime()));
        intent.putExtra("EXTRA_STATUS", act.getTimeStatus());
        startActivity(intent);
    }

    private void openComment(View v) {
        Intent intent = new Intent(this, CommentActivity.class);
        // Keyed by the intent's activityId, so comments open even before the detail has loaded.
        intent.putExtra("EXTRA_ACT_ID", activityId);
        startActivity(intent);

    }


    private void onFavoriteClick(View v) {
        toggleFavorite();
    }

    private void toggleFavorite() {
        if (act == null)
            return;
        // Because act is checked before login, taps before loading do nothing even when logged
        // out.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.showShortToast(R.string.unlogined_reminder);
            return;
        }

        ActivityApi api = ApiServiceFactory.getApiService();
        // The current local flag picks the call: a favorited activity is removed, otherwise it is
        // added.
        Observable<BaseResponse> result =
                act.isFavorite() ? api.removeFavorite(act.getActId()) : api.addFavorite(act.getActId());

        addSubscription(result
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoriteUpdated, ErrorHandler.ON_ERROR));
    }

    private void onFavoriteUpdated(BaseResponse resp) {
        // The flag is flipped locally instead of refetched, and only after the server call
        // succeeded; the response body is not read.
        act.setFavorite(!act.isFavorite());
        updateFavoriteView();
    }


    private void signIn(View v) {
        // Unlike toggleFavorite, login is checked before act, so a logged-out tap shows the toast
        // even before the detail loads.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.showShortToast(R.string.unlogined_reminder);
            return;
        }
        if (act == null)
            return;
        // An activity already attended only gets a duplicate-registration toast and never opens
        // SignInActivity.
        if (act.isAttend()) {
            ToastUtil.showToast("请勿重复报名");
            return;
        }
        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("EXTRA_ACT_ID", activityId);
        startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }
}
