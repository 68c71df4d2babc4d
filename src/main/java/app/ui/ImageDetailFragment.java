/*
 * Shows an event title and image, with a close button that pops the back stack to the event view
 * entry.
 */
package app.ui;

import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ImageDetailFragment extends BaseFragment implements View.OnClickListener {
    public ImageButton btnClose;
    public ImageView image;
    public TextView titleText;

    /**
     * Keys "title" and "imgUrl" must match the reads in onCreateView.
     */
    public ImageDetailFragment newInstance(String title, String imgUrl) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("imgUrl", imgUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIdsAlt.fragment_image_detail, container, false);

        // Both values come from newInstance. No default is given, so a missing key yields null.
        String title = getArguments().getString("title");
        String imgUrl = getArguments().getString("imgUrl");

        btnClose = (ImageButton) v.findViewById(ResourceIdsMain.btn_close);
        image = (ImageView) v.findViewById(ResourceIdsMain.iv_event_image);
        titleText = (TextView) v.findViewById(ResourceIdsMain.tv_event_title);

        titleText.setText(title);
        btnClose.setOnClickListener(this);
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle rather
        // than the activity's.
        Glide.with(this)
                .load(imgUrl)
                .into(image);

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIdsMain.btn_close) {
            // Pops back to the entry tagged eventViewFragmentTag, the same tag
            // BannerFragment.openMoveLink uses when it adds this fragment.
            app.popFragmentTo(getActivity(), app.eventViewFragmentTag, AnimIds.animEnterDefault, AnimIds.animExitDefault);
        }
    }
}
