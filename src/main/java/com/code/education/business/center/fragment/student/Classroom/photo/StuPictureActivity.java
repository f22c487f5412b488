/*
 * Shows a class's photos in a grid. enterIn launches the screen with an "info" extra and request
 * code 9001. initView reads the "model" or "info" extra and calls getPicList, which fetches the
 * photo list by class id, refills the shared list and binds a fresh adapter. reload runs the same
 * fetch again.
 */
package com.code.education.business.center.fragment.student.Classroom.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassPhoto;
import com.code.education.business.bean.LanclassPhotoListResult;
import com.code.education.business.center.fragment.student.Classroom.photo.adapter.StuPicGridAdapter;
import com.code.education.business.center.fragment.teacher.Classroom.picture.PictureActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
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
 * 照片
 * 
 *
 */
public class StuPictureActivity extends BaseActivity {
	private List<LanclassPhoto> list = new ArrayList<LanclassPhoto>();
	private StuPicGridAdapter gridAdapter;
	@InjectView(id = R.id.grid)
	private GridView gridView;
	private LanclassInfoVO model;
	private LanclassInfo info;

	public static void enterIn(Activity activity, LanclassInfo info) {
		Intent intent = new Intent(activity, StuPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		// Starts the screen for a result with request code 9001; only the "info" extra is set
		// here.
		activity.startActivityForResult(intent, 9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		CommonStyle.fullScreen(getActivity());

	}

	@Override
	protected void initView() {
		// model takes precedence; if it is null, info must be non-null or getPicList throws.
		model = (LanclassInfoVO) getIntent().getSerializableExtra("model");
		info = (LanclassInfo) getIntent().getSerializableExtra("info");
		showTopBack();
		showTopTitle("图片");
		getPicList();

	}

	@Override
	protected void reload() {
		// Reload re-runs the same request, which replaces the grid contents when it succeeds.
		getPicList();
	}

	@Override
	public void onSingleClick(View v) {

	}

	private void getPicList() {
		Map<String, String> params = new HashMap<String, String>();
		if (model != null) {
			// getId().toString() throws if the id is null.
			params.put("lanclassId", model.getId().toString());
		} else {
			params.put("lanclassId", info.getId().toString());
		}
		// Sends a GET request with the stored token as a header and lanclassId as a query
		// parameter.
		OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassPhoto/queryPhotoList")).addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(params).build().execute(new MyStringCallback(getActivity()) {
			@Override
			public void onErrorCall(Call call, Exception e, int arg1) {
				CommonToast.commonToast(StuPictureActivity.this, e.getMessage());
				cancelProgress();
			}

			@Override
			public void onResponseCall(String response, int arg1) {
				LanclassPhotoListResult obj = new LanclassPhotoListResult();
				try {
					obj = ObjectMapperFactory.getInstance().readValue(response, LanclassPhotoListResult.class);
					// When isSuccess is false, the grid is left as it was and no message is shown.
					if (obj.isSuccess()) {
						// The list is cleared on every successful response, and the grid is
						// rebound even when the response carries no data.
						if (list != null) {
							list.clear();
						}
						if (obj.getObj() != null) {
							list.addAll(obj.getObj());
						}
						// A new adapter is built over the same list instance on each successful
						// response.
						gridAdapter = new StuPicGridAdapter(StuPictureActivity.this, list);
						gridView.setAdapter(gridAdapter);
					}
				} catch (Exception e) {
					// Parse errors are only printed, so the grid keeps its previous contents.
					e.printStackTrace();
				}
				// Runs on both the success and the exception path of the response callback.
				cancelProgress();
			}
		});
	}

	@Override
	protected void setOnClickListener() {

	}

}
