/*
 * Edits an existing lesson passed in through the "info" extra and sends it back to the server, or
 * deletes it. initView fills the fields from the lesson, and the time box opens a date-time picker
 * whose result lands in pickOk. The submit button runs check, which copies the fields back into
 * the same LanclassInfo object and then posts it as JSON with the saved token. Delete goes through
 * a confirmation dialog and posts only the lesson id as a form field. Both requests close the
 * screen with finishWithNeedRefresh on success, and the back button does the same without saving.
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
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.JsonCallback;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtils;
import com.code.education.frame.widget.CommonDialog;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @describe 编辑课堂教学: change a lesson's time, title, location and section, or delete it.
 */
public class EditClassroomActivity extends BaseActivity implements DateTimePickListener {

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
     * The lesson being edited. check and submit change and send this same object, so the edits
     * stay on it even if the request fails.
     */
    private LanclassInfo info;
    /**
     * May be null; when it is present, its id is written into the lesson as the teaching id before
     * sending.
     */
    private TeachingClassVO tmModel;
    private Context context;
    /**
     * Starting value for the picker: the lesson start, or the current time when the lesson has
     * none.
     */
    private Date date;
    private CommonDialog deleteDialog;

    /**
     * format1 holds only the date and is used both to show the time field and to parse it;
     * format2, with hour and minute, seeds the picker.
     */
    final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    final DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** 进入编辑课堂教学界面; the list reloads when this screen returns */
    public static void enterIn(Activity activity, LanclassInfo info, TeachingClassVO model) {
        // Lesson and class travel as Serializable extras, and request code 9001 lets the caller
        // tell this screen's result apart.
        Intent intent = new Intent(activity, EditClassroomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_classroom);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        time_box.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving by back uses the same refresh finish as a save, without sending
                // anything.
                finishWithNeedRefresh();
                break;
            case R.id.submit:
                check();
                break;
            case R.id.time_box:
                setTime();
                break;
            case R.id.delete_btn:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Both extras are read here. info must be present, because the lines that follow read from
        // it without a null check.
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        tmModel = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopTitle("编辑课堂教学");
        // Delete and its divider are made visible here, since this screen edits a lesson that
        // already exists.
        delete_btn.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        date = info.getClassBegins() != null ? info.getClassBegins() : new Date();
        if (info.getClassBegins() != null) {
            time.setText(format1.format(info.getClassBegins()));
        }
        if (info.getName() != null) {
            title.setText(info.getName());
        }
        if (info.getTeachAddress() != null) {
            location.setText(info.getTeachAddress());
        }
        if (info.getSection() != null) {
            section.setText(info.getSection());
        }
    }

    public void setTime() {
        // The picker starts at the current date value, written with hour and minute.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, format2.format(date));
        dateTimePicKDialog.setListener(this);
        dateTimePicKDialog.dateTimePicKDialog(true, false);
    }

    @Override
    public void pickOk(String dateStr) {
        if (dateStr != null) {
            time.setText(dateStr);
            try {
                // If the picked string fails to parse, date keeps its earlier value while the
                // field already shows the new text.
                date = format1.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** Time and title are required, as when the lesson was created. */
    public void check() {
        // The time check reads the field text, not date, so only an empty field blocks saving.
        if (time.getText() == null || time.getText().toString().isEmpty()) {
            CommonToast.commonToast(context, "请选择时间");
            return;
        }
        if (StringUtils.isEmpty(title.getText().toString())) {
            CommonToast.commonToast(context, "请输入标题");
            return;
        }
        try {
            // The lesson start is rebuilt from the text shown; if parsing fails, the old start is
            // kept and saving goes on.
            info.setClassBegins(format1.parse(time.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        info.setName(title.getText().toString());
        info.setTeachAddress(location.getText().toString());
        info.setSection(section.getText().toString());
        // The teaching id is overwritten only when both the class model and its id are known.
        if (tmModel != null && tmModel.getId() != null) {
            info.setTeachingId(tmModel.getId());
        }
        submit();
    }

    /** Posts the edited lesson as JSON; success closes the screen with the refresh result. */
    public void submit() {
        showProgress();
        String json = "";
        try {
            json = ObjectMapperFactory.getInstance().writeValueAsString(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(BaseUrl.getUrl(BaseUrl.EDIT_LANCLASS))
                .post(body)
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .build();
        // Runs asynchronously; the progress shown above is cancelled in both the error callback
        // and the response callback.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new JsonCallback(this) {
            @Override
            public void onErrorCall(Call call, IOException e) {
                CommonToast.commonToast(context, e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(Call call, String response) throws IOException {
                cancelProgress();
                try {
                    LanclassInfoResult res = ObjectMapperFactory.getInstance().readValue(response, LanclassInfoResult.class);
                    // The server message is shown whether or not the save succeeded, and only
                    // success closes the screen.
                    CommonToast.commonToast(context, res.getMsg());
                    if (res.isSuccess()) {
                        finishWithNeedRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void confirmDelete() {
        // A new dialog is made each time and kept in the field so the button listeners can dismiss
        // it.
        deleteDialog = CommonDialog.createInstance(context);
        deleteDialog.show();
        deleteDialog.setTitle("删除课堂教学？", null, null);
        // The message names the lesson; a null name appears as the text null through string
        // concatenation.
        deleteDialog.setMessage("确定要删除" + info.getName() + "？");
        deleteDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                delete();
            }
        });
        deleteDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    private void delete() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The id is required: a lesson without one throws here before any request is sent.
        params.put("id", info.getId().toString());
        // Deletion is a form post with the id as a parameter, unlike the JSON body of the edit.
        OkHttpUtils.post().url(BaseUrl.getUrl(BaseUrl.DELETE_LACCLASS)).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                cancelProgress();
                try {
                    CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // As with the edit, the server message is always shown, and only success
                    // closes the screen with the refresh result.
                    CommonToast.commonToast(context, result.getMsg());
                    if (result.isSuccess()) {
                        finishWithNeedRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Nothing to reload here, since the screen's data comes only from the intent extras.
     */
    @Override
    protected void reload() {
    }
}
