/*
 * A fragment base that builds a list screen from the fragment_base_list layout. beforeViewAdd
 * finds the RecyclerView and an optional RefreshLayout, registers this fragment as the layout's
 * ViewListener, installs the header and footer handlers that subclasses provide, then attaches the
 * adapter, layout manager and optional item decoration. The progress object and the transition
 * binding both act on that same refresh layout, so a layout without one falls back to a plain
 * list.
 */
package zalridex.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalridex.base.EllaBaseFragment;
import zalridex.base.IProgress;
import zalridex.base.transition.TransitionHelper;
import zalridex.list.layout.RefreshLayout;
import zalridex.list.layout.ViewHandler;
import zalridex.list.layout.ViewListener;
import zalridex.list.recycler.BaseAdapter;

public abstract class ListFragment<T> extends EllaBaseFragment implements ViewListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;

    private BaseAdapter<T> mAdapter;

    @Override
    protected int getLayoutFile() {
        return R.layout.fragment_base_list;
    }

    @Override
    public View beforeViewAdd(View view) {
        // mRecyclerView is used below without a null check, so the layout must contain
        // R.id.recyclerView; only the refresh layout is optional.
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setViewListener(this);
            mRefreshLayout.setHeaderHandler(provideHeader());
            mRefreshLayout.setFooterHandler(provideFooter());
        }

        // createAdapter runs on each view creation, so getAdapter returns the adapter of the most
        // recent view.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(getLayoutManager(getContext()));
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if(itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        bindTransition(view);
        return view;
    }

    /**
     * Skipped without a refresh layout, because the transition performer is created by it.
     */
    protected void bindTransition(View view){
        if (mRefreshLayout != null) {
            TransitionHelper.bindTransition(this, mRefreshLayout, mRefreshLayout.createPerformerForTransition(), mRecyclerView, getKeepView(view));
        }
    }

    /**
     * Subclasses may return a view to keep across the transition; null passes none.
     */
    protected View getKeepView(View fragmentRootView){return null;};

    @Override
    protected IProgress provideProgress() {
        // hashCode serves as the page key, so each fragment instance reports its own state;
        // showProgress checks for a null refresh layout.
        return new RefreshListProgress(hashCode(), mRefreshLayout);
    }

    protected abstract BaseAdapter<T> createAdapter();

    protected RecyclerView.LayoutManager getLayoutManager(Context context){
        return new LinearLayoutManager(context);
    }

    protected RecyclerView.ItemDecoration getItemDecoration(){
        return null;
    }

    protected ViewHandler provideHeader(){
        return null;
    }

    protected ViewHandler provideFooter(){
        return null;
    }

    /**
     * Empty by default; the refresh layout calls these when a header or footer settles open after
     * a scroll animation.
     */
    @Override
    public void onTopShow() {
    }

    @Override
    public void onBottomShow() {
    }

    /**
     * Does nothing without a refresh layout; the header view's enabled flag decides whether drags
     * can open it.
     */
    protected final void setHeadEnable(boolean enable){
        if(mRefreshLayout != null){
            mRefreshLayout.setHeadEnable(enable);
        }
    }

    protected final void setFootEnable(boolean enable){
        if(mRefreshLayout != null){
            mRefreshLayout.setFootEnable(enable);
        }
    }

    public BaseAdapter<T> getAdapter() {
        return mAdapter;
    }
}
