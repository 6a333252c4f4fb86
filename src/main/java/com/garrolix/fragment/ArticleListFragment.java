/*
 * Shows the posts held in AppCache's cached list as pages of a DDViewPager, with pull-to-refresh
 * and load-more gestures that send HistoryApi requests. Results come back through the BaseCallback
 * methods: onSuccessWithFlag pushes the list to the adapter and closes both indicators with 0,
 * while onSuccess closes them with 1. EventBus events carry a widget id, and each handler updates
 * the first matching cached entry and then re-binds the adapter. The views are looked up in
 * onActivityCreated, so events and callbacks depend on that having run; the EventBus registration
 * lasts from there until onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.net2.HistoryApi;
import com.callback.BaseCallback;
import com.garrolix.adapt.DDMagazineAdapter2;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Account;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.view.DDViewPager;
import com.garrolix.model.PostInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ArticleListFragment extends TitleBarFragment implements BaseCallback<ArrayList<PostInfo>> {
	private static final String TAG = ArticleListFragment.class.getName();

	private DDMagazineAdapter2 adapter;
	private HistoryApi loader;

	private LayoutInflater inflater;
	private DDViewPager viewPager;
	private PullToRefreshLayout refreshLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_articlelist, container, false);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleVisible(false);
		loader = new HistoryApi(this);
		// Looked up on the activity, not on the inflated fragment view, so the layout must already
		// be attached to the activity by onActivityCreated.
		refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.item_pullToRefreshLayout);
		refreshLayout.setOnRefreshListener(refreshListener);

		viewPager = (DDViewPager) getActivity().findViewById(R.id.viewpager);
		// The adapter starts on the same cached list that refreshAdapter later re-binds, so
		// mutations made by the event handlers show up after a re-bind.
		adapter = new DDMagazineAdapter2(getActivity(), AppCache.getCachedList());
		viewPager.setAdapter(adapter);
		// Keeps two pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(2);
		// Registered last because every onEvent handler uses viewPager or adapter, which are
		// assigned just above.
		EventBus.getDefault().register(this);
	}

	/**
	 * The cursor is the millisecond clock times 1,000,000. For example, 1,700,000,000,000 ms gives
	 * 1.7e18, which still fits in a long (max about 9.22e18). The third argument is 1 when
	 * AppCache is on the great line and 0 otherwise.
	 */
	public void refreshData() {
		if (AppCache.isGreatLine()) {
			loader.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000), 1, false);
		} else {
			loader.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000), 0, false);
		}
	}

	/**
	 * The load-more cursor is the sort time of the last cached post. When the list is null or
	 * empty, no request is sent and nothing here closes the load-more indicator.
	 */
	public void loadMore() {
		if (AppCache.getCachedList() != null && AppCache.getCachedList().size() > 0) {
			PostInfo info = AppCache.getCachedList().get(AppCache.getCachedList().size() - 1);
			if (AppCache.isGreatLine()) {
				loader.loadMoreWidgets("20", String.valueOf(info.getSortTime()), 1);
			} else {
				loader.loadMoreWidgets("20", String.valueOf(info.getSortTime()), 0);
			}
		}
	}

	private void updateList(ArrayList<PostInfo> articles) {
		adapter.setItems(articles);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Closes any refresh still spinning, with the same code 1 that onSuccess uses, before
			// the title bar is shown again.
			refreshLayout.finishRefresh(1);
			setTitleVisible(true);
		} else {
			// Re-binds from AppCache on return, so changes made while hidden become visible.
			refreshAdapter();
			setTitleVisible(false);
		}
	}

	/**
	 * Re-binds only for a non-null account, but jumps back to the first page in either case.
	 */
	public void onEvent(Account account) {
		if (account != null) {
			refreshAdapter();
		}
		viewPager.setCurrentItem(0);
	}

	/**
	 * Copies the memo's done flag into the favorite flag of the first post whose widget id equals
	 * the memo text; later duplicates are left as they are.
	 */
	public void onEvent(Memo memo) {
		if (memo != null) {
			for (int i = 0; i < AppCache.getCachedList().size(); i++) {
				if (memo.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
					AppCache.getCachedList().get(i).setIsFavority(memo.isDone());
					refreshAdapter();
					break;
				}
			}
		}
	}

	/**
	 * Checked drafts are ignored; for an unchecked one, the matching post's comment count is
	 * overwritten with the draft count rather than incremented.
	 */
	public void onEvent(Draft draft) {
		if (draft != null && !draft.isChecked()) {
			for (int i = 0; i < AppCache.getCachedList().size(); i++) {
				if (draft.getName().equals(AppCache.getCachedList().get(i).getWidgetId())) {
					AppCache.getCachedList().get(i).getPostMenuEntry().setBBSNumber(draft.getCount());
					refreshAdapter();
					break;
				}
			}
		}
	}

	/**
	 * Sets the like flag of the first matching post from label.isSelected().
	 */
	public void onEvent(Label label) {
		if (label != null) {
			for (int i = 0; i < AppCache.getCachedList().size(); i++) {
				if (label.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
					AppCache.getCachedList().get(i).setIsLike(label.isSelected());
					refreshAdapter();
					break;
				}
			}
		}
	}

	/**
	 * Each event adds exactly one view, so a count of 7 becomes 8.
	 */
	public void onEvent(Attachment attachment) {
		if (attachment != null) {
			for (int i = 0; i < AppCache.getCachedList().size(); i++) {
				if (attachment.getPath().equals(AppCache.getCachedList().get(i).getWidgetId())) {
					int viewNumber = AppCache.getCachedList().get(i).getPostMenuEntry().getViewNumber();
					AppCache.getCachedList().get(i).getPostMenuEntry().setViewNumber(viewNumber + 1);
					refreshAdapter();
					break;
				}
			}
		}
	}

	public void refreshAdapter() {
		adapter.setItems(AppCache.getCachedList());
	}

	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			refreshData();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			loadMore();
		}
	};

	@Override
	public void onSuccessWithFlag(ArrayList<PostInfo> articles,boolean refresh) {
		// While hidden, the result is not bound; onHiddenChanged re-binds from AppCache when the
		// fragment is shown.
		if (!isHidden())
			updateList(articles);
		if (refresh) {
			// Jumps only when the adapter holds more pages than the result. For example, a count
			// of 25 with 20 results animates to page 5, while a count of 20 with 20 results stays
			// put.
			if (adapter.getCount() >= articles.size() + 1) {
				viewPager.setCurrentItem(adapter.getCount() - articles.size(), true);// 注意viewpager与listview不同
			}
		}
		refreshLayout.finishRefresh(0);
		refreshLayout.finishLoadMore(0);
	}

	@Override
	public void onSuccess(ArrayList<PostInfo> data) {
		refreshLayout.finishRefresh(1);
		refreshLayout.finishLoadMore(1);
	}
}
