/*
 * Lets a student reply to one discussion message with text and, optionally, one picture taken with
 * the camera or picked from the gallery. The message being answered arrives as the "model" intent
 * extra and supplies the reply's ids and the input hint. The picture is shown as a preview, and
 * its local path is kept in url_pic. On submit, that file is uploaded first and the returned id
 * goes into pic_path. Only then does commitInfo send the reply. The delete button clears both
 * fields, so a later submit skips the upload.
 */
package com.code.education.business.center.fragment.student.Classroom.discuss;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
* @Description: 回复消息
*/
public class StuAddDiscussReplyDetailActivity extends BaseActivity {
	
	@InjectView(id = R.id.commit)
	private TextView commit;
	@InjectView(id = R.id.comment_pic)
	private ImageView comment_pic;
	@InjectView(id = R.id.feedback_content)
	private EditText feedback_content;
	@InjectView(id=R.id.delete)
	private TextView delete;
	
	/**
	 * The message being answered, read in initView. It supplies discussId, replyId and the
	 * recipient id, and initView dereferences it at once, so the "model" extra must be present.
	 */
	private LanclassDiscussSpeakVO model;
	
	/**底部弹出dialog*/
	private AlertDialog.Builder builder;
	/**
	 * Root of the bottom-sheet layout. It is inflated again each time the picture chooser opens,
	 * and the three option views are looked up in it.
	 */
	private View view;
	/**相册选择*/
	@InjectView(id = R.id.photo_album)
	private TextView photo_album;
	/**相机*/
	@InjectView(id = R.id.camera)
	private TextView camera;
	/**取消*/
	@InjectView(id = R.id.cancel)
	private TextView cancel;
	
	/**
	 * Local file path of the chosen picture, as resolved by getFilePath. When it is non-null,
	 * checkInfo uploads the file before sending. It can stay null while a preview is shown if the
	 * Uri could not be resolved to a path.
	 */
	private String url_pic;
	/**
	 * Server file id from a successful upload, sent as fileId. It is set only in the upload
	 * callback and cleared by delete.
	 */
	private String pic_path;
	
	/**请求相册*/
	private static final int TAKE_PHOTO_GALLERY = 200;
	/**请求相机*/
    private static final int TAKE_PHOTO = 100;
    private static final int CROP_PHOTO = 300;
    /**
     * Fixed name of the camera output file in the external storage root. Each capture overwrites
     * it, and onActivityResult rebuilds the same Uri to read it back.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_discussion_stu);
        CommonStyle.fullScreen(getActivity());
    }
    
    @Override
    protected void setOnClickListener() {
    	commit.setOnClickListener(this);
		comment_pic.setOnClickListener(this);
		delete.setOnClickListener(this);
    }
    
    @Override
    public void onSingleClick(View view) {
    	// Submit validates and sends, tapping the picture opens the chooser, and delete drops the
    	// attachment.
    	switch (view.getId()) {
		  case R.id.commit://提交
			  checkInfo();
			  break;
		  case R.id.comment_pic://图片
			  // A new builder and view are made on every tap, so each dialog gets freshly bound
			  // option views.
			  builder = new android.app.AlertDialog.Builder(getActivity(), R.style.BottomDialog);
			  this.view = LayoutInflater.from(this).inflate(R.layout.addpic_bottom_dialog, null);
			  builder.setView(this.view);
			  builder.create();
			  final android.app.AlertDialog 	customAlert = builder.show();
			  // The window is adjusted after show(): full width, bottom gravity, a slide animation
			  // style and a transparent background turn the dialog into a bottom sheet.
			  WindowManager.LayoutParams params = 	customAlert.getWindow().getAttributes();//获得dialog的window窗口
			  params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度为屏幕的宽度
			  customAlert.getWindow().setAttributes(params);
			  customAlert.getWindow().setGravity(Gravity.BOTTOM);//设置dialog显示的位置
			  customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
			  customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置window背景
			  // These views belong to the dialog layout, so they are looked up in this.view,
			  // replacing the fields injected from the activity layout.
			  photo_album = (TextView)  this.view.findViewById(R.id.photo_album);
			  camera = (TextView)  this.view.findViewById(R.id.camera);
			  cancel = (TextView)  this.view.findViewById(R.id.cancel);
			  // Each option starts its picker and closes the sheet; the chosen image comes back in
			  // onActivityResult.
			  photo_album.setOnClickListener( new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					takeFromCallera();
					customAlert.dismiss();
				  }
			  });
				
			  camera.setOnClickListener( new View.OnClickListener() {
				
				 @Override
			  	public void onClick(View v) {
					takePicture();
					customAlert.dismiss();
				}
			  });
				
			  cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customAlert.dismiss();
				}
			  });
			  break;
		  case R.id.delete:
			  // With both fields cleared, checkInfo sends without uploading and commitInfo leaves
			  // out fileId.
			  pic_path=null;
			  url_pic = null;
			  comment_pic.setImageURI(null);
			  delete.setVisibility(View.GONE);
		  default:
			 break;
		 }
    }
    
    @Override
	protected void initView() {
		showTopBackRefresh();
		model = (LanclassDiscussSpeakVO)this.getIntent().getSerializableExtra("model");
		// The hint shows "@" followed by the sender's name, marking whom the reply goes to.
		feedback_content.setHint("@"+model.getFromUserName());
	}

	@Override
	protected void reload() {
		
	}
	
	/**
     * 相册
     */
    private void takeFromCallera() {
        // The gallery returns the chosen image as a content Uri in the result Intent's data.
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        startActivityForResult(getImage, TAKE_PHOTO_GALLERY);
    }

    /**
     * 照相
     */
    private void takePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // The camera writes the full image to the EXTRA_OUTPUT file, so the result is read from
        // that file rather than from the returned Intent.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(getImageByCamera, TAKE_PHOTO);
    }

    /*
   *回调照相和相册结果
   */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the current
        // attachment as it was.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case TAKE_PHOTO:
                    Uri inputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME));
                    setImage(inputUri);
                    break;
                case TAKE_PHOTO_GALLERY:
                    // The gallery Uri comes from the returned Intent, so a null Intent is skipped.
                    if (data != null) {
                        setImage(data.getData());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null Uri is ignored. Otherwise the Uri drives the preview, while url_pic keeps the
     * resolved path that will be uploaded.
     */
    private void setImage(Uri uri) {
    	if (uri !=null) {
    		url_pic = getFilePath(this, uri);
    		comment_pic.setImageURI(uri);
    		delete.setVisibility(View.VISIBLE);
			}
    	   	
    }
    
    public static String getFilePath(Context context, Uri uri) {
		final String SCHEME_FILE = "file", SCHEME_CONTENT = "content";

		if (null == uri)
			return null;

		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (SCHEME_FILE.equals(scheme))
			data = uri.getPath();
		else if (SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}
    
    private void checkInfo() {
    	String content=feedback_content.getText().toString().trim();
    	// Content is trimmed before the check, so the text must have something besides surrounding
    	// whitespace; otherwise a toast is shown and nothing is sent.
    	if(StringUtil.isNull(content)){
    		CommonToast.commonToast(this,"请输入内容");
    		return ;
    	}
		// With an attachment, commitInfo runs only from the upload callback, so the reply always
		// carries the returned file id.
		if(url_pic!=null){
			List<String> urls = new ArrayList<String>();
			urls.add(url_pic);
			showProgress();
			RequestDemo.upLoadFile(this,urls, new Callback() {
			
	   			@Override
	   			public void onResponse(okhttp3.Call arg0, okhttp3.Response response)
	   				throws IOException {
	   				// This callback runs on OkHttp's worker thread. The body is read in full and
	   				// parsed as FileStrReslut, and only the first id in obj is used because
	   				// exactly one path was uploaded.
	   				String responseStr=response.body().string();
	   				FileStrReslut info = new FileStrReslut();
	   				info = ObjectMapperFactory.getInstance().readValue(responseStr, FileStrReslut.class);
	   				if(info.isSuccess()){
	   					List<String> ids =	info.getObj();
	   					pic_path =ids.get(0);
	   					commitInfo();
	   				}else{
	   					cancelProgressAndToast("上传图片失败");
	   				}
	   			}
	   			
	   			@Override
	   			public void onFailure(okhttp3.Call arg0, IOException arg1) {
	   				// A transport failure only hides the progress; no reply is sent and no message
	   				// is shown.
	   				cancelProgress();
	   				
	   			}
	   		 });
			}else{
	   			// Without an attachment, the reply is sent at once; the progress indicator is
	   			// shown only in the upload branch.
	   			commitInfo();
	   		}
		}
    
    /**
     * Builds the reply request from the stored message. replyId and discussId come from it, and
     * toUserId is the id of the message's sender. Content is sent untrimmed. The token goes both
     * as a query parameter and as a header.
     */
    private void commitInfo(){
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("token", WorkApplication.getmSpUtil().getToken());
    	map.put("discussId", String.valueOf(model.getDiscussId()));
    	map.put("replyId",String.valueOf(model.getReplyId()));
    	map.put("toUserId",String.valueOf(model.getFromUserId()));
    	map.put("content", feedback_content.getText().toString());
    	if(pic_path!=null){
    		map.put("fileId", pic_path);
    	}
    	GetBuilder builderA=OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/createDiscussReply"))
    			.addHeader("token", WorkApplication.getmSpUtil().getToken());
    	builderA.params(map).build().execute(new MyStringCallback(getActivity()) {
			
			@Override
			public void onResponseCall(String response, int id) {
				CommonResult info = new CommonResult();
				try {
					info = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
					// On success the screen closes and asks its caller to refresh; a failure shows the
					// server's message. A response that cannot be parsed is only logged. The progress
					// is hidden after every answer.
					if(info.isSuccess()){
						CommonToast.commonToast(StuAddDiscussReplyDetailActivity.this, "提交成功！");
						finishWithNeedRefresh();
					}else{
						CommonToast.commonToast(StuAddDiscussReplyDetailActivity.this, info.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancelProgress();
			}
			
			@Override
			public void onErrorCall(Call call, Exception e, int id) {
				// A request error shows the exception's message and hides the progress.
				CommonToast.commonToast(StuAddDiscussReplyDetailActivity.this.getActivity(), e.getMessage());
				cancelProgress();
			}
		});
    }
}
