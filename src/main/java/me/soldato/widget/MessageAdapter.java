/*
 * Adapts a list of Message objects to rows. getView inflates item_message once per row view and
 * caches a ViewHolder in its tag. bindFeed fills the sender avatar and name, the HTML body with
 * reply prefixes removed, the activity title and the creation date and time. Each bind also starts
 * a request for the activity's poster, registered with the owning SubscriptionFragment. The image
 * view is tagged with the activity id so that a late response for a recycled row is dropped.
 * Tapping the card opens DetailActivity for that activity.
 */
package me.soldato.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.soldato.R;
import me.soldato.activity.DetailActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.a.model.Message;
import me.soldato.a.response.ActivityDetailResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.fragment.SubscriptionFragment;
import me.soldato.util.HtmlImageGetter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so the caller's later changes show up on the next getView.
     */
    private List<Message> items;
    /**
     * Each poster request is passed to this fragment's addSubscription.
     */
    private SubscriptionFragment fragment;

    public MessageAdapter(List<Message> items, Context context, SubscriptionFragment subscriptionFragment) {
        this.items = items;
        this.context = context;
        this.fragment = subscriptionFragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so a Message cannot be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the position, not the message.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a fresh row. A recycled row already carries its ViewHolder
        // in its tag, so the lookups in ButterKnife.bind run once per row view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            // Set the tag
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind feed to the view holder
        holder.bindFeed(items.get(position));
        return convertView;
    }

    /**
     * An inner, non-static class, so it can reach the adapter's context and fragment.
     */
    public class ViewHolder {
        @BindView(R.id.message_card)
        LinearLayout messageCard;
        @BindView(R.id.message_image)
        CircleImageView imageUserPhoto;
        @BindView(R.id.message_name)
        TextView textName;
        @BindView(R.id.message_content)
        TextView textContent;
        @BindView(R.id.message_date)
        TextView textDate;
        @BindView(R.id.message_time)
        TextView textTime;
        @BindView(R.id.message_picture)
        ImageView imageActPic;
        @BindView(R.id.message_picture_title)
        TextView textPicTitle;
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        private void bindDate(Date date) {
            // Uses the default time zone and locale; the date and the time go to separate views.
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
            String timeString = new SimpleDateFormat("HH:mm").format(date);
            textDate.setText(dateString);
            textTime.setText(timeString);
        }

        private String toHttps(String imageUrl){
            String httpsUrl = imageUrl.replace("http://", "https://");
            httpsUrl = httpsUrl.replace("https://www.", "https://");
            return httpsUrl;
        }

        // bind each view to its corresponding field of data
        private void bindFeed(Message message) {
            // content, sender and avatar must be non-null here, since toHttps calls replace on the
            // avatar string.
            final String imageUrl = toHttps(message.getContent().getSender().getAvatar());
            String name = message.getContent().getSender().getName();
            // Load user images into the userpic view
            Picasso.with(context).load(imageUrl)
                    .into(imageUserPhoto);
            textName.setText(name);

            String notifyHtml = message.getBody();
            // Reply markers are cut before HTML parsing, so the pattern runs over raw markup as
            // well as text.
            notifyHtml = stripReplyPrefix(notifyHtml);
            // HtmlImageGetter turns img tags into drawables for textContent. No tag handler is
            // given, so Html.fromHtml ignores tags it does not know.
            final Spanned spannedString = Html.fromHtml(notifyHtml, new HtmlImageGetter(textContent, MessageAdapter.this.context), null);
            textContent.setText(spannedString);
            textPicTitle.setText(message.getContent().getAct().getName());
            bindDate(message.getCreateTime());

            // Runs on every bind, including rebinds of a recycled row, with the id of the activity
            // now shown.
            loadActivityPoster(message.getContent().getAct().getId());
            messageCard.setOnClickListener((view) -> openDetail(message, view));
        }

        /**
         * A recycled row drops its previous poster, and a reply for the row's previous activity is
         * not shown in it.
         */
        private void loadActivityPoster(String actId){
            // The tag must be set before the request starts, because the filter below compares
            // against it when the response arrives.
            imageActPic.setTag(actId);
            // Cancelling stops a Picasso load still in flight for the previous poster from landing
            // after the view is cleared.
            Picasso.with(MessageAdapter.this.context).cancelRequest(imageActPic);
            imageActPic.setImageDrawable(null);
            // The filter runs after observeOn, so the tag is read on the main thread like every
            // other view access. An error callback is passed because RxJava's subscribe without
            // one turns a failure into an unhandled error.
            MessageAdapter.this.fragment.addSubscription(ApiServiceFactory.getApiService().getActivityDetail(actId)
                    .flatMap(ErrorHandler.MAP_RESULT).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(response -> actId.equals(imageActPic.getTag()))
                    .subscribe(response -> bindActPic(response),
                            this::logError));
        }

        // errors are ignored, the poster just stays empty
        private void logError(Throwable e) {
        }

        private void openDetail(Message message, View view){
            Intent intent = new Intent(MessageAdapter.this.context, DetailActivity.class);
            // Only the activity id is sent; unlike the activity cards, no poster URL extra is
            // added.
            intent.putExtra("EXTRA_ACT_ID", message.getContent().getAct().getId());
            MessageAdapter.this.context.startActivity(intent);
        }

        private void bindActPic(BaseResponse activity) {
            // The response is cast to ActivityDetailResponse, so the detail call must deliver that
            // type. The poster link gets the same https rewrite as the avatars.
            String posterUrl = toHttps(((ActivityDetailResponse) activity).getMainInfo().getPhotoLink());
            Picasso.with(MessageAdapter.this.context).load(posterUrl)
                    .into(imageActPic);
        }

        private String stripReplyPrefix(String replyContent){
            // The match runs lazily from the literal prefix to the nearest ASCII colon, across
            // line breaks, and every match is removed. For example, the prefix followed by
            // "someone: thanks" leaves " thanks" with its leading space.
            String pattern = "(回复)(.|[\\r\\n])*?:";
            return replyContent.replaceAll(pattern, "");
        }
    }
}
