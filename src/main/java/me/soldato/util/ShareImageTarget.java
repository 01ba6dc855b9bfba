/*
 * Saves a Picasso-loaded bitmap as a PNG in a temporary file created in the cache directory when
 * the object is built, whose path getImagePath returns.
 */
package me.soldato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageTarget implements Target {
    private Context context;

    private File imageFile;

    public ShareImageTarget(Context context) {
        this.context = context;
        try {
            // With a null suffix the name gets a .tmp ending after share_img.png and random
            // digits.
            imageFile = File.createTempFile("share_img.png", null, this.context.getCacheDir());
        } catch (IOException ioe) {
            ioe.printStackTrace();
            imageFile = null;
        }
    }

    public String getImagePath() {
        if (imageFile != null) {
            // The file exists from construction, but holds no image until onBitmapLoaded has
            // written it.
            return imageFile.getPath();
        } else {
            return null;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // If the file could not be created, the bitmap is dropped.
        if (imageFile == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // do nothing
    }
}
