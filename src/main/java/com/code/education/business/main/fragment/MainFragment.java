/*
 * Home tab showing a picture banner, a course list, a horizontal strip of hot teaching materials,
 * and buttons for scan, search and all courses. onCreate binds each adapter to a list field that
 * is later cleared and refilled in place. initFragmentView fires two independent GET requests
 * through the static get helper, and each callback fills its own list and notifies its adapter.
 * The scan button opens the scanner for a result, and onActivityResult turns a successful scan
 * into a join-class screen. get is generic: it sends the token as both a query parameter and a
 * header, and parses the JSON into the class of the empty instance it is given.
 */
package com.code.education.business.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.HomePageResult;
import com.code.education.business.bean.MaterialResult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.bean.SolrMcourseVO;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.main.adapter.BannerAdapter;
import com.code.education.business.main.adapter.BottomLayoutAdapter;
import com.code.education.business.main.adapter.MCourseListAdapter;
import com.code.education.business.main.coursedetails.AllMcourseActivity;
import com.code.education.frame.activity.HomePageCustomScanActivity;
import com.code.education.frame.activity.JoinClassByInviteCodeActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CameraCanUseUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页 fragment：轮播图、微课程、热门资料、扫码加入班级
 */
public class MainFragment extends BaseFragment {

	public static final String TAG = "MainFragment";
	/**
	 * Matched in onActivityResult to tell the scanner's result apart from any other result this
	 * fragment receives.
	 */
	private static final int REQUEST_SCAN = 111;

	@InjectView(id = R.id.btn_scan)
	private ImageButton btn_scan;
	@InjectView(id = R.id.btn_search)
	private TextView btn_search;
	@InjectView(id = R.id.banner)
	private ViewPager banner;
	@InjectView(id = R.id.more_mcourse)
	private TextView more_mcourse;
	@InjectView(id = R.id.mcourse_list)
	private ListView mcourse_list;
	@InjectView(id = R.id.material_list)
	private RecyclerView material_list;

	/**
	 * The host activity, captured in onCreate and used for intents, toasts and the layout manager.
	 */
	private Context context;
	private BannerAdapter bannerAdapter;
	/**
	 * These are the same list objects given to the adapters in onCreate. Callbacks mutate them in
	 * place; assigning new lists would leave the adapters showing the old ones.
	 */
	private List<SolrMcourseVO> mcourseList = new ArrayList<SolrMcourseVO>();
	private List<SolrMaterialVO> materialList = new ArrayList<SolrMaterialVO>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		context = getActivity();

		btn_scan.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		more_mcourse.setOnClickListener(this);

		// The banner starts with no pictures; initData hands them over through setInfo.
		bannerAdapter = new BannerAdapter(this);
		banner.setAdapter(bannerAdapter);
		mcourse_list.setAdapter(new MCourseListAdapter(getActivity(), mcourseList));
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		// Horizontal orientation makes the materials a sideways-scrolling strip.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		material_list.setLayoutManager(layoutManager);
		material_list.setAdapter(new BottomLayoutAdapter(context, materialList));
	}

	@Override
	protected void initFragmentView() {
		// The two requests run in parallel and may answer in either order; each callback touches
		// only its own list and adapter.
		initData();
		initMaterial();
	}

	@Override
	protected void reload() {

	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scan:
			// Without camera access the scanner is not opened. The user gets a toast, and the
			// helper is called with the activity to send them toward the permission settings.
			if (CameraCanUseUtils.isCameraCanUse()) {
				startActivityForResult(new Intent(context, HomePageCustomScanActivity.class), REQUEST_SCAN);
			} else {
				CommonToast.commonToast(context, "没相机权限，请先开启权限");
				CameraCanUseUtils.getAppDetailSettingIntent(getActivity());
			}
			break;
		case R.id.btn_search:
			SearchCourseActivity.enterIn(getActivity(), false);
			break;
		case R.id.more_mcourse:
			openActivity(AllMcourseActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. Only the extras decide, and a result without extras is
		// ignored.
		if (requestCode == REQUEST_SCAN && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			// result_type 1 passes result_string on as the invite "code", 2 reports a decoding
			// failure, and any other value does nothing.
			if (bundle.getInt("result_type") == 1) {
				Intent intent = new Intent(context, JoinClassByInviteCodeActivity.class);
				intent.putExtra("code", bundle.getString("result_string"));
				startActivity(intent);
			} else if (bundle.getInt("result_type") == 2) {
				CommonToast.commonToast(context, "解析二维码失败");
			}
		}
	}

	/**
	 * 首页轮播图和微课程
	 */
	public void initData() {
		get(this, BaseUrl.HOMEPAGE_GETCOUANDPIC, new HomePageResult(), new Callback<HomePageResult>() {
			@Override
			public void onAnswer(HomePageResult result) {
				if (result.isSuccess() && result.getObj() != null) {
					if (result.getObj().getPictureList() != null) {
						bannerAdapter.setInfo(result.getObj().getPictureList());
						// set again, so that the pages already made show the pictures
						banner.setAdapter(bannerAdapter);
						banner.setCurrentItem(1);
					}
					// The list is cleared before the null check, so a successful answer without a
					// course list empties it.
					mcourseList.clear();
					if (result.getObj().getCourseList() != null) {
						mcourseList.addAll(result.getObj().getCourseList());
					}
					((MCourseListAdapter) mcourse_list.getAdapter()).notifyDataSetChanged();
				} else {
					CommonToast.commonToast(getActivity(), result.getMsg());
				}
			}
		});
	}

	/**
	 * 热门教学资料
	 */
	public void initMaterial() {
		get(this, BaseUrl.QUERY_MATERIAL_LIST, new MaterialResult(), new Callback<MaterialResult>() {
			@Override
			public void onAnswer(MaterialResult result) {
				// Unlike initData, a failed answer here shows no message and keeps the previous
				// materials.
				if (result.isSuccess() && result.getObj() != null) {
					materialList.clear();
					if (result.getObj().getHotMaterialList() != null) {
						materialList.addAll(result.getObj().getHotMaterialList());
					}
					material_list.getAdapter().notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * GETs a tab's path with the token as parameter and header. A failure shows its message; the
	 * answer goes to callback parsed, or as the given empty result when it doesn't parse.
	 */
	public static <T> void get(final BaseFragment fragment, String path, final T empty, final Callback<T> callback) {
		// The same token goes both in the query string and, below, in the "token" header.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", WorkApplication.getmSpUtil().getToken());
		OkHttpUtils.get()
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.url(BaseUrl.getUrl(path))
				.params(params).build()
				.execute(new MyStringCallback(fragment.getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						// On a network error the callback is not called, so the caller's lists
						// keep their previous content.
						CommonToast.commonToast(fragment.getActivity(), e.getMessage());
					}

					@Override
					public void onResponseCall(String response, int id) {
						// The target class comes from empty.getClass(), so empty must be a
						// non-null instance of the concrete result type. If parsing fails, the
						// callback receives that same empty object instead of a parsed result.
						T result = empty;
						try {
							result = (T) ObjectMapperFactory.getInstance().readValue(response, empty.getClass());
						} catch (Exception e) {
							e.printStackTrace();
						}
						callback.onAnswer(result);
					}
				});
	}

	/**
	 * Receives the parsed result, or the caller's empty instance when the response did not parse.
	 */
	public interface Callback<T> {
		void onAnswer(T result);
	}
}
