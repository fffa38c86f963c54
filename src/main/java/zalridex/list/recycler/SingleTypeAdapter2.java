/*
 * Single-layout adapter built on TypeAdapter, so its items carry their own view type and stable
 * id, and the holder class can be swapped through getViewHolder. The subclass is the ViewAction:
 * on each bind the holder receives a ClickDelegateViewAction wrapping it, then forwards binding,
 * clicks and lifecycle events through that delegate.
 */
package zalridex.list.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import zalridex.base.helper.ViewHelper;

import java.util.List;

/**
 * 能自动明确 Item 的类: 点击时有对应的 item 数据对象
 */
public abstract class SingleTypeAdapter2<T extends TypeData> extends TypeAdapter<T> implements ViewAction<T> {

    private final ViewAction<T> mViewAction;

    public SingleTypeAdapter2(Context context, int layout) {
        this(context, layout, null);
    }

    public SingleTypeAdapter2(Context context, int layout, List<T> data) {
        this(context, layout, data, 25);
    }

    /**
     * The three overridable hooks called here run before subclass fields are initialized, so their
     * overrides must return values that do not depend on those fields.
     */
    public SingleTypeAdapter2(Context context, int layout, List<T> data, int pageSize) {
        super(context, data, pageSize);
        mViewAction = new ClickDelegateViewAction<>(this, getMinimalClickInterval());
        registerViewType(0, layout, getViewHolder(), getClickableItems());
    }

    public int[] getClickableItems() {
        return null;
    }

    @Override
    protected final boolean singleType() {
        return true;
    }

    @Override
    public final void onBindViewHolder2(@NonNull BaseViewHolder<T> holder, int position) {
        // Set before the base binding, because the holder's bindData calls the callback directly.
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

    /**
     * Passed to the click delegate at construction; 0 by default.
     */
    protected int getMinimalClickInterval() {
        return 0;
    }

    /**
     * Any replacement extends SingleTypeViewHolder, so onBindViewHolder2 still passes it the
     * callback.
     */
    protected Class<? extends SingleTypeViewHolder> getViewHolder() {
        return SingleTypeViewHolder.class;
    }

    public static class SingleTypeViewHolder<D> extends BaseViewHolder<D> {

        /**
         * Null until the first bind, and every forwarding method below dereferences it.
         */
        private ViewAction<D> mCallback;

        public SingleTypeViewHolder(View itemView) {
            this(itemView, null);
        }

        public SingleTypeViewHolder(View itemView, int[] clicks) {
            super(itemView);
            if (clicks == null) {
                return;
            }
            // Each id must exist in the item view, since the result of findViewById is used
            // unchecked; the holder itself is the listener.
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
