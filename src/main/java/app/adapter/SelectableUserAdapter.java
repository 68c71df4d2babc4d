/*
 * Shows a ListView of UserExtras rows, each with a thumbnail, texts, a badge and a checkbox. The
 * checkbox mirrors each item's visible flag and the badge mirrors its active flag. setAllChecked
 * and setAllExpanded rewrite those flags on every item and notify, so getView redraws from them.
 * getSelectedIdsCsv, getSelectedCount and getCheckedCount read the same visible flags to report
 * the selection, and the partner id in the CSV depends on the userNo from app.getUserInfo().
 */
package app.adapter;

import app.holder.SelectableItemHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.UserExtras;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.util.AppUtils;
import kr.belvilor.Application;

public class SelectableUserAdapter extends BaseAdapter {

    public final String tag = getClass().getSimpleName();

    public Context context;
    /**
     * Items are held by reference, and the bulk setters change these objects in place.
     */
    public ArrayList<UserExtras> items;

    public Application app;

    public SelectableUserAdapter(Context context, ArrayList<UserExtras> items) {

        this.items = items;
        this.context = context;

        // The application context must be kr.belvilor.Application, or this cast throws
        // ClassCastException during construction.
        app = (Application) context.getApplicationContext();
    }

    /**
     * Writes visible, the flag that the checkbox and the counters read.
     */
    public void setAllChecked(boolean checked) {
        for (UserExtras item : items)
            item.visible = checked;
        notifyDataSetChanged();
    }

    /**
     * Writes active, which decides whether badgeLayout is shown.
     */
    public void setAllExpanded(boolean expanded) {
        for (UserExtras item : items) item.active = expanded;
        notifyDataSetChanged();
    }

    /**
     * Each checked item contributes its partner id: endId when startId equals the current userNo,
     * otherwise startId. For example, userNo 7 with checked items (7, 12) and (3, 7) builds
     * ",12,3", and substring(1) drops the leading comma to give "12,3". At least one item must be
     * checked: with none, the string stays empty and substring(1) throws
     * StringIndexOutOfBoundsException.
     */
    public String getSelectedIdsCsv() {
        String result = "";
        for (UserExtras item : items) {
            if (item.visible) {
                int partnerId = app.getUserInfo().userNo == item.startId ? item.endId : item.startId;
                result += "," + partnerId;
            }
        }
        return result.substring(1);
    }

    public int getSelectedCount() {
        int count = 0;
        for (UserExtras item : items)
            if (item.visible) ++count;

        return count;
    }

    /**
     * Counts the same visible flag as getSelectedCount, so both always return equal values.
     */
    public int getCheckedCount() {
        int count = 0;
        for (UserExtras item : items)
            if (item.visible) ++count;

        return count;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserExtras getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectableItemHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.selectableUserItem, null);

            viewHolder = new SelectableItemHolder();
            viewHolder.root = (RelativeLayout) convertView.findViewById(ResourceIdsMain.selectableUserRoot);
            viewHolder.container = (LinearLayout) convertView.findViewById(ResourceIdsMain.selectableUserContainer);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(ResourceIdsMain.selectableUserThumbnail);

            viewHolder.labelView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserLabel);
            viewHolder.nameView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserName);

            viewHolder.extraLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.selectableUserExtraLayout);
            viewHolder.subtitleView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserSubtitle);
            viewHolder.scoreView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserScore);

            viewHolder.summaryView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserSummary);
            viewHolder.titleView = (TextView) convertView.findViewById(ResourceIdsMain.selectableUserTitle);

            viewHolder.badgeLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.selectableUserBadgeLayout);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(ResourceIdsMain.selectableUserCheckBox);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SelectableItemHolder) convertView.getTag();
        }

        viewHolder.thumbnail.setClipToOutline(true);

        // The default image URL is built per row from endId and remark. It is the fallback on a
        // load error, and it is also the main image when detail equals app.noneName.
        String thumbUrl = AppUtils.buildRandomThumbUrl(context, getItem(position).endId, getItem(position).remark, "basic_profile_thumnail"); //기본 이미지

        if (app.noneName.equals(getItem(position).detail)) {
            Glide.with(context).load(thumbUrl).error(thumbUrl).into(viewHolder.thumbnail);
        } else {
            Glide.with(context).load(getItem(position).detail).error(thumbUrl).into(viewHolder.thumbnail);
        }

        // Visibility is set in both cases, so a recycled row never keeps the badge of the row it
        // showed before.
        if (getItem(position).active) {
            viewHolder.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeLayout.setVisibility(View.GONE);
        }

        // The checkbox is only set from the model here; this adapter attaches no listener to it.
        viewHolder.checkBox.setChecked(getItem(position).visible);
        viewHolder.nameView.setText(getItem(position).nameText);
        viewHolder.subtitleView.setText(getItem(position).remark);
        // score is joined to the scoreUnit string resource with no separator.
        viewHolder.scoreView.setText(getItem(position).score + context.getString(StringIds.scoreUnit));
        viewHolder.summaryView.setText(getItem(position).summary);
        viewHolder.titleView.setText(getItem(position).titleText);

        return convertView;
    }
}
