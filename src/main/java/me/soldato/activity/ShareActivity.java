/*
 * Shows a six-item share panel for an event. onCreate reads the event id, name and poster URL from
 * the intent extras, builds the event link, wires each item and starts saving the poster locally.
 * Items 0 to 4 open the OnekeyShare dialog for one platform with the link, name and image path,
 * and the last item copies the link to the clipboard. Any item click, or a tap on the surrounding
 * layout, closes the screen.
 */
package me.soldato.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.picasso.Picasso;

import me.soldato.R;
import me.soldato.util.ShareImageTarget;
import me.soldato.util.ToastUtil;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.share_layout)
    LinearLayout shareLayout;

    private Bundle extras;
    private String actId;
    private String shareName;
    private String posterUrl;
    private String shareUrl;
    private String imagePath;
    /** Held here, since Picasso keeps only a weak reference to a target. */
    private ShareImageTarget target;

    /**
     * Must match the length of titleResIds, iconResIds, platformNames and the six share_item
     * views; index 5 (itemCount - 1) is the copy-link item.
     */
    private final int itemCount = 6;
    private final String baseUrl = "https://events.example/index.php/act/detail/view/";

    private View[] shareItems;
    private final int[] titleResIds = {
            R.string.ssdk_qq,
            R.string.ssdk_qzone,
            R.string.ssdk_wechat,
            R.string.ssdk_wechatmoments,
            R.string.ssdk_wechatfavorite,
            R.string.ssdk_copy_link
    };
    private final int[] iconResIds = {
            R.drawable.ssdk_oks_classic_qq,
            R.drawable.ssdk_oks_classic_qzone,
            R.drawable.ssdk_oks_classic_wechat,
            R.drawable.ssdk_oks_classic_wechatmoments,
            R.drawable.ssdk_oks_classic_wechatfavorite,
            R.drawable.ssdk_oks_classic_bluetooth
    };
    /**
     * Entry 5 is null because the copy-link item never reaches shareToPlatform.
     */
    private final String[] platformNames = {
            QQ.NAME,
            QZone.NAME,
            Wechat.NAME,
            WechatMoments.NAME,
            WechatFavorite.NAME,
            null
    };

    /**
     * Example: i = 2 shares to Wechat.NAME, while i = 5 copies shareUrl instead. Either way the
     * activity finishes afterwards.
     */
    private void handleItemClick(int i) {
        if (i != itemCount - 1)
            shareToPlatform(platformNames[i]);
        else {
            ClipData clip = ClipData.newPlainText("COPY URL", shareUrl);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "链接复制成功", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void onItemClick(int i, View v) {
        handleItemClick(i);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void initShareItems() {
        shareItems = new View[itemCount];
        shareItems[0] = findViewById(R.id.share_item_1);
        shareItems[1] = findViewById(R.id.share_item_2);
        shareItems[2] = findViewById(R.id.share_item_3);
        shareItems[3] = findViewById(R.id.share_item_4);
        shareItems[4] = findViewById(R.id.share_item_5);
        shareItems[5] = findViewById(R.id.share_item_6);

        // Index i ties each view to its icon, title and platform, so the arrays' order must follow
        // the layout's item order.
        for (int i=0; i<itemCount; i++) {
            final View item = shareItems[i];
            ImageView img = item.findViewById(R.id.share_img);
            TextView title = item.findViewById(R.id.share_title);

            img.setImageResource(iconResIds[i]);
            title.setText(titleResIds[i]);
            // A final copy of the loop index for the lambda to capture.
            final int j = i;
            item.setOnClickListener((v) -> onItemClick(j, v));
        }
        // A tap on the layout outside the items closes the screen without sharing.
        shareLayout.setOnClickListener((v) -> onCloseClick(v));
    }

    private void savePosterImage() {
        target = new ShareImageTarget(this);
        Picasso.with(this).load(posterUrl).into(target);
        // The path is read right after into() is called. When it is null, a failure toast shows
        // and imagePath stays null, which shareToPlatform then passes on as the image path.
        imagePath = target.getImagePath();
        if (imagePath == null)
            ToastUtil.showShortToast(R.string.message_picasso_save_failure);
    }

    /**
     * Each call initialises ShareSDK and builds a fresh OnekeyShare for the given platform. The
     * text is the name and link joined by a tab, and the link also serves as the title, page and
     * site URL.
     */
    protected void shareToPlatform(String name) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(name);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareName);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        oks.setText(shareName + "\t" + shareUrl);
        // imagePath是图片的本地路径
        oks.setImagePath(imagePath);
        oks.setUrl(shareUrl);
        // comment是我对这条分享的评论
        oks.setComment(shareName);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are copied into a new Bundle. Each missing key falls back to "", so a missing id
        // leaves shareUrl equal to baseUrl alone.
        extras = new Bundle(getIntent().getExtras());
        actId = extras.getString("SHARE_ACT_ID", "");
        shareName = extras.getString("SHARE_NAME", "");
        posterUrl = extras.getString("SHARE_POSTER_URL", "");
        // Example: an actId of "42" gives baseUrl followed by "42".
        shareUrl = baseUrl + actId;
        initShareItems();
        // Runs after initShareItems, so the items are already clickable when the poster save
        // starts.
        savePosterImage();
    }
}
