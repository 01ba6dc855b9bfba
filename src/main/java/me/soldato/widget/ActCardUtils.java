/*
 * Fills one activity card from an Activity model. bindCard looks up the card's child views, loads
 * the poster with Picasso, sets the name, type, view count and status, and makes the whole card
 * open DetailActivity when tapped. setStatus and openActivity are helpers called from bindCard.
 * Nothing is kept between calls, so each call rebinds every part of the card.
 */
package me.soldato.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import me.soldato.R;
import me.soldato.activity.DetailActivity;
import me.soldato.a.model.Activity;
import me.soldato.util.ActivityState;

public class ActCardUtils {
    /**
     * ActivityState maps timeState to a string resource id and a color resource id. Both are ints
     * because setText(int) and getResources().getColor(int) take resource ids, not literal text or
     * color values.
     */
    private static void setStatus(int timeState, TextView statusView, Context context){
        ActivityState state = new ActivityState(timeState);
        int status = state.getText();
        int color = state.getColor();
        statusView.setText(status);
        statusView.setBackgroundColor(context.getResources().getColor(color));
    }

    private static void openActivity(Context context, Activity act, View v){
        Intent intent = new Intent(context, DetailActivity.class);
        // DetailActivity receives the activity id and the poster URL under these two keys; the
        // poster extra is null when the activity has no poster.
        intent.putExtra("EXTRA_ACT_ID", act.getActId());
        intent.putExtra("EXTRA_POSTER_URL", act.getPoster());
        context.startActivity(intent);
    }

    public static void bindCard(Activity act, Context context, View view){
        Log.i("ActCardUtils", "setView " + act.getActId());
        String name = act.getName();
        TextView nameView = ButterKnife.findById(view, R.id.text_act_name);
        TextView typeView = ButterKnife.findById(view, R.id.text_act_type);
        TextView viewCountView = ButterKnife.findById(view, R.id.text_act_view_count);
        TextView statusView = ButterKnife.findById(view, R.id.text_act_status);
        ImageView imageView = ButterKnife.findById(view, R.id.image_hot_activity);
        RequestCreator poster;
        // Both branches load something into imageView, so a poster from an earlier bind of the
        // same view is replaced even when this activity has none.
        if (act.getPoster() != null){
            poster = Picasso.with(context).load(act.getPoster());
        }else{
            poster = Picasso.with(context).load(R.drawable.default_post);
        }
        poster.into(imageView);
        nameView.setText(name);
        String type = act.getTypeName();
        if (type != null){
            // Visibility is set in both branches so that a view hidden by an earlier bind with no
            // type name is shown again.
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(type);
        }else{
            typeView.setVisibility(View.GONE);
        }
        // act_view_count is a format string, and the view count is substituted into its
        // placeholder.
        viewCountView.setText(String.format(view.getResources().getString(R.string.act_view_count), act.getViewCount()));
        ActCardUtils.setStatus(act.getTimeStatus(), statusView, context);
        // The listener captures act and context, so rebinding the view replaces it with one for
        // the new activity.
        view.setOnClickListener((v) -> ActCardUtils.openActivity(context, act, v));
    }
}
