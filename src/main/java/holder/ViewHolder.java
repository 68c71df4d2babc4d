package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of layoutLiveItem (LiveListAdapter, the ranking list).
 */
public class ViewHolder {
    public ImageView broadcastIcon;
    public ImageView thumbnailImage;
    public ImageView badgeIcon;
    public View rootLayout;
    public View infoLayout;
    public View controlLayout;
    public TextView numberText;
    public TextView nicknameText;
    public TextView genderText;
    public TextView ageText;
    public TextView pointText;
    public View playButton;
    public View stopButton;
}
