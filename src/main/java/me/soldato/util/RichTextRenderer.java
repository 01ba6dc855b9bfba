/*
 * Turns an HTML string into a column of views inside a LinearLayout: comments are stripped, the
 * content is split at each img tag, text parts become link-enabled TextViews and http image
 * sources become full-width ImageViews loaded by Picasso. Subclasses supply openLink, which runs
 * with the image URL when an image is tapped.
 */
package me.soldato.util;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RichTextRenderer {
    private Context context;

    public RichTextRenderer(Context context) {
        this.context = context;
    }

    private void onImageClick(String url, View v) {
        openLink(url);
    }

    public abstract void openLink(String link);

    private void enableLinks(TextView tv) {
        tv.setLinksClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void renderHtml(String rawContent, LinearLayout container) {
        String content = stripComments(rawContent);
        // Add a sentinel for image splitter
        content += "<img src=\"\"/>";

        if (content.contains("<img")) {
            List<String> parts = splitImages(content);
            for (String html : parts) {
                // Parts alternate text and src, but any part, text included, that begins with http
                // is loaded as an image.
                if (html.startsWith("http")) {
                    final String url = toHttps(html);
                    Log.d("HTML http", url);
                    ImageView imageView = new ImageView(context);
                    container.addView(imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAdjustViewBounds(true);
                    imageView.setOnClickListener(v -> onImageClick(url, v));
                    Picasso.with(context)
                            .load(url)
                            .into(imageView);
                } else {
                    TextView textView = new TextView(context);
                    enableLinks(textView);
                    textView.setText(Html.fromHtml(html));
                    textView.setTextSize(14);
                    container.addView(textView);
                }
            }
        } else {
            TextView textView = new TextView(context);
            enableLinks(textView);
            textView.setText(Html.fromHtml(content));
            textView.setTextSize(14);
            container.addView(textView);
        }
    }

    /**
     * Rewrites the plain-http form of one host, with or without www, to https on the bare host;
     * other URLs pass through unchanged.
     */
    public String toHttps(String url) {
        return url
                .replace("http://campus.example", "https://campus.example")
                .replace("http://www.campus.example", "https://campus.example");
    }

    public List<String> splitImages(String content) {
        List<String> parts = new ArrayList<>();
        // Group 1 lazily takes everything up to the next img tag, group 2 its src value; only tags
        // closed by /> match, and attributes after src are dropped.
        Pattern pattern = Pattern.compile("([\\s\\S]*?)<img\\b[^>]*?src=\"(.*?)\"(.*?)/>");
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            parts.add(matcher.group(1));
            parts.add(matcher.group(2));
        }

        return parts;
    }

    public String stripComments(String content) {
        // The lazy match removes each comment on its own, so text between two comments survives.
        return content.replaceAll("<!--(.|[\\r\\n])*?-->", "");
    }
}
