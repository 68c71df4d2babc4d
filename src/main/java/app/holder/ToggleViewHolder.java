/*
 * Field set for one notice or FAQ row: the title, subtitle, message, the toggle button and the
 * detail layout it opens, kept on the row's tag.
 */
package app.holder;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder of toggleListItem (ToggleListAdapter, notices and FAQ).
 */
public class ToggleViewHolder {
    public RelativeLayout root;
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public ImageButton toggleButton;
    public LinearLayout detailLayout;
}
