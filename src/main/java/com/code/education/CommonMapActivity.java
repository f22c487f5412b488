/*
 * Lets the user pick a place on a map and returns its name, latitude and longitude to the caller.
 * The first location fix, every finger lift on the map and the current-location button each
 * reverse-geocode a point. Each result fills the nearby list with the address first and nearby
 * POIs after it. Typing two or more characters runs a city keyword search, using the city of the
 * second entry in that list, and shows the hits in a second list. Tapping a row in either list
 * drops a marker and stores the row as locationTarget, which the enter button sends back as the
 * result.
 */
package com.code.education;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener that the PoiSearch reports keyword results to.
 */
public class CommonMapActivity extends BaseActivity implements OnGetPoiSearchResultListener{
	@InjectView(id=R.id.current_location)
	private ImageView current_location;
	@InjectView(id = R.id.btn_enter )
	private TextView btn_enter;
	@InjectView(id=R.id.search_btn)
	private LinearLayout search_btn;
	@InjectView(id=R.id.tx_location)
	private EditText tx_location;
	@InjectView(id=R.id.list_view)
	private ListView mListView;
	@InjectView(id=R.id.list_search)
	private ListView searchListView;
	@InjectView(id=R.id.common_mapView)
	private MapView mapView;
	@InjectView(id=R.id.search_view)
	private LinearLayout search_view;
	Intent intent ;
	private PlaceListAdapter mAdapter;
	private SearchPlaceListAdapter searchAdapter;
	private LatLng point;
	private LatLng mDestinationPoint;
	// 定位相关   
	LocationClient mLocationClient = null;  
	MyBDLocationListner mListner = null;    
	private BaiduMap mBaiduMap; 
	// 定位图标 
	BitmapDescriptor mCurrentMarker = null;
	/**
	 * Shared with PlaceListAdapter by reference. Entry 0 is the reverse-geocoded address itself
	 * and any later entries are nearby POIs; citySearch reads the city from entry 1.
	 */
	private List<PoiInfo> mInfoList;
	/**
	 * Only the first fix recentres the map and geocodes; later fixes just move the location dot
	 * and update mLoactionLatLng.
	 */
	boolean isFirstLoc = true;// 是否首次定位  
	private MapStatusUpdate mMapStatusUpdate;
	/**
	 * Screen position of the map centre, captured once in initView and turned back into a LatLng
	 * when a touch ends.
	 */
	Point mCenterPoint = null;
	GeoCoder mGeoCoder = null;
	private PoiInfo mCurentInfo;
	/**
	 * The place the user chose. It stays null until a list row is tapped and is cleared by
	 * turnBack; enter does nothing while it is null.
	 */
	private PoiInfo locationTarget;
	
	/**
	 * 经纬度
	 */
	double mLantitude;
	double mLongtitude;
	/**
	 * Starts as the map's initial target and is replaced by every location fix; turnBack pans
	 * here.
	 */
	LatLng mLoactionLatLng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is initialized before setContentView, since the layout contains a MapView.
		// BD09LL matches the "bd09ll" type asked of the location client, so fixes and map points
		// share one coordinate system.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(this);  
		SDKInitializer.setCoordType(CoordType.BD09LL);
		setContentView(R.layout.common_map);
		CommonStyle.fullScreen(getActivity());
	}
	@Override
	protected void setOnClickListener() {
		btn_enter.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		tx_location.setOnClickListener(this);
		current_location.setOnClickListener(this);
	}
	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_enter:
				if (locationTarget == null) {
					break;
				}
				// The extras go on the Intent that started this activity, which is then returned
				// with RESULT_OK.
				intent.putExtra("name", locationTarget.getName());
				intent.putExtra("latitude", locationTarget.getLocation().latitude);
				intent.putExtra("longitude", locationTarget.getLocation().longitude);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			case R.id.current_location:
				turnBack();
				break;
			case R.id.search_btn:
				// Hides the search bar, shows the text field and attaches the watcher that starts
				// searches.
				search_view.setVisibility(View.GONE);
				tx_location.setVisibility(View.VISIBLE);
				search();
				break;

		}
	}
	@Override
	protected void initView() {
		showTopBack();
		intent  = getIntent();
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView.showZoomControls( false);
		mBaiduMap = mapView.getMap();
		// Zoom level 17 is set before any fix arrives, so the first pan keeps this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapTouchListener(touchListener);
		mInfoList = new ArrayList<PoiInfo>();
		// The map centre is read once here; touch handling depends on it not being null.
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
		mLoactionLatLng = mBaiduMap.getMapStatus().target;
		//定位相关
		mBaiduMap.setMyLocationEnabled(true);  
		// 定位初始化  
		mLocationClient = new LocationClient(this);  
		mListner = new MyBDLocationListner();   
		mLocationClient.registerLocationListener(mListner);  
		//设置定位参数  
		LocationClientOption option = new LocationClientOption();           
		option.setOpenGps(true); // 打开gps  
		option.setCoorType("bd09ll"); // 设置坐标类型  
		// Asks for a fix every 1000 ms, so onReceiveLocation runs about once a second while the
		// client is started.
		option.setScanSpan(1000);  
		mLocationClient.setLocOption(option);   
		// 开始定位  
		mLocationClient.start();  

		mGeoCoder = GeoCoder.newInstance();
		// Reverse-geocode results from every caller reach GeoListener, which rebuilds the nearby
		// list.
		mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
	}
    /**
     * 回到当前地图位置
     */
    public void turnBack() {
        // Pans back to the last known location, removes all markers, clears the selection and
        // geocodes that spot again to refresh the list.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
        mBaiduMap.animateMapStatus(msu);
        mBaiduMap.clear();
        locationTarget = null;
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));
    }
	@Override
	protected void reload() {
	}
	 private class MyBDLocationListner implements BDLocationListener {  

         @Override  
         public void onReceiveLocation(BDLocation bdLocation) {  
        	 // A fix that arrives with no fix object or no map view is ignored.
        	 if (bdLocation == null || mapView == null) {  
                 return;  
             }  
        	 MyLocationData locData = new MyLocationData.Builder()  
             .accuracy(bdLocation.getRadius())  
             .latitude(bdLocation.getLatitude())  
             .longitude(bdLocation.getLongitude()).build(); 
        	 mBaiduMap.setMyLocationData(locData);
        	 // NORMAL mode with direction shown and no custom icon, so the SDK's default location
        	 // marker is used.
        	 MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        	 mBaiduMap.setMyLocationConfigeration(configuration); 
        	 mLantitude = bdLocation.getLatitude();
        	 mLongtitude = bdLocation.getLongitude();
        	 LatLng point = new LatLng(mLantitude,mLongtitude);
        	 // Each fix overwrites the stored location, so turnBack always uses the latest one.
        	 mLoactionLatLng = new LatLng(mLantitude,mLongtitude);
        	 if (isFirstLoc) {  
                 isFirstLoc = false;  
                 MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
                 mBaiduMap.animateMapStatus(msu);
                 mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
             }  
         }  
    } 
	 @Override  
	    protected void onDestroy() {  
	        super.onDestroy();  
	        // Stops periodic fixes and frees the geocoder; the PoiSearch exists only once a search
	        // has run, hence the null check.
	        mLocationClient.stop();  
	        mGeoCoder.destroy();
	        if (poiSearch != null) {
	            poiSearch.destroy();
	        }
	        mapView.onDestroy();  
	    }  
	 /**
	  * 地理位置回调
	  */
    OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        //坐标反转义
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result leaves the current list unchanged.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            } else {
            	// Synthetic first entry whose name is the address, so the list shows the address
            	// as its top row.
            	mCurentInfo = new PoiInfo();
            	mCurentInfo.address = result.getAddress();
            	mCurentInfo.location = result.getLocation();
            	mCurentInfo.name = result.getAddress();
            	mInfoList.clear();
            	mInfoList.add(mCurentInfo);
            	if(result.getPoiList() != null){
            		mInfoList.addAll(result.getPoiList());
            	}
            	// A fresh adapter is built each time, so any row checked before is no longer
            	// checked.
            	setPlaceListAdapter();
            	// Switches the view from search results back to the nearby list.
            	searchListView.setVisibility(View.GONE);
            	mListView.setVisibility(View.VISIBLE);
            	mAdapter.notifyDataSetChanged();
            }
        }
        /**
         * 地理编码
         */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			//获取地理编码结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            } else {
            }
		}
    };
            
	 /**
	  * 显示location列表
	  */
    public void setPlaceListAdapter(){
    	// Each tap clears every overlay, records the row as locationTarget, pans to it and adds
    	// one marker anchored at its centre, so at most one picked marker is shown.
    	mAdapter = new PlaceListAdapter(this,mInfoList );
    	mListView.setAdapter(mAdapter);
    	mAdapter.setCallBack(new PlaceListAdapter.CallBack() {
			
			@Override
			public void onClick(View view, int position) {
				//构建Marker图标  
            	BitmapDescriptor bitmap = BitmapDescriptorFactory
            		        .fromResource(R.mipmap.coordinate);
            	mBaiduMap.clear();
            	PoiInfo info = (PoiInfo) mAdapter.getItem(position);
        		LatLng configPoint = info.location;
        		locationTarget = info;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(configPoint);
                mBaiduMap.animateMapStatus(u);
            	//构建MarkerOption，用于在地图上添加Marker  
            	OverlayOptions option = new MarkerOptions()
            		.position(configPoint)
            		.icon(bitmap)
            		.anchor(0.5f, 0.5f);//图标中心点
            	//在地图上添加Marker，并显示
            	mBaiduMap.addOverlay(option);
			}
		});
    }
	/**
	 *    关键字城市检索  
	* @param page 页码  
	* @param keyword 检索关键字  
	* @param pageSize 一页显示数量  
	*/
    private void citySearch( int page ,String keyword ,int pageSize){
    	try {
    		if(mInfoList.get(1).getCity() != null){
    			String city = mInfoList.get(1).getCity();
    			if(city != null){
        			if (poiSearch == null) {
        				poiSearch = PoiSearch.newInstance();
            			poiSearch.setOnGetPoiSearchResultListener(this);
        			}
            		PoiCitySearchOption option = new PoiCitySearchOption();
                	option.city(city);
            		option.keyword(keyword);   
            		option.pageCapacity(pageSize);
            		option.pageNum(page);  
            		poiSearch.searchInCity(option);
            	}
    		}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Null until the first city search; onDestroy checks this before destroying it.
	 */
	private PoiSearch poiSearch;
	private ArrayList<String> addrs = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<LatLng> mlLatLngs = new ArrayList<LatLng>();
	/**
	 * 检索关键字回调
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Only a result with no error changes the screen. An empty POI list leaves whatever list
		// was shown before.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			   if(addrs!=null)
			    addrs.clear();
			   
			   if(mlLatLngs!=null)
				   mlLatLngs.clear();
			   
			   if(names!=null)
			    names.clear();
			   
			   if (result == null || result.getAllPoi()== null || result.getAllPoi().size()<=0) {
			    //到表尾了(没得数据了)
			   } else {
			    List<PoiInfo> poiList = result.getAllPoi();
			    // Search hits get their own adapter and list; tapping a hit marks the map the same
			    // way as the nearby list does.
			    searchAdapter = new SearchPlaceListAdapter(this,poiList);
				mListView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				searchListView.setAdapter(searchAdapter);
				searchAdapter.setCallBack(new SearchPlaceListAdapter.CallBack() {
					
					@Override
					public void onClick(View view, int position) {
						//构建Marker图标  
		            	BitmapDescriptor bitmap = BitmapDescriptorFactory
		            		        .fromResource(R.mipmap.coordinate);
		            	mBaiduMap.clear();
		            	PoiInfo info = (PoiInfo) searchAdapter.getItem(position);
		            	LatLng configPoint =info.location;
		            	locationTarget = info;
		                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(configPoint);
		                mBaiduMap.animateMapStatus(u);
		            	//构建MarkerOption，用于在地图上添加Marker  
		            	OverlayOptions option = new MarkerOptions()
		            		.position(configPoint)
		            		.icon(bitmap)
		            		.anchor(0.5f, 0.5f);//图标中心点
		            	//在地图上添加Marker，并显示
		            	mBaiduMap.addOverlay(option);
					}
				});
			}
		}
	}
	/**
	 * The detail and indoor callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult result) {
	}
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}
    /**
     * 地图移动的时候  
     */
   BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        
        @Override
        public void onTouch(MotionEvent event) {
            // Acting only on ACTION_UP geocodes once per gesture rather than for every move event.
            if (event.getAction() == MotionEvent.ACTION_UP) { //判断移动的在地图上移动的时候手指抬起的一瞬间
                if (mCenterPoint == null) {
                    return;
                }
                // Converts the fixed screen centre into the coordinate now under it, so the list
                // describes where the map was left.
                LatLng centerPt = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
                System.out.println("----"+ mCenterPoint.x);
                System.out.println("----"+ centerPt.latitude);
                //反Geo搜索
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerPt));
            }
        }
    };	
	/**
	 * 搜索位置
	 */
    private void search(){
     	tx_location.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable e) {
            	String str = e.toString();
            	// Searches start at two characters; each later edit runs a fresh search of page 0
            	// with 20 results.
            	if(str.length()>1){
            		citySearch(0, str, 20);
            	}	
            }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
        });
   	}
}
