package zalridex.list.recycler;

import android.view.View;

import androidx.annotation.NonNull;

import zalridex.base.helper.ViewHelper;

/**
 * empty bindData
 * header/footer register 进 map 之后，使用此viewHolder
 * Also the holder of layouts registered without a holder class; their rows bind in
 * onBindViewHolder2.
 *
 */
class EmptyViewHolder extends BaseViewHolder {

    /**
     * The adapter reaches this package-private constructor through getDeclaredConstructor(View)
     * and setAccessible.
     */
    EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Header and footer are bound by the adapter's onBindHead/onBindFoot, so there is nothing to
     * bind here.
     */
    @Override
    public void bindData(@NonNull ViewHelper helper, @NonNull Object data) {

    }
}
