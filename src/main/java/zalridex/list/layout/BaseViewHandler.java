/*
 * Inflates the subclass layout once and hands back the same view on every later getView call, even
 * with a different parent. The drag and animation callbacks are empty defaults, and detach stops
 * animation and removes the view from its parent.
 */
package zalridex.list.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHandler implements ViewHandler {

    private View mView;
    @Override
    public View getView(Context context, ViewGroup parent) {
        if(mView == null){
            // attachToRoot is false, so the caller adds the view itself.
            mView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
            onViewCreated(mView);
        }
        return mView;
    }

    protected abstract int getLayoutRes();

    protected abstract void onViewCreated(View view);

    @Override
    public void onStartDrag() {

    }

    @Override
    public void onReachLimit(boolean movingBack) {

    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void detach(){
        stopAnimation();
        if(mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
