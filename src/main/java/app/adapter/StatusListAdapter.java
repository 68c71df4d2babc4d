/*
 * Lists PagingInfo rows, each showing filter as the title, sortKey as the subtitle and a formatted
 * total followed by a unit caption. Child views are cached in a StatusViewHolder kept in the row
 * tag, so recycled rows skip the lookups.
 */
package app.adapter;

import app.holder.StatusViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.PagingInfo;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.util.AppUtils;

public class StatusListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<PagingInfo> items;

    public StatusListAdapter(Context context, ArrayList<PagingInfo> items) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PagingInfo getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(final int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StatusViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.statusListItem, null);

            viewHolder = new StatusViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(ResourceIdsMain.statusTitle);
            viewHolder.subtitleView = (TextView) convertView.findViewById(ResourceIdsMain.statusSubtitle);
            viewHolder.valueView = (TextView) convertView.findViewById(ResourceIdsMain.statusValue);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (StatusViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(items.get(position).filter);
        viewHolder.subtitleView.setText(items.get(position).sortKey);

        // The caption depends on filter: "환급신청" gives "캐시", "환급완료" gives "원", and any other value,
        // null included, gives an empty caption. Each equals call is made on the constant, so a
        // null filter does not throw.
        String caption = "환급신청".equals(items.get(position).filter) ? "캐시" : "환급완료".equals(items.get(position).filter) ? "원" : "";
        // The value text is the total formatted by AppUtils.formatNumberWithCommas, then a space,
        // then the caption; with an empty caption it ends in a trailing space.
        viewHolder.valueView.setText(AppUtils.formatNumberWithCommas(items.get(position).total) + " " + caption);

        return convertView;
    }
}
