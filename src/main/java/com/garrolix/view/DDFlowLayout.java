package com.garrolix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.androiddaydow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple layout similar to {@link android.widget.LinearLayout} which is horizontally inflating {@link View}
 * instances and wrapping them to new rows when horizontal space is not enough.
 * <p/>
 * <p/>
 * Internally the children are grouped into rows according to the measured dimensions of the parent.
 * <ul>
 * <li>For top and bottom {@link Gravity} the vertical offset of the rows can be adjusted.</li>
 * <li>For left and right {@link Gravity} the horizontal offset of each row can be adjusted.</li>
 * </ul>
 * </p>
 */
@TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DDFlowLayout extends ViewGroup {

    /**
     * Packed Gravity flags; the setter always ORs in a horizontal and a vertical part, so neither
     * is ever zero after a setGravity call.
     */
    private int gravity;

    /**
     * These three lists are parallel: entry i of each describes row i. They are rebuilt on every
     * onLayout pass.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    public DDFlowLayout(Context context) {
        this(context, null);
    }

    public DDFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DDFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // default gravity is top|left(start)
        gravity = Gravity.TOP
                | (isRtlSupported() ? Gravity.START : Gravity.LEFT);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DDFlowLayout, defStyle, 0);
        try {
            // A missing attribute reads as -1. The check below also skips 0, so an explicit
            // no-gravity value keeps the top/start default.
            int index = a.getInt(R.styleable.DDFlowLayout_android_gravity, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * @param gravity {@link Gravity}
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Comparing before the defaults are filled in means passing the stored value again does
        // not trigger another layout.
        if (this.gravity != gravity) {
            // no horizontal gravity given, fall back to start (or left)
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                // The mask includes the relative-direction bit, so START or END counts as
                // horizontal gravity and is kept.
                gravity = gravity | (isRtlSupported() ? Gravity.START : Gravity.LEFT);
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * @return the gravity
     */
    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // subtract padding
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        // Unlike maxWidth, the available height keeps the vertical padding.
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // find out how big everyone wants to be
        int currentWidth = 0;
        int currentHeight = 0;

        int maxChildWidth = 0;
        int maxChildHeight = 0;

        // Vertical padding is counted once up front, so desiredHeight already includes it.
        currentHeight += getPaddingTop() + getPaddingBottom();

        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            final View child = getChildAt(i);

            // A row's height is only added when the next row starts, so the final row must be
            // closed here. If the last child is GONE, the branch below closes it instead.
            final boolean lastChild = (i == N - 1);

            if (child.getVisibility() == GONE) {
                if (lastChild) {
                    maxChildWidth = Math.max(maxChildWidth, currentWidth);
                    currentHeight += maxChildHeight;
                }
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, currentWidth, heightMeasureSpec,
                    currentHeight);

            // measure children with specified width and height
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            int childWidthMode;
            int childWidth;
            // Child view want a specific width, convert it to MeasureSpec
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidth = maxWidth - (lp.leftMargin + lp.rightMargin);
                childWidthMode = MeasureSpec.EXACTLY;
            } else if (lp.width >= 0) {
                childWidth = lp.width;
                childWidthMode = MeasureSpec.EXACTLY;
            } else {
                // child view want to be as big as it can
                childWidth = maxWidth;
                childWidthMode = MeasureSpec.AT_MOST;
            }

            int childHeightMode;
            int childHeight;
            // A MATCH_PARENT height falls through to AT_MOST here. It is measured again at the row
            // height in onLayout.
            if (lp.height >= 0) {
                childHeight = lp.height;
                childHeightMode = MeasureSpec.EXACTLY;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeight = 0;
                childHeightMode = MeasureSpec.UNSPECIFIED;
            } else {
                // child view wants to be as big as it can
                childHeight = maxHeight;
                childHeightMode = MeasureSpec.AT_MOST;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeight, childHeightMode));

            // Widths are compared including margins, so margins can push a child onto the next
            // row.
            final int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example: maxWidth 300, row at 200, child 120: 320 > 300, so the child opens a new
            // row with currentWidth 120. A child wider than maxWidth always sits alone in its row.
            if (currentWidth + childW > maxWidth) {
                maxChildWidth = Math.max(maxChildWidth, currentWidth);
                // new line
                currentHeight += maxChildHeight;
                currentWidth = childW;
                // The new row's height starts from this child alone, not the previous row's
                // tallest.
                maxChildHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                currentWidth += childW;
                maxChildHeight = Math.max(maxChildHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            if (lastChild) {
                maxChildWidth = Math.max(maxChildWidth, currentWidth);
                currentHeight += maxChildHeight;
            }
        }

        // The widest row plus horizontal padding; with no visible children this is just the
        // padding.
        final int desiredWidth = getPaddingLeft() + getPaddingRight() + maxChildWidth;
        final int desiredHeight = currentHeight;

        final int width = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec)
                : desiredWidth;
        final int height = (heightMode == MeasureSpec.EXACTLY) ? maxHeight : desiredHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // clean saved information
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();

        // flow by line, top to bottom
        int lineTop = getPaddingTop();

        // wrap to a line
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> line = new ArrayList<View>();

        float horizontalGravityFactor;
        // The mask drops the relative bit, so START is handled like LEFT and END like RIGHT.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalGravityFactor = 0f;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalGravityFactor = 1f;
                break;
            default:
                horizontalGravityFactor = 0f;
        }

        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            final int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // If the very first child is already too wide, an empty zero-height row is recorded
            // before it.
            if (lineWidth + childW > width) {
                // current line is full, go to next line
                lineHeights.add(lineHeight);
                this.lineViews.add(line);
                // The free space is scaled by the gravity factor. Example: width 300, row 200,
                // centered: (int)(0.5 * 100) = 50, plus left padding.
                lineOffsets.add((int) (horizontalGravityFactor * (width - lineWidth))
                        + getPaddingLeft());

                // new line
                lineTop += lineHeight;

                lineWidth = 0;
                lineHeight = 0;

                line = new ArrayList<View>();
            }

            lineWidth += childW;
            lineHeight = Math.max(lineHeight, childH);

            line.add(child);

        }

        // add the last line
        lineHeights.add(lineHeight);
        this.lineViews.add(line);
        lineOffsets
                .add((int) (horizontalGravityFactor * (width - lineWidth)) + getPaddingLeft());

        lineTop += lineHeight;

        int verticalGravityMargin = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                verticalGravityMargin = 0;
                break;
            case Gravity.CENTER_VERTICAL:
                // lineTop now marks the bottom of the content. Example: height 500, top padding
                // 10, no bottom padding, rows totalling 190: (500 - 200) / 2 = 150. The result is
                // negative when the content is taller than the view.
                verticalGravityMargin = (height - lineTop - getPaddingBottom()) / 2;
                break;
            case Gravity.BOTTOM:
                verticalGravityMargin = height - lineTop - getPaddingBottom();
                break;
            default:
                verticalGravityMargin = 0;
        }

        // Reset to the top so the rows can be placed; verticalGravityMargin is added to each child
        // below.
        lineTop = getPaddingTop();

        // layout children
        int lineNum = this.lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            lineHeight = lineHeights.get(i);

            line = this.lineViews.get(i);
            int lineViewNum = line.size();

            // left position for current child in line
            int childLeft = lineOffsets.get(i);

            for (int j = 0; j < lineViewNum; j++) {
                final View child = line.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // MATCH_PARENT height children are re-measured to fill their row minus their
                // vertical margins.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int widthSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin
                                - lp.rightMargin, MeasureSpec.EXACTLY);
                    } else if (lp.width >= 0) {
                        widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    } else {
                        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                    }
                    int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin
                            - lp.bottomMargin, MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // gravity align within the line
                int top = lineTop;
                // lp.gravity aligns a child within its own row. Values without a matching case leave
                // the offset at 0 (top).
                if (Gravity.isVertical(lp.gravity)) {
                    int offset = 0;
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            offset = 0;
                            break;

                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Example: lineHeight 60, childHeight 40, margins 5 + 5: offset (60 -
                            // 40 - 10) / 2 = 5; BOTTOM would give 10.
                            offset = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;

                        case Gravity.BOTTOM:
                            offset = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                    top += offset;
                }
                child.layout(childLeft + lp.leftMargin, top + lp.topMargin + verticalGravityMargin,
                        childLeft + childWidth + lp.leftMargin, top + childHeight + lp.topMargin
                                + verticalGravityMargin);
                // Advance by the child's full margin box, matching the widths summed when the rows
                // were built.
                childLeft += childWidth + lp.leftMargin + lp.rightMargin;
            }
            lineTop += lineHeight;
        }
    }

    /**
     * Convert to {@link FlowLayoutParams}
     */
    protected FlowLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    /**
     * Create {@link FlowLayoutParams} with specified attribute argument.
     *
     * @param attrs the attribute set when inflating layout
     * @return new instance
     */
    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    /**
     * Create default {@link FlowLayoutParams}.
     *
     * @return the instance
     */
    protected FlowLayoutParams createDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions, so each one fills a
        // row by itself.
        return new FlowLayoutParams(FlowLayoutParams.MATCH_PARENT,
                FlowLayoutParams.MATCH_PARENT);
    }

    /**
     * Whether relative (start/end) gravity is available, that is
     * {@link Build.VERSION_CODES#ICE_CREAM_SANDWICH} and above.
     *
     * @return true if support, false otherwise.
     */
    private static boolean isRtlSupported() {
        // START/END gravity constants are only used from API 14; below that plain LEFT is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }
}
