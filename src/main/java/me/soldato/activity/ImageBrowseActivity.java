/*
 * Full-screen image viewer: Picasso loads the EXTRA_URL image into a PhotoView, and a tap on the
 * surrounding layout finishes the screen.
 */
package me.soldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import me.soldato.R;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowseActivity extends BaseActivity {

    @BindView(R.id.photo_browse)
    PhotoView photoView;

    @BindView(R.id.image_browse_layout)
    LinearLayout photoLayout;

    private String imageUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A missing extra yields an empty string rather than null.
        imageUrl = extras.getString("EXTRA_URL", "");
        Picasso.with(this)
                .load(imageUrl)
                .into(photoView);
        photoLayout.setOnClickListener(this::onPhotoClick);
    }

    private void onPhotoClick(View v) {
        finish();
    }

}
