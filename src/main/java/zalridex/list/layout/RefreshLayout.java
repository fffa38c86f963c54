/*
 * A pull-to-refresh container that holds one content child, with an optional header laid out above
 * its top edge and footer below its bottom edge, revealed by scrolling the layout itself. Vertical
 * drags are intercepted when the content sits at an edge and the matching view is enabled; the
 * drag is damped and speed-capped, and on release a Scroller animates either back to 0 or fully
 * open. computeScroll drives that animation, feeds the ScrollTracker that reports 60% threshold
 * crossings, and on settling notifies the ViewListener and starts or stops handler animations.
 * Negative scrollY means the header shows, positive the footer.
 */
package zalridex.list.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import zalridex.base.transition.Performer;
import zalridex.base.transition.TransitionHelper;
import zalridex.list.R;

public class RefreshLayout extends ViewGroup {
    private final float SCROLL_DISTANCE_FACTOR = 1.25f;//max scroll distance factor
    private final float SCROLL_TOGGLE_THRESHOLD = 0.6f;//toggle when scroll 60% height of header or footer
    private final float BASE_VELOCITY = 6000f;//base velocity；the speed of view scrolling will slow down once touch move speed exceed this base velocity
    private final int ANIMATION_DURATION = 300;//animation duration from view invisible to visible or visible to invisible; also the scroll back animation duration

    /**
     * Layout resource ids from the header and footer XML attributes; 0 means none, checked in
     * onFinishInflate.
     */
    private int header;
    private int footer;

    /**
     * Built lazily in onLayout with a threshold at 60% of header or footer height, and dropped
     * whenever the handler changes.
     */
    private ScrollTracker mHeadTracker;
    private ScrollTracker mFootTracker;

    private View mContentView;
    private View mHeaderView;
    private View mFooterView;

    private ViewHandler mHeaderHandler;
    private ViewHandler mFooterHandler;

    /**
     * lastTouchY advances with each applied move; initTouchY keeps the down position so
     * interception can tell drag direction.
     */
    private float lastTouchY;
    private float initTouchY;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * scrolling marks an animation from startScroll so computeScroll reports its end once;
     * animating stays true while a handler animation runs and suppresses repeated top and bottom
     * callbacks until the layout returns to 0.
     */
    private boolean scrolling;
    private boolean animating;
    private boolean dragStartDispatched;
    private ViewListener mViewListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayout);
        header = typedArray.getResourceId(R.styleable.RefreshLayout_header, 0);
        footer = typedArray.getResourceId(R.styleable.RefreshLayout_footer, 0);
        typedArray.recycle();
        // Collects every event seen by onTouchEvent for slowDown's speed check.
        mVelocityTracker = VelocityTracker.obtain();
        mScroller = new Scroller(context);
    }

    /**
     * Create Performer To Bind With Other Activity
     */
    public Performer createPerformerForTransition() {
        return new RefreshLayoutTransitionPerformer();
    }

    /**
     * Use transition to transfer content from another activity. Make sure content is initialized
     * before call this method.
     */
    public void bindWithTransition(Activity activity) {
        // Content is looked up now rather than taken from the measured field, so this works before
        // the first layout; a layout holding only header and footer throws.
        View content = findContentView();
        if(content == null) {
            throw new IllegalStateException("content is null");
        }
        TransitionHelper.bindTransition(activity, this, createPerformerForTransition(), content, null);
    }

    /**
     * Use transition to transfer content from another fragment. Make sure content is initialized
     * before call this method.
     */
    public void bindWithTransition(Fragment fragment) {
        View content = findContentView();
        if(content == null) {
            throw new IllegalStateException("content is null");
        }
        TransitionHelper.bindTransition(fragment, this, createPerformerForTransition(), content, null);
    }

    /**
     * Takes a start and an absolute destination and gives Scroller the difference: start -150,
     * dest 0 scrolls by +150 over 300 ms. invalidate starts computeScroll.
     */
    private void startScroll(int startY, int dy){
        scrolling = true;
        mScroller.startScroll(0, startY, 0, dy - startY, ANIMATION_DURATION);
        invalidate();
    }

    /**
     * Content goes in first and existing header and footer views are re-added, so findContentView
     * picks the new view.
     */
    public void setContentView(View contentView){
        removeAllViews();
        addView(contentView);
        if(mHeaderView != null) {
            addView(mHeaderView);
        }
        if(mFooterView != null) {
            addView(mFooterView);
        }
    }

    /**
     * Opens the header from code when the content is at its top. Before the header has a height,
     * it waits one pre-draw pass, cancels that draw and retries.
     */
    public void showTop(){
        if(!isChildAtTop() || mHeaderView == null){
            return;
        }
        if(mHeaderView.getHeight() <= 0){
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    showTop();
                    return false;
                }
            });
        }else {
            // Stops a running animation so the new one starts from the current position.
            if(!mScroller.isFinished()){
                mScroller.forceFinished(true);
            }
            int start = getScrollY();
            // The header is laid out above the top edge, so opening it needs scrollY equal to
            // minus its height.
            int dest = -mHeaderView.getHeight();
            if(start != dest){
                startScroll(start, dest);
            }
        }
    }

    public void showBottom(){
        if(!isChildAtBottom() || mFooterView == null){
            return;
        }
        if(mFooterView.getHeight() <= 0){
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    showBottom();
                    return false;
                }
            });
        }else {
            if(!mScroller.isFinished()){
                mScroller.forceFinished(true);
            }
            int start = getScrollY();
            // The footer starts at the bottom edge, so a positive scrollY of its height shows it.
            int dest = mFooterView.getHeight();
            if(start != dest){
                startScroll(start, dest);
            }
        }
    }

    /**
     * Animates back to 0; does nothing when already at rest.
     */
    public void resetViews(){
        if(getScrollY() == 0){
            return;
        }
        if(!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        if(getScrollY() != 0){
            startScroll(getScrollY(), 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Installed after inflation, so XML children, the content, are added before header and
        // footer.
        if(header != 0){
            setHeaderHandler(new SimpleViewHandler(header));
        }
        if(footer != 0){
            setFooterHandler(new SimpleViewHandler(footer));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content is found again on every measure as the first child that is neither header nor
        // footer.
        mContentView = findContentView();
        if(mHeaderView != null){
            // measureChild applies this layout's padding and the child's layout params; the
            // content is measured with the raw specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if(mFooterView != null){
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        }
        if(mContentView != null){
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(mContentView != null){
            mContentView.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContentView.getMeasuredWidth(),
                    getPaddingTop() + mContentView.getMeasuredHeight());
        }
        if(mHeaderView != null){
            // At scrollY 0 the header occupies negative y just above the top and the footer starts
            // at the layout height (b - t), so both stay hidden.
            mHeaderView.layout(getPaddingLeft(), -mHeaderView.getMeasuredHeight(),
                    getPaddingLeft() + mHeaderView.getMeasuredWidth(), 0);
            if(mHeadTracker == null){
                // The threshold is 60% of height: a 200px header gives -120. It is built on the
                // first layout after a handler is set and then reused.
                mHeadTracker = new ScrollTracker((int) (-1 * mHeaderView.getHeight() * SCROLL_TOGGLE_THRESHOLD), mHeaderHandler);
            }
        }
        if(mFooterView != null){
            mFooterView.layout(getPaddingLeft(), b - t, getPaddingLeft() + mFooterView.getMeasuredWidth(),
                    b - t + mFooterView.getMeasuredHeight());
            if(mFootTracker == null){
                mFootTracker = new ScrollTracker((int) (mFooterView.getHeight() * SCROLL_TOGGLE_THRESHOLD), mFooterHandler);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mContentView == null) return false;
        // A running animation claims the whole gesture.
        if(!mScroller.isFinished()){
            return true;
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                initTouchY = lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is judged from the down position; the move is also applied through
                // onTouchEvent, so the first dragged distance takes effect at interception.
                if(ev.getY() > initTouchY){//down drag
                    return isHeaderEnabled() && isChildAtTop() && onTouchEvent(ev);
                }else if(ev.getY() < initTouchY){//up drag
                    return isFooterEnabled() && isChildAtBottom() && onTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        // Otherwise intercept while an edge is open, so touches drag it instead of the content.
        return isHeaderOrFooterOpen();
    }

    private boolean isHeaderOrFooterOpen(){
        return (mHeaderView != null && getScrollY() < 0) || (mFooterView != null && getScrollY() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With neither edge enabled the gesture is left to others.
        if(mContentView == null || (!isHeaderEnabled() && !isFooterEnabled())){
            return false;
        }
        if(!mScroller.isFinished()){
            return true;
        }
        mVelocityTracker.addMovement(event);
        float moderateScrollY;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag settles like a release. scrollY 0 also goes to the header
                // branch, where it settles back to 0.
                if(getScrollY() > 0){
                    animateToTargetPosition(mFooterView);
                }else {
                    animateToTargetPosition(mHeaderView);
                }
                resetDragStatus();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger delta is damped, negated into a scroll delta (finger down gives negative
                // scrollY), clamped so a drag back cannot cross 0, then slowed for fast moves.
                float delta = event.getY() - lastTouchY;
                delta = -calculateScrollDistance(delta);
                delta = getFixedScrollDistance(delta);
                moderateScrollY = slowDown(delta);
                // At rest, a move that would open the footer while it is disabled, the content can
                // still scroll down, or fits entirely, is handed to the content. So is a move that
                // would open the header while it is disabled or the content is not at the top.
                if(getScrollY() == 0 && ((moderateScrollY > 0 && !(isFooterEnabled() && isChildAtBottom() && !isChildAtTop()))
                        || (moderateScrollY < 0 && !(isHeaderEnabled() && isChildAtTop())))){
                    mContentView.dispatchTouchEvent(event);
                    return true;
                }
                // Resistance in calculateScrollDistance shrinks each step toward 0 as the edge
                // nears 1.25 times its height.
                scrollBy(0, (int) moderateScrollY);
                dispatchDragStart();
                lastTouchY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScroll also runs on draws after drag scrolls, so threshold crossings are tracked
        // during drags too; the tracker follows the sign of scrollY.
        ScrollTracker tracker = getCurrentTracker();
        if(tracker != null) {
            tracker.track(getScrollY());
        }
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }else if(scrolling){
            scrolling = false;
            if(getScrollY() > 0){
                dispatchBottomShow(animating);
                dispatchStartAnimation();
            }else if(getScrollY() < 0){
                dispatchTopShow(animating);
                dispatchStartAnimation();
            }else {
                dispatchStopAnimation();
            }
        }
    }

    /**
     * Below 6000 px/s the step is unchanged; above, it scales by 6000/(2v - 6000), so at 9000 px/s
     * it becomes 6000/12000, half the step.
     */
    private float slowDown(float dy) {//slow down if finger move speed over threshold
        mVelocityTracker.computeCurrentVelocity(1000);
        float verticalVelocity = mVelocityTracker.getYVelocity();
        float absVerticalVelocity = Math.abs(verticalVelocity);
        if (absVerticalVelocity < BASE_VELOCITY) {
            return dy;
        }
        float antiVelocity = 2 * absVerticalVelocity - BASE_VELOCITY;
        return BASE_VELOCITY / antiVelocity * dy;
    }

    private float getFixedScrollDistance(float dy){ //never scroll over the limit
        if(getScrollY() < 0){ //header show
            if(getScrollY() + dy > 0){
                return -getScrollY();
            }
            return dy;
        }else if(getScrollY() > 0){ //footer show
            if(getScrollY() + dy < 0){
                return -getScrollY();
            }
            return dy;
        }
        return dy;
    }

    /**
     * Damping applies only while dragging an open edge further open: the factor falls from about
     * 1/2 near rest to 0 at 1.25 times the height; moves back and moves from rest are not damped.
     * A 200px header (max 250) at -100 with a 20px move gives 20 * (150/250) / 2 = 6.
     */
    private int calculateScrollDistance(float distance){
        if (getScrollY() < 0) {//刷新 上
            if (distance > 0) {//向下滑动
                distance = (int) (distance * ((getMaxDownScrollDistance() + getScrollY()) / getMaxDownScrollDistance()) / 2);
            }
        } else if (getScrollY() > 0) {
            if (distance < 0) {
                distance = (int) (distance * ((getMaxUpScrollDistance() - getScrollY()) / getMaxUpScrollDistance()) / 2);
            }
        }
        // The int cast truncates, so small moves near the limit become 0.
        return (int) distance;
    }

    /**
     * scrollY 0 maps to the footer handler; dispatchDragStart only calls this once scrollY is
     * nonzero.
     */
    private ViewHandler getCurrentHandler(){
        if(getScrollY() < 0){
            return mHeaderHandler;
        }else{
            return mFooterHandler;
        }
    }

    private ScrollTracker getCurrentTracker(){
        if(getScrollY() < 0){
            return mHeadTracker;
        }else if(getScrollY() > 0){
            return mFootTracker;
        }
        return null;
    }

    private void dispatchTopShow(boolean animating){
        if(mViewListener != null && !animating){
            mViewListener.onTopShow();
        }
    }

    private void dispatchBottomShow(boolean animating){
        if(mViewListener != null  && !animating){
            mViewListener.onBottomShow();
        }
    }


    private void dispatchDragStart(){
        // Dispatched once the drag has moved, so getCurrentHandler picks the edge being opened.
        if(!dragStartDispatched && getScrollY() != 0){
            dragStartDispatched = true;
            if(getCurrentHandler() != null){
                getCurrentHandler().onStartDrag();
            }
        }
    }

    /**
     * Called from computeScroll only with nonzero scrollY, so the handler matches the open edge.
     */
    private void dispatchStartAnimation() {
        animating = true;
        getCurrentHandler().startAnimation();
    }

    /**
     * Stops both handlers because the layout is back at rest.
     */
    private void dispatchStopAnimation(){
        animating = false;
        if(mHeaderHandler != null) {
            mHeaderHandler.stopAnimation();
        }
        if(mFooterHandler != null) {
            mFooterHandler.stopAnimation();
        }
    }

    private void resetDragStatus(){
        dragStartDispatched = false;
    }

    /**
     * Does nothing without a view for that edge; onTouchEvent already returned early while the
     * Scroller ran, so the throw is not reached from there.
     */
    private void animateToTargetPosition(View target){
        if(target == null) return;
        if(!mScroller.isFinished()){
            throw new IllegalStateException("scrolling");
        }
        int currentY = getScrollY();
        // With a 200px header, release at -130 passes 120 and opens to -200; release at -100
        // returns to 0.
        if(Math.abs(currentY) < target.getHeight() * SCROLL_TOGGLE_THRESHOLD) { //if scroll distance is below the toggle threshold, move back
            startScroll(currentY, 0);
        }else { //otherwise, toggle header or footer
            startScroll(currentY, target == mHeaderView ? -target.getHeight() : target.getHeight());
        }
    }

    private View findContentView(){
        for(int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            if(view != mHeaderView && view != mFooterView){
                return view;
            }
        }
        return null;
    }

    /**
     * 1.25 times the height, so a 200px header allows 250px; 0 without a view.
     */
    private float getMaxDownScrollDistance(){
        return mHeaderView == null ? 0 : mHeaderView.getHeight() * SCROLL_DISTANCE_FACTOR;
    }

    private float getMaxUpScrollDistance(){
        return mFooterView == null ? 0 : mFooterView.getHeight() * SCROLL_DISTANCE_FACTOR;
    }

    /**
     * Detaches the old handler's view and adds the new one's; the tracker reset makes onLayout
     * build one for the new height. null removes the header.
     */
    public void setHeaderHandler(ViewHandler handler){
        if(mHeaderHandler != null){
            mHeaderHandler.detach();
        }
        mHeaderHandler = handler;
        mHeadTracker = null;//reset when header changed
        mHeaderView = null;
        if(mHeaderHandler != null){
            mHeaderView = mHeaderHandler.getView(getContext(), this);
            addView(mHeaderView);
        }
    }

    public void setFooterHandler(ViewHandler handler){
        if(mFooterHandler != null){
            mFooterHandler.detach();
        }
        mFooterHandler = handler;
        mFooterView = null;
        mFootTracker = null;//reset when footer changed
        if(mFooterHandler != null){
            mFooterView = mFooterHandler.getView(getContext(), this);
            addView(mFooterView);
        }
    }

    /**
     * The enabled flag lives on the header view itself; without a header this does nothing and
     * isHeaderEnabled stays false.
     */
    public void setHeadEnable(boolean e){
        if(mHeaderView != null){
            mHeaderView.setEnabled(e);
        }
    }

    public void setFootEnable(boolean e) {
        if(mFooterView != null){
            mFooterView.setEnabled(e);
        }
    }

    public boolean isHeaderEnabled() {
        return mHeaderView != null && mHeaderView.isEnabled();
    }

    public boolean isFooterEnabled() {
        return mFooterView != null && mFooterView.isEnabled();
    }

    private boolean isChildAtTop(){
        // canScrollVertically(-1) false means the content cannot move further up. Before the first
        // measure sets mContentView, the edge counts as reached, so showTop waits for layout.
        return mContentView == null || !mContentView.canScrollVertically(-1);
    }

    private boolean isChildAtBottom(){
        return mContentView == null || !mContentView.canScrollVertically(1);
    }

    public void setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
    }
}
