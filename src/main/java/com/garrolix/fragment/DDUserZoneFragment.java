/*
 * Shows one author's profile header above a paged list of that author's posts. The author comes
 * from the fragment arguments. onCreateView binds the views and builds the header, and
 * onActivityCreated wires the list, fills the header, requests the first page and registers with
 * EventBus. loadFirstPage replaces the posts and updates the header from the reply's "userinfo".
 * loadPosts appends further pages, keyed by the last post's premodifytime, when the user pulls up.
 * The onEvent handlers adjust counters on the post whose widget id matches, and onDestroyView
 * unregisters and unbinds; the network callbacks check for that by testing mPullToRefreshLayout
 * for null.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.garrolix.net2.RecordApi;
import com.garrolix.net.Callback;
import com.app.request.WidgetListRequest;
import com.garrolix.R;
import com.garrolix.adapt.ArticleListAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lint is silenced because the fragment takes its author through a constructor argument. That
 * constructor also keeps it in the arguments, from which onCreate reads it back, so the instance
 * the system rebuilds through the no-argument constructor has it too.
 */
@SuppressLint("ValidFragment")
public class DDUserZoneFragment extends BaseFragment {

	/**
	 * The binder assigns these fields directly, so they stay package-private.
	 */
	@Bind(R.id.dd_common_back_btn)
	ImageView mBack;

	@Bind(R.id.dd_common_title)
	TextView mTitle;

	@Bind(R.id.dd_refresh_list_view)
	DDRefreshListView mDDRefreshListView;

	@Bind(R.id.pull_to_refresh_layout)
	PullToRefreshLayout mPullToRefreshLayout;
	private static final String TAG = DDUserZoneFragment.class.getName();

	/**
	 * Inflated separately and added as the list's first row, so list positions are one ahead of
	 * indices in posts.
	 */
	private View headerView;
	private TextView headerName, headerUid;
	DDCircularView avatarView;
	ImageView identityIcon, bannerImage;
	private ArticleListAdapter adapter;

	/**
	 * Created in onActivityCreated, before either fetch method is first called.
	 */
	RecordApi postLoader;
	private ViewStub emptyStub;
	/**
	 * Backs the adapter. Index i shows at list position i + 1. It is cleared by the first page and
	 * appended to by later pages.
	 */
	ArrayList<PostInfo> posts = new ArrayList<PostInfo>();
	private View rootView;
	/**
	 * True when the author passed in arguments already had an avatar path. The first-page reply
	 * replaces the avatar only while this is false.
	 */
	boolean hasAvatar = false;

	/**
	 * onRefresh does nothing because pull-down is switched off in onActivityCreated.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			// Load the page that follows the last loaded post
			if (posts.size() > 1) {
				// Uses the last post's premodifytime as the cursor. For example, with 20 posts
				// loaded it passes posts.get(19).getPremodifytime().
				loadPosts(author.getAuthorId(), posts.get(posts.size() - 1).getPremodifytime());
			} else {
				// With zero or one post loaded, no request is sent and loading ends at once with
				// the code the success paths use.
				mPullToRefreshLayout.finishLoadMore(0);
			}

		}
	};

	/**
	 * The system uses this constructor when it rebuilds the fragment; onCreate then restores
	 * author from the arguments.
	 */
	public DDUserZoneFragment() {

	}

	PostInfo author;

	public DDUserZoneFragment(PostInfo user) {
		this.author = user;
		Bundle args = new Bundle();
		args.putSerializable("author", user);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		// The arguments must hold an "author" PostInfo, as set up by the one-argument constructor.
		author = (PostInfo) getArguments().getSerializable("author");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_fragment_user_zone, container, false);
		// Fills the @Bind fields through the companion ViewBinder; it must run after the inflate
		// that creates those views.
		ButterKnife.bind(this, view);

		// Inflated with no parent; addHeaderView attaches it to the list later.
		headerView = LayoutInflater.from(getDelegate()).inflate(R.layout.fragment_userzone_header, null);

		identityIcon = (ImageView) headerView.findViewById(R.id.identity_icon);
		bannerImage = (ImageView) headerView.findViewById(R.id.bannerImage);
		headerName = (TextView) headerView.findViewById(R.id.name);
		headerUid = (TextView) headerView.findViewById(R.id.uid);
		avatarView = (DDCircularView) headerView.findViewById(R.id.avatar);
		mDDRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw position is passed on, header included; openPost shifts it.
				openPost(position);

			}
		});
		// Kept so showEmpty can look up the empty stub later.
		rootView = view;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		postLoader = new RecordApi();
		mPullToRefreshLayout.setOnRefreshListener(refreshListener);
		adapter = new ArticleListAdapter(getDelegate(), null);
		// Pull-up starts enabled; the scroll listener then turns it on only at the end of the
		// list.
		mDDRefreshListView.setIsCanPullDown(false);
		mDDRefreshListView.setIsCanPullUp(true);

		// The header is added before setAdapter, which older ListView versions require.
		mDDRefreshListView.addHeaderView(headerView);
		mDDRefreshListView.setAdapter(adapter);
		mDDRefreshListView.setDividerHeight(1);
		mDDRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pulling up is only allowed once the last item is fully visible
				if (mDDRefreshListView.getLastVisiblePosition() != -1) {
					// Pull-up is enabled only when the adapter's last item is the last visible row
					// and that row's bottom edge lies within the list height.
					if (mDDRefreshListView.getLastVisiblePosition() == mDDRefreshListView.getAdapter().getCount() - 1
							&& mDDRefreshListView.getChildAt(mDDRefreshListView.getChildCount() - 1).getBottom() <= mDDRefreshListView
									.getHeight()) {
						mDDRefreshListView.setIsCanPullUp(true);
					} else {
						mDDRefreshListView.setIsCanPullUp(false);
					}
				}
				if (mDDRefreshListView != null && mDDRefreshListView.getLastVisiblePosition() != -1 && mDDRefreshListView.getAdapter() != null) {
					if (mDDRefreshListView.getLastVisiblePosition() == mDDRefreshListView.getAdapter().getCount() - 1
							&& mDDRefreshListView.getChildAt(mDDRefreshListView.getChildCount() - 1).getBottom() <= mDDRefreshListView.getHeight()) {
						mDDRefreshListView.setIsCanPullUp(true);
					} else {
						mDDRefreshListView.setIsCanPullUp(false);
					}
				}

			}
		});
		// The title and header are filled from the author argument at once, before any network
		// reply.
		mTitle.setText(author.getAuthorName());
		headerName.setText(author.getAuthorName());
		headerUid.setText("uid:" + author.getAuthorId());

		// No avatar path means the default drawable is shown. hasAvatar stays false so the
		// first-page reply may supply the photo.
		if (TextUtils.isEmpty(author.getAvatarPath())) {
			avatarView.setImageResource(R.drawable.message_icon_default_avatar);
			hasAvatar = false;
		} else {
			hasAvatar = true;
			// The host prefix is joined to the relative path before RegionHelper.avatarIconName
			// turns it into the loaded address.
			String avatarURL = "http://s.media.example/" + author.getAvatarPath();
			AppCache.getImageLoader(getDelegate()).displayImage(RegionHelper.avatarIconName(avatarURL), avatarView, R.drawable.message_icon_default_avatar);
		}

		int iconResId = RegionHelper.getIconResId(author.getIdentity());
		// -1 means no icon for this identity. INVISIBLE keeps the icon's space in the layout.
		if (iconResId == -1) {
			identityIcon.setVisibility(View.INVISIBLE);
		} else {
			identityIcon.setVisibility(View.VISIBLE);
			identityIcon.setImageResource(iconResId);
		}
		// Requests the first page; EventBus registration follows, so onEvent handlers run only
		// after setup.
		loadFirstPage(author.getAuthorId());
		EventBus.getDefault().register(this);

	}

	public void openPost(int position) {
		// Position 0 is the header view
		int index = position - 1;
		if (index < posts.size() && index >= 0) {
			Navigator.getInstance(getDelegate()).loadPostDetail(posts.get(index).getWidgetId(), posts.get(index).getPostMenuEntry());
		}
	}

	@OnLongClick(R.id.dd_common_back_btn)
	public boolean toBackLongClick() {
		// A long press on back asks for confirmation. The first listener closes only this
		// fragment; the second removes all common fragments from the delegate. Both then hide the
		// dialog.
		FormUtils.showConfirm(getDelegate(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				FormUtils.hideConfirm();
			}

		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDelegate().removeAllCommonFragment();
				FormUtils.hideConfirm();
			}

		});
		// Returning true consumes the long press, so toBack does not fire as well.
		return true;
	}

	@OnClick(R.id.dd_common_back_btn)
	public void toBack() {
		finish();
	}

	public void loadPosts(String authorId, long premodifytime) {
		// Requests a page of size 20 starting at the given cursor. Each reply hops to the UI
		// thread before it touches any view.
		postLoader.fetchAuthorPosts(authorId, 20, premodifytime, new Callback() {

			@Override
			public void onSuccess(final Object result) {
				getDelegate().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The field is null after ButterKnife.unbind, so a reply that arrives
						// after the view is destroyed is dropped.
						if (mPullToRefreshLayout == null) {
							return;
						}

						if (result instanceof JSONObject) {
							ArrayList<PlaceInfo2> widgets = WidgetListRequest.parseWidgetArray(JsonUtil.getJSONArray((JSONObject) result, "widgets"));
							// true appends the parsed page to posts rather than replacing them.
							bindPosts(widgets, true);
							mPullToRefreshLayout.finishLoadMore(0);

						} else {
							// A reply that is not a JSONObject ends loading with the same code as
							// a failure.
							mPullToRefreshLayout.finishLoadMore(1);
						}

					}
				});

			}

			@Override
			public void onFailure(Object result) {
				getDelegate().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mPullToRefreshLayout == null) {
							return;
						}
						mPullToRefreshLayout.finishLoadMore(1);
					}
				});

			}
		});
	}

	private void loadFirstPage(final String authorId) {
		// An empty author id sends no request and shows no loading indicator.
		if (TextUtils.isEmpty(authorId)) {
			return;
		}
		getDelegate().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FormUtils.showLoading(getDelegate());
				// -1L is the cursor for the first page; later pages pass the last post's
				// premodifytime.
				postLoader.fetchAuthorPosts(authorId, 20, -1L, new Callback() {

					@Override
					public void onSuccess(final Object result) {
						getDelegate().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// The loading indicator is hidden before the null check, so it
								// also closes when the view is already gone.
								FormUtils.hideLoading();
								if (mPullToRefreshLayout == null) {
									return;
								}
								if (result instanceof JSONObject) {
									ArrayList<PlaceInfo2> widgets = WidgetListRequest.parseWidgetArray(JsonUtil.getJSONArray((JSONObject) result, "widgets"));

									JSONObject user = JsonUtil.getJSONObject((JSONObject) result, "userinfo");
									// The reply's "photo" is used only when the arguments had no
									// avatar, which would otherwise be overwritten.
									if (!hasAvatar) {

										String avatarPath = JsonUtil.getString(user, "photo");
										String avatarURL = "http://s.media.example/" + avatarPath;
										AppCache.getImageLoader(getDelegate()).displayImage(RegionHelper.avatarIconName(avatarURL), avatarView, R.drawable.message_icon_default_avatar);
									}

									int identity = JsonUtil.getInt(user, "identity");
									int iconResId = RegionHelper.getIconResId(identity);
									if (iconResId != -1) {
										identityIcon.setVisibility(View.VISIBLE);
										identityIcon.setImageResource(iconResId);
									} else {
										// Unlike the INVISIBLE set from the arguments, an unknown
										// identity in the reply removes the icon from the layout.
										identityIcon.setVisibility(View.GONE);
									}

									String banner = JsonUtil.getString(user, "banner");

									if (!TextUtils.isEmpty(banner)) {
										// Caches on disk and in memory and decodes as RGB_565 (2
										// bytes per pixel). It shows the default picture for an
										// empty URI or a failed load, and clears the view before
										// each load.
										DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.information_icon_default_picture)
												.showImageOnFail(R.drawable.information_icon_default_picture).imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();

										ImageLoader.getInstance().displayImage(RegionHelper.coverName("http://s.media.example/" + banner), bannerImage, options);
									} else {
										bannerImage.setImageResource(R.drawable.information_icon_default_picture);
									}
									// false clears posts first, so this page replaces anything
									// loaded before.
									bindPosts(widgets, false);

									if (widgets == null || widgets.size() <= 0) {
										showEmpty(true);
									}
									mPullToRefreshLayout.finishLoadMore(0);

								} else {

									// A reply that is not JSON shows the empty state and ends
									// loading with the failure code.
									showEmpty(true);
									mPullToRefreshLayout.finishLoadMore(1);
								}
							}
						});
					}

					@Override
					public void onFailure(Object result) {
						getDelegate().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								FormUtils.hideLoading();
								if (mPullToRefreshLayout == null) {
									return;
								}
								showEmpty(true);
								mPullToRefreshLayout.finishLoadMore(1);
							}
						});

					}
				});
			}
		});

	}

	/**
	 * Making a ViewStub visible inflates its layout in its place. The hide branch acts only on a
	 * stub that an earlier call already found.
	 */
	private void showEmpty(boolean isEmpty) {
		if (isEmpty) {
			emptyStub = (ViewStub) rootView.findViewById(android.R.id.empty);
			emptyStub.setVisibility(View.VISIBLE);
		} else {
			if (emptyStub != null) {
				emptyStub.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies each parsed PlaceInfo2 into a new PostInfo, field by field, with its four counters
	 * held in a PostStatistics. The whole posts list is then handed to the adapter again.
	 */
	private void bindPosts(ArrayList<PlaceInfo2> result, boolean loadMore) {
		if (!loadMore) {
			posts.clear();
		}
		for (PlaceInfo2 info : result) {
			PostStatistics statistics = new PostStatistics();
			// The (int) casts narrow the source values into the counter fields.
			statistics.setViewNumber((int) info.getUpdateTime());
			statistics.setLikeNumber((int) info.getDistance());
			statistics.setHeartNumber((int) info.getRadius());
			statistics.setBBSNumber((int) info.getViewCount());

			PostInfo post = new PostInfo();
			post.setWidgetId(info.getDetailUrl());
			post.setTitle(info.getAddress());
			post.setContent(info.getPhone());
			post.setTime(info.getStartTime());
			post.setPostMenuEntry(statistics);

			post.setSid(info.getCity());
			post.setAuthorId(info.getDistrict());
			post.setDescription(info.getExtras());
			post.setAddress(info.getStreet());
			post.setPhone(info.getThumbnailUrl());
			post.setSinglepay(info.getPostalCode());
			post.setOpenTime(info.getProvince());
			post.setCover(info.getImageUrl());
			post.setLabels(info.getTags());
			post.setAuthorName(info.getShareUrl());
			post.setAvatarPath(info.getSourceId());
			post.setLabelsList(info.getMetadata());
			post.setIsLocal(info.isVisible());
			post.setCountry(info.getDescription());
			post.setCity(info.getLabel());
			post.setPolitical(info.getKeyword());
			post.setSublocality(info.getBrand());
			post.setPlaceid(info.getHint());
			// This value becomes the cursor that onLoadMore sends for the next page.
			post.setPremodifytime(info.getExpireTime());
			posts.add(post);
		}
		adapter.setArticles(posts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * EventBus calls onEvent methods by parameter type. Each handler updates only the first post
	 * whose widget id matches. Here the favourite flag is set and the heart count changes by one;
	 * for example, 5 becomes 6 when done and 4 when not.
	 */
	public void onEvent(Memo event) {
		if (event != null && posts != null) {
			for (int i = 0; i < posts.size(); i++) {
				if (event.getText().equals(posts.get(i).getWidgetId())) {
					posts.get(i).setIsFavority(event.isDone());
					int heartNumber = posts.get(i).getPostMenuEntry().getHeartNumber();
					if (event.isDone()) {
						posts.get(i).getPostMenuEntry().setHeartNumber(heartNumber + 1);
					} else {
						posts.get(i).getPostMenuEntry().setHeartNumber(heartNumber - 1);
					}

					adapter.setArticles(posts);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Only unchecked events apply. The comment count is set to the event's count, not adjusted by
	 * it.
	 */
	public void onEvent(Draft event) {
		if (event != null && !event.isChecked())
			for (int i = 0; i < posts.size(); i++) {
				if (event.getName().equals(posts.get(i).getWidgetId())) {
					posts.get(i).getPostMenuEntry().setBBSNumber(event.getCount());
					adapter.setArticles(posts);
					adapter.notifyDataSetChanged();
					break;

				}
			}
	}

	/**
	 * Sets the like flag and moves the like count by one in the same direction.
	 */
	public void onEvent(Label event) {
		if (event != null)
			for (int i = 0; i < posts.size(); i++) {
				if (event.getText().equals(posts.get(i).getWidgetId())) {
					posts.get(i).setIsLike(event.isSelected());
					int likeNumber = posts.get(i).getPostMenuEntry().getLikeNumber();
					if (event.isSelected()) {
						posts.get(i).getPostMenuEntry().setLikeNumber(likeNumber + 1);
					} else {
						posts.get(i).getPostMenuEntry().setLikeNumber(likeNumber - 1);
					}

					adapter.setArticles(posts);
					adapter.notifyDataSetChanged();
					break;
				}
			}
	}

	/**
	 * Each matching event adds one to the view count.
	 */
	public void onEvent(Attachment event) {
		if (event != null)
			for (int i = 0; i < posts.size(); i++) {
				if (event.getPath().equals(posts.get(i).getWidgetId())) {
					int viewNumber = posts.get(i).getPostMenuEntry().getViewNumber();
					posts.get(i).getPostMenuEntry().setViewNumber(viewNumber + 1);
					adapter.setArticles(posts);
					adapter.notifyDataSetChanged();
					break;
				}
			}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops events from reaching released views. Unbinding nulls the fields that
		// the pending network callbacks test.
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}

}
