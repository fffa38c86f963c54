package zalridex.list.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zalridex.base.helper.ViewHelper;

/**
 * RecyclerView base ViewHolder
 *
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    //set data
    private T data;
    /**
     * holder all helper
     */
    private ViewHelper mHelper;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // One helper is created per holder, wrapping its itemView.
        mHelper = new ViewHelper(itemView);
        // clickable() runs inside the superclass constructor before subclass fields are assigned,
        // so overrides must not read instance fields.
        if (clickable()) {
            itemView.setOnClickListener(provideClickListener(this));
        }
    }

    /**
     * 是否监听点击，只在构造时生效，不能动态加入或删除监听
     *
     * @return true 注册itemView的点击监听，false则不监听
     * @see #provideClickListener(View.OnClickListener)
     */
    public boolean clickable() {
        return true;
    }

    /**
     * provide the click listener
     *
     * @param listener
     * @return listener to replace
     */
    public View.OnClickListener provideClickListener(@NonNull View.OnClickListener listener) {
        return listener;
    }

    /**
     * 当position的viewHolder需要填充数据的时候调用
     *
     * @param helper
     * @param data
     */
    public abstract void bindData(@NonNull ViewHelper helper, @NonNull T data);

    /**
     * 保存数据并调用bindData()
     *
     * @param data
     */
    final void setData(T data) {
        // Stored before bindData so getData() already returns the new item inside bindData.
        this.data = data;
        bindData(mHelper, this.data);
    }

    /**
     * Called only when clickable() returned true at construction.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * #bindData(ViewHelper, T) 存了被填充数据的bean
     *
     * @return bean
     */
    public T getData() {
        return data;
    }

    public void onViewRecycled() {
        //use it in an child viewHolder
    }

    public void onViewAttachedToWindow() {
        //use it in an child viewHolder
    }

    public void onViewDetachedFromWindow() {
        //use it in an child viewHolder
    }

    public ViewHelper getHelper() {
        return mHelper;
    }
}
