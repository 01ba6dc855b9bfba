/*
 * Backs a ListView of comments. getView reuses a row's ViewHolder through the view tag, and the
 * holder fills the row with the user name, the body rendered from HTML, the creation date and an
 * avatar loaded by Picasso. The comment list is the caller's own list, held by reference, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package me.soldato.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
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
import me.soldato.a.model.Comment;
import me.soldato.util.HtmlImageGetter;

public class CommentListViewAdapter extends BaseAdapter {

  private List<Comment> comments;
  private Context context;
  private LayoutInflater inflater;

  public CommentListViewAdapter(Context context, List<Comment> comments) {
    this.context = context;
    this.comments = comments;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  @Override
  public Object getItem(int position) {
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable across insertions or removals.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A row is inflated only when the ListView has none to recycle; the holder is stored as the
    // tag so a recycled row skips the view lookups.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_comment, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Runs for new and recycled rows alike, so every field of a reused row is overwritten with
    // this comment's values.
    holder.bind(comments.get(position));

    return convertView;
  }

  public class ViewHolder {

    @BindView(R.id.image_comment_user)
    CircleImageView imageUserPhoto;
    @BindView(R.id.text_comment_username)
    TextView textUserName;
    @BindView(R.id.text_comment_time)
    TextView textCreateTime;
    @BindView(R.id.text_comment_body)
    TextView textBody;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }

    private void bind(Comment comment) {
      textUserName.setText(comment.getUsername());
      // The body is parsed as HTML. HtmlImageGetter is given textBody and the adapter's context
      // for image tags, and with a null tag handler any unknown tags are skipped.
      Spanned spanned =
          Html.fromHtml(comment.getBody(), new HtmlImageGetter(textBody, context), null);
      textBody.setText(spanned);
      // Shown as year-month-day with no time part, in the device's default time zone.
      String dateFormatted = formatDate(comment.getCreateTime());
      textCreateTime.setText(dateFormatted);
      loadAvatar(context, comment.getPhoto());
    }

    private void loadAvatar(Context context, String photoUrl) {
      // Uses the adapter's context, not the parameter; Picasso cancels any earlier request aimed
      // at the same ImageView, so a recycled row ends up with this comment's avatar.
      Picasso.with(CommentListViewAdapter.this.context).load(photoUrl).into(imageUserPhoto);
      Log.d("PICASSO COMMENT", String.valueOf(photoUrl));
    }

    private String formatDate(Date createdDate) {
      return new SimpleDateFormat("yyyy-MM-dd").format(createdDate);
    }
  }

}
