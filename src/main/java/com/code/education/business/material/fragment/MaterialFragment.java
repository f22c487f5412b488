/*
 * Shows the teaching-material home screen: seven category tiles, four "hot" material slots with
 * cover image, name and collect count, and two horizontal lists of recommended and newest
 * materials. onCreate sets the layout and registers the fragment as click listener for tiles,
 * slots and the search button. initFragmentView calls initData, which fetches the material lists
 * and, on success, stores the result in the shared info field before filling the views. The click
 * handlers and list callbacks all read from info, and they refuse media types 1, 2 and 9 with a
 * toast instead of opening the detail screen.
 */
package com.code.education.business.material.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MaterialObjInfo;
import com.code.education.business.bean.MaterialResult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.main.SearchActivity;
import com.code.education.business.material.MaterialClassifyListActivity;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.business.material.adapter.MaterialListAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 教学资料首页 fragment
 */
public class MaterialFragment extends BaseFragment{

	public static final String TAG = "MaterialFragment";

	@InjectView(id = R.id.box_all)
	private LinearLayout box_all;
	@InjectView(id = R.id.box_video)
	private LinearLayout box_video;
	@InjectView(id = R.id.box_pdf)
	private LinearLayout box_pdf;
	@InjectView(id = R.id.box_ppt)
	private LinearLayout box_ppt;
	@InjectView(id = R.id.box_picture)
	private LinearLayout box_picture;
	@InjectView(id = R.id.box_audio)
	private LinearLayout box_audio;
	@InjectView(id = R.id.box_document)
	private LinearLayout box_document;
	@InjectView(id = R.id.info_pic1)
	private RoundAngleImageView info_pic1;
	@InjectView(id = R.id.info_pic2)
	private RoundAngleImageView info_pic2;
	@InjectView(id = R.id.info_pic3)
	private RoundAngleImageView info_pic3;
	@InjectView(id = R.id.info_pic4)
	private RoundAngleImageView info_pic4;
	@InjectView(id = R.id.class_name1)
	private TextView class_name1;
	@InjectView(id = R.id.class_name2)
	private TextView class_name2;
	@InjectView(id = R.id.class_name3)
	private TextView class_name3;
	@InjectView(id = R.id.class_name4)
	private TextView class_name4;
	@InjectView(id = R.id.number1)
	private TextView number1;
	@InjectView(id = R.id.number2)
	private TextView number2;
	@InjectView(id = R.id.number3)
	private TextView number3;
	@InjectView(id = R.id.number4)
	private TextView number4;
	@InjectView(id = R.id.latest_recycleView)
    private RecyclerView latest_recycleView;
	@InjectView(id = R.id.recommend_recycleView)
    private RecyclerView recommend_recycleView;
	@InjectView(id = R.id.btn_search)
	private ImageButton search;
	
    private Context context;

	/**
	 * Null until the first successful response, then replaced by each later successful load; the
	 * hot-slot click cases check for null because a tap can come before the data arrives.
	 */
	private MaterialObjInfo info;

	/**
	 * Recreated, together with latest_adapter, on every successful load, so each response gets a
	 * fresh adapter bound to the new lists.
	 */
	private MaterialListAdapter recommend_adapter;
	private MaterialListAdapter latest_adapter;
	private MaterialListAdapter hot_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields used below refer to ids in this layout, so the layout is set
		// before any listener is attached.
		setContentView(R.layout.materia_fragment);
		// Cached activity context, used for intents, toasts and both adapters.
		context = getActivity();

		// Every clickable view routes to this fragment, so all taps are dispatched by id in
		// onSingleClick.
		info_pic1.setOnClickListener(this);
		info_pic2.setOnClickListener(this);
		info_pic3.setOnClickListener(this);
		info_pic4.setOnClickListener(this);
		
		box_all.setOnClickListener(this);
		box_document.setOnClickListener(this);
		box_pdf.setOnClickListener(this);
		box_audio.setOnClickListener(this);
		box_picture.setOnClickListener(this);
		box_video.setOnClickListener(this);
		box_ppt.setOnClickListener(this);
		
		search.setOnClickListener(this);

	}

	@Override
	protected void initFragmentView() {
		// Each call here starts a new network request; reload is left empty, so this is the only
		// path that loads data.
		initData();
	}

	@Override
	protected void reload() {

	}

	@Override
	public void onSingleClick(View v) {
		
		// Built up front but only used by the category tile cases; hot slots build their own
		// detail intent and search uses SearchActivity.enterIn.
		Intent intent=new Intent(context,MaterialClassifyListActivity.class);
		switch (v.getId()) {
		
		case R.id.info_pic1:
			// Slot n shows hot item n-1, so the tap is ignored when data is not loaded or the list
			// is too short; with 2 hot items, tapping info_pic3 (index 2) returns because size <=
			// 2.
			if(info==null||info.getHotMaterialList().size()<=0) return;
			byte mediaType1=info.getHotMaterialList().get(0).getMediaType();
			// Media types 1, 2 and 9 get a toast and stay here; any other type opens
			// MaterialDetailsVideoActivity with the item passed as the serializable extra "info".
			if(mediaType1==2||mediaType1==1||mediaType1==9){
				CommonToast.commonToast(context, "客户端暂时无法访问该类型");
				return;
			}
			Intent intent1 = new Intent(context, MaterialDetailsVideoActivity.class);
			intent1.putExtra("info",  (Serializable)info.getHotMaterialList().get(0));
			startActivity(intent1);
			break;
		case R.id.info_pic2:
			if(info==null||info.getHotMaterialList().size()<=1) return;
			byte mediaType2=info.getHotMaterialList().get(1).getMediaType();
			if(mediaType2==2||mediaType2==1||mediaType2==9){
				CommonToast.commonToast(context, "客户端暂时无法访问该类型");
				return;
			}
			Intent intent2 = new Intent(context, MaterialDetailsVideoActivity.class);
			intent2.putExtra("info", (Serializable)info.getHotMaterialList().get(1));
			startActivity(intent2);
			break;
		case R.id.info_pic3:
			if(info==null||info.getHotMaterialList().size()<=2) return;
			byte mediaType3=info.getHotMaterialList().get(2).getMediaType();
			if(mediaType3==2||mediaType3==1||mediaType3==9){
				CommonToast.commonToast(context, "客户端暂时无法访问该类型");
				return;
			}
			Intent intent3 = new Intent(context, MaterialDetailsVideoActivity.class);
			intent3.putExtra("info", (Serializable)info.getHotMaterialList().get(2));
			startActivity(intent3);
			break;
		case R.id.info_pic4:
			if(info==null||info.getHotMaterialList().size()<=3) return;
			byte mediaType4=info.getHotMaterialList().get(3).getMediaType();
			if(mediaType4==2||mediaType4==1||mediaType4==9){
				CommonToast.commonToast(context, "客户端暂时无法访问该类型");
				return;
			}
			Intent intent4 = new Intent(context, MaterialDetailsVideoActivity.class);
			intent4.putExtra("info", (Serializable)info.getHotMaterialList().get(3));
			startActivity(intent4);
			break;
		case R.id.box_all:
			// Each tile passes a byte "type" extra: box_all 0, box_video 3, box_pdf 8, box_ppt 7,
			// box_picture 4, box_audio 5, box_document 6. The value is put as a byte, so the
			// receiver has to read it as a byte extra.
			intent.putExtra("type",(byte)0);
			startActivity(intent);
			break;
		case R.id.box_video:
			intent.putExtra("type",(byte)3);
			startActivity(intent);
			break;
		case R.id.box_pdf:
			intent.putExtra("type",(byte)8);
			startActivity(intent);
			break;
		case R.id.box_ppt:
			intent.putExtra("type",(byte)7);
			startActivity(intent);
			break;
		case R.id.box_picture:
			intent.putExtra("type",(byte)4);
			startActivity(intent);
			break;
		case R.id.box_audio:
			intent.putExtra("type",(byte)5);
			startActivity(intent);
			break;
		case R.id.box_document:
			intent.putExtra("type",(byte)6);
			startActivity(intent);
			break;
		case R.id.btn_search:
			SearchActivity.enterIn(getActivity());
			break;
		}
	}

	/**
	 * Fills up to four hot slots from the first four items; slots beyond the list size are left
	 * untouched and keep whatever they showed before.
	 */
	private void initNewClassModel() {
		if(info.getHotMaterialList().size()>0){
			// The image is loaded only when a preview path exists, by prefixing it with the global
			// image base URL; a null path leaves the slot's current image.
			if(info.getHotMaterialList().get(0).getPreimage()!=null){
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(0).getPreimage(), info_pic1);
				// All four slots log under the tag "pic1".
				Log.d("pic1", WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(0).getPreimage());

			}
			// The collect count is shown with the "人" suffix, so 12 becomes "12人"; a null count
			// shows "0人".
			if(info.getHotMaterialList().get(0).getCollectCount()!=null){
				StringUtil.setTextForView(number1, info.getHotMaterialList().get(0).getCollectCount()+"人");
			}else{
				StringUtil.setTextForView(number1, "0人");
			}
			StringUtil.setTextForView(class_name1, info.getHotMaterialList().get(0).getMaterialName());
		}
		if(info.getHotMaterialList().size()>1){
			if(info.getHotMaterialList().get(1).getPreimage()!=null){
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(1).getPreimage(), info_pic2);
				Log.d("pic1", WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(1).getPreimage());

			}
			if(info.getHotMaterialList().get(1).getCollectCount()!=null){
				StringUtil.setTextForView(number2, info.getHotMaterialList().get(1).getCollectCount()+"人");
			}else{
				StringUtil.setTextForView(number2, "0人");
			}
			StringUtil.setTextForView(class_name2, info.getHotMaterialList().get(1).getMaterialName());
		}
		if(info.getHotMaterialList().size()>2){
			if(info.getHotMaterialList().get(2).getPreimage()!=null){
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(2).getPreimage(), info_pic3);
				Log.d("pic1", WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(2).getPreimage());

			}
			if(info.getHotMaterialList().get(2).getCollectCount()!=null){
				StringUtil.setTextForView(number3, info.getHotMaterialList().get(2).getCollectCount()+"人");
			}else{
				StringUtil.setTextForView(number3, "0人");
			}
			StringUtil.setTextForView(class_name3, info.getHotMaterialList().get(2).getMaterialName());
		}
		if(info.getHotMaterialList().size()>3){
			if(info.getHotMaterialList().get(3).getPreimage()!=null){
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(3).getPreimage(), info_pic4);
				Log.d("pic1", WorkApplication.getGlobalImageurl() + info.getHotMaterialList().get(3).getPreimage());

			}
			if(info.getHotMaterialList().get(3).getCollectCount()!=null){
				StringUtil.setTextForView(number4, info.getHotMaterialList().get(3).getCollectCount()+"人");
			}else{
				StringUtil.setTextForView(number4, "0人");
			}
			StringUtil.setTextForView(class_name4, info.getHotMaterialList().get(3).getMaterialName());
		}
	}

    //推荐教学资料列表
	public void initRecommendRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal scrolling, so the recommended materials appear as one swipeable row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 创建布局管理
        recommend_recycleView.setLayoutManager(layoutManager);
        // 创建数据适配器
        recommend_adapter = new MaterialListAdapter(context,(ArrayList<SolrMaterialVO>) info.getRecommendMaterialList());
        // 设置适配器
        recommend_recycleView.setAdapter(recommend_adapter);
        // The click callback looks the item up in info at tap time, so position has to index the
        // same recommended list the adapter was built from.
        recommend_adapter.setCallback(new MaterialListAdapter.Callback() {
			@Override
			public void onClick(View view, int position) {
				
				byte mediaType=info.getRecommendMaterialList().get(position).getMediaType();
				// Same media-type rule as the hot slots: types 1, 2 and 9 show a toast instead of
				// opening details.
				if(mediaType==2||mediaType==1||mediaType==9){
					CommonToast.commonToast(context, "客户端暂时无法访问该类型");
					return;
				}
				Intent intent = new Intent(context, MaterialDetailsVideoActivity.class);
				intent.putExtra("info", (Serializable)info.getRecommendMaterialList().get(position));
				startActivity(intent);
			}
		});
	}
	
	//最新教学资料列表
	public void initLatestRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Same horizontal row setup as the recommended list, here fed by the newest-material list.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 创建布局管理
        latest_recycleView.setLayoutManager(layoutManager);
        // 创建数据适配器
        latest_adapter = new MaterialListAdapter(context,(ArrayList<SolrMaterialVO>) info.getNewMaterialList());
        // 设置适配器
        latest_recycleView.setAdapter(latest_adapter);
        latest_adapter.setCallback(new MaterialListAdapter.Callback() {
			@Override
			public void onClick(View view, int position) {
				// Reads the tapped item from the newest list in info and applies the same 1, 2, 9
				// media-type rule.
				byte mediaType=info.getNewMaterialList().get(position).getMediaType();
				if(mediaType==2||mediaType==1||mediaType==9){
					CommonToast.commonToast(context, "客户端暂时无法访问该类型");
					return;
				}
				Intent intent = new Intent(context, MaterialDetailsVideoActivity.class);
				intent.putExtra("info", (Serializable)info.getNewMaterialList().get(position));
				startActivity(intent);
			}
		});
	}

	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		// The login token is sent twice, as a query parameter and as a "token" header.
		params.put("token", WorkApplication.getmSpUtil().getToken());
		OkHttpUtils.get()
				  .addHeader("token", WorkApplication.getmSpUtil().getToken())
				.url(BaseUrl.getUrl("/app/discover/queryMaterialList"))
				.params(params).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						// Network failure shows the exception message as a toast and dismisses the
						// progress indicator; info keeps its previous value.
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String result, int id) {
						// Starts from a default instance so the isSuccess check below never meets
						// null; if JSON parsing throws, the stack trace is printed and the check
						// runs on this default object.
						MaterialResult info = new MaterialResult();
						try {
							info = ObjectMapperFactory
									.getInstance()
									.readValue(result, MaterialResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A non-success result changes nothing on screen and shows no message.
						if (info.isSuccess()) {
							// The local variable shadows the field, hence the qualified name. The
							// field must be set first because all three init methods read it; they
							// then build the recommended list, fill the hot slots and build the
							// newest list, in that order.
							MaterialFragment.this.info = info.getObj();
							initRecommendRecycleView();
							initNewClassModel();
							initLatestRecycleView();
						}
					}
				});

	}

}
