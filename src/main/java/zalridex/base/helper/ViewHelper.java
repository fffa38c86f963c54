/*
 * Wraps one row's root view so bindData can look up child views by id; each getView call searches
 * the row again, with nothing cached.
 */
package zalridex.base.helper;

import android.view.View;

/**
 * Finds the views inside one row for bindData.
 */
public class ViewHelper {
    private final View mView;

    public ViewHelper(View view) {
        mView = view;
    }

    /**
     * @return the view with this id inside the row, or null when the row has none
     */
    public <V extends View> V getView(int id) {
        return mView.findViewById(id);
    }
}
