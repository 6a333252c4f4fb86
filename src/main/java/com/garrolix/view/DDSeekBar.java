/*
 * Draws a stepped seek bar itself: a dotted track, a tick and a text label under each step, and a
 * thumb bitmap, with the measured width split into one equal step per label. onMeasure derives the
 * step width, the rows and the thumb limits; onDraw turns platform progress into a pixel position,
 * picks the 1-based selected step and draws. On release the position snaps to that step's slot and
 * the PositionListener gets the step. selectedIndex is shared: the position helpers, touch
 * handling and setCurFraction write it, while drawing and getCurFraction read it.
 */
package com.garrolix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.garrolix.R;

public class DDSeekBar extends SeekBar {

	// 下面使用的图标资源
	private Bitmap firstTickBitmap;	// 刻度图标
	private Bitmap tickBitmap;
	private Bitmap dotBitmap;		// 阶梯间的点图标
	private Bitmap thumbBitmap;		// 滑动球图标
	private Bitmap progressDotBitmap;// 进度条的点图标
	private Bitmap markerBitmap;
	private Bitmap placeholderBitmap;// 占位图标

	// 阶梯个数
	private int fractionCount = 0;

	// 每个阶梯的宽度
	private float stepWidth = 0;

	// 阶梯间的点的y坐标
	private float dotY;

	// 刻度和刻度标签
	private float tickY;
	private float textSize;
	private float textMargin = 10;
	private Paint darkPaint;
	private Paint lightPaint;
	private int extraHeight;

	// 上次所选择的阶梯数
	private int selectedIndex = 3;
	// 待应用的阶梯数，不为-1时在绘制时赋值给selectedIndex
	private int pendingIndex = -1;

	// 当前阶梯串布局资源
	private Resources resources;
	// 左边界和滑块当前位置
	float leftLimit;
	float thumbPosition;
	// 滑块开始位置和结束位置
	private float minPosition = 0;
	private float maxPosition = 0;

	// listener
	private PositionListener fractionChangeListener;

	// 判断滑块处于未松开还是松开的状态
	private boolean isThumbReleased = true;

	// 数值元素
	private String[] fractionTexts = new String[] { "$30", "$60", "$100", "$200", "$500+" };
	private int[] fractionValues = new int[] { 30, 60, 100, 200, 500 };

	public DDSeekBar(Context context, String[] fractionTexts, int[] fractionValues) {
		// The chained constructor sizes the step count from the default texts, so the new texts go
		// through setFractionTextArray to reset it.
		this(context, null);
		setFractionTextArray(fractionTexts);
		this.fractionValues = fractionValues;
	}

	public DDSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = context.getResources();

		thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_thumb);
		firstTickBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_tick);
		tickBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_tick);
		dotBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_dot_unselect);
		markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_tick);
		placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_tick);
		progressDotBitmap = BitmapFactory.decodeResource(resources, R.drawable.seekbar_dot_unselect);
		textMargin = resources.getDimensionPixelSize(R.dimen.text_size_small);
		textSize = resources.getDimensionPixelSize(R.dimen.text_size_small);

		// Taken from the default arrays when this constructor runs; setFractionTextArray updates
		// it for another array.
		fractionCount = fractionTexts.length;

		darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkPaint.setColor(Color.BLACK);
		lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lightPaint.setColor(Color.WHITE);

		pendingIndex = -1;

		leftLimit = 0;

		// Pixels added below the bar for the text labels.
		extraHeight = 100;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 动态设置底部扩展
		super.onMeasure(widthMeasureSpec, heightMeasureSpec + extraHeight);

		// 重新定位各元素位置
		// 一阶宽度
		stepWidth = (getMeasuredWidth() - leftLimit * 2) / fractionCount;

		// Centres the dot vertically in the lower half of the measured height; the math is int, so
		// halves round down.
		dotY = (getMeasuredHeight() / 2 - dotBitmap.getHeight()) / 2 + getMeasuredHeight() / 2;

		tickY = (getMeasuredHeight() / 2 - firstTickBitmap.getHeight()) / 2 + getMeasuredHeight() / 2;

		// 滑块最左边和最右边
		minPosition = stepWidth - (stepWidth + thumbBitmap.getWidth()) / 2;
		// The thumb's left edge when centred on the first and the last step: with 100 px steps and
		// a 40 px thumb, 30 and 430.
		maxPosition = fractionCount * stepWidth - (stepWidth + thumbBitmap.getWidth()) / 2;

		// extraHeight is added on top of the measured height to leave room under the track for the
		// labels.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + extraHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass moves the progress, and every event is consumed.
		super.onTouchEvent(event);
		// 动态获取滑块按下和释放的状态
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isThumbReleased = false;
			pendingIndex = -1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isThumbReleased = true;
			// Snaps and sets selectedIndex before the listener is told; the position itself is
			// recomputed in onDraw after invalidate.
			getThumbPositionOnKeyUp();

			// 滑块位置发生变化,回调
			if (fractionChangeListener != null) {
				fractionChangeListener.onPositionChanged(selectedIndex);
			}
			invalidate();
			break;
		}
		return true;
	}

	// 绘制
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// 绘制阶梯间的隔点
		if (null != dotBitmap) {
			// Rounds up so the dots cover the span between the first and last step centres: 400 px
			// with 10 px dots is 40 dots starting at x = 50.
			int dotCount = (int) ((stepWidth * (fractionCount - 1) + dotBitmap.getWidth() - 1) / dotBitmap.getWidth());
			for (int i = 0; i < dotCount; i++) {
				float x = i * dotBitmap.getWidth() + stepWidth / 2;
				canvas.drawBitmap(dotBitmap, x, dotY, darkPaint);
			}
		}

		// 变量重赋值
		if (!isThumbReleased) {
			// 滑动
			thumbPosition = getThumbPosition();
		} else {
			// A released thumb sits on its step's snapped slot; during a drag the position follows
			// progress unsnapped.
			thumbPosition = getThumbPositionOnKeyUp();
		}

		// 绘制刻度、tick和tick文字
		for (int i = 1; i <= fractionCount; i++) {
			// 刻度的x轴坐标
			float x = i * stepWidth - (stepWidth + firstTickBitmap.getWidth()) / 2;

			// 第一个tick
			if (i == 1) {
				// Besides giving the clamped position for progress 0, this runs the step search,
				// which can overwrite selectedIndex before the labels below test it.
				float firstTickX = getSnappedPosition(0);
				if (firstTickX < leftLimit)
					firstTickX = leftLimit;
				// 绘制刻度tick的图标
				canvas.drawBitmap(firstTickBitmap, firstTickX, tickY, darkPaint);

			} else if (!TextUtils.isEmpty(fractionTexts[i - 1])) {
				if (i == fractionCount) // 最后一个tick计算方式略微不同。
				{
					canvas.drawBitmap(tickBitmap, x + firstTickBitmap.getWidth() / 4, tickY, darkPaint);
				} else {
					// 绘制刻度tick的图标
					canvas.drawBitmap(tickBitmap, x, tickY, darkPaint);
				}

			}

			// 绘制tick的label
			if (!TextUtils.isEmpty(fractionTexts[i - 1])) {
				Rect bounds = new Rect();
				// Colour and size are reset for every label because the selected label turns the
				// shared paint white and 3 px larger.
				darkPaint.setColor(Color.GRAY);
				darkPaint.setTextSize(textSize);
				darkPaint.getTextBounds(fractionTexts[i - 1], 0, fractionTexts[i - 1].length() - 1, bounds);
				float tickLabelX = i * stepWidth - (stepWidth + firstTickBitmap.getWidth()) / 2;
				if (tickLabelX < leftLimit) {
					tickLabelX = leftLimit;
				}

				// Labels are kept between leftLimit and maxPosition, the last thumb slot.
				if (tickLabelX > maxPosition) {
					tickLabelX = maxPosition;
				}
				// 选中tickLabel则白色并放大字号显示
				if (selectedIndex == i) {
					darkPaint.setColor(Color.WHITE);
					darkPaint.setTextSize(darkPaint.getTextSize() + 3);
					canvas.drawText(fractionTexts[i - 1], tickLabelX, tickY + thumbBitmap.getHeight() + 5 + textMargin,
							darkPaint);
				} else {
					canvas.drawText(fractionTexts[i - 1], tickLabelX, tickY + thumbBitmap.getHeight() + 5 + textMargin,
							darkPaint);
				}
			}
		}
		// 计算阶梯数
		if (pendingIndex != -1) {
			// A pending step other than -1 overrides the selection here and the thumb placement
			// below.
			selectedIndex = pendingIndex;
		}

		// 绘制进度条的点集合
		if (null != progressDotBitmap) {
			int count;
			if (!isThumbReleased) {
				// While dragging, dots run from the first step's centre up to the thumb's centre.
				count = (int) ((thumbPosition - stepWidth / 2 + thumbBitmap.getWidth() / 2) / progressDotBitmap.getWidth());
			} else {
				// Once released, dots reach the selected step's centre: with 100 px steps, step 3
				// and 10 px dots, (200+9)/10 = 20 dots span x 50 to 250.
				count = (int) ((stepWidth * (selectedIndex - 1) + progressDotBitmap.getWidth() - 1) / progressDotBitmap
						.getWidth());
			}

			for (int i = 0; i < count; i++) {
				float x = i * progressDotBitmap.getWidth() + stepWidth / 2;
				canvas.drawBitmap(progressDotBitmap, x, dotY, null);
			}
		}

		// 绘制滑块
		if (null != thumbBitmap) {
			float x;
			float y = tickY - (thumbBitmap.getHeight() - firstTickBitmap.getHeight()) / 2;

			if (pendingIndex != -1) {
				x = pendingIndex * stepWidth - (stepWidth + thumbBitmap.getWidth()) / 2;
				if (x < leftLimit)
					x = leftLimit;
			} else {
				x = thumbPosition;
				if (x < leftLimit)
					x = leftLimit;
			}

			canvas.drawBitmap(thumbBitmap, x, y, darkPaint);
		}
	}

	@Override
	public void setThumbOffset(int thumbOffset) {
		super.setThumbOffset(thumbOffset);
	}

	/**
	 * 根据当前滑块的位置计算出此刻选中的刻度
	 * 
	 * @return 限定在范围内的滑块位置
	 * */
	private float getThumbPosition() {
		// Integer arithmetic: progress 50 of 100 on a 500 px bar gives 250. The downward search
		// selects the highest step whose threshold i*stepWidth - (stepWidth + marker width)/2 the
		// position reaches.
		float thumbPos = getProgress() * getWidth() / getMax();

		if (thumbPos <= minPosition)
			thumbPos = minPosition;

		if (thumbPos >= maxPosition)
			thumbPos = maxPosition;

		for (int i = fractionCount; i >= 1; i--) {
			if ((int) (thumbPos - leftLimit) >= (int) (i * stepWidth) - (stepWidth + markerBitmap.getWidth()) / 2) {
				selectedIndex = i;
				break;
			}
		}

		return thumbPos;
	}

	/**
	 * 根据给定的进度值计算出选中的刻度
	 * 
	 * @return 限定在范围内的位置
	 * */
	private float getSnappedPosition(int progress) {

		// Same clamp and step search as getThumbPosition, but for a given progress value.
		float thumbPos = getWidth() * progress / getMax();

		if (thumbPos <= minPosition)
			thumbPos = minPosition;

		if (thumbPos >= maxPosition)
			thumbPos = maxPosition;

		for (int i = fractionCount; i >= 1; i--) {
			if ((int) (thumbPos - leftLimit) >= (int) (i * stepWidth) - (stepWidth + markerBitmap.getWidth()) / 2) {
				selectedIndex = i;
				break;
			}
		}

		return thumbPos;
	}

	/**
	 * 返回当前坐标系统下的位置 ---> 暂不用
	 * */
	private float getThumbTagPosition() {
		return getProgress() * getWidth() / getMax();
	}

	private float getThumbPositionOnKeyUp() {
		float thumbPos = getProgress() * getWidth() / getMax();

		if (thumbPos <= minPosition)
			thumbPos = minPosition;

		if (thumbPos >= maxPosition)
			thumbPos = maxPosition;

		// 计算出滑块落点在第几个刻度上，并将当前坐标计算为刻度位置乘以间距
		for (int i = 1; i <= fractionCount; i++) {
			// Takes the first step whose right bound, i*stepWidth minus half the thumb, lies past
			// the position, and moves to that step's slot: 250 with 100 px steps and a 40 px thumb
			// fails 80 and 180, passes 280, and snaps to 230 on step 3.
			if ((thumbPos - leftLimit) < i * stepWidth - thumbBitmap.getWidth() / 2) {
				thumbPos = i * stepWidth - (stepWidth + thumbBitmap.getWidth()) / 2;
				selectedIndex = i;

				break;
			}
		}

		return thumbPos;
	}

	public void setOnKGFractionSeekBarChangeListener(PositionListener listener) {
		this.fractionChangeListener = listener;
	}

	public String[] getFractionTextArray() {
		return fractionTexts;
	}

	public int[] getFractionIntArray() {
		return fractionValues;
	}

	public void setFractionTextArray(String[] fractions) {
		this.fractionTexts = fractions;
		// The step count follows the texts alone; widths and limits are recomputed only at the
		// next onMeasure.
		fractionCount = fractions.length;
	}

	public void setFractionIntArray(int[] fractions) {
		this.fractionValues = fractions;
	}

	/**
	 * Selects the 1-based step: the progress moves to the middle of the step, so that the drawing
	 * and getCurFraction agree on it.
	 */
	public void setCurFraction(int index) {
		selectedIndex = index;
		// Step 3 of 5 with max 100 gives 100*5/10 = 50, the centre of step 3.
		setProgress(getMax() * (2 * index - 1) / (2 * fractionCount));
		invalidate();
	}

	public String getCurFraction() {
		// The 1-based step as a string, not its text or its value.
		return selectedIndex + "";
	}
}
