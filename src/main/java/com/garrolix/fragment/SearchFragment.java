/*
 * Runs a place-picking screen. On start it searches near the last known location, or waits for
 * LocationTracker, using the constructor's keyword, and loads further pages on pull-up through
 * NearbySearchCallback. Typed text runs a keyword search through LocationApi, which was given this
 * fragment as its DataCallback, and a list or a single entry returns through onSuccess. Tapping a
 * row reports it straight to the PlaceSelectListener or first reverse geocodes it. Package-private
 * fields hold the state that the listener and task classes read and write directly.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.net2.LocationApi;
import com.baidu.mapapi.model.LatLng;
import com.callback.DataCallback;
import com.garrolix.R;
import com.garrolix.adapt.TwoLineAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.LocationTracker;
import com.garrolix.util.MapManager;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.LocationEntry;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment implements DataCallback {

	private static final String TAG = SearchFragment.class.getName();
	private LayoutInflater inflater;
	private ImageView backButton;
	EditText searchInput;
	PlaceSelectListener callback;
	/**
	 * Nearby-search term, set only by the two-argument constructor; otherwise it stays null, and
	 * searchNearby shows a toast instead of searching.
	 */
	String keyword;
	DDRefreshListView resultList;
	TwoLineAdapter adapter;
	PullToRefreshLayout refreshLayout;
	/**
	 * The adapter's backing list; onSuccess replaces it whole with keyword results, and
	 * NearbySearchCallback clears or appends to it.
	 */
	ArrayList<LocationEntry> items = new ArrayList<LocationEntry>();
	private RelativeLayout searchResultLayout;
	private LocationApi placeSearcher;
	private TextView searchTitle;
	private ImageView searchButton;
	/**
	 * Last position passed to searchNearby; loadMore and openCreateLocation reuse it, and it is
	 * null until a nearby search has run.
	 */
	LatLng location;
	/**
	 * Set true by locateCurrent and false once a keyword search runs; it gates loadMore and
	 * ScrollListener's pull-up.
	 */
	boolean canLoadMore;
	/**
	 * Paging cursor sent with each nearby request; NearbySearchCallback overwrites it and
	 * pageIndex from every parsed reply.
	 */
	String pageToken;
	int pageIndex;
	private View headerView;
	private OnRefreshListener refreshListener =new OnRefreshListener() {
		// Does nothing; pull-down is disabled on resultList, so only onLoadMore is used.
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			
		}
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			loadMore();
			
		}
	};
	
	public SearchFragment(){}
	
	public SearchFragment(PlaceSelectListener listener, String keyword){
		this.callback=listener;
		this.keyword = keyword;
	}
	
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
		View root = inflater.inflate(R.layout.search_layout, container, false);
		// Kept for onActivityCreated, which inflates the header with it, so onCreateView must run
		// first.
		this.inflater = inflater;
		
		return root;
	}
	
	@Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);  
        
        // Created before locateCurrent below, which may send a request through it at once.
        placeSearcher = new LocationApi(this);
        
        //init header;
        backButton = (ImageView)getView().findViewById(R.id.ddinmap_icon_backbutton);
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setOnLongClickListener(new LongClickListener(this));
        searchInput = (EditText) getView().findViewById(R.id.ddsearchplace_searchinput);
        searchButton = (ImageView) getView().findViewById(R.id.ddsearchplace_search_button);
        // The refresh layout is looked up in this fragment's root: the home list below has one
        // with the same id.
        refreshLayout=((PullToRefreshLayout) getView().findViewById(R.id.refresh_view));
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new TwoLineAdapter(this.getActivity(),null);       
        resultList = (DDRefreshListView) getView().findViewById(R.id.ddsearchplace_resultlist);
        
        // Added before setAdapter, as ListView requires on older Android; ItemClickListener treats
        // it as position 0 until performSearch removes it.
        headerView =  inflater.inflate(R.layout.searchresult_layout, null);
        resultList.addHeaderView(headerView);
        //header ends here
        
        searchResultLayout = (RelativeLayout) getView().findViewById(R.id.ddsearchplace_searchresult_layout);
        searchResultLayout.setOnClickListener(new CreateLocationClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this)); 
        searchTitle = (TextView) getView().findViewById(R.id.ddsearchplace_searchresult_text);
        resultList.setAdapter(adapter);
        resultList.setIsCanPullUp(true);
        resultList.setIsCanPullDown(false);
        resultList.setOnItemClickListener(new ItemClickListener(this));
        locateCurrent();
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        resultList.setOnScrollListener(new ScrollListener(this));
    }  
	
	/**
	 * The request goes out before the banner updates; with empty text nothing is requested, and
	 * the header and paging stay as they were.
	 */
	final void performSearch(){
        hideKeyboard();
        searchPlaces(searchInput.getText().toString());
        if (!TextUtils.isEmpty(searchInput.getText())) {
        	searchTitle.setText(getResources().getString(R.string.search_result_title_prefix) + searchInput.getText());
        	searchResultLayout.setVisibility(View.VISIBLE);
        	// Removing the header makes row 0 a result; paging is turned off because loadMore only
        	// pages nearby results.
        	resultList.removeHeaderView(headerView);
        	canLoadMore = false;
        	resultList.setIsCanPullUp(false);
		}
	}
	
	public void searchPlaces(String placeQueryKeyword){

		if(!TextUtils.isEmpty(placeQueryKeyword)){
			FormUtils.showLoading(this.getDelegate());
        	placeSearcher.searchPlaces(placeQueryKeyword, location);
        	
		}
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
	}
	
	private void locateCurrent(){
				
		Location location = DeviceUtil.getLastKnownLocation(this.getDelegate());
		// Reset before the first request, so the initial nearby search asks for page 0.
		pageIndex = 0;
		canLoadMore = true;
		if(location!= null){
			LatLng current = new LatLng(location.getLatitude(),
					location.getLongitude());
			
			searchNearby(current,keyword,false);
		}else{
			
			// With no cached fix, CurrentLocationListener runs the search once the tracker reports
			// a position.
			LocationTracker.getInstance(this.getDelegate().getApplicationContext())
						.setCallback(new CurrentLocationListener(this));
		}
	}
	
	final void loadMore(){
		if(!canLoadMore){
			// The layout is still told the load finished, using the same value the success path
			// passes, so the pull-up state ends.
			refreshLayout.finishLoadMore(0);
			return;
		}
		this.searchNearby(this.location, keyword, true);
		
	}
	
	
	final void searchNearby(LatLng latlng, String key,boolean isLoadingMore) {	
		// Empty key: only a toast is shown, and location is left as it was.
		if(TextUtils.isEmpty(key)){
			this.getDelegate().showToast("keyword为空");
								
		}else{
			this.location = latlng;
			this.getDelegate().runOnUiThread(new ShowLoadingTask(this));
			// pageIndex and pageToken go out with their current values; for a fresh search,
			// NearbySearchCallback resets them only when the reply arrives.
			placeSearcher.searchNearby(latlng, key,pageIndex, this.pageToken,
					new NearbySearchCallback(this,isLoadingMore));
		}
	}
	
	public void resolvePlace(LocationEntry original){
		
		FormUtils.showLoading(this.getDelegate());//显示遮罩
		// Type 1 coordinates are converted with toGcjCoordinate before geocoding, and the result
		// is written back into the entry held in items.
		if(original.getLocationType() == 1){
			original.setLatLng(MapManager.getInstance(this.getDelegate())
					.toGcjCoordinate(original.getLatLng()));
		}
		
		RegionHelper.requestReverseGeocode(original.getLatLng(), new ResolvePlaceListener(this,original));
	}
	
	public void openCreateLocation(){
		// Needs a position from an earlier nearby search; the reverse geocode uses that position,
		// not a tapped row.
		if(location==null){
			this.getDelegate().showAlertDialog("获取当前位置错误");
		}else{
			FormUtils.showLoading(this.getDelegate());
			RegionHelper.requestReverseGeocode(this.location, new ReverseGeocodeListener(this));
		}
		
	}


	@Override
	public void onSuccess(Object data) {
		// A LocationEntry is a chosen place, and an ArrayList is keyword results; any other data
		// type is ignored.
		if(data instanceof LocationEntry){
			
			this.getDelegate().runOnUiThread(new SelectResultTask(this,data));

		}else if (data instanceof ArrayList<?>) {
			// Replaces the list object; ShowResultsTask hands the new list to the adapter.
			this.items = (ArrayList<LocationEntry>)data;
			this.getDelegate().runOnUiThread(new ShowResultsTask(this));
			
		}
	}


	/**
	 * Only LocationEntry failures close the screen; any other failure only hides the loading mask.
	 */
	@Override
	public void onFailure(Object data) {
		if (data instanceof LocationEntry) {
			this.getDelegate().runOnUiThread(new FinishTask(this));
		} else {
			FormUtils.hideLoading();
		}
	}


	@Override
	public void finish() {
		// After closing, LocationTracker is started again.
		super.finish();
		
		LocationTracker.getInstance(this.getDelegate()
				.getApplicationContext()).start();
	}
	

}
