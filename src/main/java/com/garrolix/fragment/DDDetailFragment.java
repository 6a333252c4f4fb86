/*
 * Shows one post with a bottom bar for like, favorite, share, search and comments. onCreate
 * restores the post and tab type from the arguments, and onCreateView binds views and registers
 * with EventBus. onActivityCreated then builds the comment client, draws the like and favorite
 * icons and opens the first tab through changeTab, which swaps a new child fragment into the
 * container. Like and favorite flip mData at once and let the FavoriteManager result confirm or
 * undo the flip. Comments go through an InputDialog to commentApi, whose callbacks update the
 * count badge. onDestroyView releases the bindings, the comment client, the EventBus registration
 * and any particles.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.callback.CommentListener;
import com.garrolix.R;
import com.garrolix.cache.AppCache;
import com.garrolix.callback.CommentActions;
import com.garrolix.event.Draft;
import com.garrolix.event.Holder;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.util.FavoriteManager;
import com.garrolix.util.FormUtils;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.util.ResultCallback;
import com.garrolix.view.DDTransferTextView;
import com.garrolix.view.InputDialog;
import com.garrolix.model.DetailInfo;
import com.garrolix.model.PostInfo;
import com.garrolix.net.Callback;
import com.plattysoft.leonids.ParticleSystem;
import com.garrolix.net2.CommentApi;
import com.garrolix.net2.ImageApi;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Screen for one post, with an information tab and a comments tab hosted in a child container. The
 * post is handed in through a constructor, which also keeps it and the tab type in the arguments;
 * onCreate reads them back, so the instance the system rebuilds through the no-argument constructor
 * has them too. Without arguments mData stays null, and onActivityCreated closes the screen.
 */
@SuppressLint("ValidFragment")
public class DDDetailFragment extends BaseFragment implements CommentListener ,CommentActions ,StartAnimListener{
	private static final String TAG = DDDetailFragment.class.getName();


	/**
	 * Filled in by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, which
	 * is why late callbacks check them for null.
	 */
	@Bind(R.id.dd_common_back_btn) ImageView mDdCommonBackBtn;
	@Bind(R.id.dd_common_title) DDTransferTextView mDdCommonTitle;
	@Bind(R.id.dd_add_comment_btn) ImageView mDdAddCommentBtn;
	@Bind(R.id.dd_detail_tab_bar_infomation) Button mDdDetailTabBarInfomation;
	@Bind(R.id.dd_detail_tab_bar_comments) Button mDdDetailTabBarComments;
	@Bind(R.id.dd_detail_tab_bar_comments_number)TextView mDdDetailTabBarCommentsNumber;
	@Bind(R.id.dd_detail_tab_bar_search) ImageView mDdDetailTabBarSearch;
	@Bind(R.id.dd_detail_tab_bar_like) ImageView mDdDetailTabBarLike;
	@Bind(R.id.dd_detail_tab_bar_heart) ImageView mDdDetailTabBarHeart;
	@Bind(R.id.dd_detail_tab_bar_share)ImageView mDdDetailTabBarShare;
	
	/**
	 * Source of the particle image: toStartAnim sets its text, then draws the view into a bitmap.
	 */
	@Bind(R.id.dd_common_anim_view)DDTransferTextView mDdCommonAnimView;

	/**
	 * Receives this fragment as its CommentActions listener; detached in onDestroyView.
	 */
	private CommentApi commentApi;

	/**
	 * The post on screen; its like and favorite flags and its comment count are changed in place
	 * by the handlers below.
	 */
	PostInfo mData;

	/**
	 * Child manager, so tab fragments live inside this fragment's container and go away with it.
	 */
	private FragmentManager mManager;
	/**
	 * Null until the first changeTab, so that first call always installs a tab.
	 */
	private DetailTab mCurrentTab;

	/**
	 * 1 opens the comments tab first; any other value, including 0 when no type was given, opens
	 * the information tab.
	 */
	private int jumpType;
	
	/**
	 * The latest particle system, replaced on each toStartAnim and stopped and cancelled in
	 * onDestroyView.
	 */
	ParticleSystem ps;
	
	/**
	 * Used when the system recreates the fragment; mData then comes back from the arguments in
	 * onCreate.
	 */
	public DDDetailFragment(){
		super();
	}
	
	/**
	 * No "type" is stored, so onCreate reads 0 and the information tab opens.
	 */
	public DDDetailFragment(PostInfo item){
		super();
		this.mData = item;
		Bundle args = new Bundle();
		args.putSerializable("data", item);
		setArguments(args);
	}
	
	public DDDetailFragment(PostInfo item,int type){
		super();
		this.mData = item;
		this.jumpType = type;
		Bundle args = new Bundle();
		args.putSerializable("data", item);
		args.putInt("type", type);
		setArguments(args);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			mData = (PostInfo) getArguments().getSerializable("data");
			// getInt returns 0 when "type" is absent.
			jumpType = getArguments().getInt("type");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment machinery adds the returned view to
		// container.
		View root  = inflater.inflate(R.layout.fragment_detail, container,false);

		mManager = getChildFragmentManager();
		
		// Bound views are usable only after this call.
		ButterKnife.bind(this, root);

		// Registration enables onEvent(Holder); onDestroyView unregisters, keeping the two paired
		// per view.
		EventBus.getDefault().register(this);

		return root;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

		// Created before the null check, so onDestroyView still has an object to detach when the
		// screen closes at once.
		commentApi = new CommentApi(this, getDelegate().getApplication());

		if(mData == null){
			finish();
			return;
		}

		mDdCommonTitle.setTransferredText(mData.getTitle());
		
		// changeCommentNumber shows the badge only when the stored count is above 0.
		changeCommentNumber(mData.getPostMenuEntry().getBBSNumber());
		
		
		if(mData.isLike()){
			mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_cancel_follow_btn_bg);
		}else{
			mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_like_btn_bg);
		}

		if(mData.isFavority()){
			mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_cancel_heart_bar_btn_bg);
		}else{
			mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_heart_bar_btn_bg);
		}

		// Replies to the post itself: an empty parentId, with the title shown after "回复:".
		mDdAddCommentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toAddComment("",mData.getTitle()); 
			}
		});

		// Example: a caller passing type 1 lands on the comments tab and its highlighted styling.
		if(jumpType ==1){
			commentsClick();
		}else{
			changeTab(DetailTab.Infomation);
		}

		// show the user guide only the first time
		if(!LevelDbStore.contains("detail_user_guide")){
			Navigator.getInstance(getDelegate()).showGuideOne();
			LevelDbStore.putBoolean("detail_user_guide", true);
		}
	}

	@OnClick(R.id.dd_detail_tab_bar_search)
	public void toDiscovery(){
		// Opens search seeded with the post title.
		SearchFragment2 search = new SearchFragment2(mData.getTitle());
		getDelegate().addCommonFragment(search);
	}

	@OnClick(R.id.dd_detail_tab_bar_share)
	public void toShare(){
		// Sharing waits for a short code to be fetched; see getURLandShare.
		getURLandShare(mData.getWidgetId());				//获取地址
	}

	@Override
	public void toStartAnim(final String text) {
		// Runs through the view's queue so it can be called from any thread. The bitmap is taken
		// after setText, so the particles carry the new text. An earlier system is stopped with
		// stopEmitting() before being replaced.
		mDdCommonAnimView.post(new Runnable() {
			
			@Override
			public void run() {
				mDdCommonAnimView.setText(text);
				if(ps != null){
					ps.stopEmitting();
				}
				 // At most 100 particles alive, each living 3000 ms, drawn from the view's current
				 // bitmap.
				 ps = new ParticleSystem(getDelegate(), 100, ImageUtil.getViewBitmap(mDdCommonAnimView), 3000L);
	             ps.setScaleRange(0.7f, 1.3f);
	             // Speed 0.07 to 0.16 per millisecond, launched at angles from 0 to 180 degrees.
	             ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 180);
	             ps.setRotationSpeedRange(90.0f, 180.0f);
	             ps.setAcceleration(0.00013f, 90);
	             ps.setFadeOut(200L, new AccelerateInterpolator());
	             // Emits 100 particles per second for 3000 ms from the animation view's position.
	             ps.emit(mDdCommonAnimView, 100, 3000);
			}
		});
	}
	
	public void toAddComment(final String parentId, final String replyTo) {
		// When ensureLoggedIn returns false, nothing else happens.
		boolean isLoggedIn = Navigator.getInstance(getDelegate()).ensureLoggedIn();
		if(isLoggedIn){
				// The field is replaced on every call, and the listeners read the field, so they
				// act on the latest dialog.
				commentDialog = new InputDialog(getActivity(), R.layout.dd_comment_dialog);
				// let the dialog take focus so the soft keyboard can show
				commentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// The negative button carries the post label and the positive one the cancel
				// label, so the negative listener submits.
				commentDialog.setNegativeText("发表");
				commentDialog.setPositiveText("取消");
				commentDialog.setMessage("回复:"+replyTo);
				commentDialog.setHint("请输入评论内容");
				commentDialog.setNegativeListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// newComment dismisses the dialog only for non-empty text, so empty input
						// leaves it open.
						newComment(parentId,commentDialog.getInputText());
					}
				});
				commentDialog.setPositiveListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						commentDialog.dismiss();
					}
				});
				commentDialog.show();
		}
	}


	@OnClick(R.id.dd_detail_tab_bar_comments)
	public void commentsClick(){
		changeTab(DetailTab.Comments);
	}

	@OnClick(R.id.dd_detail_tab_bar_infomation)
	public void infomationClick(){
		changeTab(DetailTab.Infomation);
	}

	@OnClick(R.id.dd_detail_tab_bar_like)
	public void likeClick(){
		boolean isLoggedIn = Navigator.getInstance(getDelegate()).ensureLoggedIn();
		if(isLoggedIn){
			// Blocks further taps until the result callback re-enables the button, whatever the
			// result.
			mDdDetailTabBarLike.setClickable(false);
			mDdDetailTabBarLike.setEnabled(false);

			// Started at the end of likeClick; its end listener redraws the icon from mData.
			Animation animation = AnimationUtils.loadAnimation(getDelegate().getApplicationContext(), R.anim.dd_detail_like_button_anim);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					// By the time this runs, mData has already been flipped at the end of
					// likeClick, so the icon shows the new state. Views are nulled by unbind.
					if(mDdDetailTabBarLike !=null){
						if(mData.isLike()){
							mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_cancel_follow_btn_bg);
						}else{
							mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_like_btn_bg);
						}
					}
				}
			});

			// mData is flipped right after this call is made, at the end of likeClick, so the
			// callback sees the new state.
			FavoriteManager.getInstance(getDelegate()).toggleLike(mData.getWidgetId(), new ResultCallback() {
				@Override
				public void onResult(int result) {
					switch (result) {
					// Only result 1 updates the cached list, the stored detail JSON and listeners.
					// Every other value undoes the flip and redraws the icon from mData.
					case 1 : {	//修改首页数据
						int index = -1;
						// Has no break, so index ends at the last entry whose widget id matches.
						for(int i = 0;i<AppCache.getCachedList().size();i++){
							if(AppCache.getCachedList().get(i).getWidgetId().equals(mData.getWidgetId())){
								index = i;
							}
						}
						if(index != -1){
							AppCache.getCachedList().get(index).setIsLike(mData.isLike());
							// Moves the cached count one step in the new direction; 5 likes with
							// the post now liked becomes 6, and unliked becomes 4.
							int likeNumber = AppCache.getCachedList().get(index).getPostMenuEntry().getLikeNumber();
							if(mData.isLike()){
								AppCache.getCachedList().get(index).getPostMenuEntry().setLikeNumber(++likeNumber);	
							}else{
								AppCache.getCachedList().get(index).getPostMenuEntry().setLikeNumber(--likeNumber);
							}
							// The stored detail JSON is rewritten only when an entry exists under
							// the widget id plus "widgetdetail".
							String data = LevelDbStore.getString(mData.getWidgetId()+"widgetdetail");	//保存当前内容到数据库
							if(!TextUtils.isEmpty(data)){
								try {
									JSONObject dataInfo = new JSONObject(data);
									dataInfo.put("islike", mData.isLike());
									LevelDbStore.putStringValue(mData.getWidgetId()+"widgetdetail",dataInfo.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else if(mDdDetailTabBarLike !=null){
							if(mData.isLike()){
								mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_cancel_follow_btn_bg);
							}else{
								mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_like_btn_bg);
							}
						}

						// Tells other subscribers the post's new like state.
						Label label = new Label(mData.getWidgetId());
						label.setSelected(mData.isLike());
						EventBus.getDefault().post(label);
						
					 	break;
					}
					default :{
						mData.setIsLike(!mData.isLike());
						if(mDdDetailTabBarLike !=null){
							if(mData.isLike()){
								mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_cancel_follow_btn_bg);
							}else{
								mDdDetailTabBarLike.setImageResource(R.drawable.dd_2_0_bottom_like_btn_bg);
							}
						}
					}
					}
					// Runs after either branch, so the button is usable again unless the view was
					// unbound meanwhile.
					if(mDdDetailTabBarLike !=null){
						mDdDetailTabBarLike.setClickable(true);
						mDdDetailTabBarLike.setEnabled(true);
					}
				}
			});
			mData.setIsLike(!mData.isLike());
			mDdDetailTabBarLike.startAnimation(animation);
		}
	}

	@OnClick(R.id.dd_detail_tab_bar_heart)
	public void toHeartClick(){
		// Same flow as likeClick, but FavoriteManager results 3 and 4 count as success; any other
		// result shows a toast and undoes the flip.
		boolean isLoggedIn = Navigator.getInstance(getDelegate()).ensureLoggedIn();
		if(isLoggedIn){
			mDdDetailTabBarHeart.setClickable(false);
			mDdDetailTabBarHeart.setEnabled(false);

			Animation animation = AnimationUtils.loadAnimation(getDelegate().getApplicationContext(), R.anim.dd_detail_like_button_anim);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
			}

				@Override
				public void onAnimationEnd(Animation anim) {
					if(mDdDetailTabBarHeart !=null){
						if(mData.isFavority()){
							mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_cancel_heart_bar_btn_bg);
						}else{
							mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_heart_bar_btn_bg);
						}
					}

				}
			});

			FavoriteManager.getInstance(getDelegate()).toggleFavorite(mData, new ResultCallback() {
				@Override
				public void onResult(int result) {
					switch (result) {
					case 3:
					case 4: {
						int index = -1;
						// Keeps the last matching index, as in likeClick.
						for(int i = 0;i<AppCache.getCachedList().size();i++){
							if(AppCache.getCachedList().get(i).getWidgetId().equals(mData.getWidgetId())){
								index = i;
							}
						}
						if(index != -1){
							int heartNumber = AppCache.getCachedList().get(index).getPostMenuEntry().getHeartNumber();
							AppCache.getCachedList().get(index).setIsFavority(mData.isFavority());
							if(mData.isFavority()){
								AppCache.getCachedList().get(index).getPostMenuEntry().setHeartNumber(++heartNumber);	
							}else{
								AppCache.getCachedList().get(index).getPostMenuEntry().setHeartNumber(--heartNumber);
							}
							String data = LevelDbStore.getString(mData.getWidgetId()+"widgetdetail");	//保存当前内容到数据库
							// Unlike likeClick there is no empty check, so a missing entry makes
							// the JSONObject constructor throw and the catch logs it.
							try {
								JSONObject dataInfo = new JSONObject(data);
								dataInfo.put("isfavorite", mData.isFavority());
								LevelDbStore.putStringValue(mData.getWidgetId()+"widgetdetail",dataInfo.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							if(mDdDetailTabBarHeart !=null){
								if(mData.isFavority()){
									mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_cancel_heart_bar_btn_bg);
								}else{
									mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_heart_bar_btn_bg);
								}
							}
						}

						// Tells other subscribers the post's new favorite state.
						Memo memo = new Memo(mData.getWidgetId());
						memo.setDone(mData.isFavority());
						EventBus.getDefault().post(memo);
				 		break;
					}
					default:{
						// Shows "操作失败" before the flag is flipped back.
						getDelegate().showToast("操作失败");
						mData.setIsFavority(!mData.isFavority());
						if(mDdDetailTabBarHeart !=null){
							if(mData.isFavority()){
								mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_cancel_heart_bar_btn_bg);
							}else{
								mDdDetailTabBarHeart.setImageResource(R.drawable.dd_2_0_bottom_heart_bar_btn_bg);
							}
						}
					}
					}
					// Re-enabled after either branch, provided the view is still bound.
					if(mDdDetailTabBarHeart !=null){
						mDdDetailTabBarHeart.setClickable(true);
						mDdDetailTabBarHeart.setEnabled(true);
					}
				}
			});

			// Optimistic flip; the callback keeps or reverses it.
			mData.setIsFavority(!mData.isFavority());
			mDdDetailTabBarHeart.startAnimation(animation);
		}
	}

	@OnClick(R.id.dd_common_back_btn)
	public  void toBack(){
		finish();
	}
	
	@OnLongClick(R.id.dd_common_back_btn)
	public boolean toBackLongClick(){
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
		
		return true;
	}
	
	@Override				//获取到评论数更新
	public void changeCommentNumber(int number) {
		if(mData !=null){
			if(mData.getPostMenuEntry().getBBSNumber()>0){
				mDdDetailTabBarCommentsNumber.setText(number+"");
				mDdDetailTabBarCommentsNumber.setVisibility(View.VISIBLE);
			}else{
				mDdDetailTabBarCommentsNumber.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Badge style follows mCurrentTab, so changeTab sets the tab before calling this.
	 */
	public void changeCommentNumberBg(){
		if(mCurrentTab == DetailTab.Infomation){
			mDdDetailTabBarCommentsNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_2_0_comment_number_black_bg));
			mDdDetailTabBarCommentsNumber.setTextColor(getResources().getColor(R.color.dd_comment_number_text_black));
		}else{
			mDdDetailTabBarCommentsNumber.setBackgroundDrawable(getDelegate().getResources().getDrawable(R.drawable.dd_2_0_comment_number_bg));
			mDdDetailTabBarCommentsNumber.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Created per toAddComment and dismissed by newComment or the cancel button.
	 */
	InputDialog commentDialog;

	private void getURLandShare(final String widgetId){
		// On success it builds a small PostInfo with title, content and a prefixed cover URL and
		// shares a link made from the short id. The failure path posts its toast to the UI thread.
		new ImageApi().fetchShareCode(widgetId,new Callback() {

			@Override
			public void onSuccess(final Object shortId) {
				PostInfo item = new PostInfo();

				item.setTitle(mData.getTitle());
				item.setContent(mData.getContent());
				item.setCover("http://static.example/"+mData.getCover());

				new ImageApi().shareWidget(getDelegate(),item,"http://short.example/"+shortId);
			}

			@Override
			public void onFailure(Object msg) {
				getDelegate().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getDelegate().showToast("短链获取失败");
					}
				});
				
			}
		});
	}

	public void newComment(String parentId, String inputText){
		// Null or empty text shows "输入内容不符合要求" and leaves the dialog open.
		if(TextUtils.isEmpty(inputText)){
			getDelegate().showToast("输入内容不符合要求");
		}else{
			commentDialog.dismiss();
			// The outcome arrives through newCommentSuccess or newCommentFail.
			commentApi.postComment(mData.getWidgetId(),parentId,inputText);
		}
	}

	public void changeTab(DetailTab type){
		// Selecting the current tab does nothing. Otherwise a fresh child fragment is built, both
		// tab buttons are restyled and the new fragment replaces the old one in
		// dd_frame_container.
		if(mCurrentTab != type){
			BaseFragment detailFragment = null;
			if(type == DetailTab.Infomation){
				detailFragment= new DDDetailInfomationFragment(mData,this);
				mDdDetailTabBarInfomation.setTextColor(getResources().getColor(R.color.dd_menu_text_color));	//选中效果
				mDdDetailTabBarInfomation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dd_2_0_infomation_tab_chosen_bg), null, null, null);

				mDdDetailTabBarComments.setTextColor(getResources().getColor(R.color.dd_text_color));	//未选模式
				mDdDetailTabBarComments.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dd_2_0_comment_tab_unchosen_bg), null, null, null);
			}else{
				detailFragment = new CommentListFragment(mData,this);
				mDdDetailTabBarInfomation.setTextColor(getResources().getColor(R.color.dd_text_color));	//未选中效果
				mDdDetailTabBarInfomation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dd_2_0_infomation_tab_unchosen_bg), null, null, null);

				mDdDetailTabBarComments.setTextColor(getResources().getColor(R.color.dd_menu_text_color));//选中模式
				mDdDetailTabBarComments.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dd_2_0_comment_tab_chosen_bg), null, null, null);

			}
			// Must come before changeCommentNumberBg, which reads it.
			mCurrentTab = type;
			changeCommentNumberBg();
			
			FragmentTransaction ft = mManager.beginTransaction();
			// An exception from the transaction, such as committing after state was saved, is
			// logged and the tab styling stays switched.
			try {
				ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
				ft.replace(R.id.dd_frame_container, detailFragment).show(detailFragment);
				ft.commit();
			} catch (Exception e) {
				e.printStackTrace(); 
			}  

		}
	}
	
	/**
	 * EventBus delivers Holder events here by method name; only an event that carries an item
	 * changes the title.
	 */
	public void onEvent(Holder holder){
		if(holder !=null && holder.getItem() !=null){
			mDdCommonTitle.setTransferredText(holder.getItem().getTitle());
		}
	}
	
	@Override
	public void onDestroyView() {
		// Particles are stopped first, then views unbound, the comment client detached and the
		// EventBus registration dropped.
		super.onDestroyView();
		if(ps !=null){
			ps.stopEmitting();
			ps.cancel();
		}
		ButterKnife.unbind(this);
		commentApi.detach();
		EventBus.getDefault().unregister(this);
	}

	//	CommentListener评论监听
	@Override
	public void writeComment(String commentId, String commentName) {
		toAddComment(commentId,commentName);
	}
	
	//CommentActions
	@Override
	public void getCommentListSuccess(ArrayList<DetailInfo> paragraphs) {

	}

	@Override
	public void getCommentListFail() {
	}

	@Override
	public void newCommentSuccess(Object json) {
		// The callback may arrive off the UI thread, so the work is posted there.
		getDelegate().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getDelegate().showToast("提交成功");
				 
				// Draft carries the new count to other subscribers; example: a stored count of 4
				// sends 5.
				Draft draft = new Draft(mData.getWidgetId());
				draft.setChecked(false);
				int commentAddNumber = mData.getPostMenuEntry().getBBSNumber()+1;
				draft.setCount(commentAddNumber);
				EventBus.getDefault().post(draft);
				
				Navigator.getInstance(getDelegate()).clearWidgetCache(mData.getWidgetId());//清缓存
				// Stored before changeCommentNumber so its above-zero check sees the new count; 0
				// becomes 1 and the badge shows "1".
				mData.getPostMenuEntry().setBBSNumber(commentAddNumber);
				changeCommentNumber(commentAddNumber);
			}
		});
	}

	@Override
	public void newCommentFail() {
		// Only a "提交失败" toast is shown; the dialog was already dismissed in newComment.
		getDelegate().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getDelegate().showToast("提交失败");
			}
		});
	}
}
