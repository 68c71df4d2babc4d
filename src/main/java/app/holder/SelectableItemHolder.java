/*
 * Field set for one chat-room row: the row containers, a thumbnail, six text views and a check
 * box, kept on the row's tag so a recycled row skips findViewById; it has no logic.
 */
package app.holder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder of selectableUserItem (SelectableUserAdapter, the chat-room list).
 */
public class SelectableItemHolder {
    public RelativeLayout root;
    public LinearLayout container;
    public LinearLayout extraLayout;
    public LinearLayout badgeLayout;
    public ImageView thumbnail;
    public TextView labelView;
    public TextView nameView;
    public TextView subtitleView;
    public TextView scoreView;
    public TextView summaryView;
    public TextView titleView;
    public CheckBox checkBox;
}
