/*
 * Shows ResultInfo rows that expand and collapse on tap. Title and code fill the header, subtitle
 * fills messageView, and each item's enabled flag records whether its detail is open. getView
 * draws from enabled, and the click listener on the row root flips both the views and the flag, so
 * the state survives scrolling and recycling.
 */
package app.adapter;

import app.holder.ToggleViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ResultInfo;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

public class ToggleListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<ResultInfo> items;

    public ToggleListAdapter(Context context, ArrayList<ResultInfo> items) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResultInfo getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(final int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ToggleViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.toggleListItem, null);

            viewHolder = new ToggleViewHolder();
            viewHolder.root = (RelativeLayout) convertView.findViewById(ResourceIdsMain.toggleRoot);
            viewHolder.titleView = (TextView) convertView.findViewById(ResourceIdsMain.toggleTitle);
            viewHolder.subtitleView = (TextView) convertView.findViewById(ResourceIdsMain.toggleSubtitle);
            viewHolder.toggleButton = (ImageButton) convertView.findViewById(ResourceIdsMain.toggleButton);

            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.toggleDetailLayout);
            viewHolder.messageView = (TextView) convertView.findViewById(ResourceIdsMain.toggleMessage);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ToggleViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(getItem(position).title);
        viewHolder.subtitleView.setText(getItem(position).code);
        viewHolder.messageView.setText(getItem(position).subtitle);

        // Detail visibility and the toggle icon come from enabled on every bind, so a recycled row
        // keeps neither from the row it showed before.
        if (getItem(position).enabled) {
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            viewHolder.toggleButton.setImageResource(DrawableRes.toggleExpandedIcon);
        } else {
            viewHolder.detailLayout.setVisibility(View.GONE);
            viewHolder.toggleButton.setImageResource(DrawableRes.toggleCollapsedIcon);
        }

        // viewHolder is assigned in two branches and so is not effectively final; this final copy
        // is what the listener captures.
        final ToggleViewHolder holderCopy = viewHolder;

        //Set UI
        viewHolder.root.setOnClickListener(new View.OnClickListener() {

            // A new listener replaces the old one on every bind, so the captured position and
            // holder always match the item this row now shows.
            @Override
            public void onClick(View view) {

                // All three steps read the visibility before it changes, so their order matters:
                // the flag and icon are computed first and the flip comes last. For example, an
                // open row sets enabled to false and shows the collapsed icon, then hides the
                // detail; moving the flip up would invert both.
                getItem(position).enabled = holderCopy.detailLayout.getVisibility() == View.VISIBLE ? false : true;

                holderCopy.toggleButton.setImageResource(holderCopy.detailLayout.getVisibility() == View.VISIBLE ? DrawableRes.toggleCollapsedIcon : DrawableRes.toggleExpandedIcon);
                holderCopy.detailLayout.setVisibility(holderCopy.detailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        return convertView;
    }
}
