/*
 * Shows the comments of one activity, whose id arrives in the EXTRA_ACT_ID intent extra, and opens
 * the edit screen to write a new comment or reply to one. Comments are fetched on an IO thread
 * through the API service, passed through ErrorHandler.MAP_RESULT, unpacked from a
 * CommentListResponse and shown on the main thread in a fresh list adapter. The toolbar pen starts
 * a top-level comment. Tapping a list row opens a centered popup whose reply action carries that
 * comment's id and username to the edit screen. The stored actId goes out with every edit request.
 */
package me.soldato.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.soldato.R;
import me.soldato.a.model.Comment;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.CommentListResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.widget.CommentListViewAdapter;

public class CommentActivity extends BaseActivity {
    private String actId;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.comment_listview) ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before loadComments runs, since the request and every edit intent use it.
        actId = getIntent().getStringExtra("EXTRA_ACT_ID");

        initToolbar();
        // Android calls onResume right after onCreate, so a fresh start requests the comments
        // twice.
        loadComments();
        initListListener();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading here shows new comments after the user comes back from the edit screen.
        loadComments();
    }

    private void initToolbar() {
        // A null title gives an icon-only item, shown in the bar when there is room.
        MenuItem item = toolbar.getMenu().add(null);
        item.setIcon(R.drawable.pen);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(this::onEditMenuClick);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbarTitle.setText(R.string.comment);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void loadComments() {
        addSubscription(ApiServiceFactory.getApiService().getComments(actId)
                .flatMap(ErrorHandler.MAP_RESULT)
                .map(CommentActivity::extractComments)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showComments, ErrorHandler.ON_ERROR));
    }

    /**
     * Assumes the API's comment call yields a CommentListResponse; any other type would fail the
     * cast with a ClassCastException.
     */
    private static List extractComments(BaseResponse baseResponse) {
        CommentListResponse commentListResponse = (CommentListResponse) baseResponse;
        return commentListResponse.getComments();
    }

    private void onBackClick(View view) {
        finish();
    }

    private boolean onEditMenuClick(MenuItem item) {
        startEditActivity(null, null);
        return true;
    }

    private void showComments(List list) {
        // Each load replaces the adapter, so the list shows only the latest result.
        ListAdapter adapter = new CommentListViewAdapter(this, list);
        mListView.setAdapter(adapter);
        Log.d("Comments CNT", String.valueOf(list.size()));
    }

    private void initListListener() {
        mListView.setOnItemClickListener(this::onCommentItemClick);
    }

    private void onCommentItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Rows are cast to Comment, so the adapter's items must be Comment objects.
        showPopupMenu(view, (Comment) adapter.getItem(position));
    }

    private void showPopupMenu(View view, Comment comment) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popup_window, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View reply = contentView.findViewById(R.id.text_reply);
        View cancel = contentView.findViewById(R.id.text_cancel);
        reply.setOnClickListener(v -> onReplyClick(popupWindow, comment, v));
        cancel.setOnClickListener(v -> dismissPopup(popupWindow, v));

        // Focusable and outside-touchable let a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(() -> resetWindowAlpha(lp));
    }

    private void resetWindowAlpha(WindowManager.LayoutParams lp) {
        lp.alpha = 1.f;
        getWindow().setAttributes(lp);
    }

    private static void dismissPopup(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }

    private void onReplyClick(PopupWindow popupWindow, Comment comment, View v) {
        popupWindow.dismiss();
        startEditActivity(comment.getCommentId(), comment.getUsername());
    }

    /**
     * A null parentId and parentUsername mean a top-level comment, while a reply passes the tapped
     * comment's values. Mode 0 is sent in EXTRA_MODE in both cases.
     */
    private void startEditActivity(String parentId, String parentUsername) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("EXTRA_PARENT_USERNAME", parentUsername);
        intent.putExtra("EXTRA_PARENT_ID", parentId);
        intent.putExtra("EXTRA_ACT_ID", actId);
        intent.putExtra("EXTRA_MODE", 0);
        startActivity(intent);
    }

}
