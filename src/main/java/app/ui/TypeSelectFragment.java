/*
 * Shows a three-option popup and reports the choice to whichever activity hosts it. The optional
 * "type" argument from newInstance is read into typeArg in onCreateView. onClick maps the tapped
 * option to a picture-source constant and chooses the callback by the host activity's simple class
 * name. PayBackActivity also receives typeArg. It then hides the dim overlay and pops itself off
 * the stack.
 */
package app.ui;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.belvilor.JoinActivity;
import kr.belvilor.PayBackActivity;
import kr.belvilor.ProfileModifyActivity;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class TypeSelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays -1 when the fragment was built with the no-argument newInstance, because the Bundle
     * then has no "type" key.
     */
    public int typeArg = -1;

    public RelativeLayout optionJoin;
    public RelativeLayout optionPayBack;
    public RelativeLayout optionProfile;

    public TextView joinLabel;
    public TextView paybackLabel;
    public TextView profileLabel;

    /**
     * Builds a new fragment with an empty Bundle, so typeArg later reads as -1.
     */
    public TypeSelectFragment newInstance() {
        TypeSelectFragment fragment = new TypeSelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TypeSelectFragment newInstance(int type) {
        TypeSelectFragment fragment = new TypeSelectFragment();
        Bundle args = new Bundle();
        // The value stored here becomes typeArg and is passed on to PayBackActivity.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overrides only to delegate to the default animator unchanged.
     */
    @Override
    public android.animation.Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIdsAlt.fragmentTypeSelect, parent, false);

        Bundle args = getArguments();
        // getArguments is non-null for fragments made by either newInstance; the -1 default covers
        // a missing "type" key.
        typeArg = args.getInt("type", -1);

        optionJoin = rootView.findViewById(ResourceIdsMain.optionJoin);
        optionPayBack = rootView.findViewById(ResourceIdsMain.optionPayBack);
        optionProfile = rootView.findViewById(ResourceIdsMain.optionProfile);

        joinLabel = rootView.findViewById(ResourceIdsMain.joinLabel);
        paybackLabel = rootView.findViewById(ResourceIdsMain.paybackLabel);
        profileLabel = rootView.findViewById(ResourceIdsMain.profileLabel);

        // Outside a Korean locale, the three labels are replaced by string resources.
        if(AppUtils.isKorean() == false) {
            joinLabel.setText(getString(StringIds.optionJoinTitle));
            paybackLabel.setText(getString(StringIds.optionPayBackTitle));
            profileLabel.setText(getString(StringIds.optionProfileTitle));
        }

        optionJoin.setOnClickListener(this);
        optionPayBack.setOnClickListener(this);
        optionProfile.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        // -1 is what is reported when optionProfile is tapped, since neither branch below matches
        // it.
        int type = -1;

        // 호출한 액티비티 종류에 따라 선택 결과를 전달
        String caller = getActivity().getClass().getSimpleName();

        int resId = view.getId();
        if (resId == ResourceIdsMain.optionJoin) {
            type = app.pictureSourceCamera;
        }
        else if (resId == ResourceIdsMain.optionPayBack) {
            type = app.pictureSourceGallery;
        }

        // A host whose class name matches none of the three gets no callback, but the dim is still
        // hidden and the popup still popped. The later cast to BaseActivity expects the host to
        // extend it.
        if("JoinActivity".equals(caller)) {
            ((JoinActivity)getActivity()).onTypeSelected(type);
        }
        else if("ProfileModifyActivity".equals(caller)) {
            ((ProfileModifyActivity)getActivity()).onTypeSelected(type);
        }
        else if("PayBackActivity".equals(caller)) {
            ((PayBackActivity)getActivity()).onTypeSelected(type, typeArg);
        }

        ((BaseActivity)getActivity()).hideDim();

        // hideDim runs before the pop, mirroring the showDim call made before the popup
        // was added.
        app.popFragmentTo(getActivity(), app.popupPictureSelectTag, AnimIds.popupCloseEnter, AnimIds.popupCloseExit);
    }
}
