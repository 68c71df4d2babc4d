/*
 * Feeds a ListView with rows built from a list of LiveStatus entries, using the historyListItem
 * layout. getView inflates a row only when no recycled view is passed in. It caches the row's
 * child views in a ViewHolder stored as the view's tag, and on later calls reads that tag back
 * instead of searching again. Each bind fills head, subtitle, start position, title and icon from
 * the item, and the item's id chooses the head suffix, the title and the icon.
 */
package app.adapter;

import app.holder.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

import app.model.LiveStatus;

public class ItemListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: getCount and getItem read the caller's list live, so the rows
     * follow whatever that list holds when the ListView asks.
     */
    public ArrayList<LiveStatus> items;
    public Context context;

    public ItemListAdapter(Context context, ArrayList<LiveStatus> arrlist) {
        items = arrlist;
        this.context = context;
    }

    //메시지 반환
    @Override
    public LiveStatus getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so rows are told apart only by their position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the inflated view is not attached to any parent here.
            convertView = inflater.inflate(ResourceIdsAlt.historyListItem, null);

            //메시지에 대한 뷰 홀더 기반 설정
            holder = new ViewHolder();
            holder.headTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyHeadText);
            holder.titleTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyTitleText);
            holder.subTextView = (TextView) convertView.findViewById(ResourceIdsMain.historySubText);
            holder.iconView = (ImageView) convertView.findViewById(ResourceIdsMain.historyIcon);
            holder.startPosTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyStartPosText);

            // Storing the holder as the tag lets the else branch below skip the findViewById
            // lookups for recycled rows.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        int id = getItem(position).id;

        // For id 40 the head text is the token followed by " 신청", e.g. token "A" shows "A 신청". All
        // other ids show the token alone.
        if(id == 40) {
            holder.headTextView.setText(getItem(position).token + " 신청" );
        }
        else
            holder.headTextView.setText(getItem(position).token);

        holder.subTextView.setText(getItem(position).subtitle);
        // Concatenating with an empty string turns the numeric startPos into text, e.g. 12 becomes
        // "12". Passing the int straight to setText would be read as a resource id.
        holder.startPosTextView.setText(""+ getItem(position).startPos);

        // The title is cleared first because this view may be recycled from an id 4 row. Only id 4
        // writes a title back, wrapped in parentheses.
        holder.titleTextView.setText("");
        // id 4 gets the titled icon, id 5 the alternate one and every other id the default. Every
        // branch sets an icon, so a recycled row never keeps its previous one.
        if(id == 4) {
            String s = "(" + getItem(position).title + ")";
            holder.titleTextView.setText(s);
            holder.iconView.setImageResource(DrawableRes.itemIconTitled);
        }
        else if(id == 5) {
            holder.iconView.setImageResource(DrawableRes.itemIconAlternate);
        }
        else {
            holder.iconView.setImageResource(DrawableRes.itemIconDefault);
        }

        return convertView;
    }

}
