/*
 * Stacks a header, a content view and a footer, and shifts all three by a pull offset so a
 * vertical drag reveals the header (pull down to refresh) or the footer (pull up to load).
 * dispatchTouchEvent turns damped finger motion into pullDownDistance or pullUpDistance and steps
 * currentState from INIT to a release state. On release it moves to REFRESHING or LOADING and
 * calls the OnRefreshListener. finishRefresh or finishLoadMore later shows the result, sets DONE
 * and starts the spring-back, where AutoScrollTimer ticks handler every 5 ms and each tick shrinks
 * the offset and requests a layout.
 */
package com.garrolix.androidlib.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.androidlib.R;
import com.garrolix.androidlib.ui.pullable.ExpandableItem;

/**
 * Expects children in this order: header at index 0, content at 1, footer at 2. The content must
 * implement ExpandableItem, and the header and footer must be ViewGroups whose first child's
 * height sets the thresholds.
 */
public class PullToRefreshLayout extends RelativeLayout {

    // 初始状态
    private static final int INIT = 0;
    // 释放刷新
    private static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    private static final int REFRESHING = 2;
    // 释放加载
    private static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    private static final int LOADING = 4;
    // 操作完毕
    private static final int DONE = 5;
    // 当前状态
    int currentState = INIT;

    // 刷新回调接口
    private OnRefreshListener listener;

    // 按下Y坐标，上一个事件点Y坐标
    private float downY, lastY;
    // 多点触摸时为 -1，跳过下一次移动的距离计算
    private int state;

    // 下拉的距离。注意：pullDownDistance是一直在变化的
    public float pullDownDistance = 0;
    /**
     * Zero or negative; its magnitude is how far the content is pulled up.
     */
    float pullUpDistance = 0;
    // 松开刷新的距离
    float pullDownThreshold = 200;
    /**
     * Both thresholds start at 200 px until the first onLayout replaces them with measured
     * heights.
     */
    float pullUpThreshold = 200;
    // 回弹速度
    public float slideSpeed = 8;

    // 阻尼系数
    private float damping = 2;
    // 旋转
    private RotateAnimation rotateAnim;
    // 旋转
    private RotateAnimation reverseAnim;
    // 标志位
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    /**
     * Set when the user drags again during REFRESHING or LOADING. While it is true, the
     * spring-back does not park at the threshold and retracts fully. A release past the threshold
     * clears it.
     */
    boolean pulledEnough = false;
    private boolean initialized = false;

    // 执行自动回滚的handler
    AutoScrollTimer autoScroll;
    /**
     * One spring-back step, run on this handler's looper thread for each ScrollTask message.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // With total offset d and height h, the step is 8 + 5·tan(π/2·d/h): d = 0 gives 8 px,
            // d = h/2 gives 13 px, and it grows steeply as d nears h.
            slideSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2
                    / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpDistance))));
            if (!pulledEnough) {
                // Unless the user dragged again, a running refresh or load stops retracting at its
                // threshold and the timer stops. The decrement below still applies on this tick,
                // so it rests one step inside the threshold.
                if (currentState == REFRESHING
                        && pullDownDistance <= pullDownThreshold) {
                    pullDownDistance = pullDownThreshold;
                    autoScroll.stop();
                } else if (currentState == LOADING
                        && -pullUpDistance <= pullUpThreshold) {
                    pullUpDistance = -pullUpThreshold;
                    autoScroll.stop();
                }
            }
            // Only one offset moves per tick, and pull-down goes first.
            if (pullDownDistance > 0) {
                pullDownDistance -= slideSpeed;
            } else if (pullUpDistance < 0) {
                pullUpDistance += slideSpeed;
            }
            // An overshoot past zero is clamped. Once the views are found, the arrow resets and,
            // outside REFRESHING or LOADING, the state returns to INIT. Then the timer stops.
            if (pullDownDistance < 0) {
                pullDownDistance = 0;
                if (headerArrow != null) {
                    headerArrow.clearAnimation();
                    if (currentState != REFRESHING && currentState != LOADING) {
                        setState(INIT);
                    }
                }
                autoScroll.stop();
            }
            // Same for pull-up, whose overshoot is positive.
            if (pullUpDistance > 0) {
                pullUpDistance = 0;
                if (footerArrow != null) {
                    footerArrow.clearAnimation();
                    if (currentState != REFRESHING && currentState != LOADING) {
                        setState(INIT);
                    }
                }
                autoScroll.stop();
            }
            // Handles DONE when both offsets were already exactly zero, so no clamp above fired.
            if (pullDownDistance == 0 && pullUpDistance == 0 && currentState == DONE) {
                setState(INIT);
                autoScroll.stop();
            }
            // onLayout re-reads both offsets to place the children.
            requestLayout();
        }
    };

    private View contentView;

    private View headerView;
    View headerArrow;
    private View headerProgress;
    private View headerProgress2;
    private TextView headerStateText;
    private View headerStateImage;

    private View footerView;
    View footerArrow;
    private TextView footerStateText;
    private View footerProgress;
    private View footerProgress2;
    private View footerStateImage;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }


    private void init(Context context) {
        // Ticks reach handler, so steps run on its thread, not the Timer thread.
        autoScroll = new AutoScrollTimer(this, handler);
        reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.reverse_anim);

        rotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        reverseAnim.setInterpolator(lir);
        rotateAnim.setInterpolator(lir);
    }

    /**
     * 这里是主要的逻辑代码
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index so secondary-pointer events match the cases
        // below.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 首先拿到down时的Y坐标
                downY = event.getY();
                lastY = downY;
                // A new touch halts any spring-back so the content stays under the finger, and it
                // re-enables both pull directions.
                autoScroll.stop();
                state = INIT;
                resetTouchFlags();
                break;
            case MotionEvent.ACTION_UP:
                // 松手时如果是释放刷新状态，就去调用正在刷新的任务
                if (pullDownDistance > pullDownThreshold
                        || -pullUpDistance > pullUpThreshold) {
                    // A release past the threshold clears the re-drag flag, so the spring-back
                    // parks at the threshold again.
                    pulledEnough = false;
                }
                // From a release state this starts the operation and calls the listener if one is
                // set. The spring-back is scheduled on every release and retracts to zero or to
                // the parking point.
                if (currentState == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    if (listener != null)
                        listener.onRefresh(this);
                } else if (currentState == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    if (listener != null)
                        listener.onLoadMore(this);
                }
                scheduleScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理多点触摸的异常处理
                if (state == INIT) {
                    // 是否可以下拉
                    	if (((ExpandableItem) contentView).isExpanded() && canPullDown
							&& currentState != LOADING) {
						// 可以下拉，正在加载时不能下拉
						// 对实际滑动距离做缩小，造成用力拉的感觉
						pullDownDistance += (event.getY() - lastY) / damping;
						// Dragging back above the start point clamps the offset to 0 and switches
						// this gesture to pull-up mode for the next move.
						if (pullDownDistance < 0) {
							pullDownDistance = 0;
							canPullDown = false;
							canPullUp = true;
						}
						// Capped at the layout's own measured height.
						if (pullDownDistance > getMeasuredHeight()) {
							pullDownDistance = getMeasuredHeight();
						}
						// Dragging during a refresh marks a re-drag.
						if (currentState == REFRESHING) {
							pulledEnough = true;
						}
                        // 可以上拉，正在刷新时不能上拉
                    } else if (((ExpandableItem) contentView).isExpandable() && canPullUp
                            && currentState != REFRESHING) {
                        // Finger motion is divided by damping: with damping 2, moving up by 100 px
                        // adds −50 px.
                        pullUpDistance += (event.getY() - lastY) / damping;
                        if (pullUpDistance > 0) {
                            pullUpDistance = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpDistance < -getMeasuredHeight()) {
                            pullUpDistance = -getMeasuredHeight();
                        }
                        if (currentState == LOADING) {
                            pulledEnough = true;
                        }
                    } else {
                        // Neither pull is allowed here. Both flags reset so a later move can start
                        // either one.
                        resetTouchFlags();
                    }
                } else {
                    // The move after a pointer change is skipped, because lastY came from another
                    // pointer.
                    state = INIT;
                }

                // lastY is updated even on skipped moves. damping then becomes 2 + 2·tan(π/2·d/h):
                // d = 0 gives 2 and d = h/2 gives 4, so pulling stiffens as the offset grows.
                lastY = event.getY();
                // 根据下拉距离改变比例
                damping = (float) (2 + 2 * Math.tan(Math.PI / 2
                        / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpDistance))));
                requestLayout();
                // Exit checks run before entry checks, so at exactly the threshold
                // RELEASE_TO_REFRESH drops to INIT and is set again at once.
                if (pullDownDistance <= pullDownThreshold && currentState == RELEASE_TO_REFRESH) {
                    setState(INIT);
                }
                // 下面是判断状态是否为松开刷新
                if (pullDownDistance >= pullDownThreshold
                        && currentState == INIT) {
                    setState(RELEASE_TO_REFRESH);
                }
                if (-pullUpDistance <= pullUpThreshold
                        && currentState == RELEASE_TO_LOAD) {
                    setState(INIT);
                }
                // 下面是判断状态是否为松开加载
                if (-pullUpDistance >= pullUpThreshold && currentState == INIT) {
                    // Pull-up follows the same pattern on the negated offset.
                    setState(RELEASE_TO_LOAD);
                }

                // 拉动距离大于 8PX，就取消子 View 的动作
                if ((pullDownDistance + Math.abs(pullUpDistance)) > 8) {
                    // 防止下拉过程中误触发长按事件和点击事件
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Makes the next move skip its delta.
                state = -1;
                break;
        }
        // Children always get the event. Past 8 px of total offset it arrives as ACTION_CANCEL, so
        // a press or long press on a child does not fire.
        super.dispatchTouchEvent(event);

        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    private void resetTouchFlags() {
        canPullDown = true; // 复位标志位
        canPullUp = true;
    }


    /**
     * 完成刷新操作，显示刷新结果. 注意：刷新完成后一定要调用这个方法
     *
     * @param refreshResult 0代表成功，其他值代表失败
     */
    public void finishRefresh(int refreshResult) {
        // Does nothing before the first layout finds the header views. A result of 0 shows
        // success, and any other value shows failure. The new Handler binds to the calling thread,
        // which needs a Looper.
        if (headerProgress != null) {
            headerProgress.clearAnimation();
            headerProgress.setVisibility(View.GONE);
            headerProgress2.setVisibility(View.GONE);
            switch (refreshResult) {
                case SUCCEED:
                    // 刷新成功
                    headerStateImage.setVisibility(View.VISIBLE);
                    headerStateText.setText(R.string.refresh_succeed);
                    headerStateImage
                            .setBackgroundResource(R.drawable.load_succeed);
                    break;
                case FAIL:
                default:
                    // 刷新失败
                    headerStateImage.setVisibility(View.VISIBLE);
                    headerStateText.setText(R.string.refresh_fail);
                    headerStateImage
                            .setBackgroundResource(R.drawable.load_failed);
                    break;
            }
            // 刷新结果停留0.5秒
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // DONE is neither REFRESHING nor LOADING, so the spring-back retracts fully
                    // and then sets INIT.
                    setState(DONE);
                    scheduleScroll();
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
    }

    // 刷新成功
    private final static int SUCCEED = 0;
    // 刷新失败
    private final static int FAIL = 1;

    /**
     * 完成加载操作，显示加载结果. 注意：加载完成后一定要调用这个方法
     *
     * @param loadResult 0代表成功，其他值代表失败
     */
    public void finishLoadMore(int loadResult) {
        // Mirrors finishRefresh for the footer.
        if (footerProgress != null) {
            footerProgress.clearAnimation();
            footerProgress.setVisibility(View.GONE);
            footerProgress2.setVisibility(View.GONE);
            switch (loadResult) {
                case SUCCEED:
                    // 加载成功
                    footerStateImage.setVisibility(View.VISIBLE);
                    footerStateText.setText(R.string.load_succeed);
                    footerStateImage
                            .setBackgroundResource(R.drawable.load_succeed);
                    break;
                case FAIL:
                default:
                    // 加载失败
                    footerStateImage.setVisibility(View.VISIBLE);
                    footerStateText.setText(R.string.load_fail);
                    footerStateImage
                            .setBackgroundResource(R.drawable.load_failed);
                    break;
            }
            // 加载结果停留0.5秒
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    setState(DONE);
                    scheduleScroll();
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
    }


    // 执行自动回滚
    final void scheduleScroll() {
        // Each step is at least 8 px, so 200 px retracts in at most 25 ticks, about 125 ms.
        autoScroll.start(5);
    }

    /**
     * 根据状态来设置界面显示
     */
    final void setState(int state) {
        // Views are used without null checks, so this relies on findViews from the first onLayout.
        currentState = state;
        switch (currentState) {
            case INIT:
                headerStateImage.setVisibility(View.GONE);
                headerStateText.setText(R.string.pull_to_refresh);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.VISIBLE);
                footerStateImage.setVisibility(View.GONE);
                footerStateText.setText(R.string.pullup_to_load);
                footerArrow.clearAnimation();
                footerArrow.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                headerStateText.setText(R.string.release_to_refresh);
                headerArrow.startAnimation(reverseAnim);

                break;
            case REFRESHING:
                headerArrow.clearAnimation();
                headerProgress.setVisibility(View.VISIBLE);
                headerProgress2.setVisibility(View.VISIBLE);
                headerArrow.setVisibility(View.INVISIBLE);
                headerProgress.startAnimation(rotateAnim);
                headerStateText.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                footerStateText.setText(R.string.release_to_load);
                footerArrow.startAnimation(reverseAnim);
                break;
            case LOADING:
                footerArrow.clearAnimation();
                footerProgress.setVisibility(View.VISIBLE);
                footerProgress2.setVisibility(View.VISIBLE);
                footerArrow.setVisibility(View.INVISIBLE);
                footerProgress.startAnimation(rotateAnim);
                footerStateText.setText(R.string.loading);
                break;
            // DONE leaves the result visible until the handler sets INIT at zero offset.
            case DONE:
                break;
        }
    }


    /**
     * Ids are looked up inside the header and the footer.
     */
    private void findViews() {
        headerArrow = headerView.findViewById(R.id.pull_icon);
        headerStateText = (TextView) headerView.findViewById(R.id.state_tv);
        headerProgress = headerView.findViewById(R.id.refreshing_icon);
        headerProgress2 = headerView.findViewById(R.id.refreshing_icon_2);
        headerStateImage = headerView.findViewById(R.id.state_iv);

        footerArrow = footerView.findViewById(R.id.pullup_icon);
        footerStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
        footerProgress = footerView.findViewById(R.id.loading_icon);
        footerProgress2 = footerView.findViewById(R.id.loading_icon_2);
        footerStateImage = footerView.findViewById(R.id.loadstate_iv);
    }


    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On the first layout only, children are taken by index. The thresholds become the heights
        // of the first child of the header and of the footer.
        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;

            findViews();
            pullDownThreshold = ((ViewGroup) headerView).getChildAt(0)
                    .getMeasuredHeight();
            pullUpThreshold = ((ViewGroup) footerView).getChildAt(0)
                    .getMeasuredHeight();
        }
        // 根据拉动距离 (pullDownDistance + pullUpDistance) 改变子控件的布局
        headerView.layout(0,
                (int) (pullDownDistance + pullUpDistance) - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(),
                (int) (pullDownDistance + pullUpDistance));
        // Every child shifts by pullDownDistance + pullUpDistance. For example, a 150 px pull-down
        // puts the header's bottom and the content's top at y = 150.
        contentView.layout(0, (int) (pullDownDistance + pullUpDistance),
                contentView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance)
                        + contentView.getMeasuredHeight());
        // The footer sits directly under the content and shows as the content rises.
        footerView.layout(0, (int) (pullDownDistance + pullUpDistance)
                        + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(),
                (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight()
                        + footerView.getMeasuredHeight());
    }
}
