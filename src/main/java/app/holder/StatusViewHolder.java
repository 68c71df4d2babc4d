/*
 * Three text views of one cash-out history row, kept on the row's tag.
 */
package app.holder;

import android.widget.TextView;

/**
 * Row holder of statusListItem (StatusListAdapter, the cash-out history).
 */
public class StatusViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
}
