/*
 * Shows the detail screen for one learning material: an image switcher that cycles through three
 * bundled drawables, file facts loaded from the material-detail endpoint, a favourite toggle, and
 * a paged list of comments. initView reads the SolrMaterialVO passed as the "info" extra, sets the
 * title and materialId, then builds the list adapter and starts the comment-list and detail
 * requests. A successful detail response fills the info field, which the favourite toggle and the
 * reply screen both read. The shared pageIndex counter drives paging: initList sends it and
 * advances it after each successful page. Pull-down and a successful reply reset it to 1, while
 * pull-up and tapping the empty cover use its current value.
 */
package com.code.education.business.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.MaterialDetailResult;
import com.code.education.business.bean.MaterialGradeInfoVO;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.QueryMaterialCommentResult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.material.adapter.EvaluateAdapter;
import com.code.education.business.test.commentdialog.InputTextMsgDialog;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements ViewSwitcher.ViewFactory so the ImageSwitcher can ask makeView for the child views it
 * swaps between.
 */
public class MaterialDetailsPicActivity extends BaseActivity implements
		ViewSwitcher.ViewFactory {

	private int currentIndex;// 当前图片的索引号
	/**
	 * Drawable ids cycled by the up and down buttons; the wrap-around in doShowPrevious and
	 * doShowNext keeps currentIndex within 0 to length-1.
	 */
	private int[] imageResIds;

	@InjectView(id = R.id.btn_back)
	private ImageButton btn_back;
	@InjectView(id = R.id.cover)
	private LinearLayout cover;
	@InjectView(id = R.id.state_collect)
	private ImageView state_collect;
	@InjectView(id = R.id.add_collect)
	private LinearLayout add_collect;
	@InjectView(id = R.id.replay)
	private LinearLayout replay;
	@InjectView(id = R.id.num)
	private TextView num;
	@InjectView(id = R.id.type_text)
	private TextView type_text;
	@InjectView(id = R.id.size_text)
	private TextView size_text;
	@InjectView(id = R.id.uploader_text)
	private TextView uploader_text;
	@InjectView(id = R.id.upload_time_text)
	private TextView upload_time_text;
	@InjectView(id = R.id.listView)
	private PullToRefreshListView listView;
	private List<MaterialGradeInfoVO> list;
	private EvaluateAdapter adapter;
	private Context context;
	@InjectView(id = R.id.up)
	private ImageButton up;
	@InjectView(id = R.id.down)
	private ImageButton down;

	/**
	 * Next comment page to request, starting at 1; it changes only after a successful list
	 * response or when a reload resets it.
	 */
	private int pageIndex = 1;
	private int pageLimit = 5;// 每页条数

	/**
	 * Copied from the incoming model; if the model has no id it stays null, and String.valueOf
	 * then sends the text "null" as the request parameter.
	 */
	private Long materialId;
	/**
	 * Set only by a successful initDetail response and null before that, which is why the
	 * favourite click checks it first.
	 */
	private MaterialInfoVO info;
	@InjectView(id = R.id.imageSwitcher)
	private ImageSwitcher imageSwitcher;

	/*
	 * 是否已收藏
	 */
	private boolean hasCollected;

	/*
	 * 回复评论弹出框
	 */
	public InputTextMsgDialog inputTextMsgDialog;

	/**
	 * Search-result record passed in by the caller; it supplies only the title and materialId.
	 */
	private SolrMaterialVO model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_details_pic);
		CommonStyle.fullScreen(getActivity());
		// The factory must be set before any image is shown, because setFactory builds the
		// switcher's child views by calling makeView.
		imageSwitcher.setFactory(this);
		imageResIds = new int[] { R.drawable.pic1_baidu,
				R.drawable.pic2_baidu,
				R.drawable.default_loading_img_1080x720 };
		// 设置图片切换的效果(渐变效果)
		imageSwitcher.setInAnimation(this, android.R.anim.fade_in);
		imageSwitcher.setOutAnimation(this, android.R.anim.fade_out);
		context = this.getActivity();
		// 弹出式输入对话框
		inputTextMsgDialog = new InputTextMsgDialog(MaterialDetailsPicActivity.this,
				R.style.dialog_center);
		// The entered text is only shown as a toast; nothing is sent to the server here.
		inputTextMsgDialog
				.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
					@Override
					public void onTextSend(String msg) {
						CommonToast.commonToast(context, msg);
					}
				});
	}

	/**
	 * Registers this activity as the click listener for six views; onSingleClick then dispatches
	 * on the view id.
	 */
	protected void setOnClickListener() {
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		replay.setOnClickListener(this);
		add_collect.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		cover.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.up:
			doShowPrevious(v);
			break;
		case R.id.down:
			doShowNext(v);
			break;
		case R.id.replay:
			// 回复
			Intent intent = new Intent(context, MyAddEvaluateActivity.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, 1);
			break;
		case R.id.add_collect:
			// addCollect and cancelCollect both call info.getId(), so clicks are ignored until the
			// detail has loaded.
			if (info == null) {
				break;
			}
			if (hasCollected) {
				cancelCollect();
			} else {
				addCollect();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.cover:
			// The cover is visible only while the list is empty; tapping it retries the current
			// pageIndex without resetting it.
			initList();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled or failed reply leaves the list as it is.
		if (RESULT_OK != resultCode)
			return;
		switch (requestCode) {
		case 1:
			pageIndex = 1;
			initList();
			break;

		default:
			break;
		}
	};

	@Override
	protected void initView() {
		// A default title is shown first, then replaced by the material name, or by the "title"
		// extra when the model or its name is missing.
		showTopTitle("家纺产品设计");
		model = (SolrMaterialVO) getIntent().getSerializableExtra(
				"info");
		if (model != null && model.getMaterialName() != null)
			showTopTitle(model.getMaterialName());
		else
			showTopTitle(getIntent().getStringExtra("title"));
		if (model != null && model.getId() != null) {
			materialId = model.getId();
		}
		// initData must come first because it creates the list and adapter that the initList
		// callback clears and fills.
		initData();
		initList();
		initDetail();
	}

	@Override
	public View makeView() {
		View view = getLayoutInflater().inflate(R.layout.imageswitcher_subview,
				null);
		return view;
	}

	/**
	 * Steps back and wraps at the start: with three ids, going back from index 0 gives index 2.
	 */
	private void doShowPrevious(View v) {
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = imageResIds.length - 1;
		}
		imageSwitcher.setImageResource(imageResIds[currentIndex]);
	}

	/**
	 * Steps forward and wraps at the end: going forward from index 2 returns to index 0.
	 */
	private void doShowNext(View v) {
		currentIndex++;
		if (currentIndex >= imageResIds.length) {
			currentIndex = 0;
		}
		imageSwitcher.setImageResource(imageResIds[currentIndex]);
	}

	/**
	 * Only called from updateView, after info is set; a null collect flag leaves both hasCollected
	 * and the icon unchanged.
	 */
	public void initCollection() {
		if (info.getCollect() != null) {
			hasCollected = info.getCollect();
			updateCollection();
		}
	}

	public void updateCollection() {
		if (hasCollected) {
			state_collect.setImageResource(R.mipmap.has_collect);
		} else {
			state_collect.setImageResource(R.mipmap.add_collect);
		}
	}

	public void initNum() {
		num.setText(233 + "" + "");
	}

	public void initData() {
		// 评论列表
		list = new ArrayList<MaterialGradeInfoVO>();
		adapter = new EvaluateAdapter(context, (ArrayList<MaterialGradeInfoVO>) list);
		listView.setAdapter(adapter);
		// 防止viewpager和listview的事件冲突
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Only pulling from the end is enabled, so onPullUpToRefresh is the path users trigger,
		// and it appends the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 上拉刷新
		listView.setOnRefreshListener(new PullToRefreshLayout());
	}

	/**
	 * Fetches comment page pageIndex with pageLimit items for materialId. A successful first page
	 * replaces the list and later pages append to it. The cover and the refresh indicator are
	 * updated however the call ends.
	 */
	public void initList() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(pageIndex));
		map.put("limit", String.valueOf(pageLimit));
		map.put("materialId", String.valueOf(materialId));
		OkHttpUtils
				.get()
				.url(BaseUrl.getUrl("/app/discover/queryMaterialCommentList"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(map).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
						listView.onRefreshComplete();
					}

					@Override
					public void onResponseCall(String response, int arg1) {
						// If parsing throws, this default instance stays in place and its
						// isSuccess value decides the branch.
						QueryMaterialCommentResult result = new QueryMaterialCommentResult();
						try {
							result = ObjectMapperFactory.getInstance()
									.readValue(response,
											QueryMaterialCommentResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result.isSuccess()) {
							// With pageIndex 1 the old comments are cleared so a reload does not
							// duplicate them.
							if (pageIndex == 1) {
								if (list != null) {
									list.clear();
								}
							}
							// The counter is advanced on every successful response, even when obj
							// is null.
							pageIndex++;
							if (result.getObj() != null) {
								list.addAll(result.getObj().getList());
								adapter.notifyDataSetChanged();
								Log.d("classify list:", list + "");
								// 加载更多
								try {
									// Passes hasNextPage on to the list so it can show or stop
									// further loading.
									MyPullToRefreshListView.loadMore(listView,
											result.getObj().isHasNextPage());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						// This runs on failure too, so a failed first load shows the cover for a
						// retry.
						if (list.size() != 0) {
							cover.setVisibility(View.GONE);
						} else {
							cover.setVisibility(View.VISIBLE);
						}
						cancelProgress();
						listView.onRefreshComplete();
					}
				});
	}

	public void addCollect() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		// Adding sends the id as "materialId", while cancelCollect sends the same id as "id".
		map.put("materialId", String.valueOf(info.getId()));
		OkHttpUtils
				.post()
				.url(BaseUrl.getUrl("/app/discover/appCourseCollect"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(map).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int arg1) {
						ConnResult result = new ConnResult();
						try {
							result = ObjectMapperFactory.getInstance()
									.readValue(response, ConnResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The state and icon change only on success; the server message is shown
						// either way.
						if (result.isSuccess()) {
							hasCollected = true;
							updateCollection();
							CommonToast.commonToast(context, result.getMsg());
						} else {
							CommonToast.commonToast(context, result.getMsg());
						}
						cancelProgress();
					}
				});
	}

	public void cancelCollect() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(info.getId()));
		OkHttpUtils
				.post()
				.url(BaseUrl.getUrl("/app/discover/appCourseCancelCollect"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(map).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int arg1) {
						ConnResult result = new ConnResult();
						try {
							result = ObjectMapperFactory.getInstance()
									.readValue(response, ConnResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result.isSuccess()) {
							hasCollected = false;
							updateCollection();
							CommonToast.commonToast(context, result.getMsg());
						} else {
							CommonToast.commonToast(context, result.getMsg());
						}
						cancelProgress();
					}
				});
	}

	public void initDetail() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("materialId", String.valueOf(materialId));
		OkHttpUtils
				.get()
				.url(BaseUrl.getUrl("/app/discover/materialDetail"))
				.addHeader("token", WorkApplication.getmSpUtil().getToken())
				.params(map).build()
				.execute(new MyStringCallback(getActivity()) {
					@Override
					public void onErrorCall(Call call, Exception e, int id) {
						CommonToast.commonToast(getActivity(), e.getMessage());
						cancelProgress();
					}

					@Override
					public void onResponseCall(String response, int arg1) {
						MaterialDetailResult result = new MaterialDetailResult();
						try {
							result = ObjectMapperFactory.getInstance()
									.readValue(response,
											MaterialDetailResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// info is replaced only when the call succeeds and carries a body, so a
						// failed refresh keeps the previous detail.
						if (result.isSuccess() && result.getObj() != null) {
							info = result.getObj();
							updateView();
						}
						cancelProgress();
					}
				});
	}

	/**
	 * Fills the labels from info; a null field leaves its label untouched.
	 */
	public void updateView() {
		initCollection();
		if (info.getMediaType() != null) {
			// Codes 1 to 7 map to fixed labels; any other non-null code shows "其他".
			switch (info.getMediaType()) {
			case 1:
				type_text.setText("动画");
				break;
			case 2:
				type_text.setText("混合媒体");
				break;
			case 3:
				type_text.setText("视频");
				break;
			case 4:
				type_text.setText("图片");
				break;
			case 5:
				type_text.setText("音频");
				break;
			case 6:
				type_text.setText("word");
				break;
			case 7:
				type_text.setText("ppt");
				break;

			default:
				type_text.setText("其他");
				break;
			}
		}
		if (info.getFileSize() != null) {
			// The file size is divided by 1024 and shown with an "M" suffix, so a fileSize of 2048
			// is shown as "2.0M".
			double size = info.getFileSize() / (1024);
			size_text.setText(size + "M");
		}
		if (info.getCreatorName() != null) {
			uploader_text.setText(info.getCreatorName());
		}
		if (info.getCreateTime() != null) {
			// Formats to the minute in the device's default time zone.
			upload_time_text.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(info.getCreateTime()));
		}
	}

	protected void reload() {

	}

	/**
	 * Both pull directions reload through initList; pull-down first resets pageIndex to 1, so the
	 * list is replaced rather than extended.
	 */
	class PullToRefreshLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageIndex = 1;
			initList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			initList();
		}

	}
}
