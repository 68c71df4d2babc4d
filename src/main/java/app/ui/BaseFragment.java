/*
 * Base class that gives every subclass the Application instance and a per-class log tag, plus a
 * helper that builds a plain text-and-button screen in code. app is assigned only in onAttach. It
 * is null before the fragment is attached, so subclasses may use it from onAttach onward, for
 * example in onCreateView.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.belvilor.Application;

/**
 * Base of the app's fragments; app.base.BaseFragment in other files is this class. It holds the
 * Application (the callers' app and application) and a log tag (their tag, TAG and logTag).
 */
public class BaseFragment extends Fragment {
    public Application app;
    /**
     * getClass() returns the runtime subclass, so each fragment's tag is its own simple class
     * name.
     */
    public String logTag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (Application) context.getApplicationContext();
    }

    /** The plain popups' screen: a white, centred column of a text and the given button. */
    protected View textAndButton(int textId, Button button) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        // Clickable, so taps are consumed by this layout and do not reach views beneath it.
        layout.setClickable(true);
        TextView text = new TextView(requireContext());
        text.setText(textId);
        layout.addView(text);
        layout.addView(button);
        return layout;
    }
}
