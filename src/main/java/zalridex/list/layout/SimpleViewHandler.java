/*
 * Handler for a plain layout resource with no setup after inflation; RefreshLayout uses it for XML
 * header and footer attributes.
 */
package zalridex.list.layout;

import android.view.View;

public class SimpleViewHandler extends BaseViewHandler {

    private int layout;

    public SimpleViewHandler(int layout) {
        this.layout = layout;
    }

    @Override
    protected int getLayoutRes() {
        return layout;
    }

    @Override
    protected void onViewCreated(View view) {

    }
}
