/*
 * Contract for a header or footer: supplies its view and receives drag, threshold and animation
 * callbacks from RefreshLayout.
 */
package zalridex.list.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHandler {
    View getView(Context context, ViewGroup parent);

    void onStartDrag();

    void onReachLimit(boolean movingBack);

    void startAnimation();

    void stopAnimation();

    void detach();
}
