/*
 * Builds a sliding menu panel with two pages in a ViewFlipper: a section menu and a grid of
 * recommendation items. onActivityCreated finds the views and maps each clickable view's id to the
 * name of a handler method in eventMap. One shared click listener passes that name to
 * EventDispatcher. Handlers replace the host activity's fragment stack, refresh data, or flip
 * between the two pages. They also keep one indicator line visible for the current section, and
 * AppCache's great-line flag chooses between the main and great lines. EventBus delivery is active
 * from onActivityCreated until onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garrolix.adapt.MenuAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.event.ViewState;
import com.garrolix.util.EventDispatcher;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.ContentInfo;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.ViewMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class DDSlidingUpMenuFragment extends Fragment {
	/**
	 * Set in onCreate; every handler below goes through this host activity.
	 */
	public DDBaseActivity activity;

	private Button mMainBtn, mGreatBtn, mDiscoveryBtn, mSurpriseBtn, mMeBtn;
	private RelativeLayout mDiscoveryBtnLayout;
	private RelativeLayout mBackBtn;
	/**
	 * Section indicator lines; showMainOrGreatLine and changeCurrentLine toggle these so the
	 * current section's line is the one shown.
	 */
	private View mMainLine, mDiscoveryLine, mSurpriseLine, mMeLine, mGreatLine;
	private RadioGroup mModeRadioGroup;
	private ImageView mCloseMenu, mDiscoveryBtnNew;
	private RelativeLayout mPostBtn;
	/**
	 * Holds the menu page and the recommendation grid page; postClick moves forward with showNext
	 * and backClick returns with showPrevious.
	 */
	private ViewFlipper mAllMenu;
	Button mNormalBtn,mMagazineBtn;
	private GridView mRightMenu;
	/**
	 * Backing list for the grid adapter, created by initRightMenu or setData when null and rebuilt
	 * by setData.
	 */
	private ArrayList<ContentInfo> mData;
	MenuAdapter mLabelAdapter;
	/**
	 * Assigned in onAttach and used only by mModeChangeEvent.
	 */
	SlidingMenuCallback mSlidingMenuCallback;
	private LayoutInflater mInflater;

	/**
	 * Maps view ids to handler method names; onClick looks the name up with v.getId().
	 */
	HashMap<Integer, Object> eventMap=new HashMap<Integer, Object>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement SlidingMenuCallback, the ClassCastException is
			// caught and printed, and the field stays null.
			mSlidingMenuCallback = (SlidingMenuCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a DDBaseActivity, or this cast throws during onCreate.
		activity = (DDBaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.sidingmenu_all_layout,
				container, false);
		mInflater = inflater;

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView, so onEventMainThread only receives
		// events while the view exists.
		EventBus.getDefault().register(this);
		mPostBtn = (RelativeLayout) getView().findViewById(R.id.sidingmenu_new_post_btn);
		mMainBtn = (Button) getView().findViewById(R.id.sidingmenu_main_btn);
		mGreatBtn = (Button) getView().findViewById(
				R.id.sidingmenu_great_btn);
		mDiscoveryBtn = (Button) getView().findViewById(
				R.id.sidingmenu_discovery_btn);
		mDiscoveryBtnLayout = (RelativeLayout) getView().findViewById(
				R.id.sidingmenu_discovery_btn_layout);
		mDiscoveryBtnNew = (ImageView) getView().findViewById(
				R.id.sidingmenu_discovery_btn_new);
		mSurpriseBtn = (Button) getView().findViewById(
				R.id.sidingmenu_surprise_btn);
		mMeBtn = (Button) getView().findViewById(R.id.sidingmenu_me_btn);

		mModeRadioGroup = (RadioGroup) getView().findViewById(
				R.id.sidingmenu_model_radio);
		mMagazineBtn = (Button) getView().findViewById(
				R.id.sidingmenu_model_magazine);
		mNormalBtn = (Button) getView().findViewById(
				R.id.sidingmenu_model_normal);
		mTextBtn = (Button) getView().findViewById(R.id.sidingmenu_model_text);
		mBackBtn = (RelativeLayout) getView().findViewById(R.id.sidingmenu_back_btn);

		mMainLine = getView().findViewById(R.id.sidingmenu_main_line);
		mDiscoveryLine = getView().findViewById(R.id.sidingmenu_discovery_line);
		mSurpriseLine = getView().findViewById(R.id.sidingmenu_surprise_line);
		mMeLine = getView().findViewById(R.id.sidingmenu_me_line);
		mGreatLine = getView().findViewById(R.id.sidingmenu_great_line);
		mCloseMenu = (ImageView) getView().findViewById(
				R.id.sidingmenu_slidebar_btn_close);
		// Each string must match a public method name below exactly, including the spellings
		// surperiseClick and greateClick. Renaming a method without updating this map stops its
		// button from working. The discovery entry uses the layout's id, not the button's.
		eventMap.put(mPostBtn.getId(), "postClick");
		eventMap.put(mMainBtn.getId(), "mainClick");
		eventMap.put(mDiscoveryBtnLayout.getId(), "discoveryClick");
		eventMap.put(mSurpriseBtn.getId(), "surperiseClick");
		eventMap.put(mMeBtn.getId(), "meClick");
		eventMap.put(mCloseMenu.getId(), "closeClick");
		eventMap.put(mGreatBtn.getId(), "greateClick");//精华
		eventMap.put(mBackBtn.getId(), "backClick");
		
		mModeRadioGroup.setOnCheckedChangeListener(mModeChangeEvent);
		mPostBtn.setOnClickListener(onClick);
		mMainBtn.setOnClickListener(onClick);
		mDiscoveryBtnLayout.setOnClickListener(onClick);
		mSurpriseBtn.setOnClickListener(onClick);
		mMeBtn.setOnClickListener(onClick);
		mGreatBtn.setOnClickListener(onClick);
		mBackBtn.setOnClickListener(onClick);
		mCloseMenu.setOnClickListener(onClick);
		mAllMenu = (ViewFlipper) getView().findViewById(
				R.id.slidingmenu_all_menu);
		// This must run after the line views are found. It shows mMainLine, and showMainOrGreatLine
		// then sets the final line state from AppCache.
		initRightMenu();
		showMainOrGreatLine();
	}

	/**
	 * Only events with count 2 act here, setting the discovery badge to VISIBLE or GONE from
	 * isVisible(); events with any other count are ignored.
	 */
	public void onEventMainThread(ViewState event) { // 订阅的方法
		if (event.getCount() == 2) {
			if (event.isVisible()) {
				mDiscoveryBtnNew.setVisibility(View.VISIBLE);
			} else {
				mDiscoveryBtnNew.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs getView() and mMainLine to be ready, so it runs from onActivityCreated after the views
	 * are found.
	 */
	public void initRightMenu() {

		mRightMenu = (GridView) getView()
				.findViewById(R.id.right_menu_GridView);
		// A transparent selector means a pressed grid cell shows no highlight.
		mRightMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));// 点中时无色
		if (mData == null)
			mData = new ArrayList<ContentInfo>();
		mLabelAdapter = new MenuAdapter(getActivity().getApplicationContext(),
				mData);
		mRightMenu.setAdapter(mLabelAdapter);
		mRightMenu.setOnItemClickListener(onMenuClick);
		mMainLine.setVisibility(View.VISIBLE);
	}

	/**
	 * A null list is ignored and the current items stay. Call this after initRightMenu, which
	 * creates mData and mLabelAdapter; exceptions from building or refreshing are printed.
	 */
	public void setRightMenu(ArrayList<ExtraInfo> recommendList) {
		if (recommendList != null) {
			mData.clear();
			try {
				setData(recommendList);
				mLabelAdapter.setItems(mData);
				mLabelAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts each ExtraInfo into a ContentInfo in the same order. For example, three inputs give
	 * three items. Subtitle becomes the title, caption passed through
	 * RegionHelper.cellButtonNormal becomes the body, and attachments become the items. Headline
	 * is stored as the author and footnote as the date; onMenuClick reads those two back as the
	 * keyword and the sid.
	 */
	public void setData(ArrayList<ExtraInfo> recommendList) {
		if (mData == null)
			mData = new ArrayList<ContentInfo>();
		mData.clear();
		for (int i = 0; i < recommendList.size(); i++) {
			ContentInfo postContent = new ContentInfo();
			postContent.setTitle(recommendList.get(i).getSubtitle());
			postContent.setBody(RegionHelper.cellButtonNormal(recommendList.get(i).getCaption()));
			postContent.setItems(recommendList.get(i).getAttachments());
			postContent.setAuthor(recommendList.get(i).getHeadline());
			postContent.setDate(recommendList.get(i).getFootnote());
			mData.add(postContent);
		}
	}
	
	/**
	 * Chooses the line from the fragment on top of the list. A null or empty list falls back to
	 * the main or great line from AppCache. A top fragment of any other type leaves the lines
	 * unchanged.
	 */
	public void changeCurrentLine(ArrayList<BaseFragment> fragmentList){
		if(fragmentList!=null&&fragmentList.size()>0){
			if(fragmentList.get(fragmentList.size()-1) instanceof DDMeZoneFragment){
				mMainLine.setVisibility(View.GONE);
				mDiscoveryLine.setVisibility(View.GONE);
				mSurpriseLine.setVisibility(View.GONE);
				mMeLine.setVisibility(View.VISIBLE);
				mGreatLine.setVisibility(View.GONE);
			}else if(fragmentList.get(fragmentList.size()-1) instanceof DiscoveryFragment){
				mMainLine.setVisibility(View.GONE);
				mDiscoveryLine.setVisibility(View.VISIBLE);
				mSurpriseLine.setVisibility(View.GONE);
				mMeLine.setVisibility(View.GONE);
				mGreatLine.setVisibility(View.GONE);
			}else if(fragmentList.get(fragmentList.size()-1) instanceof WebFragment){
				mMainLine.setVisibility(View.GONE);
				mDiscoveryLine.setVisibility(View.GONE);
				mSurpriseLine.setVisibility(View.VISIBLE);
				mMeLine.setVisibility(View.GONE);
				mGreatLine.setVisibility(View.GONE);
			}
		}else{
			showMainOrGreatLine();
		}
	}
	
	public AdapterView.OnItemClickListener onMenuClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try{
				// Reads the item at the tapped position and builds a ShareInfo2 from its fields,
				// with the activity's blurred background as the image.
				ContentInfo itemInfo=(ContentInfo)mLabelAdapter.getItem(position);
				ShareInfo2 info=new ShareInfo2();
				info.setKeyword(itemInfo.getAuthor());
				info.setImage(activity.getBlurBackground());
				info.setDatas(itemInfo.getItems());
				info.setTitle(itemInfo.getTitle());
				info.setSid(itemInfo.getDate());
				DDPostFragment fragment=new DDPostFragment(info, null, true);
				activity.addCommonFragment(fragment);
				// Flips the grid back to the menu page after the post fragment is added; if an
				// earlier step throws, the flip is skipped and the exception is printed.
				backClick();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	public View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// Passes this fragment, its class name and the mapped method name to
				// EventDispatcher.
				EventDispatcher.dispatch(DDSlidingUpMenuFragment.this, DDSlidingUpMenuFragment.this.getClass().getName(), (String) eventMap.get(v.getId()));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	public void postClick() {// 需要登录后才进行下一步
		// Runs only when ensureLoggedIn returns true.
		if(Navigator.getInstance(activity).ensureLoggedIn()){
		AnimationUtils.loadAnimation(getActivity(), R.anim.slidingmenu_top_out)
				.setFillAfter(true);
		// Down-in and top-out animations are set before showNext so the grid page slides in from
		// above.
		mAllMenu.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slidingmenu_down_in_animation));
		mAllMenu.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slidingmenu_top_out));
		mAllMenu.showNext();
		}
	}

	public void mainClick() {
		activity.removeAllCommonFragment();
		activity.closeSlidingMenu();
		// The AppCache flag must be set before showMainOrGreatLine, which reads it to choose the
		// main or great line.
		AppCache.setGreatLine(false);
		// refrashData receives 0 for the main section; greateClick passes 1 for the great section.
		activity.refrashData(0);
		showMainOrGreatLine();
	}
	
	public void greateClick(){
		activity.removeAllCommonFragment();
		activity.closeSlidingMenu();
		AppCache.setGreatLine(true);
		activity.refrashData(1);
		showMainOrGreatLine();
	}
	
	/**
	 * Leaves exactly one of the five lines visible: great when the AppCache flag is set, otherwise
	 * main.
	 */
	private void showMainOrGreatLine(){
		if(AppCache.isGreatLine()){
			mGreatLine.setVisibility(View.VISIBLE);
			mMainLine.setVisibility(View.GONE);
		}else{
			mGreatLine.setVisibility(View.GONE);
			mMainLine.setVisibility(View.VISIBLE);
		}
		mDiscoveryLine.setVisibility(View.GONE);
		mSurpriseLine.setVisibility(View.GONE);
		mMeLine.setVisibility(View.GONE);
	}
	
	/**
	 * If a DiscoveryFragment is already on top, this only closes the menu. Otherwise the stack is
	 * cleared and a new one is added. surperiseClick and meClick follow the same pattern.
	 */
	public void discoveryClick() {
	
		if (activity.getFragmentList()!=null&&activity.getFragmentList().size() > 0
				&& activity.getFragmentList().get(
						activity.getFragmentList().size() - 1) instanceof DiscoveryFragment)
			activity.closeSlidingMenu();
		else {
			activity.removeAllCommonFragment();
			DiscoveryFragment fragment = new DiscoveryFragment();
			activity.addCommonFragment(fragment);
		}
	}

	public void surperiseClick() {

		if (activity.getFragmentList()!=null&&activity.getFragmentList().size() > 0
				&& activity.getFragmentList().get(
						activity.getFragmentList().size() - 1) instanceof WebFragment) {
			activity.closeSlidingMenu();
		} else {
			activity.removeAllCommonFragment();
			WebFragment fragment = new WebFragment();
			activity.addCommonFragment(fragment);
		}
	}

	public void meClick() {
	
		// The Me section opens only when ensureLoggedIn returns true.
		if(Navigator.getInstance(activity).ensureLoggedIn()){
		if (activity.getFragmentList()!=null&&activity.getFragmentList().size() > 0
				&& activity.getFragmentList().get(
						activity.getFragmentList().size() - 1) instanceof DDMeZoneFragment)
			activity.closeSlidingMenu();
		else {
			activity.removeAllCommonFragment();
			DDMeZoneFragment fragment = new DDMeZoneFragment();
			activity.addCommonFragment(fragment);
		}
		}
	}

	public void closeClick() {
		((DDBaseActivity) getActivity()).closeSlidingMenu();
	}

	/**
	 * Reverses postClick with up-in and up-out animations, returning from the grid page to the
	 * menu page.
	 */
	public void backClick() {

		AnimationUtils.loadAnimation(getActivity(), R.anim.slidingmenu_top_out)
				.setFillAfter(true);
		mAllMenu.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slidingmenu_up_in_animation));
		mAllMenu.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slidingmenu_up_out_animation));
		mAllMenu.showPrevious();
	}

	private RadioGroup.OnCheckedChangeListener mModeChangeEvent = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Magazine maps to MagazineMode and normal maps to ListMode. Any other checked id,
			// including the text button, maps to WordMode.
			if (checkedId == mMagazineBtn.getId())
				mSlidingMenuCallback.changeMode(ViewMode.MagazineMode);
			else if (checkedId == mNormalBtn.getId())
				mSlidingMenuCallback.changeMode(ViewMode.ListMode);
			else
				mSlidingMenuCallback.changeMode(ViewMode.WordMode);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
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


	/**
	 * Found in onActivityCreated but never compared in mModeChangeEvent; its selection reaches the
	 * WordMode branch.
	 */
	private Button mTextBtn;
}
