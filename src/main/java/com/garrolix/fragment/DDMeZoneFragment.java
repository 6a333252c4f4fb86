/*
 * Shows the signed-in user's profile screen: avatar, banner, identity badge, name, points, mail
 * and draft counters, and a four-tab strip whose body is swapped inside one container.
 * onActivityCreated binds the views, fills them from LevelDbStore values, wires tab clicks through
 * a map from view id to method name, loads the Post tab and registers with EventBus, and
 * onDestroyView unregisters. Posts and favorites are fetched through SearchApi and converted into
 * the PostInfo lists held in mPostData and mFavoritiseData. Each list is pushed into the tab
 * fragment only when that fragment's type matches. Child fragments and bus events report changes
 * through the listener methods, which update counters or refetch.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.net2.SearchApi;
import com.garrolix.net2.UserInfoApi;
import com.callback.UserInfoView;
import com.garrolix.R;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Auth;
import com.garrolix.event.Counter;
import com.garrolix.event.Memo;
import com.garrolix.event.Options;
import com.garrolix.event.Settings;
import com.garrolix.util.EventDispatcher;
import com.garrolix.util.FormUtils;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDTextView;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.net.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The listener interfaces let child fragments and UserInfoApi call back into this screen, and the
 * tab fragments get this instance in their constructors.
 */
@SuppressLint("ValidFragment")
public class DDMeZoneFragment extends BaseFragment implements UserInfoView,
		FavoritesChangeListener, PostDataChangeListener, BannerPhotoListener {
	private static final String TAG = DDMeZoneFragment.class.getName();
	private LayoutInflater mInflater;
	private Context mContext;
	
	private SearchApi postListApi;
	private UserInfoApi userInfoApi;
	private DDTextView mName;
	
	
	private RelativeLayout mPost;
	private RelativeLayout mFavorities;
	private RelativeLayout mFootPrint;
	private RelativeLayout mSetting;
	private ImageView mPostTriangle;
	private ImageView mFavoritiseTriangle;
	private ImageView mFootPrintTriangle;
	private ImageView mSettingTriangle;
	private ImageView mIdentity;
	
	
	private TextView mPostText;
	private TextView mFavoritiseText;
	private TextView mFavoritiseNumber;
	private TextView mPostTextNumber;
	private TextView mFootPrintText;
	private TextView mSettingText;
	
	
	private ImageView mBanner;
	private DDCircularView mIcon;
	
	
	private Button mMenu;
	private TextView mEmailText;
	private TextView mDraftNumber;
	private TextView mIntegral;
	
	/**
	 * Fragment now shown in me_tabs_ly. setPostData, setFavoritiseData and delFavoriteByWidgetId
	 * check its type before pushing a list into it.
	 */
	private Fragment mCurrentFragment;
	/**
	 * Tab now shown. changeTab compares against it, so clicking the active tab again does nothing.
	 * It is null until initFragment sets Post.
	 */
	private FragmentType mCurrentTabStatus;
	private ArrayList<PostInfo> postData;
	/**
	 * Maps each tab layout's view id to the name of the tab method the shared onClick listener
	 * dispatches to. It is created in onCreateView and filled in onActivityCreated before the
	 * listeners are attached.
	 */
	HashMap<Integer, String> mEventMap;
	
	/**
	 * These list instances are handed to PostListFragment2 and FavoriteListFragment. The setters
	 * clear and refill them in place, so every child fragment built later gets the latest
	 * contents.
	 */
	private ArrayList<PostInfo> mPostData = new ArrayList<PostInfo>();
	private ArrayList<PostInfo> mFavoritiseData = new ArrayList<PostInfo>();
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View result = inflater
				.inflate(R.layout.garrolix_me_ui, container, false);
		mInflater = inflater;

		Log.i(TAG, "onCreateView");
		
		mEventMap = new HashMap<Integer, String>();
		return result;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept for the image loader calls, including the later banner change callback.
		mContext = this.getActivity();
		
		
		postListApi = new SearchApi();
		mMenu = (Button) this.getView().findViewById(R.id.menu);
		mMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDelegate().titleMenuClick();
			}
		});
		
		
		mPost = (RelativeLayout)this.getView().findViewById(R.id.me_tabs_post_layout);
		mFavorities = (RelativeLayout)this.getView().findViewById(R.id.me_tabs_favoritise_layout);
		mFootPrint = (RelativeLayout)this.getView().findViewById(R.id.me_tabs_footprint_layout);
		mSetting = (RelativeLayout)this.getView().findViewById(R.id.me_tabs_setting_layout);
		mPostTriangle = (ImageView)this.getView().findViewById(R.id.me_tabs_post_iv);
		mFavoritiseTriangle = (ImageView)this.getView().findViewById(R.id.me_tabs_favoritise_iv);
		mFootPrintTriangle = (ImageView)this.getView().findViewById(R.id.me_tabs_footprint_iv);
		mSettingTriangle = (ImageView)this.getView().findViewById(R.id.me_tabs_setting_iv);
		mIdentity = (ImageView)this.getView().findViewById(R.id.me_identity);
		
		
		mPostText = (TextView)this.getView().findViewById(R.id.me_tabs_post_text);
		mPostTextNumber = (TextView)this.getView().findViewById(R.id.me_tabs_post_number);
		mFavoritiseNumber = (TextView)this.getView().findViewById(R.id.me_tabs_favoritise_number);
		mFavoritiseText = (TextView)this.getView().findViewById(R.id.me_tabs_favoritise_text);
		mFootPrintText = (TextView)this.getView().findViewById(R.id.me_tabs_footprint_text);
		mSettingText = (TextView)this.getView().findViewById(R.id.me_tabs_setting_text);
		mEmailText = (TextView)this.getView().findViewById(R.id.email_number);
		mDraftNumber = (TextView)this.getView().findViewById(R.id.draft_number);
		mIntegral = (TextView)this.getView().findViewById(R.id.me_title_integral_text);
		mIcon = (DDCircularView)this.getView().findViewById(R.id.me_user_photo_layout);
		
		mBanner = (ImageView)this.getView().findViewById(R.id.me_banner);
		// An empty stored photo key shows the bundled default avatar. Otherwise the image loader
		// is given the path built by RegionHelper, plus the default drawable.
		if (TextUtils.isEmpty(LevelDbStore.getString("userPhoto"))) {
			mIcon.setImageResource(R.drawable.garrolix_default_avatar);
		} else {
			AppCache.getImageLoader(mContext).displayImage(RegionHelper.avatarIconName("http://static.example/"+LevelDbStore.getString("userPhoto")), mIcon, R.drawable.garrolix_default_avatar);
		}
		
		if (TextUtils.isEmpty(LevelDbStore.getString("userBanner"))) {
			mBanner.setImageResource(R.drawable.garrolix_default_banner);
		} else {
			AppCache.getImageLoader(mContext).displayImage(RegionHelper.coverName("http://static.example/"+LevelDbStore.getString("userBanner")), mBanner, R.drawable.garrolix_default_banner);
		}
		
		int identity = LevelDbStore.getInt("userIdentity");
		int identityIconResId = RegionHelper.getIconResId(identity);
		
		// A value of -1 from getIconResId means no badge for this identity, so the view is GONE
		// and takes no layout space.
		if (identityIconResId != -1) {
			mIdentity.setVisibility(View.VISIBLE);
			mIdentity.setImageResource(identityIconResId);
		} else {
			mIdentity.setVisibility(View.GONE);
		}
		mName = (DDTextView)this.getView().findViewById(R.id.me_name);
		// Counters start from stored values. The Counter and Settings events update them later.
		changeEmailNumber(LevelDbStore.getInt("emailnumber:"));
		changeDraftNumber(LevelDbStore.getInt("draftnumber"));
		
		mEventMap.put(mPost.getId(), "postTabClick");
		mEventMap.put(mSetting.getId(), "settingTabClick");
		mEventMap.put(mFavorities.getId(), "favoritiseTabClick");
		mEventMap.put(mFootPrint.getId(), "footprintTabClick");
		mPost.setOnClickListener(onClick);
		mSetting.setOnClickListener(onClick);
		mFavorities.setOnClickListener(onClick);
		mFootPrint.setOnClickListener(onClick);
		this.getDelegate().isShowDrawView(true);
		// This must follow the view binding above, because changeTriangle writes to the triangle
		// and tab text views.
		this.initFragment();
		
		// Stored points are shown first. UserInfoApi receives this fragment as its UserInfoView,
		// whose setLocalUserName, setLocalUserIntegral and setBanner are implemented below.
		this.setLocalUserIntegral("" + LevelDbStore.getInt("userintegral"));
		userInfoApi = new UserInfoApi(this);
		userInfoApi.updateLocalName();
		userInfoApi.refreshUser();
		// Registration comes after every view is bound, because the event handlers write to those
		// views. It is paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
        // The guide is shown once: the flag is stored right after showing it, so later visits skip
        // it.
        if (!LevelDbStore.getBoolean("me_user_guide")) {
            Navigator.getInstance(this.getDelegate()).showGuideThree();
            LevelDbStore.putBoolean("me_user_guide", true);
        }
	}
	
	
	/**
	 * Shows the count as it is, including zero, unlike changeEmailNumber, which hides non-positive
	 * counts.
	 */
	private void changeDraftNumber(int nNumber) {
		mDraftNumber.setText(""+nNumber);
	}
	/**
	 * Zero or a negative count hides the badge with INVISIBLE, which keeps its layout space. A
	 * positive count shows it with VISIBLE.
	 */
	private void changeEmailNumber(int nNumber) {
		if (nNumber <= 0) {
			mEmailText.setVisibility(View.INVISIBLE);
		} else {
			mEmailText.setText(""+nNumber);
			mEmailText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With this EventBus, onEvent methods run on the posting thread, so this handler and the
	 * Settings and Auth handlers touch views from whichever thread posted.
	 */
	public void onEvent(Counter counter) {
		changeEmailNumber(counter.getTotal());
	}
	
	public void onEvent(Settings settings) {
		// The event's contents are ignored, and the draft count is read again from storage.
		changeDraftNumber(LevelDbStore.getInt("draftnumber"));
	}
	
	/**
	 * onEventMainThread runs on the UI thread. Any Options event refetches the user's posts.
	 */
	public void onEventMainThread(Options options) 
	{
		this.getPostData();
	}
	
	/**
	 * Uses the credentials' country string as the display name when it is non-empty, and falls
	 * back to the name otherwise.
	 */
	public void onEvent(Auth auth) {
		if (auth != null) {
		    if (!TextUtils.isEmpty(auth.getCredentials().getCountry())) {
                setLocalUserName(auth.getCredentials().getCountry());
            } else {
                 setLocalUserName(auth.getCredentials().getName());
            }
		}
	}
	
	/**
	 * When isDone is true, favorites are refetched from the server. When it is false, the text is
	 * treated as a widget id to drop from the local list, and the loading indicator is hidden.
	 */
	public void onEventMainThread(Memo memo) 
	{
		if (memo != null) {
			if (memo.isDone()) {
				this.getFavoritiseData();
			} else {
				this.delFavoriteByWidgetId(memo.getText());
				FormUtils.hideLoading();
			}
		}
	}
	
	/**
	 * Removes only the first favorite whose widget id equals the argument, then stops. The break
	 * also keeps the loop from going on with shifted indexes after remove. If nothing matches, the
	 * list is unchanged but the counter is still rewritten from its size. Example: three items
	 * with a match at index 1 leave two items, and the counter shows 2.
	 */
	public void delFavoriteByWidgetId(String widgetId) {
		for (int i = 0; i < mFavoritiseData.size(); ++ i) {
			if (mFavoritiseData.get(i).getWidgetId().equals(widgetId)) {
				mFavoritiseData.remove(i);
				this.onFavoritesDataChange(mFavoritiseData);
				if (mCurrentFragment instanceof FavoriteListFragment) {
					((FavoriteListFragment)mCurrentFragment).setItems(mFavoritiseData);
				}
				break;
			}
		}
		mFavoritiseNumber.setText(""+mFavoritiseData.size());
	}
	/**
	 * The strings stored in mEventMap name these four methods. The footprint tab opens the draft
	 * fragment.
	 */
	public void postTabClick() {
		this.changeTab(FragmentType.Post);
	}
	public void settingTabClick() {
		this.changeTab(FragmentType.setting);
	}
	
	public void favoritiseTabClick() {
		this.changeTab(FragmentType.Favorities);
	}
	
	public void footprintTabClick() {
		this.changeTab(FragmentType.draft);
	}
	
	/**
	 * Shows Post as the first tab and starts both fetches. Setting mCurrentTabStatus here makes
	 * changeTab ignore a later Post click. The favorites fetch also fills the favorites counter
	 * before that tab is opened.
	 */
	private void initFragment() {
		FragmentTransaction transaction = this.getActivity()
				.getFragmentManager().beginTransaction();
		PostListFragment2 fragment = new PostListFragment2(mPostData, this);
		transaction.replace(R.id.me_tabs_ly, fragment);
		
		transaction.commit();
		mCurrentTabStatus = FragmentType.Post;
		mCurrentFragment = fragment;
		this.changeTriangle(mCurrentTabStatus);
		this.getPostData();
		this.getFavoritiseData();
	}
	
	/**
	 * Builds a new fragment on every switch instead of reusing one. A status matching no branch
	 * leaves the fragment, status and triangles unchanged. The Post and Favorites tabs get the
	 * shared lists, so they open with whatever was last fetched.
	 */
	public void changeTab(FragmentType status) {
		if (mCurrentTabStatus != status) {
			FragmentTransaction transaction = this.getActivity()
					.getFragmentManager().beginTransaction();
			Fragment fragment = null;
			if (status == FragmentType.Post) {
				fragment = new PostListFragment2(mPostData, this);
			} else if (status == FragmentType.setting) {
				fragment = new DDMeZoneSettingFragment(this);
			} else if (status == FragmentType.Favorities) {
				fragment = new FavoriteListFragment(mFavoritiseData, this);
			} else if (status == FragmentType.draft) {
				fragment = new DraftFragment();
			}
			if (null != fragment) {
				mCurrentFragment = fragment;
				transaction.replace(R.id.me_tabs_ly, fragment);
				transaction.commit();
				mCurrentTabStatus = status;
				this.changeTriangle(mCurrentTabStatus);
			}
		}
	}
	
	// Calls the tab method whose name is mapped to the clicked view's id.
	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any exception from dispatch is printed and not rethrown.
			try {
				EventDispatcher.dispatch(
						DDMeZoneFragment.this,
						DDMeZoneFragment.this.getClass().getName(),
						mEventMap.get(v.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Exactly one triangle is VISIBLE and that tab's labels are white, while the others are
	 * INVISIBLE and use the garrolix_blue colour. The footprint and setting tabs have no number
	 * view. The post and favorites numbers follow their tab's colour. A status matching no branch
	 * changes nothing.
	 */
	private void changeTriangle(FragmentType status) {
		int color = this.getResources().getColor(R.color.garrolix_blue);
		if (status == FragmentType.Post) {
			mPostTriangle.setVisibility(View.VISIBLE);
			mFavoritiseTriangle.setVisibility(View.INVISIBLE);
			mFootPrintTriangle.setVisibility(View.INVISIBLE);
			mSettingTriangle.setVisibility(View.INVISIBLE);
			mPostTextNumber.setTextColor(Color.WHITE);
			mPostText.setTextColor(Color.WHITE);
			mFavoritiseNumber.setTextColor(color);
			mFavoritiseText.setTextColor(color);
			mFootPrintText.setTextColor(color);
			mSettingText.setTextColor(color);
		} else if (status == FragmentType.setting) {
			mPostTriangle.setVisibility(View.INVISIBLE);
			mFavoritiseTriangle.setVisibility(View.INVISIBLE);
			mFootPrintTriangle.setVisibility(View.INVISIBLE);
			mSettingTriangle.setVisibility(View.VISIBLE);
			mPostTextNumber.setTextColor(color);
			mPostText.setTextColor(color);
			mFavoritiseNumber.setTextColor(color);
			mFavoritiseText.setTextColor(color);
			mFootPrintText.setTextColor(color);
			mSettingText.setTextColor(Color.WHITE);
		} else if (status == FragmentType.Favorities) {
			mPostTriangle.setVisibility(View.INVISIBLE);
			mFavoritiseTriangle.setVisibility(View.VISIBLE);
			mFootPrintTriangle.setVisibility(View.INVISIBLE);
			mSettingTriangle.setVisibility(View.INVISIBLE);
			mPostTextNumber.setTextColor(color);
			mPostText.setTextColor(color);
			mFavoritiseNumber.setTextColor(Color.WHITE);
			mFavoritiseText.setTextColor(Color.WHITE);
			mFootPrintText.setTextColor(color);
			mSettingText.setTextColor(color);
		} else if (status == FragmentType.draft) {
			mPostTriangle.setVisibility(View.INVISIBLE);
			mFavoritiseTriangle.setVisibility(View.INVISIBLE);
			mFootPrintTriangle.setVisibility(View.VISIBLE);
			mSettingTriangle.setVisibility(View.INVISIBLE);
			mPostTextNumber.setTextColor(color);
			mPostText.setTextColor(color);
			mFavoritiseNumber.setTextColor(color);
			mFavoritiseText.setTextColor(color);
			mFootPrintText.setTextColor(Color.WHITE);
			mSettingText.setTextColor(color);
		}

	}
	
	private void getPostData() {
		// Requests with "20" and an empty string. A success result that is not a list, and any
		// failure, are both dropped, so the current data stays as it was.
		postListApi.fetchMyWidgets("20", "", new Callback() {
			@Override
			public void onSuccess(Object obj) {
				if (obj instanceof ArrayList<?>) {
					ArrayList<PlaceInfo2> list = (ArrayList<PlaceInfo2>) obj;
					setPostData(list);
				}
			}

			@Override
			public void onFailure(Object obj) {
			}

		});
	}
	
	/**
	 * Rebuilds mPostData in place. Each PlaceInfo2 becomes one PostInfo with a PostStatistics
	 * attached, and the numeric values are cast to int. The counter shows the first element's
	 * rank, not the list size; onPostDataChange later writes a size instead. A null list changes
	 * nothing, and an empty list clears the data but leaves the counter as it was.
	 */
	final void setPostData(ArrayList<PlaceInfo2> list) {
		if (list != null) {
			mPostData.clear();
			if (null != list && list.size() > 0) {
				mPostTextNumber.setText("" + list.get(0).getRank());
			}
			for (int i = 0; i < list.size(); i++) {
				PostStatistics menuInfo = new PostStatistics();
				menuInfo.setHeartNumber((int) list.get(i).getRadius());
				menuInfo.setBBSNumber((int) list.get(i).getViewCount());
				menuInfo.setViewNumber((int) list.get(i).getUpdateTime());
				menuInfo.setLikeNumber((int) list.get(i).getDistance());
				PostInfo postInfo = new PostInfo();

				postInfo.setTitle(list.get(i).getAddress());
				postInfo.setAuthorName(list.get(i).getShareUrl());
				postInfo.setContent(list.get(i).getPhone());
				postInfo.setTime(list.get(i).getStartTime());
				postInfo.setCover(list.get(i).getImageUrl());
				postInfo.setPostMenuEntry(menuInfo);
				postInfo.setWidgetId(list.get(i).getDetailUrl());
				// Only this conversion sets the pre-modify time; setFavoritiseData leaves it
				// unset.
				postInfo.setPremodifytime(list.get(i).getExpireTime());
				mPostData.add(postInfo);
			}
			// The list is pushed only while the posts tab is showing. Otherwise, the next
			// PostListFragment2 built by changeTab receives the same list.
			if (mCurrentFragment instanceof PostListFragment2) {
				((PostListFragment2)mCurrentFragment).setPosts(mPostData);
			}
		}
	}
	
	private void getFavoritiseData() {
		// Same request and failure handling as getPostData, for favorites.
		postListApi.fetchFavorites("20", "", new Callback() {
			@Override
			public void onSuccess(Object obj) {
				if (obj instanceof ArrayList<?>) {
					ArrayList<PlaceInfo2> list = (ArrayList<PlaceInfo2>) obj;
					setFavoritiseData(list);
				}
			}

			@Override
			public void onFailure(Object obj) {
			}

		});
	}
	
	/**
	 * Same conversion as setPostData, but into mFavoritiseData and the favorites counter. Its
	 * counter is also set from the first element's rank.
	 */
	final void setFavoritiseData(ArrayList<PlaceInfo2> list) {
		if (list != null) {
			mFavoritiseData.clear();
			if (null != list && list.size() > 0) {
				mFavoritiseNumber.setText("" +list.get(0).getRank());
			}
			for (int i = 0; i < list.size(); i++) {
				PostStatistics menuInfo = new PostStatistics();
				menuInfo.setHeartNumber((int) list.get(i).getRadius());
				menuInfo.setBBSNumber((int) list.get(i).getViewCount());
				menuInfo.setViewNumber((int) list.get(i).getUpdateTime());
				menuInfo.setLikeNumber((int) list.get(i).getDistance());
				PostInfo postInfo = new PostInfo();

				postInfo.setTitle(list.get(i).getAddress());
				postInfo.setAuthorName(list.get(i).getShareUrl());
				postInfo.setContent(list.get(i).getPhone());
				postInfo.setTime(list.get(i).getStartTime());
				postInfo.setCover(list.get(i).getImageUrl());
				postInfo.setPostMenuEntry(menuInfo);
				postInfo.setWidgetId(list.get(i).getDetailUrl());
				mFavoritiseData.add(postInfo);
			}
			if (mCurrentFragment instanceof FavoriteListFragment) {
				((FavoriteListFragment)mCurrentFragment).setItems(mFavoritiseData);
			}
		}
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
	public void onDestroyView() {
		super.onDestroyView();
		// Events stop once the views are gone. A recreated view registers again in
		// onActivityCreated.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * A null bitmap is ignored, so the current avatar stays.
	 */
	public void onTakePhoto(Bitmap bm) {
		if (bm != null) {
			mIcon.setImageBitmap(bm);
		}
	}

	@Override
	public void onChoosePhoto(Bitmap bm) {
		if (bm != null) {
			mIcon.setImageBitmap(bm);
		}

	}

	@Override
	public void onChangeBanner(String banner) {
		// An empty banner keeps the current image instead of showing the default. setBanner from
		// UserInfoView also goes through here.
		if (!TextUtils.isEmpty(banner)) {
			AppCache.getImageLoader(mContext).displayImage(RegionHelper.coverName("http://static.example/"+banner), mBanner, R.drawable.garrolix_default_banner);
		}
	}

	@Override
	public void onFavoritesDataChange(ArrayList<PostInfo> data) {
		// The counter follows the list size, and null data leaves it unchanged.
		if (data != null) {
			mFavoritiseNumber.setText(""+data.size());
		}
	}

	@Override
	public void onPostDataChange(ArrayList<PostInfo> data) {
		if (data != null) {
			mPostTextNumber.setText(""+data.size());
		}
		// Favorites are refetched on every call, null data included.
		this.getFavoritiseData();
		
	}
	
	@Override
	public void setLocalUserName(String userName) {
         mName.setText(userName);
     }

     @Override
     public void setLocalUserIntegral(String userIntegral) {
         // The label is the site_integral string with the value appended directly, with no
         // separator.
         String text =  this.getResources().getString(R.string.site_integral) +  userIntegral;
         mIntegral.setText(text);
         
     }

     @Override
     public void setBanner(String banner) {
         this.onChangeBanner(banner);
     }
}
