/*
 * Shows HTML content in a WebView that the user can turn between portrait and landscape. enterIn
 * passes a MaterialInfoVO under "model", and initView also reads a McourseMaterialVO under "info".
 * showInfo renders the content of model when it is present and otherwise that of the "info"
 * object.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.McourseMaterialVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.WebViewWithImageClick;

/**
 * 查看富文本，可切换横竖屏
 *
 */
public class FullRichTextActivity extends BaseActivity {
	
	@InjectView(id = R.id.info_detail_content)
	private WebViewWithImageClick infoDetailContent;// 富文本内容
	@InjectView(id = R.id.rotate)
	private ImageView rotate;
	private McourseMaterialVO materialInfoVO;
	private MaterialInfoVO model;

	public static void enterIn(Activity activity, MaterialInfoVO model) {
		Intent intent = new Intent(activity, FullRichTextActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_rich_text);
		CommonStyle.fullScreen(getActivity());
		// Overview mode with narrow columns lays the HTML out to fit the width of the view.
		WebSettings webSettings = infoDetailContent.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	@Override
	protected void setOnClickListener() {
		rotate.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.rotate:
			// Anything other than a requested landscape, including the starting orientation,
			// switches to landscape, so the first tap turns the screen sideways and the next one
			// turns it back.
			if(getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				//横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{ 
				//竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle("富文本");
		model = (MaterialInfoVO)getIntent().getSerializableExtra("model");
		materialInfoVO = (McourseMaterialVO)getIntent().getSerializableExtra("info");
		showInfo();
	}

	@Override
	protected void reload() {
	}

	private void showInfo() {
		// 加载内容
		infoDetailContent.getSettings().setDefaultTextEncodingName("UTF-8");
		// model takes precedence; when it is null the "info" extra must hold a McourseMaterialVO
		// or the content read fails.
		if (model!=null) {
			// With no base URL the HTML is loaded as a string, and the UTF-8 charset in the MIME
			// type matches the default encoding set above.
			infoDetailContent.loadDataWithBaseURL(null, model.getContent(), "text/html; charset=UTF-8", null,
					null);
		}else {
			infoDetailContent.loadDataWithBaseURL(null, materialInfoVO.getContent(), "text/html; charset=UTF-8", null,
	                  null);
		}
	}

}
