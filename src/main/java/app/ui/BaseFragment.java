package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kr.belvilor.Application;

/**
 * Base of the app's fragments; app.base.BaseFragment in other files is this class. It holds the
 * Application (the callers' app and application) and a log tag (their tag, TAG and logTag).
 */
public class BaseFragment extends Fragment {
    public Application app;
    public String logTag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (Application) context.getApplicationContext();
    }
}
