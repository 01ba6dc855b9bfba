/*
 * Editor that posts either a comment on an activity or general feedback, chosen by the EXTRA_MODE
 * int. Mode 0 posts a comment or reply through postComment, and mode 1 posts feedback through
 * postFeedback. onCreate reads the extras, initToolbar sets the title and any prefill for the
 * mode, and the toolbar's post item calls postComment. Its success callback shows a toast and
 * finishes the screen.
 */
package me.soldato.activity;

import okhttp3.HttpUrl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import me.soldato.R;
import me.soldato.a.response.BaseResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.cache.CookieStore;
import me.soldato.util.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edit_comment)
    EditText editComment;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private String parentUsername;
    /**
     * Defaults to "0", which marks a top-level comment rather than a reply.
     */
    private String parentId;
    private String actId;
    /**
     * 0 for comments and replies, 1 for feedback; any other value logs an error in initToolbar and
     * makes postComment do nothing.
     */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        parentUsername = intent.getStringExtra("EXTRA_PARENT_USERNAME");
        // getExtras() is dereferenced directly, so this screen must be started with extras.
        parentId = intent.getExtras().getString("EXTRA_PARENT_ID", "0");
        actId = intent.getStringExtra("EXTRA_ACT_ID");
        mode = intent.getExtras().getInt("EXTRA_MODE", 0);
        initToolbar();
    }

    private void initToolbar() {
        MenuItem post = toolbar.getMenu().add(null);

        post.setTitle(R.string.toolbar_menu_post_comment);
        post.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        post.setOnMenuItemClickListener(this::onPostMenuClick);

        // Toolbar Navi
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        switch (mode) {
            case 0:
                if (parentId.equals("0"))
                    this.toolbarTitle.setText(R.string.comment);
                else {
                    // The reply prefix naming the parent user stays in the editor text, so it is
                    // posted as part of the comment.
                    this.toolbarTitle.setText("回复" + parentUsername + "的评论");
                    editComment.setText("回复" + parentUsername + " :");
                    editComment.setSelection(editComment.getText().length());          // 将光标置于"回复xxx"之后
                }
                break;
            case 1:
                this.toolbarTitle.setText(R.string.center_settings_comment);
                break;
            default:
                Log.e("MODE ERROR", "out of bound");

        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private boolean onPostMenuClick(MenuItem item) {
        postComment();
        return true;
    }

    private void postComment() {
        String comment = editComment.getText().toString();
        // Empty input only shows a hint toast; whitespace-only text is not empty and is posted.
        if (comment == null || comment.isEmpty()) {
            ToastUtil.showToast(getString(R.string.hintInputComment));
            return;
        }
        Observable<BaseResponse> response = null;
        switch (mode) {
            case 0:
                // parentId goes with the text: "0" posts a top-level comment, any other id a
                // reply.
                response = ApiServiceFactory.getApiService().postComment(actId, comment, parentId)
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                response.subscribe(this::onReplyPosted, ErrorHandler.ON_ERROR);
                break;
            case 1:
                String commentEditorHost = getResources().getString(R.string.soldato_host);
                // Feedback carries the cookie stored for the host named in soldato_host.
                String cookie = CookieStore.getInstance().dumpCookies(HttpUrl.parse(commentEditorHost));
                // Feedback sends only the cookie and the text; the two middle arguments are null.
                response = ApiServiceFactory.getApiService().postFeedback(cookie, null, null, comment)
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                response.subscribe(this::onCommentPosted, ErrorHandler.ON_ERROR);
                break;
            default:
                return;

        }


    }

    /**
     * Both success handlers ignore the response body and close the editor after the toast.
     */
    private void onReplyPosted(BaseResponse response) {
        ToastUtil.showToast(getString(R.string.post_comment_success));
        finish();
    }

    private void onCommentPosted(BaseResponse response) {
        ToastUtil.showToast(getString(R.string.center_settings_comment_success));
        finish();
    }
}
