/*
 * Builds the home screen: an auto-cycling banner pager plus two rows of six activity cards, one
 * fetched with no order and one ordered by act.create_time. onCreateView inflates and binds the
 * views, stores the context and collects the card views. setupViews then starts three network
 * requests whose results reach the main thread and are drawn into the cards or the pager. Tapping
 * a banner or card opens DetailActivity with an id and poster URL, and the two "more" headers open
 * ListActivity with EXTRA_ACT_ORDER 0 or 1.
 */
package me.soldato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.soldato.R;
import me.soldato.api.ActivityApi;
import me.soldato.a.model.Activity;
import me.soldato.a.model.PictureLink;
import me.soldato.a.response.ActListResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.PicturesResponse;
import me.soldato.activity.DetailActivity;
import me.soldato.activity.ListActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.widget.ActCardUtils;
import me.soldato.widget.ActivityRecyclerViewAdapter;
import me.soldato.widget.CycleViewPager;

public class HomeFragment extends SubscriptionFragment {
    /**
     * Set in onCreateView from the root view; both click listeners below read it, so they depend
     * on that having run first.
     */
    private Context context;
    private ActivityApi apiService;
    private View rootView;

    @BindView(R.id.home_cycle_view_pager)
    CycleViewPager mCycleViewPager;
    @BindView(R.id.home_title_more_hot)
    LinearLayout textTitleMoreHot;
    @BindView(R.id.home_title_more_new)
    LinearLayout textTitleMoreNew;

    /**
     * Filled by bindCards; fillCards writes into these in index order, so the array length caps
     * how many results each row shows.
     */
    View[] newCards = new View[6];
    View[] hotCards = new View[6];

    private final int requestCode = 164;

    /**
     * Sends the banner's file name under EXTRA_ACT_ID and its link URL under EXTRA_POSTER_URL.
     */
    private CycleViewPager.OnBannerClickListener cycleClickListener = new CycleViewPager.OnBannerClickListener() {
        @Override
        public void onBannerClick(PictureLink picture, int i, View view) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("EXTRA_ACT_ID", picture.getFileName());
            intent.putExtra("EXTRA_POSTER_URL", picture.getLinkUrl());
            startActivity(intent);
        }
    };

    private ActivityRecyclerViewAdapter.OnItemClickListener cardClickListener = new ActivityRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Activity act, int position, View view) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("EXTRA_ACT_ID", act.getActId());
            intent.putExtra("EXTRA_POSTER_URL", act.getPoster());
            startActivity(intent);
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Assumes the response is a PicturesResponse; any other subtype throws ClassCastException
     * here.
     */
    private static List toPictureLinks(BaseResponse response) {
        PicturesResponse r = (PicturesResponse) response;
        return r.getPictures();
    }

    private void bindCards(View v) {
        hotCards[0] = ButterKnife.findById(v, R.id.home_act_card_hot_1);
        hotCards[1] = ButterKnife.findById(v, R.id.home_act_card_hot_2);
        hotCards[2] = ButterKnife.findById(v, R.id.home_act_card_hot_3);
        hotCards[3] = ButterKnife.findById(v, R.id.home_act_card_hot_4);
        hotCards[4] = ButterKnife.findById(v, R.id.home_act_card_hot_5);
        hotCards[5] = ButterKnife.findById(v, R.id.home_act_card_hot_6);

        newCards[0] = ButterKnife.findById(v, R.id.home_act_card_new_1);
        newCards[1] = ButterKnife.findById(v, R.id.home_act_card_new_2);
        newCards[2] = ButterKnife.findById(v, R.id.home_act_card_new_3);
        newCards[3] = ButterKnife.findById(v, R.id.home_act_card_new_4);
        newCards[4] = ButterKnife.findById(v, R.id.home_act_card_new_5);
        newCards[5] = ButterKnife.findById(v, R.id.home_act_card_new_6);
    }

    /**
     * Fetches one page with the last two arguments null and makes the call on the io scheduler. It
     * switches to the main thread before toActivityPage and fillCards, so the card views are only
     * touched on the UI thread. Failures go to ErrorHandler.ON_ERROR.
     */
    private void loadCards(Integer type, Integer offset, String order, View[] cards) {
        addSubscription(
                apiService.getActivities(type, offset, order, null, null)
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(r -> toActivityPage(r))
                        .subscribe(l -> fillCards(cards, l), ErrorHandler.ON_ERROR));
    }

    private void showBanners(List<PictureLink> banners) {
        mCycleViewPager.setIndicatorRes(R.drawable.shape_cycle_indicator_selected, R.drawable.shape_cycle_indicator_unselected);
        mCycleViewPager.setDelay(2000);
        mCycleViewPager.setBanners(banners, cycleClickListener);
    }

    /**
     * Binds as many cards as the smaller of result count and card count: 10 activities into 6
     * cards fill all 6, while 4 activities fill indices 0 to 3 and leave cards 4 and 5 as they
     * were.
     */
    private void fillCards(View[] cards, List activities) {
        int n = activities.size();
        if (n >= cards.length) {
            n = cards.length;
        }
        for (int i = 0; i < n; ++i) {
            // Each element is cast to the model Activity, so the list must hold only that type;
            // getActivity() supplies the host screen separately.
            ActCardUtils.bindCard((Activity) activities.get(i),
                    getActivity(),
                    cards[i]);
        }
    }

    /**
     * Takes the acts list from the ActListResponse's result; a different response subtype throws
     * ClassCastException.
     */
    private static List toActivityPage(BaseResponse response) {
        ActListResponse r = (ActListResponse) response;
        return r.getResult().getActs();
    }

    private void setupViews() {
        // The service must be set before the three loads below, which all use it.
        apiService = ApiServiceFactory.getApiService();
        // The hot and new rows share type 0 and offset 0 and differ only in the order argument,
        // null versus act.create_time.
        loadCards(0, 0, null, hotCards);
        loadCards(0, 0, "act.create_time", newCards);
        loadBanners();
        textTitleMoreHot.setOnClickListener(v -> onMoreHotClick(v));
        textTitleMoreNew.setOnClickListener(v -> onMoreNewClick(v));
    }

    private void onMoreNewClick(View v) {
        Intent intent = new Intent(getActivity(), ListActivity.class)
                .putExtra("EXTRA_ACT_TYPE_ID", 0)
                .putExtra("EXTRA_ACT_ORDER", 1);
        startActivity(intent);
    }

    private void onBannersLoaded(List b) {
        showBanners(b);
    }

    /**
     * Unlike loadCards, the map comes before observeOn, so toPictureLinks runs on the io thread
     * and only onBannersLoaded runs on the main thread.
     */
    private void loadBanners() {
        addSubscription(
                apiService.getPictureLinks()
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .map(r -> toPictureLinks(r))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(l -> onBannersLoaded(l), ErrorHandler.ON_ERROR));
    }

    private void onMoreHotClick(View v) {
        Intent intent = new Intent(getActivity(), ListActivity.class)
                .putExtra("EXTRA_ACT_TYPE_ID", 0)
                .putExtra("EXTRA_ACT_ORDER", 0);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, this.rootView);
        // bindCards and setupViews must follow this line, because card and banner clicks read
        // context. setupViews also needs the header views that ButterKnife bound just above.
        this.context = this.rootView.getContext();
        this.bindCards(this.rootView);
        this.setupViews();
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
