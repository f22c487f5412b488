/*
 * Builds one vote question (single choice, multiple choice or true/false, as chosen by the
 * launching intent) and hands it back to the caller as the activity result. Option rows live in an
 * in-memory list that the add button grows up to eight entries, each time rebuilding the adapter
 * and resizing the list view. A picture can be taken with the camera or picked from the gallery.
 * Its file path drives the thumbnail, and it decides whether tapping the picture opens the source
 * chooser or the viewer. Saving validates the form, uploads the picture first when one is set,
 * then packs the stem, server file id and lettered options into a serializable value and finishes.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.AppAddOption;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.ChooseBoxAdapter2;
import com.code.education.business.mine.mySetting.DragImageViewActivity;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新建投票 --- 单选投票，多选投票，判断投票
 */
public class AddQuestionSurvey2Activity extends BaseActivity {
	
	@InjectView(id = R.id.inner_title)
	private TextView title;
	@InjectView(id = R.id.delete)
	private TextView delete;
	@InjectView(id = R.id.save)
	private TextView save;
	@InjectView(id = R.id.add_choose)
	private LinearLayout add_choose;
	@InjectView(id = R.id.option_layout)
	public LinearLayout option_layout;

	/**
	 * Fixed name of the camera output file in the external storage root; take_pic recreates it and
	 * onActivityResult reads the same file back after a capture.
	 */
	private static final String IMAGE_FILE_NAME = "tempImage.jpg";
	private Uri imageUri;

	@InjectView(id = R.id.pic_box)
	private RelativeLayout pic_box;
	@InjectView(id = R.id.pic)
	private ImageView pic;
	@InjectView(id = R.id.add_pic)
	private ImageView add_pic;
	@InjectView(id = R.id.list_view)
	public ListView listView;
	@InjectView(id = R.id.content)
	private EditText content;

	/**
	 * Question kind from the intent: 1 single choice, 2 multiple choice, 3 true/false; -1 when the
	 * extra is absent, in which case no top title is set and the option area stays visible.
	 */
	private int type;

	/**
	 * Request codes for onActivityResult; DELETE_PIC is used when opening the image viewer, whose
	 * OK result removes the picture.
	 */
	public static final int TAKE_PIC = 1;
	public static final int CHOOSE_PIC = 2;
	public static final int DELETE_PIC = 3;

	private Dialog dialog;
	/**
	 * Read from the intent; it only selects which activity class the result intent names, while
	 * the result code and payload are the same either way.
	 */
	private boolean isEdit = false;

	/**
	 * Local path of the chosen picture, or null when none; null makes a tap on the picture open
	 * the source chooser instead of the viewer, and a non-null value makes saving upload the file
	 * first.
	 */
	private String pic_path;

	private String attachment;
	/**
	 * Server id of the uploaded picture, taken from the first entry of the upload response and
	 * written into the question as its image.
	 */
	private String fileId;

	private ChooseBoxAdapter2 adapter;

	/**
	 * Option rows shown by the adapter, in display order; when saving, the row at position i gets
	 * the letter A plus i.
	 */
	private List<AppAddOption> list = new ArrayList<>();
	/**
	 * Index handed to each new option row; it is incremented once per added row and never reset
	 * here.
	 */
	int optionIndex = 0;

	/**
	 * Starts this screen with request code 9001; on save the caller gets result code 201907 with
	 * the question under the extra "vo".
	 */
	public static void enterIn(Activity activity, int type,boolean isEdit) {
		Intent intent = new Intent(activity, AddQuestionSurvey2Activity.class);
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putBoolean("isEdit",isEdit);
		intent.putExtras(b);
		activity.startActivityForResult(intent, 9001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_question_survey2);
		CommonStyle.fullScreen(getActivity());
	}

	@Override
	protected void setOnClickListener() {
		delete.setOnClickListener(this);
		pic.setOnClickListener(this);
		save.setOnClickListener(this);
		add_choose.setOnClickListener(this);
	}

	/**
	 * 点击事件具体处理逻辑
	 *
	 * @param view
	 */
	@Override
	public void onSingleClick(View view) {
		switch (view.getId()) {

			case R.id.delete:
				delete_pic();
				break;
			case R.id.pic:
				if (pic_path == null) {
					add_pic_dialog();
				} else {
					show_pic();
				}
				break;
			case R.id.save:
				checkInfo();
				break;
			case R.id.add_choose:
				// Caps the list at eight rows, matching the eight letters A to H that saveInfo
				// assigns. A new adapter is created on every add so the list view shows the new
				// row, then its height is recomputed.
				if (list != null && list.size() == 8) {
					CommonToast.commonToast(this, "最多只能添加8个选项");
					return;
				}
				list.add(new AppAddOption(optionIndex, ""));
				optionIndex++;
				adapter = new ChooseBoxAdapter2(this, list);
				listView.setAdapter(adapter);
				setListViewHeightBasedOnChildren(listView);
				break;
		}

	}

	/**
	 * Sizes the list view to the sum of its rows' natural heights plus the dividers between them;
	 * each row is measured with an unspecified spec (0), so it reports the height it wants.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// For example three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void initView() {
		// Shows the current local date and time as the vote's heading.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		StringUtil.setTextForView(title,sdf.format(new Date()) + "的投票");
		type = getIntent().getIntExtra("type", -1);
		isEdit =getIntent().getBooleanExtra("isEdit",false);

		showTopBackRefresh();
		switch (type) {
			case 1:
				showTopTitle("单选题");
				break;
			case 2:
				showTopTitle("多选题");
				break;
			case 3:
				showTopTitle("判断题");
				break;
		}


		// True/false questions carry no options, so the option editor is hidden for type 3 only.
		if(type != 3){
			option_layout.setVisibility(View.VISIBLE);
		}else{
			option_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查数据
	 */
	private void checkInfo(){
		// Checks run in order and stop at the first failure: empty stem, then no options, then any
		// blank option, then fewer than two options. So a single blank option reports the blank
		// one before the minimum count. Option checks apply to types 1 and 2 only.
		if(StringUtil.isNull(content.getText().toString().trim())){
			CommonToast.commonToast(this,"请输入投票内容");
			return;
		}

		if(type == 1 || type == 2){
			if(list == null || list.size() == 0){
				CommonToast.commonToast(this,"单选或者多选必须添加选项！");
				return;
			}

			for (int i = 0; i < list.size(); i++) {
				if(StringUtil.isNull(list.get(i).getOption_content())){
					CommonToast.commonToast(this,"还有选项未设置内容");
					return;
				}
			}

			if(list.size() < 2){
				CommonToast.commonToast(this,"最少添加2个选项");
				return;
			}
		}


		// With a picture, saving waits for the upload, so the server's file id can go into the
		// question. If the upload fails, the progress indicator is dismissed and a message is shown.
		if (StringUtil.isNotNull(pic_path)) {
			// The upload call takes a list of paths; only the one picture is sent.
			List<String> imgPaths = new ArrayList<>();
			imgPaths.add(pic_path);
			showProgress();
			RequestDemo.upLoadFile(this, imgPaths, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// A response body that fails to parse also ends here, via the catch below.
					cancelProgressAndToast("上传图片失败");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final FileStrReslut result;
					try {
						String responseStr = response.body().string();
						result = ObjectMapperFactory.getInstance().readValue(responseStr,FileStrReslut.class);
					} catch (IOException e) {
						onFailure(call, e);
						return;
					}
					// The upload answers on a worker thread; the dialog closes and the question goes back to the form on the UI thread.
					runOnUiThread(new Runnable() { public void run() {
					cancelProgress();
					if(result.isSuccess()){
						// Only the first returned id is used, since one file was sent.
						List<String> obj=result.getObj();
						fileId = obj.get(0);
						saveInfo();
					}else{
						CommonToast.commonToast(AddQuestionSurvey2Activity.this,"上传图片失败");
					}
					}});
				}
			});
		} else {
			saveInfo();
		}
	}

	/**
	 * Builds the result from the current form; it is reached only after checkInfo passed and, with
	 * a picture, after fileId was set by the upload.
	 */
	private void saveInfo(){
		LanclassVoteQuestionVO vo = new LanclassVoteQuestionVO();
		if(StringUtil.isNotNull(fileId)){
			vo.setImage(fileId);
		}

		vo.setQuestionStem(content.getText().toString().trim());

		// The type value stored in the question differs from this screen's type: single choice
		// becomes 3, multiple choice 4 and true/false 1.
		switch (type) {
			case 1:
				vo.setType((byte) 3);
				break;
			case 2:
				vo.setType((byte) 4);
				break;
			case 3:
				vo.setType((byte) 1);
				break;
		}

		List<LanclassVoteQueItemVO> options = new ArrayList<>();

		// Each option gets a letter by position: the third row, i = 2, becomes "C" with that row's
		// text. The cap of eight in onSingleClick keeps i within the cases below.
		if(type == 1 || type == 2){
			for (int i = 0; i < list.size(); i++) {
				switch (i){
					case 0:
						LanclassVoteQueItemVO option_0 = new LanclassVoteQueItemVO();
						option_0.setIndexCode("A");
						option_0.setContent(list.get(i).getOption_content());
						options.add(option_0);
						break;
					case 1:
						LanclassVoteQueItemVO option_1 = new LanclassVoteQueItemVO();
						option_1.setIndexCode("B");
						option_1.setContent(list.get(i).getOption_content());
						options.add(option_1);
						break;
					case 2:
						LanclassVoteQueItemVO option_2 = new LanclassVoteQueItemVO();
						option_2.setIndexCode("C");
						option_2.setContent(list.get(i).getOption_content());
						options.add(option_2);
						break;
					case 3:
						LanclassVoteQueItemVO option_3 = new LanclassVoteQueItemVO();
						option_3.setIndexCode("D");
						option_3.setContent(list.get(i).getOption_content());
						options.add(option_3);
						break;
					case 4:
						LanclassVoteQueItemVO option_4 = new LanclassVoteQueItemVO();
						option_4.setIndexCode("E");
						option_4.setContent(list.get(i).getOption_content());
						options.add(option_4);
						break;
					case 5:
						LanclassVoteQueItemVO option_5 = new LanclassVoteQueItemVO();
						option_5.setIndexCode("F");
						option_5.setContent(list.get(i).getOption_content());
						options.add(option_5);
						break;
					case 6:
						LanclassVoteQueItemVO option_6 = new LanclassVoteQueItemVO();
						option_6.setIndexCode("G");
						option_6.setContent(list.get(i).getOption_content());
						options.add(option_6);
						break;
					case 7:
						LanclassVoteQueItemVO option_7 = new LanclassVoteQueItemVO();
						option_7.setIndexCode("H");
						option_7.setContent(list.get(i).getOption_content());
						options.add(option_7);
						break;

				}
			}
		}

		// True/false questions send this list empty.
		vo.setLanclassVoteQueItemVOList(options);

		// Both branches return the same payload under "vo" with result code 201907; only the class
		// named in the result intent differs.
		if(isEdit){
			Intent i = new Intent(this, EditQueSurveyActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("vo", vo);
			i.putExtras(b);
			setResult(201907, i);
			finish();
		}else {
			Intent i = new Intent(this, AddQuestionSurveyActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("vo", vo);
			i.putExtras(b);
			setResult(201907, i);
			finish();
		}

	}


	public void take_pic() {
		// The old file is deleted and a fresh empty one created so the capture writes into a new
		// file; an IOException is only logged and the camera still starts.
		File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
		try {
			//删除文件
			if (file.exists()) {
				file.delete();
			}
			//创建文件
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		//Android7.0更改
		if (Build.VERSION.SDK_INT < 24) {
			imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			if (ContextCompat.checkSelfPermission(AddQuestionSurvey2Activity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				CommonToast.commonToast(this, "请开启存储权限");
				return;
			}
			if (ContextCompat.checkSelfPermission(AddQuestionSurvey2Activity.this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				CommonToast.commonToast(this, "请开启相机权限");
				return;
			}
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, TAKE_PIC);
	}

	public void choose_pic() {
		// The gallery returns the chosen image's Uri in the result data, which setImage resolves
		// to a file path.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOOSE_PIC);
	}

	/**
	 * 调用系统相册或者相机时跳转的回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored for every request code. A capture is read back from the fixed
		// temp file, because the camera was given an output file rather than returning data. A
		// gallery pick uses the returned Uri, and an OK from the viewer deletes the picture.
		if (requestCode != TAKE_PIC) {
			if (requestCode != CHOOSE_PIC) {
				if (requestCode == DELETE_PIC) {
					if (resultCode == RESULT_OK) {
						delete_pic();
					}
					return;
				} else {
					return;
				}
			} else if (resultCode == RESULT_OK) {
				setImage(data.getData());
				return;
			} else {
				return;
			}
		} else if (resultCode == RESULT_OK) {
			setImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			return;
		} else {
			return;
		}
	}

	/**
	 * 设置图片
	 * @param uri
	 */
	private void setImage(Uri uri) {
		try {
			// The path is resolved and the thumbnail decoded on the calling thread; only the
			// display is posted later, and any exception is just logged.
			pic_path = getFilePath(this, uri);
			final Bitmap bitmap = getImageThumbnail(pic_path, 80, 80);
			Log.d("tag",pic_path);
			// 子线程延迟200毫秒后在主线程显示缩略图
			new Thread() {
				@Override
				public void run() {
					super.run();
					SystemClock.sleep(200);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pic.setImageBitmap(bitmap);
							delete.setVisibility(View.VISIBLE);
						}
					});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a Uri to a file path. No scheme or a file scheme gives the Uri's path, and a
	 * content scheme is looked up in the media DATA column. A null Uri, any other scheme, a null
	 * cursor, an empty result or a missing column all yield null.
	 */
	public static String getFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		String path = null;
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (columnIndex > -1) {
						path = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Decodes the image at a reduced sample size, then center-crops it to exactly width × height.
	 * The first decode only reads the bounds. The sample size is the smaller of the two size
	 * ratios, at least 1, so neither side drops below the target. For a 4000 × 3000 image and 80 ×
	 * 80, 4000/80 = 50 and 3000/80 = 37, so 37 is requested. The decoder rounds that down to the
	 * power of two 32, giving about 125 × 94 before cropping.
	 */
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 获取这个图片的宽和高，注意此处的bitmap为null
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 设置为false
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		// 重新读入图片
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Opens the full-size viewer for the current path; its OK result comes back as DELETE_PIC and
	 * clears the picture.
	 */
	public void show_pic() {
		Intent intent = new Intent(this, DragImageViewActivity.class);
		intent.putExtra("path", pic_path);
		startActivityForResult(intent, DELETE_PIC);
	}

	/**
	 * Clearing the path makes the next tap on the picture open the chooser again and makes saving
	 * skip the upload.
	 */
	public void delete_pic() {
		imageUri = null;
		pic_path = null;
		pic.setImageBitmap(null);
		delete.setVisibility(View.GONE);
	}

	/**
	 * The dialog is built once and kept; init_pic_dialog shows it on first use, and later taps
	 * just show it again.
	 */
	private void add_pic_dialog() {
		if (dialog == null) {
			init_pic_dialog();
		} else {
			dialog.show();
		}
	}

	private void init_pic_dialog() {
		dialog = new Dialog(this, R.style.dialog_bottom_full);
		dialog.setCanceledOnTouchOutside(true); // 点击窗口外关闭
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialog_animation); // 添加动画
		View view = View.inflate(this, R.layout.dialog_add_pic, null);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// item_1 starts the camera and item_0 the gallery. The dialog is dismissed after
		// launching, and for the camera even when take_pic returned early because a permission was
		// missing.
		view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				take_pic();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose_pic();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		window.setContentView(view);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口宽度为充满全屏
		dialog.show(); // 显示对话框
	}


	@Override
	protected void reload() {

	}
}
