/*
 * Shows two groups of keyword labels: hot keywords fetched from the API, and the saved search
 * history from SearchHistoryManager, with a control that clears that history. View creation stores
 * the context and the history manager, starts the hot-keyword request and fills the history right
 * away. The request result is later cast to KeywordsResponse and drawn into the hot group on the
 * main thread. Both groups are built by fillKeywordViews, and tapping any label hands its keyword
 * to the host ListActivity.
 */
package me.soldato.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.soldato.R;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.KeywordsResponse;
import me.soldato.activity.ListActivity;
import me.soldato.network.ErrorHandler;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.SearchHistoryManager;

import org.apmem.tools.layouts.FlowLayout;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SearchFragment extends SubscriptionFragment {

    /**
     * Taken from the inflated view and used to build the label views. It is set in onCreateView,
     * so the label methods depend on that step running first.
     */
    private Context context;
    private SearchHistoryManager history;

    @BindView(R.id.search_hot_flowLayout)
    FlowLayout hotFlowLayout;

    @BindView(R.id.search_history_flowLayout)
    FlowLayout historyFlowLayout;

    @BindView(R.id.search_clear_all)
    TextView historyClearAll;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        context = view.getContext();
        // Created per view, after context is set, because it is built from that context.
        history = new SearchHistoryManager(context);
        loadHotKeys();
        bindHistoryActions();
        return view; }

    private void loadHotKeys() {
        // map comes after observeOn, so the cast in extractKeywords and the label building both
        // run on the main thread.
        addSubscription(
                ApiServiceFactory.getApiService().getHotKeywords()
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(SearchFragment::extractKeywords)
                .subscribe(this::showHotKeys, ErrorHandler.ON_ERROR)
        );
    }

    private void bindHistoryActions() {
        showHistory();
        historyClearAll.setOnClickListener(this::onClearHistoryClick);
    }

    private void showHotKeys(List<String> keywords) {
        fillKeywordViews(keywords, hotFlowLayout);
        Log.d("Search HotKeys CNT", String.valueOf(keywords.size()));
    }

    private void onClearHistoryClick(View view) {
        // Clears the stored history, then redraws from whatever loadHistory returns afterwards.
        history.clearHistory();
        showHistory();
    }

    private void showHistory() {
        List<String> keywords = history.loadHistory();
        fillKeywordViews(keywords, historyFlowLayout);
    }

    private static List<String> extractKeywords(BaseResponse baseResponse) {
        // The cast requires the hot-keyword response to be a KeywordsResponse.
        return ((KeywordsResponse) baseResponse).getKeywords();
    }

    private void fillKeywordViews(List<String> keywords, FlowLayout flowLayout) {
        // Removing the old labels first makes each fill a full replacement, so repeated calls do
        // not pile up labels.
        flowLayout.removeAllViews();
        for (String keyword : keywords) {
            LinearLayout container = new LinearLayout(context);
            // attachToRoot is true, so the label layout goes inside container, and container
            // becomes the clickable item.
            LayoutInflater.from(context).inflate(R.layout.item_search_label, container, true);

            TextView itemText = container.findViewById(R.id.text_search_label);
            itemText.setText(keyword);

            // Captures this iteration's keyword, so each label searches for its own text.
            container.setOnClickListener(view -> onKeywordClick(keyword, view));
            flowLayout.addView(container);
        }
    }

    /**
     * The cast requires the host activity to be ListActivity.
     */
    private void onKeywordClick(String keyword, View view) {
        ((ListActivity) getActivity()).searchKeyword(keyword);
    }
}
