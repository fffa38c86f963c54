/*
 * Adapter for a single item layout, registered as view type 0, whose subclass acts as the
 * ViewAction for binding, clicks and view lifecycle. On each bind the holder gets a
 * ClickDelegateViewAction wrapping the adapter before the base binding runs, and the holder
 * forwards its events through it. The lifecycle and click hooks are empty, so subclasses override
 * only the ones they need.
 */
package zalridex.list.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import zalridex.base.helper.ViewHelper;

import java.util.List;

public abstract class SingleTypeAdapter<T> extends BaseAdapter<T> implements ViewAction<T> {

    private final ViewAction<T> mViewAction;

    public SingleTypeAdapter(Context context, int layout) {
        this(context, layout, null);
    }
    
    public SingleTypeAdapter(Context context, int layout, List<T> data) {
        this(context, layout, data, PageCalculator.PAGE_SIZE);
    }

    /**
     * getMinimalClickInterval and getClickableItems run inside the constructor, before subclass
     * fields are set, so their overrides must not read subclass instance fields.
     */
    public SingleTypeAdapter(Context context, int layout, List<T> data, int pageSize) {
        super(context, data, pageSize);
        mViewAction = new ClickDelegateViewAction<>(this, getMinimalClickInterval());
        registerViewType(0, layout, SingleTypeViewHolder.class, getClickableItems());
    }

    /**
     * Ids of child views in the layout that get click listeners; null means none.
     */
    public int[] getClickableItems() {
        return null;
    }

    protected int getMinimalClickInterval() {
        return 0;
    }

    @Override
    protected final boolean singleType() {
        return true;
    }

    @Override
    public final void onBindViewHolder2(@NonNull BaseViewHolder<T> holder, int position) {
        // The callback must be set before the base binding, since the holder's bindData calls it
        // directly.
        if (holder instanceof SingleTypeViewHolder) {
            ((SingleTypeViewHolder) holder).setCallback(mViewAction);
        }
        super.onBindViewHolder2(holder, position);
    }

    @Override
    public void onViewAttachedToWindow2(@NonNull BaseViewHolder<T> viewHolder) {

    }

    @Override
    public void onViewDetachedFromWindow2(@NonNull BaseViewHolder<T> viewHolder) {

    }

    @Override
    public void onViewRecycled2(@NonNull BaseViewHolder<T> viewHolder) {

    }

    @Override
    public void onClick(@NonNull BaseViewHolder viewHolder, @NonNull View itemView, int position, @NonNull T data) {

    }

    public static final class SingleTypeViewHolder<D> extends BaseViewHolder<D> {

        /**
         * Stays null until the adapter binds the holder, and every forwarding method dereferences
         * it.
         */
        private ViewAction<D> mCallback;

        public SingleTypeViewHolder(View itemView) {
            this(itemView, null);
        }

        /**
         * Each id must exist in the item view, because the result of findViewById is used without
         * a check.
         */
        public SingleTypeViewHolder(View itemView, int[] clicks) {
            super(itemView);
            if (clicks == null) {
                return;
            }
            for (int click : clicks) {
                itemView.findViewById(click).setOnClickListener(this);
            }
        }

        public void setCallback(ViewAction<D> callback) {
            mCallback = callback;
        }

        @Override
        public void bindData(@NonNull ViewHelper helper, @NonNull D data) {
            mCallback.bindData(helper, getAdapterPosition(), data);
        }

        @Override
        public void onClick(View v) {
            mCallback.onClick(this, v, getAdapterPosition(), getData());
        }

        @Override
        public void onViewAttachedToWindow() {
            mCallback.onViewAttachedToWindow2(this);
        }

        @Override
        public void onViewDetachedFromWindow() {
            mCallback.onViewDetachedFromWindow2(this);
        }

        @Override
        public void onViewRecycled() {
            mCallback.onViewRecycled2(this);
        }
    }
}
