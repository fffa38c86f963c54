/*
 * Wraps another ViewAction, forwarding every lifecycle and bind call unchanged and passing on only
 * clicks that arrive more than minimalClickInterval after the previous one. One timestamp is
 * shared by every holder using this instance, so a click on one row can suppress a click on
 * another.
 */
package zalridex.list.recycler;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import zalridex.base.helper.ViewHelper;

/**
 * click delegate, ignores clicks that follow the previous one within the minimal click interval
 */
public final class ClickDelegateViewAction<T> implements ViewAction<T> {
    private ViewAction<T> mViewAction;
    private long minimalClickInterval;
    /**
     * Starts at 0, so the first click passes whenever the uptime already exceeds the interval.
     */
    private long recordTimeStamp = 0;
    public ClickDelegateViewAction(ViewAction<T> viewAction, long minimalClickInterval) {
        this.mViewAction = viewAction;
        this.minimalClickInterval = minimalClickInterval;
    }

    @Override
    public void onViewAttachedToWindow2(@NonNull BaseViewHolder<T> viewHolder) {
        mViewAction.onViewAttachedToWindow2(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow2(@NonNull BaseViewHolder<T> viewHolder) {
        mViewAction.onViewDetachedFromWindow2(viewHolder);
    }

    @Override
    public void onViewRecycled2(@NonNull BaseViewHolder<T> viewHolder) {
        mViewAction.onViewRecycled2(viewHolder);
    }

    @Override
    public void bindData(@NonNull ViewHelper helper, int position, @NonNull T data) {
        mViewAction.bindData(helper, position, data);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder viewHolder, @NonNull View itemView, int position, @NonNull T data) {
        long currentTimestamp = SystemClock.uptimeMillis();
        long lastTimeStamp = recordTimeStamp;
        // The stamp is updated even for a dropped click, so rapid tapping keeps extending the
        // quiet period. E.g. with an interval of 500 and clicks at 1000, 1300 and 1900 ms uptime,
        // the gaps are 1000, 300 and 600, so the first and third clicks pass.
        recordTimeStamp = currentTimestamp;
        if (currentTimestamp - lastTimeStamp > minimalClickInterval) {
            mViewAction.onClick(viewHolder, itemView, position, data);
        }
    }
}
