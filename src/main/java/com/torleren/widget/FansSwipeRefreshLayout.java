/*
 * A FrameLayout that lets the user pull its content down to ask for a refresh.
 * onInterceptTouchEvent takes over a downward drag once it passes the touch slop, onTouchEvent
 * turns the drag into an offset and a state, and changeState records a State snapshot, moves
 * content and head view by translation, and tells a head view that implements
 * CustomSwipeRefreshHeadLayout. While the state is STATE_REFRESHING, touches are ignored until the
 * owner calls refreshComplete.
 */
package com.torleren.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torleren.core.util.HandsomeProgrammerUtility;

/**
 * Pull-to-refresh container. Pulling its content down past the trigger distance and letting go
 * starts a refresh; the custom head view above the content follows each state change.
 */
public class FansSwipeRefreshLayout extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_COMPLETE = 3;

    private View headView;
    private OnRefreshListener onRefreshListener;
    /**
     * In pixels; it is both the pull needed to reach STATE_READY and the head view's height.
     */
    private int triggerDistance = HandsomeProgrammerUtility.dpToPx(60);
    private final int touchSlop;
    private float startY;
    private boolean dragging;
    private State state = new State(STATE_NORMAL, 0, 0);

    public FansSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public FansSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Call this before setCustomHeadview, because the head view's height is taken from
     * triggerDistance when it is added.
     */
    public void setTriggerDistance(int distanceDp) {
        triggerDistance = HandsomeProgrammerUtility.dpToPx(distanceDp);
    }

    public void setCustomHeadview(View view) {
        if (headView != null) {
            removeView(headView);
        }
        headView = view;
        // Index 0 places the head before the content, so it is drawn beneath it.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        // Places the head just above the content, fully hidden, at a translation of minus
        // triggerDistance.
        moveTo(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state.getRefreshState() == STATE_REFRESHING;
    }

    public void refreshComplete() {
        // The head view sees STATE_COMPLETE and then STATE_NORMAL, both at offset 0, so it can
        // react to the end of a refresh before resetting.
        changeState(STATE_COMPLETE, 0);
        changeState(STATE_NORMAL, 0);
    }

    /**
     * The content is the first child that is not the head view; null when the head is the only
     * child.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View content = getContent();
        // Direction -1 asks whether the content can scroll towards its top; if it can, the pull
        // belongs to the content.
        return content != null && ViewCompat.canScrollVertically(content, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing() || canContentScrollUp()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than touchSlop from the ACTION_DOWN point starts
                // the drag; moving back within it drops it again.
                dragging = event.getY() - startY > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows half the finger's travel, never above zero. Say
                // triggerDistance is 180 px: a 400 px drag gives offset 200, which reaches
                // STATE_READY with percent 200/180, about 1.11, and headerTop 20.
                int offset = (int) Math.max(0, (event.getY() - startY) / 2);
                changeState(offset >= triggerDistance ? STATE_READY : STATE_NORMAL, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release in STATE_READY starts a refresh; the content stays pushed down by
                // triggerDistance, and the listener is called after the state change, so
                // isRefreshing is already true inside onRefresh.
                if (state.getRefreshState() == STATE_READY) {
                    changeState(STATE_REFRESHING, triggerDistance);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    // Any other release, including a cancel, snaps back to offset 0.
                    changeState(STATE_NORMAL, 0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeState(int refreshState, int offset) {
        State last = state;
        // percent is capped at 2, so a pull of twice the trigger distance or more gives 2;
        // headerTop equals the head view's translation, negative until the pull reaches
        // triggerDistance.
        state = new State(refreshState, Math.min(offset / (float) triggerDistance, 2f), offset - triggerDistance);
        moveTo(offset);
        if (headView instanceof CustomSwipeRefreshHeadLayout) {
            ((CustomSwipeRefreshHeadLayout) headView).onStateChange(state, last);
        }
    }

    private void moveTo(int offset) {
        View content = getContent();
        if (content != null) {
            // Translation moves only what is drawn, not the layout, so no layout pass is needed
            // for each move.
            content.setTranslationY(offset);
        }
        if (headView != null) {
            headView.setTranslationY(offset - triggerDistance);
        }
    }

    /**
     * An immutable snapshot handed to the head view, which gets both the new and the previous one.
     */
    public static class State {
        private final int refreshState;
        private final float percent;
        private final int headerTop;

        public State(int refreshState, float percent, int headerTop) {
            this.refreshState = refreshState;
            this.percent = percent;
            this.headerTop = headerTop;
        }

        public int getRefreshState() {
            return refreshState;
        }

        public float getPercent() {
            return percent;
        }

        public int getHeaderTop() {
            return headerTop;
        }
    }

    public interface CustomSwipeRefreshHeadLayout {
        void onStateChange(State currentState, State lastState);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
