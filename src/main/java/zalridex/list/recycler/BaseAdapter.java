/*
 * Drives a RecyclerView from a list of items, with an optional header row at position 0 and an
 * optional footer row at the last position around the data. Every adapter position goes through
 * the same translation. Header and footer positions are caught first, and the rest are shifted
 * down by one when a header exists before they reach the overridable getItemViewType2, getItemId2
 * and onBindViewHolder2 hooks. View types are registered into a shared sparse map that
 * onCreateViewHolder reads to build each holder reflectively from its registered class. The add,
 * replace and remove methods edit the list and then notify in adapter positions, switching to a
 * full refresh when the header and footer appear or vanish with an empty list.
 */
package zalridex.list.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * recycler view base adapter
 *
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * Reserved view-type keys for the header and footer. getItemViewType throws if
     * getItemViewType2 returns either one, so data rows cannot take these keys.
     */
    public static final int HEADER_VIEW = -1;
    public static final int FOOTER_VIEW = -2;

    //region Params
    private LayoutInflater mInflater;
    /**
     * May stay null until ensureData runs; the counting methods treat null as zero items.
     */
    private List<T> mData;
    private View mHeaderView, mFooterView;
    /**
     * Keyed by view type and created lazily by the first registerViewType call; onCreateViewHolder
     * looks every type up here.
     */
    private SparseArray<ViewType> mViewMap;
    //计算分页请求的基本数据,指单页大小
    private final int pageSize;
    //列表为空时隐藏额外的view，例如header ，footer
    private boolean hideExtraWhileEmpty;
    //endregion

    //region init
    public BaseAdapter(Context context) {
        this(context, null);
    }
    public BaseAdapter(Context context, List<T> data) {
        this(context, data, PageCalculator.PAGE_SIZE);
    }

    public BaseAdapter(Context context, List<T> data, int pageSize) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.pageSize = pageSize;
        // Stable ids have to be switched on before an observer attaches, which is why this happens
        // in the constructor. getItemId supplies them from hash codes of the header and footer
        // views and of the data items.
        setHasStableIds(true);
    }

    /**
     * 设置headerView
     *
     * @param headerView
     * @param hideWhileEmpty
     */
    public void setHeaderView(View headerView, boolean hideWhileEmpty) {
        mHeaderView = headerView;
        // This flag is shared with setFooterView, so whichever of the two is called last decides
        // whether both extras hide on an empty list.
        this.hideExtraWhileEmpty = hideWhileEmpty;

        // The view itself is registered, so onCreateViewHolder reuses this one instance instead of
        // inflating a layout.
        registerViewType(HEADER_VIEW, mHeaderView);
    }

    /**
     * 设置footerView
     *
     * @param footerView
     * @param hideWhileEmpty
     */
    public void setFooterView(View footerView, boolean hideWhileEmpty) {
        mFooterView = footerView;
        this.hideExtraWhileEmpty = hideWhileEmpty;

        registerViewType(FOOTER_VIEW, mFooterView);
    }
    //endregion

    @Override
    public final long getItemId(int position) {
        // The header and footer take ids from their views' hash codes. Data rows use getItemId2 at
        // the header-shifted index; e.g. with a header and 3 items, position 2 maps to item 1.
        if (position == 0 && mHeaderView != null) {
            return mHeaderView.hashCode();
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            return mFooterView.hashCode();
        }
        return getItemId2(position - (mHeaderView == null ? 0 : 1));
    }

    public long getItemId2(int position) {
        // The default id is the item's hashCode, so items with equal hash codes share an id.
        return getDataAt(position).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            return HEADER_VIEW;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            return FOOTER_VIEW;
        }
        // When singleType returns true, every data row gets type 0 without consulting
        // getItemViewType2.
        if (singleType()) {
            return 0;
        }

        int viewType = getItemViewType2(position - (mHeaderView == null ? 0 : 1));
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            throw new IllegalArgumentException("custom view type can not be -1 or -2");
        }
        return viewType;
    }

    /**
     * 是否是一種布局
     *
     * @return
     */
    protected boolean singleType() {
        return false;
    }

    /**
     * 自定义view type,default view type is 0
     *
     * @param position
     * @return
     */
    public int getItemViewType2(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unknown type falls back to the only registered entry when exactly one exists. Once a
        // header or footer is also registered, data types must match their registered keys
        // exactly.
        ViewType vt = mViewMap.get(viewType);
        if (vt == null) {
            if (mViewMap.size() > 1 || mViewMap.size() == 0) {
                throw new IllegalStateException("viewType: " + viewType + " is not registered");
            }
            vt = mViewMap.valueAt(0);
        }

        BaseViewHolder<T> viewHolder = null;
        try {
            View contentView;
            // A header or footer entry holds a ready view. It is first detached from any previous
            // parent, because a View can have only one parent and attaching it again elsewhere
            // would throw.
            if (vt.contentView != null) {
                ViewGroup parentContent = (ViewGroup) vt.contentView.getParent();
                if (parentContent != null) {
                    parentContent.removeView(vt.contentView);
                }
                contentView = vt.contentView;
            } else {
                // Inflated against parent so the layout params resolve, but not attached;
                // RecyclerView attaches it itself.
                contentView = mInflater.inflate(vt.layoutRes, parent, false);
            }
            if (contentView == null) {
                throw new IllegalArgumentException("layoutRes for viewType:" + viewType + " is not valid");
            }
            // onViewInflated may wrap or replace the view before the holder receives it.
            contentView = onViewInflated(parent,contentView,viewType);
            Class<? extends BaseViewHolder> holderClz = vt.viewHolder;
            // A non-static inner class needs its outer instance as a hidden first constructor
            // argument, so the (View) and (View, object) lookups below could never match it.
            if (holderClz.getEnclosingClass() != null && !Modifier.isStatic(holderClz.getModifiers())) {
                throw new RuntimeException("none static inner class is not supported");
            }
            if (vt.mObject != null) {
                try {
                    // The first try is a constructor whose second parameter type is exactly the
                    // runtime class of the registered object.
                    Constructor<? extends BaseViewHolder> constructor = holderClz.getDeclaredConstructor(View.class, vt.mObject.getClass());
                    constructor.setAccessible(true);
                    viewHolder = constructor.newInstance(contentView, vt.mObject);
                } catch (NoSuchMethodException e) {
                    //没有完全匹配的构造方法时，查找参数类型兼容的public构造方法
                    boolean error = true;
                    Constructor<?>[] cs = holderClz.getConstructors();
                    for (Constructor c : cs) {
                        Class[] clss = c.getParameterTypes();
                        // E.g. an Integer object matches a public (View, Number) constructor here,
                        // since Number is assignable from Integer.
                        if (clss.length == 2 && clss[0].isAssignableFrom(View.class) && clss[1].isAssignableFrom(vt.mObject.getClass())) {
                            error = false;
                            c.setAccessible(true);
                            viewHolder = ((Constructor<BaseViewHolder<T>>) c).newInstance(contentView, vt.mObject);
                            break;
                        }
                    }
                    if (error) {
                        // Rethrown to the outer catch, which prints it and leaves viewHolder null.
                        throw e;
                    }
                }
            } else {
                // Without an object, only a (View) constructor is looked up. Declared constructors
                // of any access work through setAccessible, as with the package-private
                // EmptyViewHolder.
                Constructor<? extends BaseViewHolder> constructor = holderClz.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                viewHolder = constructor.newInstance(contentView);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every reflective failure ends here as one RuntimeException that names the expected
        // constructor signature.
        if (viewHolder == null) {
            if (vt.mObject == null) {
                throw new RuntimeException(String.format(Locale.getDefault(), "no constructor match %s(View.class), check your viewHolder declaration and registerViewType(xxx)", vt.viewHolder.getSimpleName()));
            } else {
                throw new RuntimeException(String.format(Locale.getDefault(), "no constructor match %s(View.class, %s.class), check your viewHolder declaration and registerViewType(xxx)", vt.viewHolder.getSimpleName(), vt.mObject.getClass().getSimpleName()));
            }
        }
        return viewHolder;
    }

    /**
     * view inflated
     *
     * @param parent
     * @param view
     * @return the view to pass to the viewHolder, by default the inflated view
     */
    protected View onViewInflated(@NonNull ViewGroup parent,@NonNull View view ,int viewType){
        return view ;
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        // Header and footer rows bind through onBindHead and onBindFoot with the registered view,
        // not through their holder. Data rows get the header-shifted index.
        if (position == 0 && mHeaderView != null) {
            onBindHead(mHeaderView);
        } else if (position == getItemCount() - 1 && mFooterView != null) {
            onBindFoot(mFooterView);
        } else {
            onBindViewHolder2(holder, position - (mHeaderView == null ? 0 : 1));
        }
    }

    public void onBindViewHolder2(@NonNull BaseViewHolder<T> holder, int position) {
        // setData stores the item on the holder and then calls its bindData.
        holder.setData(getDataAt(position));
    }

    public void onBindHead(View view) {
        //如果自定义了view ，可以重写这个方法来处理布局
    }

    public void onBindFoot(View view) {
        //如果自定义了view ，可以重写这个方法来处理布局
    }

    //region common
    @Override
    public int getItemCount() {
        return getItemCountWithoutExtras() + getExtrasCount();
    }

    public int getItemCountWithoutExtras() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns 0, 1 or 2. E.g. with a header and footer, hideExtraWhileEmpty set and no data, it
     * gives 0, so getItemCount is 0; with 5 items it gives 2 and getItemCount is 7.
     */
    private int getExtrasCount() {
        //空列表隐藏额外的view
        if (getItemCountWithoutExtras() == 0 && hideExtraWhileEmpty) {
            return 0;
        }
        int count = 0;
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    //初始化列表数据
    private void ensureData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    //在末尾添加数据
    public void addData(T data) {
        // Passing the current size as the position makes the positional overload append.
        addData(data, mData == null ? 0 : mData.size());
    }

    //添加数据，如果越界插入位置则在末尾添加
    public void addData(T data, int position) {
        ensureData();
        // Any position past the end appends. Notified positions are shifted by one when a header
        // exists; e.g. header plus 4 items notifies position 4. The first item also brings back
        // a header and footer hidden while empty, so the whole set is refreshed.
        if (mData.isEmpty() && hideExtraWhileEmpty) {
            mData.add(data);
            notifyDataSetChanged();
        } else if (position >= mData.size()) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1 + (mHeaderView != null ? 1 : 0));
        } else {
            mData.add(position, data);
            notifyItemInserted(position + (mHeaderView != null ? 1 : 0));
        }
    }

    //尾部添加批量数据
    public void addData(List<T> data) {
        addData(data, false);
    }

    //添加批量数据，clear为true时替换原有数据
    public void addData(List<T> data, boolean clear) {
        // A null list is ignored and nothing is notified.
        if (data == null) {
            return;
        }
        ensureData();
        // Into an empty list whose header and footer are hidden, they come back: refresh all.
        if (clear || (mData.isEmpty() && hideExtraWhileEmpty)) {
            // Clears and refills the list object the adapter already holds, so a list given to the
            // constructor or taken from getAllData changes too.
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        } else {
            //插入位置在已有数据之后、footer之前
            int start = getItemCountWithoutExtras() + (mHeaderView != null ? 1 : 0);
            mData.addAll(data);
            // E.g. a header and 4 items give start 5, so the new rows land just ahead of a footer
            // at the end.
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void replace(int position,T data){
        mData.set(position ,data);
        // position is a data index, notified shifted past the header so that only that row
        // rebinds.
        notifyItemChanged(position + (mHeaderView != null ? 1 : 0));
    }

    //移除数据
    public void remove(int position) {
        mData.remove(position);
        // When the last item goes and the hidden extras disappear with it, more than one row
        // vanishes, so a full refresh replaces the single removal.
        if (mData.isEmpty() && (mHeaderView != null || mFooterView != null) && hideExtraWhileEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + (mHeaderView != null ? 1 : 0));
        }
    }

    /**
     * remove object from list
     *
     * @param data object to remove
     * @return true if success
     */
    public boolean remove(T data){
        // indexOf matches with equals, so only the first equal item is removed.
        int pos = mData.indexOf(data);
        if(pos != -1){
            remove(pos);
        }
        return pos != -1;
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull BaseViewHolder<T> holder) {
        // These lifecycle callbacks are final and forwarded to the holder, so subclasses handle
        // them in their holder classes.
        holder.onViewAttachedToWindow();
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull BaseViewHolder<T> holder) {
        holder.onViewDetachedFromWindow();
    }

    @Override
    public final void onViewRecycled(@NonNull BaseViewHolder<T> holder) {
        holder.onViewRecycled();
    }

    public int getPageSize() {
        return pageSize;
    }

    public T getDataAt(int position) {
        return mData.get(position);
    }

    /**
     * getAllData
     *
     * @return data list
     */
    public List<T> getAllData() {
        // Returns the held list itself; changes made through it send no notify calls to the
        // RecyclerView.
        ensureData();
        return mData;
    }

    public int getNextPage() {
        // Counts data rows only, so a header or footer does not shift the page index.
        return PageCalculator.getNextPage(getItemCountWithoutExtras(), pageSize);
    }
    //endregion

    //region viewType
    private void registerViewType(int viewType, View view) {
        if (mViewMap == null) {
            mViewMap = new SparseArray<>();
        }
        // The header and footer use EmptyViewHolder, whose bindData does nothing; their content is
        // handled in onBindHead and onBindFoot.
        mViewMap.put(viewType, new ViewType(view, EmptyViewHolder.class, null));
    }

    protected final void registerViewType(@LayoutRes int layoutRes) {
        // Registered under the default view type 0 that getItemViewType2 returns.
        registerViewType(0, layoutRes, EmptyViewHolder.class);
    }

    protected final void registerViewType(int viewType, @LayoutRes int layoutRes) {
        registerViewType(viewType, layoutRes, EmptyViewHolder.class);
    }

    protected final void registerViewType(int viewType, @LayoutRes int layoutRes,
                                          Class<? extends BaseViewHolder> viewHolder) {
        registerViewType(viewType, layoutRes, viewHolder, null);
    }

    /**
     * register view type.
     * viewHolder的构造方法必须为 (View) ，或者在object不为null时为 (View, object的类型)，
     * 非静态内部类不支持
     *
     * @param viewType view type
     * @param layoutRes layout of the view type
     * @param viewHolder viewHolder's class
     * @param object param passed to the viewHolder's constructor
     * @see #getItemViewType2(int)
     */
    protected final void registerViewType(int viewType, @LayoutRes int layoutRes,
                                          Class<? extends BaseViewHolder> viewHolder, Object object) {
        if (mViewMap == null) {
            mViewMap = new SparseArray<>();
        }
        // A later call with the same viewType replaces the earlier entry, the HEADER_VIEW and
        // FOOTER_VIEW keys included.
        mViewMap.put(viewType, new ViewType(layoutRes, viewHolder, object));
    }
    //endregion

    private class ViewType {
        /**
         * Each entry carries either a layout resource to inflate or, for the header and footer, a
         * ready contentView. onCreateViewHolder checks contentView first.
         */
        int layoutRes;
        Class<? extends BaseViewHolder> viewHolder;
        Object mObject;
        View contentView;

        public ViewType(int layoutRes, Class<? extends BaseViewHolder> viewHolder, Object object) {
            this.layoutRes = layoutRes;
            this.viewHolder = viewHolder;
            mObject = object;
        }

        private ViewType(View contentView, Class<? extends BaseViewHolder> viewHolder, Object object) {
            this.contentView = contentView;
            this.viewHolder = viewHolder;
            mObject = object;
        }
    }
}
