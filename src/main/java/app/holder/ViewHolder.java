/*
 * Text and icon views of one history row, kept on the row's tag by both adapters that use this
 * layout.
 */
package app.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of historyListItem, shared by ItemListAdapter and UseHistoryAdapter.
 */
public class ViewHolder {
    public TextView headTextView;
    public TextView titleTextView;
    public TextView subTextView;
    public TextView startPosTextView;
    public ImageView iconView;
}
