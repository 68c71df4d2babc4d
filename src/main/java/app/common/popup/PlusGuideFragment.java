/*
 * Builds its view in code: a close button under the guide text, laid out by
 * BaseFragment.textAndButton. The button calls the activity's back handling, so closing does
 * exactly what the back key does.
 */
package app.common.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.BaseFragment;
import kr.belvilor.R;

/** The guide to the bonus points of a bank-transfer charge, over PointChargeActivity; its button closes it like back. */
public class PlusGuideFragment extends BaseFragment {

    /**
     * An instance method: it ignores this object and returns a new fragment.
     */
    public PlusGuideFragment newInstance() {
        return new PlusGuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button close = new Button(requireContext());
        close.setText(R.string.close);
        close.setOnClickListener(v -> requireActivity().onBackPressed());
        return textAndButton(R.string.plus_guide_text, close);
    }
}
