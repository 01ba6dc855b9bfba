/*
 * Shows a growing list of Activity models as cards in a RecyclerView and reports card taps to a
 * single listener. Each card is inflated from item_act_card in newViewHolder, and ButterKnife
 * fills its view fields in the holder's constructor. bindActivity then fills the card through
 * ActCardUtils.bindCard and attaches the click handler. Items only enter through appendActivities,
 * which adds them after the ones the adapter already holds.
 */
package me.soldato.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.soldato.R;
import me.soldato.a.model.Activity;

public class ActivityRecyclerViewAdapter extends RecyclerView.Adapter {

  private int spacingTop = 0;       //该成员变量暂时无价值
  private int spacingBottom = 0;
  private int spacingStart = 0;
  private int spacingEnd = 0;

  /**
   * Owned by the adapter: appendActivities copies the caller's elements in, so later changes to
   * the caller's list do not show up here.
   */
  private List<Activity> activities = new ArrayList<>();
  private Context context;
  private LayoutInflater inflater;
  private OnItemClickListener itemClickListener;

  public ActivityRecyclerViewAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    if (activities == null) return 0;
    return activities.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindActivity((ViewHolder) viewHolder, position);
  }

  /**
   * Appends every element of the given list after the current ones; a null list makes addAll
   * throw.
   */
  public void appendActivities(List<Activity> activities) {
    this.activities.addAll(activities);
    notifyItemInserted(getItemCount());
  }

  /**
   * Runs for each position as it is shown; the click listener is set again on every bind,
   * replacing the one left from the holder's previous item.
   */
  public void bindActivity(ViewHolder holder, int position) {
    holder.bind(activities.get(position), context);
    holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, view));
  }

  private void dispatchItemClick(ViewHolder holder, View view) {
    // Reads the holder's adapter position at click time rather than the position captured at bind,
    // so the reported item follows any moves since binding.
    int position = holder.getAdapterPosition();
    // setItemClickListener must have been called before any card is tapped, as the listener is
    // used here without a null check.
    itemClickListener.onItemClick(activities.get(position), position, holder.itemView);
  }

  public void setItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * attachToRoot is false so the RecyclerView, not the inflater, adds the card to parent, while
   * parent still supplies the layout params; viewType is ignored because all cards share one
   * layout.
   */
  public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.item_act_card, parent, false));
  }


  public interface OnItemClickListener {
    void onItemClick(Activity activity, int position, View view);
  }


  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_hot_activity)
    ImageView imageAct;
    @BindView(R.id.text_act_name)
    TextView textActName;
    @BindView(R.id.text_act_type)
    TextView textActType;
    @BindView(R.id.text_act_view_count)
    TextView textActViewCount;
    @BindView(R.id.text_act_status)
    TextView textActStatus;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    /**
     * The filling of the card is left to ActCardUtils.bindCard, which receives the whole item view
     * rather than the bound fields.
     */
    private void bind(Activity activity, Context context) {
      ActCardUtils.bindCard(activity, context,itemView);
    }
  }

}
