/*
 * Backs a list of plain strings for a drop-down panel and marks one row as chosen. getView
 * recycles rows through a tagged ViewHolder, and bindView sets each row's text and picks the
 * selected or unselected text and background colours. setSelectedPosition moves the mark and
 * redraws every row; until it is called, the first row is marked.
 */
package me.soldato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.soldato.R;

public class ListDropDownAdapter extends BaseAdapter {

    private List<String> items;
    /**
     * With -1, bindView leaves row colours unchanged.
     */
    private int selectedPosition = 0;
    private Context context;

    public ListDropDownAdapter(Context context, List<String> items) {
        this.context = context;
        // Held by reference, so after the caller changes the list, notifyDataSetChanged is needed
        // for the rows to follow.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reused rows carry their holder as a tag, so only newly inflated rows look up the
        // TextView.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.setText(items.get(position));
        if (selectedPosition != -1) {
            int textColor, backgroundColor;
            // These values are colour resource ids; the holder resolves them to colours.
            if (selectedPosition == position) {
                textColor = R.color.colorDropDownMenuTextSelected;
                backgroundColor = R.color.colorDropDownMenuBackgroundSelected;
            } else {
                textColor = R.color.colorDropDownMenuTextUnselected;
                backgroundColor = R.color.colorDropDownMenuBackgroundUnselected;
            }
            holder.setTextColorRes(textColor);
            holder.setBackgroundRes(backgroundColor);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, because both the old and the new selected row change colour.
        notifyDataSetChanged();
    }

    /**
     * Not static, so its colour setters can reach the adapter's context.
     */
    class ViewHolder {

        @BindView(R.id.drop_down_menu_popup_text)
        TextView textView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void setTextColorRes(int resId) {
            textView.setTextColor(context.getResources().getColor(resId));
        }

        void setBackgroundRes(int resId) {
            textView.setBackgroundColor(context.getResources().getColor(resId));
        }

        void setText(String text) {
            textView.setText(text);
        }
    }

}
