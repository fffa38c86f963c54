/*
 * Callbacks a view holder forwards to: view attach, detach and recycle, binding an item's data at
 * its position, and a click on one of its child views.
 */
package zalridex.list.recycler;

import android.view.View;

import androidx.annotation.NonNull;

import zalridex.base.helper.ViewHelper;

public interface ViewAction<T> {

    void onViewAttachedToWindow2(@NonNull BaseViewHolder<T> viewHolder);

    void onViewDetachedFromWindow2(@NonNull BaseViewHolder<T> viewHolder);

    void onViewRecycled2(@NonNull BaseViewHolder<T> viewHolder);

    void bindData(@NonNull ViewHelper helper, int position, @NonNull T data);

    void onClick(@NonNull BaseViewHolder viewHolder, @NonNull View itemView, int position, @NonNull T data);
}
