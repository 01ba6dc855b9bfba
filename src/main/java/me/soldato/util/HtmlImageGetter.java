/*
 * Supplies images for Html.fromHtml by returning an empty placeholder drawable at once and filling
 * it when Picasso finishes loading the source. When the bitmap or error drawable arrives, the
 * placeholder takes it, sizes itself to an 18 dp square, and re-applies the TextView's own text so
 * the view lays out and draws the image.
 */
package me.soldato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HtmlImageGetter implements Html.ImageGetter {
    /**
     * Side of the square, in dp, used for every loaded or error image regardless of its aspect
     * ratio.
     */
    private final int imageSize = 18;

    private Context context;
    private TextView textView;

    public HtmlImageGetter(TextView textView, Context context) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String source) {
        Log.d("CommentAct source", source);
        UrlDrawable drawable = new UrlDrawable();
        Picasso.with(context)
                .load(source)
                .into(drawable);
        // Returned before loading completes; its bounds stay empty until updateDrawable runs.
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public class UrlDrawable extends BitmapDrawable implements Target {
        private Drawable drawable;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            updateDrawable(bd);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // With no error drawable the placeholder keeps drawing nothing.
            if (errorDrawable != null) {
                updateDrawable(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        public void updateDrawable(Drawable drawable) {
            this.drawable = drawable;
            this.drawable.setBounds(0, 0,
                    DisplayUtil.dpToPx(context, imageSize), DisplayUtil.dpToPx(context, imageSize));
            setBounds(0, 0,
                    DisplayUtil.dpToPx(context, imageSize), DisplayUtil.dpToPx(context, imageSize));

            if (textView != null) {
                // Setting the same text again makes the TextView rebuild its layout with the new
                // bounds.
                textView.setText(textView.getText());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (this.drawable != null) {
                this.drawable.draw(canvas);
            }
        }
    }
}
