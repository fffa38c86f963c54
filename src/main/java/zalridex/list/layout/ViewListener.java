/*
 * Callbacks from RefreshLayout when a header or footer settles open.
 */
package zalridex.list.layout;

public interface ViewListener {
    void onTopShow();

    void onBottomShow();
}
