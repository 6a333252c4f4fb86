// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not
// served): a ListView whose rows show their menu items after a horizontal swipe. A tap on an item
// calls the OnMenuItemClickListener with (position, menu, index); the menu closes unless it
// returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = -1;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private int direction = DIRECTION_LEFT;
	private float downX;
	private float downY;
	private boolean swiped;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setSwipeDirection(int direction) {
		this.direction = direction;
	}

	// The menu opens and closes at once, so there is no close animation to shape.
	public void setCloseInterpolator(Interpolator interpolator) {
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiped = false;
		} else if (swiped) {
			return true;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = (downX - ev.getX()) * direction;
			// The library's menu instead follows the finger and, on release, opens or closes by
			// how far it was dragged; here the row toggles all at once after the swipe passes the
			// touch slop and outruns the vertical movement.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// A swipe towards the menu side opens the touched row's menu and closes the others;
				// a swipe back closes it. The list itself sees a cancel, so no item click follows.
				swiped = true;
				View touched = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i) instanceof MenuRow) {
						((MenuRow) getChildAt(i)).show(dx > 0 && getChildAt(i) == touched);
					}
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** One list row: the adapter's view beside its menu, which stays hidden until swiped open. */
	class MenuRow extends LinearLayout {
		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuView;
		View content;
		int position;

		MenuRow(View content) {
			super(SwipeMenuListView.this.getContext());
			menuView = new LinearLayout(getContext());
			menuView.setVisibility(GONE);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.background);
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
							show(false);
						}
					}
				});
				menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			setContent(content);
		}

		void setContent(View view) {
			if (view != content) {
				removeView(content);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				addView(view, direction == DIRECTION_RIGHT ? 1 : 0,
						new LayoutParams(0, params == null ? LayoutParams.WRAP_CONTENT : params.height, 1));
				content = view;
			}
		}

		void show(boolean open) {
			menuView.setVisibility(open ? VISIBLE : GONE);
		}
	}

	/** Hands every call to the caller's adapter and wraps each row in a MenuRow. */
	class MenuAdapter extends BaseAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			if (row == null) {
				row = new MenuRow(adapter.getView(position, null, parent));
			} else {
				row.setContent(adapter.getView(position, row.content, parent));
				row.show(false);
			}
			row.position = position;
			return row;
		}
	}
}
