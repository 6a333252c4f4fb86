/*
 * Drives screen changes for the current DDBaseActivity. The open methods push fragments through
 * addCommonFragment, while the detail, editor and profile calls start requests whose
 * package-private callback classes finish the work later. A single instance is kept and rebuilt
 * whenever getInstance sees another activity, and those helper classes reach the UI through its
 * activity field. Calls that show a loading indicator leave hiding it to their callbacks, which
 * post the hide step with runOnUiThread. It also edits LevelDbStore entries, such as the widget
 * cache keys and the draft list, and hands guide pages to the main activity.
 */
package com.garrolix.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.app.request.UserInfoListRequest;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Settings;
import com.garrolix.fragment.DDLoginFragment;
import com.garrolix.fragment.DDUserZoneFragment;
import com.garrolix.fragment.PostListFragment3;
import com.garrolix.fragment.PostListFragment5;
import com.garrolix.fragment.SearchFragment2;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.model.StatusCode;
import com.garrolix.net2.HistoryApi;
import com.garrolix.net2.ShareApi;
import com.garrolix.net2.UserInfoApi;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Navigator {
	/**
	 * Every fragment is added to this activity. The listener and task classes in this package read
	 * the field directly, so their callbacks act on whichever activity it holds.
	 */
	DDBaseActivity activity;
	private static volatile Navigator instance = null;
 
	private Navigator(DDBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Lazy singleton with double-checked locking; volatile makes the assigned instance visible to
	 * other threads. A new instance is made when a different activity is passed, so the latest
	 * activity is kept.
	 */
	public static Navigator getInstance(DDBaseActivity activity) {
		if (instance == null || instance.activity != activity) {
			synchronized (Navigator.class) {
				// The test is repeated under the lock so that two threads which both passed the
				// first test build only one instance.
				if (instance == null || instance.activity != activity) {
					instance = new Navigator(activity);
				}
			}
		}
		return instance;
	}
	/**
	 * 清除指定前缀的小部件缓存
	 */
	public void clearWidgetCache(String from){
		// Each key is the prefix plus a fixed suffix, so clearWidgetCache("home") removes
		// "homewidgetdetail" and "homewidgettime".
		LevelDbStore.remove(from + "widgetdetail");
		LevelDbStore.remove(from + "widgettime");
	}

	/**
	 * 判断是否登陆了，如果没有登陆将会跳转到登陆页面
	 */
	public boolean ensureLoggedIn() {
		UserInfoApi userInfoApi = new UserInfoApi();
			
		// A non-empty token counts as logged in and shows nothing. Otherwise the login fragment is
		// pushed, and the false result tells the caller to stop.
		if (!TextUtils.isEmpty(userInfoApi.getToken())) {
			return true;
		}
		DDLoginFragment loginFragment = new DDLoginFragment(activity.getBlurBackground());
		activity.addCommonFragment(loginFragment);
		return false;
	}
	
	/**
	 * 是否显示了登陆页面
	 */
	public boolean isLoginShowing(){
		boolean result = false;
		if(activity.getFragmentList().size()>0){
			// Only the top of the fragment list is checked, and by exact class name. A login
			// fragment beneath another screen, or a subclass of it, therefore gives false.
			if(DDLoginFragment.class.getName().equals(activity.getFragmentList().get(activity.getFragmentList().size()-1).getClass().getName())){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 加载post详情
	 * @param postId	post的Id
	 * @param statistics	Post菜单界面
	 * @param position	post对应列表的位置
	 */
	public void loadPostDetail(String postId,PostStatistics statistics,int position){
		// Returning before the loading task is posted means an empty id never leaves the indicator
		// showing.
		if(TextUtils.isEmpty(postId)){
			return ;
		}
		// This task shows the loading indicator. DetailLoadCallback later hides it, attaches the
		// statistics and opens the detail fragment.
		activity.runOnUiThread(new DialogDismissTask(this));

		new HistoryApi(new DetailLoadCallback(this, statistics, position,
				postId)).loadWidgetDetail(postId);
	}
	
	/**
	 * 加载post详情
	 * @param postId	post的Id
	 * @param statistics	Post菜单页面
	 */
	public void loadPostDetail(String postId,PostStatistics statistics){
		// Delegates with position -1, the same position DeepLinkTask passes to openPostDetailById.
		loadPostDetail(postId,statistics,-1);
	}
	
	/**
	 * 加载post详情
	 * @param postId	post的Id
	 * @param position	post对应的list列表的位置
	 */
	public void openPostDetailById(String postId, int position){
		if(TextUtils.isEmpty(postId)){
			return ;
		}
		// Same flow as loadPostDetail, but uses refreshWidgetDetail and attaches no PostStatistics.
		activity.runOnUiThread(new DialogDismissTask2(this));

		new HistoryApi(new DetailByIdCallback(this, position,
				postId)).refreshWidgetDetail(postId);
	}
	
	/**
	 * Shows the loading indicator and then fetches the widget for editing. PostListCallback hides
	 * the indicator on both success and failure, and on success opens a DDPostFragment carrying
	 * makeread and showNetImage.
	 */
	public void openPostEditor(String widgetId,
			final boolean makeread,boolean showNetImage) {
		if(TextUtils.isEmpty(widgetId)){
			return ;
		}
		
		activity.runOnUiThread(new ShowLoadingTask(this));

		new HistoryApi().fetchWidgetForEdit(widgetId,
				new PostListCallback(this, showNetImage,
						widgetId,makeread));
	}
    
	/**
	 * 查询标签
	 */
	public void openLabelFragment(String labelname) {
		JSONObject jo;
		// A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, so no
		// fragment is added, while "a+b" decodes to "a b".
		try {
			jo = new JSONObject();
			// The label name is URL-decoded before being stored under "labelname"; JSON and
			// decoding errors are caught.
			jo.put("labelname", URLDecoder.decode(labelname));
			PostListFragment3 labelFragment = new PostListFragment3(jo);
			activity.addCommonFragment(labelFragment);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}
	
	public void openListFragment(String title,String categoryId,int type,int format){
		PostListFragment5 listFragment = new PostListFragment5(title, categoryId, type, format);
		activity.addCommonFragment(listFragment);
		
	}

	/**
	 * 搜索关键字
	 */
	public void openFindFragment(String keyword) {
		// A null or empty keyword opens nothing, which covers a find deep link that has no key.
		if(!TextUtils.isEmpty(keyword)){
			SearchFragment2 searchFragment = new SearchFragment2(keyword);
			activity.addCommonFragment(searchFragment);
		}
	}

	/**
	 * 加载个人用户区域
	 */
	public void openUserZone(PostInfo post){
		if(post != null){
			DDUserZoneFragment userZoneFragment = new DDUserZoneFragment(post);
			activity.addCommonFragment(userZoneFragment);
		}
	}
	
	/**
	 * Logs in again with the stored uid, the decrypted stored password and this device's id, and
	 * ShareApi.login is also given the activity.
	 */
	public void syncUserData(){
		String uid = LevelDbStore.getString("userUID");
		// The stored password goes through CryptoUtil.decryptHex before logging in with the uid
		// and device id.
		String password =CryptoUtil.decryptHex(LevelDbStore.getString("userpassword"), "ENCRYPT_KEY_PLACEHOLDER"); 
		String deviceToken = DeviceUtil.getDeviceId(activity);
        ShareApi shareApi=new ShareApi();
		shareApi.login(activity,uid, password, deviceToken);

	}
	
	/**
	 * 从草稿列表中删除指定id的草稿
	 */
	@SuppressLint("NewApi") public void removeDraft(long id){
		try {
			JSONArray draft = null;
			if(LevelDbStore.contains("draft")){
				draft = new JSONArray(LevelDbStore.getString("draft"));
			}
			
			if(draft != null && id > 0){
				int chId = -1;
				JSONArray jar = null;
				for(int i = 0;i < draft.length();i++){
					JSONObject jo = (JSONObject) draft.get(i);
					long did = JsonUtil.getLong(jo,"id");
					if(did == id){
						jar = JsonUtil.removeItem(i,draft);
						chId = i;
						// The loop stops at the first match, so with ids [5, 7, 7] and id 7,
						// removeItem is called once with i = 1 and chId becomes 1.
						break;
					}
				}
				
				if(jar != null){
					LevelDbStore.putStringValue("draft", jar.toString());
					LevelDbStore.putIntValue("draftnumber", jar.length());
					// chId and jar are set together, so the event is posted whenever an item was
					// found.
					if(chId != -1){
						Settings sett = new Settings();
						EventBus.getDefault().post(sett);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Requests the user's profile with the stored token. AddressLookupListener turns the reply
	 * into a region search, whose result AddressDetailListener stores through LocationApi, and on
	 * failure NetworkErrorListener hides the loading indicator and logs the error.
	 */
	public void loadUserProfile(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", LevelDbStore.getString("userToken"));
		UserInfoListRequest request = new UserInfoListRequest(params, 
				new AddressLookupListener(this), new NetworkErrorListener(this));
		VolleyManager.getInstance().addRequest(request);
	}
	
	public void handleUrl(String url){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread; the link is handled on that thread 1500 ms later.
		new Handler().postDelayed(new DeepLinkTask(this, url), 1500);
	}
	
	/**
	 * Guide pages are set only when the activity is a DDMainActivity, and otherwise each showGuide
	 * method does nothing. Each page pairs a drawable with a flag, and the list order is the order
	 * given to setUserGuideList.
	 */
	public void showGuideOne(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_quickoperation_1);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_quickoperation_2);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}
	
	public void showGuideTwo(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_1);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_2);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_3);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_4);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			// Only this guide uses other flags: page five gets VALUE_ONE and page six gets
			// VALUE_TWO, while every page in the other guides gets VALUE_ZERO.
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_5);
			sc.setFlag(StatusCode.VALUE_ONE);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_word_6);
			sc.setFlag(StatusCode.VALUE_TWO);
			lsc.add(sc);
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}
	
	public void showGuideThree(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_1);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_2);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_3);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_4);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_5);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_label_6);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}
	
	public void showGuideFour(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_newslabel1);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_newslabel2);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
		
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}

	public void showGuideFive(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_circle_1);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}
	
	public void showGuideSix(){
		if(activity instanceof DDMainActivity){
			ArrayList<StatusCode> lsc=new ArrayList<StatusCode>();
			StatusCode sc=new StatusCode();
			sc.setCode(R.drawable.guide_newslabel3);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			sc=new StatusCode();
			sc.setCode(R.drawable.guide_newslabel4);
			sc.setFlag(StatusCode.VALUE_ZERO);
			lsc.add(sc);
			
			((DDMainActivity)activity).setUserGuideList(lsc);
		}
	}
}
