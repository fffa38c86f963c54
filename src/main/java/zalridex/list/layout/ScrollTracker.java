package zalridex.list.layout;

import android.util.Log;

/**
 * Reports each time scrollY crosses base. The argument is true when moving back toward 0 and false
 * when moving outward.
 */
class ScrollTracker{

    private int lastScrollY;
    private int base;
    private ViewHandler mViewHandler;

    ScrollTracker(int base, ViewHandler viewHandler){
        this.base = base;
        this.mViewHandler = viewHandler;
    }

    void track(int scrollY) {
        // lastScrollY starts at 0. A value equal to base counts as at or below it, so each
        // crossing is reported once.
        if(lastScrollY <= base && scrollY > base){
            Log.d("refresh_layout", "direction:" + (base > 0 ? "down" : "up"));
            mViewHandler.onReachLimit(base < 0);
        }
        if(lastScrollY > base && scrollY <= base){
            Log.d("refresh_layout", "direction:" + (base < 0 ? "down" : "up"));
            mViewHandler.onReachLimit(base > 0);
        }
        lastScrollY = scrollY;
    }
}
