/*
 * Splash screen that shows an image for one second and then opens MainActivity, finishing itself
 * so Back from the main screen does not return here.
 */
package me.soldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import me.soldato.R;

public class LaunchActivity extends BaseActivity {
    @BindView(R.id.image_launch)
    ImageView imageViewLaunch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posting on the view runs the callback on the main thread after 1000 ms.
        imageViewLaunch.postDelayed(this::openMainAfterDelay, 1000L);
    }

    /**
     * Back during the splash finishes it, and then the main screen is not opened.
     */
    private void openMainAfterDelay() {
        if (!isFinishing()) openMain();
    }

    void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
