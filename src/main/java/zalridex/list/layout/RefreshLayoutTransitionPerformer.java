/*
 * Makes the kept view the refresh layout's content; the parent must be a RefreshLayout or the cast
 * fails.
 */
package zalridex.list.layout;

import android.view.View;
import android.view.ViewGroup;

import zalridex.base.transition.Performer;

class RefreshLayoutTransitionPerformer implements Performer {

    @Override
    public void perform(ViewGroup parent, View keepView) {
        RefreshLayout refreshLayout = (RefreshLayout)parent;
        refreshLayout.setContentView(keepView);
    }
}
