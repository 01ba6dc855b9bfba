/*
 * Adapts a list of Message notices to rows. getView inflates item_message_notice once per row view
 * and reuses the ViewHolder stored in its tag. bindFeed shows the app logo, the HTML body and the
 * creation date and time. Unlike MessageAdapter, it starts no network request, leaves the body
 * unaltered and makes links in it tappable.
 */
package me.soldato.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.soldato.R;
import me.soldato.a.model.Message;
import me.soldato.util.HtmlImageGetter;

public class MessageNoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so the caller's later changes show up on the next getView.
     */
    private List<Message> items;

    public MessageNoticeAdapter(List<Message> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads rows from items by index instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and tagged with its holder; a recycled row reuses the holder
        // already in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_message_notice, parent, false);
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

    public class ViewHolder {
        @BindView(R.id.message_notice_image)
        CircleImageView imageUserPhoto;
        @BindView(R.id.message_notice_content)
        TextView textContent;
        @BindView(R.id.message_notice_date)
        TextView textDate;
        @BindView(R.id.message_notice_time)
        TextView textTime;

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

        // bind each view to its corresponding field of data
        private void bindFeed(Message message) {
            // Load the app logo into the userpic view
            Picasso.with(context).load(R.drawable.logo)
                    .into(imageUserPhoto);

            // The body goes to Html.fromHtml unchanged, and HtmlImageGetter resolves its img tags
            // into drawables for textContent.
            final Spanned spannedString = Html.fromHtml(message.getBody(), new HtmlImageGetter(textContent, MessageNoticeAdapter.this.context), null);
            textContent.setText(spannedString);
            textContent.setLinksClickable(true);
            // LinkMovementMethod is what makes link spans respond to taps; without it the links
            // are drawn but do nothing.
            textContent.setMovementMethod(LinkMovementMethod.getInstance());
            bindDate(message.getCreateTime());
        }
    }
}
