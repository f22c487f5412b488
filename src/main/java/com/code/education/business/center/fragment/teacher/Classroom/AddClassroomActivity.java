/*
 * Lets a teacher create a classroom teaching session for a teaching class and post it to the
 * server, then hands the saved record to the detail screen. enterIn starts the screen with the
 * teaching class and a preselected date string. initView reads the extras, sets the title and
 * delete-button visibility depending on whether an "info" extra is present, and then calls
 * initData, which fills the form and makes sure info is never null. Tapping submit runs check,
 * which validates the form and copies its values into info, and then submit posts it. When the
 * detail screen returns result code 9001, this screen also finishes with a refresh flag.
 */
package com.code.education.business.center.fragment.teacher.Classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickDialogUtil;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @describe 修改课堂教学
 */
public class AddClassroomActivity extends BaseActivity implements DateTimePickListener{
	public static final String TAG = "EditClassroomActivity";
	
	@InjectView(id = R.id.time_box)
	private LinearLayout time_box;
	@InjectView(id = R.id.time_text)
	private TextView time;
	@InjectView(id = R.id.class_title)
	private EditText title;
	@InjectView(id = R.id.location)
	private EditText location;
	@InjectView(id = R.id.section)
	private EditText section;
	@InjectView(id = R.id.submit)
	private Button submit;
	@InjectView(id = R.id.delete_btn)
	private Button delete_btn;
	@InjectView(id = R.id.line)
	private TextView line;
	@InjectView(id = R.id.btn_back)
	private ImageButton btn_back;
	
	/**
	 * Session record being built or edited. It is null until initView reads the extra, and
	 * initData replaces a null with an empty instance so that check can always write into it.
	 */
	private LanclassInfo info;
    /**
     * Record returned by the server after a successful save; it is forwarded to
     * ClassroomDetailActivity as "info".
     */
    private LanclassInfo newModel;
	/**
	 * Teaching class the session belongs to; check copies its id into info's teachingId.
	 */
	private TeachingClassVO tmModel;
	private Context context;
	/**
	 * Date text preselected by the caller; initData puts it in the time field as the starting
	 * value, also when an existing record is being edited.
	 */
	private String chooseLocalDate;
	/**
	 * Seed value for the date-time picker. initData sets it to the record's creation time or to
	 * now, and pickOk replaces it with the day of the picked value.
	 */
	private Date date;
	
	/**
	 * Parses picked strings by day only, so any time of day is dropped from date.
	 */
	final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd"); 
	/**
	 * Formats date as "yyyy-MM-dd HH:mm" to give the picker its starting value.
	 */
	final DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	final DateFormat format3 = new SimpleDateFormat("MM-dd"); 
	
	/** 进入新建/编辑课堂教学界面 */
    public static void enterIn(Activity activity, TeachingClassVO model, String chooseLocalDate) {
        Intent intent = new Intent();
        intent.setClass(activity, AddClassroomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("chooseLocalDate", chooseLocalDate);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_edit_classroom);
    	CommonStyle.fullScreen(getActivity());
    	// Kept so the asynchronous network callbacks can show toasts.
    	context = getActivity();
    }
    
	@Override
	protected void setOnClickListener() {
		time_box.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			AddClassroomActivity.this.finishWithNeedRefresh();
			break;
		case R.id.submit:
			check();
			break;
		case R.id.time_box:
			setTime();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
        
		tmModel = (TeachingClassVO) getIntent().getSerializableExtra("model");
		chooseLocalDate = getIntent().getStringExtra("chooseLocalDate");
		// The "info" extra decides between edit mode and create mode.
		info = (LanclassInfo) getIntent().getSerializableExtra("info");
    	
        if (info != null) {
			//课程已有信息不为空，编辑课程
        	showTopTitle("编辑课堂教学");
        	delete_btn.setVisibility(View.VISIBLE);
    		line.setVisibility(View.VISIBLE);
    		
        } else {
        	//课程信息为空，新建一次课

        	showTopTitle("新建课堂教学");
            delete_btn.setVisibility(View.GONE);
    		line.setVisibility(View.GONE);
        }
        // Must run after info has been read, because it either copies info into the form or
        // creates a new record.
        initData();
	}
	
	public void setTime(){
		// format2 needs date to be set, which initData does before any tap can reach this method.
		String dateText = format2.format(date);
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(AddClassroomActivity.this, dateText);
		dateTimePicKDialog.setListener(this);				
		dateTimePicKDialog.dateTimePicKDialog(true,false);
	}
	
	/**
	 * Time is validated before title, so at most one toast appears per tap.
	 * SimpleDateFormat.parse(String) reads only the leading "yyyy-MM-dd" part and ignores the
	 * rest, so a value with a time keeps only its day. A parse failure is only printed:
	 * classBegins keeps its previous value and submission still goes ahead.
	 */
	public void check(){
		if(time.getText()==null || time.getText().toString().isEmpty()){
			CommonToast.commonToast(context, "请选择时间");
			return;
		}
		if (StringUtils.isEmpty(title.getText().toString())) {
			CommonToast.commonToast(context, "请输入标题");
            return;
        }
		if(time.getText()!=null){
			SimpleDateFormat sTmp = new SimpleDateFormat("yyyy-MM-dd");
			try {
				info.setClassBegins(sTmp.parse(time.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(title.getText()!=null){
			info.setName(title.getText().toString());
		}
		if(location.getText()!=null){
			info.setTeachAddress(location.getText().toString());
		}
		if(section.getText()!=null){
			info.setSection(section.getText().toString());
		}
		// tmModel must not be null here. The id is copied only when the teaching class has one.
		if(tmModel.getId()!=null){
			info.setTeachingId(tmModel.getId());
		}
		submit();
	}
	
    /**
     * Posts the whole info object as JSON with the saved token; on success the flow moves on to the
     * detail screen.
     */
    public void submit() {
    	// If serialization throws, the error is only printed and the request is still sent.
    	showProgress();
        LanclassInfo model1 = info;
        String json = "";
        try {
            json = ObjectMapperFactory.getInstance().writeValueAsString(model1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
        .url(BaseUrl.getUrl("/lanclass/teacherLanclass/addLanclass"))
        .post(body)
        .addHeader("token", WorkApplication.getmSpUtil().getToken())
        .build();
        final OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new JsonCallback(this) {

            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(context, e.getMessage());
                cancelProgress(); 
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                cancelProgress();
            	LanclassInfoResult res = new LanclassInfoResult();
            	try {
                    res = ObjectMapperFactory.getInstance().readValue(response,LanclassInfoResult.class);
                    if (res.isSuccess()) {
                        CommonToast.commonToast(context, res.getMsg());
                        newModel = res.getObj();
                        Intent intent = new Intent(context, ClassroomDetailActivity.class);
                        intent.putExtra("info", newModel);
                        // Request code 9001 matches the result code that onActivityResult checks
                        // to close this screen as well.
                        startActivityForResult(intent, 9001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	

	
	@Override
	public void pickOk(String dateStr) {
		 if (dateStr != null) {
			 String s = dateStr;  
			 time.setText(s);
			 try {
				date = format1.parse(dateStr);
			} catch (Exception e) {
				e.getStackTrace();
			}
		 }
	}
	
	private void initData() {
		if(info!=null){
			// When editing, the picker starts from the record's creation time, not from its class
			// begin time.
			date = info.getCreatTime();
		}else{
			date = new Date();
		}
		time.setText(chooseLocalDate);
		
		if(info!=null){
			if(info.getName()!=null){
				title.setText(info.getName());
			}
			if(info.getTeachAddress()!=null){
				location.setText(info.getTeachAddress());
			}
			if(info.getSection()!=null){
				section.setText(info.getSection());
			}
		}else{
			// Creates an empty record so that check can write the form values into it.
			info = new LanclassInfo();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: any child that finishes with 9001 closes this screen
        // and asks the caller to refresh.
        if (resultCode == 9001) {
        	AddClassroomActivity.this.finishWithNeedRefresh();
        }
    }



	@Override
	protected void reload() {
		
	}

	public void setSection() {
	}
}
