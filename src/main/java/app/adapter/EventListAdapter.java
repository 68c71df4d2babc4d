/*
 * Feeds a ListView of events. getView inflates a new row or reuses a recycled one, keeps that
 * row's views in an EventViewHolder stored as its tag, and fills the name, the period and the
 * image from the EventItem at that position. A tap on the row's clickArea calls openEventDetail,
 * which asks the Application to swap the fragment container for an ImageDetailFragment of that
 * item. The adapter reads the caller's list directly, so changes to it appear after
 * notifyDataSetChanged.
 */
package app.adapter;

import app.holder.EventViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.EventItem;
import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.ui.ImageDetailFragment;
import kr.belvilor.Application;

/**
 * List adapter for EventItem rows. Tapping a row's clickArea opens ImageDetailFragment for that
 * item.
 */
public class EventListAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in; getCount and getItem read it on every call.
     */
    public ArrayList<EventItem> items;
    public Context context;

    public Application app;

    public EventListAdapter(Context context, ArrayList<EventItem> items) {

        this.items = items;
        this.context = context;

        // The application context must be kr.belvilor.Application, or this cast throws
        // ClassCastException.
        app = (Application) context.getApplicationContext();
    }

    /**
     * context must be a BaseActivity, or the cast throws. Replaces the fragment container with a
     * detail fragment built from the item's name and id. v is not used.
     */
    public final void openEventDetail(int position, View v) {

        // The new fragment gets the item's name and id; the fragment tag, the container id and the
        // enter and exit animations are handed to Application.replaceFragment unchanged.
        app.replaceFragment((BaseActivity) context, new ImageDetailFragment().newInstance(getItem(position).name, getItem(position).id), app.eventViewFragmentTag, ResourceIdsMain.fragmentContainer, AnimIds.fragmentEnter, AnimIds.fragmentExit);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EventItem getItem(int arg0) {
        // A position outside items throws IndexOutOfBoundsException.
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so rows can't be told apart by id; hasStableIds stays at
        // BaseAdapter's default of false.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        EventViewHolder viewHolder;

        // Only a brand-new row is inflated and has its views looked up; a recycled convertView
        // already carries its holder as its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.eventListItem, null);

            viewHolder = new EventViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(ResourceIdsMain.eventImage);
            viewHolder.nameView = (TextView) convertView.findViewById(ResourceIdsMain.eventName);
            viewHolder.periodView = (TextView) convertView.findViewById(ResourceIdsMain.eventPeriod);
            viewHolder.clickArea = (LinearLayout) convertView.findViewById(ResourceIdsMain.eventClickArea);

            // The tag lets the else branch skip the four findViewById calls when this row is
            // recycled.
            convertView.setTag(viewHolder);

        } else {
            // Every recycled row must come from this adapter, or the cast of the tag throws.
            viewHolder = (EventViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(getItem(position).name);
        // The period is shown as start and end joined by "~", with no spaces; for example, "10:00"
        // and "12:00" become "10:00~12:00".
        viewHolder.periodView.setText(getItem(position).startTime + "~" + getItem(position).endTime);

        // Glide ties the load to context's lifecycle, and a new load into a recycled ImageView
        // replaces any pending load for that view.
        Glide.with(context).load(getItem(position).imageUrl).into(viewHolder.imageView);

        //clickArea 부분이 반응할수 있도록 개별 새로 클릭 이벤트를 부여
        viewHolder.clickArea.setOnClickListener(v -> openEventDetail(position, v));

        // The listener is set again on each bind, so a recycled row always opens the item at its
        // current position.
        return convertView;
    }
}
