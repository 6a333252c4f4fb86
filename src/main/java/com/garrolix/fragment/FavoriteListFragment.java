/*
 * Shows a list of favorite posts with load-more paging, tap-to-open detail and swipe-left removal.
 * The fragment owns the articles list, which is seeded by the constructor or setItems, extended by
 * addItems from SearchApi.fetchFavorites pages, and shared with ArticleListAdapter. Removal goes
 * through ScoreApi and, on result 4, posts a Memo on EventBus so other subscribers can clear their
 * favorite flag. Like, comment-count and view events update the matching entry and hand the whole
 * list to the FavoritesChangeListener. Views are found on the activity in onActivityCreated, which
 * must run before any event or load-more.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garrolix.net2.ScoreApi;
import com.garrolix.net2.SearchApi;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garrolix.adapt.ArticleListAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.util.ResultCallback;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDSwipeRefreshListView;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.net.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavoriteListFragment extends Fragment {
	private static final String TAG = FavoriteListFragment.class.getName();

	private LayoutInflater inflater;
	private SearchApi loader;
	private ArticleListAdapter adapter;
	PullToRefreshLayout refreshLayout;
	DDSwipeRefreshListView listView;
	ArrayList<PostInfo> articles = new ArrayList<PostInfo>();
	private FavoritesChangeListener changeListener;

	public FavoriteListFragment() {
	}

	/**
	 * Copies the references into the fragment's own list, so adding to or removing from the
	 * caller's list later does not affect this one, although the PostInfo objects themselves are
	 * shared.
	 */
	public FavoriteListFragment(ArrayList<PostInfo> articles, FavoritesChangeListener listener) {
		this.articles.addAll(articles);
		changeListener = listener;
	}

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
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = new SearchApi();
		refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.library_pullToRefreshLayout);
		refreshLayout.setOnRefreshListener(refreshListener);

		listView = (DDSwipeRefreshListView) getActivity().findViewById(R.id.library_book);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A value of -1 means no rows are laid out yet, and the pull-up state is then left
				// unchanged. Otherwise pull-up is allowed only when the last item is visible and
				// its bottom fits inside the list height, meaning the list is scrolled fully to
				// the end.
				if (listView.getLastVisiblePosition() != -1) {
					if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
						listView.setIsCanPullUp(true);
					} else {
						listView.setIsCanPullUp(false);
					}
				}
			}
		});
		// Pull-down is turned off on this list, so only the load-more gesture is active.
		listView.setIsCanPullDown(false);
		adapter = new ArticleListAdapter(getActivity(), articles);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built on this same articles list, so the clicked position indexes
				// it directly.
				Navigator.getInstance((DDBaseActivity) getActivity()).loadPostDetail(articles.get(position).getWidgetId(), articles.get(position).getPostMenuEntry());
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem removeItem = new SwipeMenuItem(getActivity());
				removeItem.setBackground(new ColorDrawable(Color.RED));
				// A fixed 90dp width, converted to pixels for the current screen density.
				removeItem.setWidth((int) RegionHelper.dpToPx(getActivity(), 90.0f));
				removeItem.setTitleSize(18);
				removeItem.setTitleColor(Color.WHITE);
				removeItem.setTitle(getResources().getString(R.string.removeFavor));
				menu.addMenuItem(removeItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		listView.setCloseInterpolator(new BounceInterpolator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				// Index 0 is the only button the creator adds.
				case 0:
					// delete
					final ConfirmDialog dialog = new ConfirmDialog(getActivity());
					// Clearing both flags lets the dialog window take focus and the input method.
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.setTitle(getResources().getString(R.string.tip));
					dialog.setContent("确定取消收藏'" + articles.get(position).getAuthorName() + "'");
					dialog.setCancelText("确定");
					dialog.setConfirmText("取消");
					// The button wired through setCancelListener performs the removal; the one
					// wired through setConfirmListener only closes the dialog.
					dialog.setCancelListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							removeFavorite(position);
							dialog.dismiss();
						}
					});

					dialog.setConfirmListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.dismiss();
						}
					});
					dialog.show();
					break;
				}
				return false;
			}

		});
		EventBus.getDefault().register(this);
	}

	/**
	 * A loading indicator is shown until the request answers. Only result 4 changes local state.
	 */
	private void removeFavorite(final int position) {
		FormUtils.showLoading(getActivity());
		new ScoreApi(new ResultCallback() {

			@Override
			public void onResult(int result) {
				FormUtils.hideLoading();
				// 4: the favorite was removed
				if (result == 4) {
					// The row stays in articles and only its flag changes, so the memo always
					// carries done = false. ArticleListFragment's Memo handler then clears the
					// same flag in the cache.
					Memo memo = new Memo(articles.get(position).getWidgetId());
					articles.get(position).setIsFavority(false);
					memo.setDone(articles.get(position).isFavority());
					EventBus.getDefault().post(memo);
				}
			}
		}).removeFavorite(articles.get(position).getWidgetId());
	}

	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The cursor is the time of the last loaded favorite. An empty list closes the
			// indicator with 0 at once, without sending a request.
			if (articles.size() > 0) {
				loadPosts(String.valueOf(articles.get(articles.size() - 1).getTime()));
			} else {
				refreshLayout.finishLoadMore(0);
			}
		}
	};

	public void loadPosts(String refreshTime) {
		loader.fetchFavorites("20", refreshTime, new Callback() {

			@Override
			public void onSuccess(Object data) {
				// A non-list payload closes the indicator with 1, the same as a failure; 0 is used
				// only after items have been appended.
				if (data instanceof ArrayList) {
					addItems((ArrayList<PlaceInfo2>) data);
					refreshLayout.finishLoadMore(0);
				} else {
					refreshLayout.finishLoadMore(1);
				}
			}

			@Override
			public void onFailure(Object data) {
				refreshLayout.finishLoadMore(1);
			}
		});
	}

	/**
	 * Appends without checking for duplicates. Each PlaceInfo2 is mapped onto a new PostInfo:
	 * address to title, share URL to author, phone to content, start time to time, image to cover,
	 * detail URL to widget id, and radius, view count, update time and distance, each cast to int,
	 * to the four counters.
	 */
	public void addItems(ArrayList<PlaceInfo2> places) {
		if (places != null) {
			for (int i = 0; i < places.size(); i++) {
				PostStatistics postStatistics = new PostStatistics();
				postStatistics.setHeartNumber((int) (places.get(i).getRadius()));
				postStatistics.setBBSNumber((int) (places.get(i).getViewCount()));
				postStatistics.setViewNumber((int) (places.get(i).getUpdateTime()));
				postStatistics.setLikeNumber((int) (places.get(i).getDistance()));

				PostInfo info = new PostInfo();
				info.setTitle(places.get(i).getAddress());
				info.setAuthorName(places.get(i).getShareUrl());
				info.setContent(places.get(i).getPhone());
				info.setTime(places.get(i).getStartTime());
				info.setCover(places.get(i).getImageUrl());
				info.setPostMenuEntry(postStatistics);
				info.setWidgetId(places.get(i).getDetailUrl());
				articles.add(info);
			}
			adapter.setArticles(articles);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null is ignored. The contents are replaced inside the same list object, so the adapter, the
	 * click handler and the listener all keep pointing at it.
	 */
	public void setItems(ArrayList<PostInfo> items) {
		if (items != null) {
			articles.clear();
			articles.addAll(items);

			adapter.setArticles(articles);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes the like count by one in the direction of the new flag, so 5 becomes 6 when selected
	 * and 4 when deselected. Only the first match is changed.
	 */
	public void onEvent(Label label) {
		if (label != null) {
			for (int i = 0; i < articles.size(); i++) {
				if (label.getText().equals(articles.get(i).getWidgetId())) {
					articles.get(i).setIsLike(label.isSelected());
					int likes = articles.get(i).getPostMenuEntry().getLikeNumber();
					if (label.isSelected())
						articles.get(i).getPostMenuEntry().setLikeNumber(likes + 1);
					else
						articles.get(i).getPostMenuEntry().setLikeNumber(likes - 1);
					adapter.notifyDataSetChanged();
					changeListener.onFavoritesDataChange(articles);
					break;
				}
			}
		}
	}

	/**
	 * Checked drafts are skipped; the comment count is set to the draft's count, not added to it.
	 */
	public void onEvent(Draft draft) {
		if (draft != null && !draft.isChecked()) {
			for (int i = 0; i < articles.size(); i++) {
				if (draft.getName().equals(articles.get(i).getWidgetId())) {
					articles.get(i).getPostMenuEntry().setBBSNumber(draft.getCount());
					adapter.notifyDataSetChanged();
					changeListener.onFavoritesDataChange(articles);
					break;
				}
			}
		}
	}

	/**
	 * Adds one view per event to the first matching entry.
	 */
	public void onEvent(Attachment attachment) {
		if (attachment != null) {
			for (int i = 0; i < articles.size(); i++) {
				if (attachment.getPath().equals(articles.get(i).getWidgetId())) {
					int views = articles.get(i).getPostMenuEntry().getViewNumber();
					articles.get(i).getPostMenuEntry().setViewNumber(views + 1);
					adapter.notifyDataSetChanged();
					changeListener.onFavoritesDataChange(articles);
					break;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; without it, a discarded view could
		// still receive events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
