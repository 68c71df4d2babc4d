/*
 * A plain set of fields that EventListAdapter fills once for each inflated row and keeps as the
 * row's tag, so a recycled row skips findViewById.
 */
package app.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row holder of eventListItem (EventListAdapter, the event board).
 */
public class EventViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView periodView;
    public LinearLayout clickArea;
}
