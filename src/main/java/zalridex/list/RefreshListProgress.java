/*
 * Ties a page's progress to its refresh layout: while a page-state change is accepted, header and
 * footer are disabled so drags cannot open them, and on stop their earlier enabled flags come
 * back. showProgress and stopProgress must pair, since the flags saved by one are what the other
 * restores.
 */
package zalridex.list;

import zalridex.base.transition.TransitionManager;
import zalridex.base.util.ProgressAdapter;
import zalridex.list.layout.RefreshLayout;

public class RefreshListProgress extends ProgressAdapter {
    private int key;
    private RefreshLayout mRefreshLayout;
    private boolean headerEnabled;
    private boolean footerEnabled;

    public RefreshListProgress(int key, RefreshLayout refreshLayout){
        this.key = key;
        this.mRefreshLayout = refreshLayout;
    }

    @Override
    public void showProgress() {
        if(mRefreshLayout == null || mRefreshLayout.getScrollY() != 0) {//no refresh layout or content scrolling: keep page state
            return;
        }
        // The state change is reported under this page's key; only when TransitionManager returns
        // true are the current flags saved and both edges disabled.
        if(TransitionManager.notifyPageStateChange(key, Integer.MAX_VALUE - 1)){
            headerEnabled = mRefreshLayout.isHeaderEnabled();
            footerEnabled = mRefreshLayout.isFooterEnabled();
            mRefreshLayout.setHeadEnable(false);
            mRefreshLayout.setFootEnable(false);
        }
    }

    @Override
    public void stopProgress() {
        if(TransitionManager.notifyPageStateChange(key, Integer.MAX_VALUE)){
            mRefreshLayout.setHeadEnable(headerEnabled);
            mRefreshLayout.setFootEnable(footerEnabled);
        }
        if(mRefreshLayout != null) {
            // Scrolls an open header or footer back to rest whether or not the change was
            // accepted.
            mRefreshLayout.resetViews();
        }
    }
}
