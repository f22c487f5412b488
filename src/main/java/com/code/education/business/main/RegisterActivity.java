/*
 * Runs the first registration step, collecting identity, unit (school or employer), staff or
 * student number and real name into one shared UserInfoVO. The identity is chosen from a bottom
 * dialog that sets both the visible label and the numeric userType, and it also switches which
 * unit field is shown and whether the number field is editable. For most identities the unit comes
 * from SearchEnterpriseActivity under request code 1, which hands back a replacement UserInfoVO;
 * social learners type it instead. checkInfo validates the fields in order and stops at the first
 * gap with a toast, then submit copies the fields into info and opens RegisterNextActivity under
 * request code 2, whose OK result closes this screen.
 */
package com.code.education.business.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;

/**
 * @description 注册页
 * 
 */
public class RegisterActivity extends BaseActivity {
	/**
	 * 返回按钮
	 */
	@InjectView(id = R.id.btn_back)
	private LinearLayout btn_back;
	/**
	 * 提交选项信息
	 */
	@InjectView(id = R.id.submit)
	private Button submit;
	/**
	 * 身份选择栏
	 */
	@InjectView(id = R.id.box_identify)
	private LinearLayout box_identify;
	/**
	 * 身份显示
	 */
	@InjectView(id = R.id.text_identify)
	private TextView text_identify;
	/**
	 * 学校选择
	 */
	@InjectView(id = R.id.box_school)
	private LinearLayout box_school;
	/**
	 * 学校显示
	 */
	@InjectView(id = R.id.text_school)
	private TextView text_school;
	/**
	 * 社会学习者
	 */
	@InjectView(id = R.id.edit_school)
	private EditText edit_school;
	/**
	 * 输入工号/学号
	 */
	@InjectView(id = R.id.text_id)
	private EditText text_id;
	/**
	 * 显示姓名
	 */
	@InjectView(id = R.id.text_name)
	private EditText text_name;
	/**
	 * 上下文对象
	 */
	private Context context;
	/** 选择的身份信息 */
	private UserInfoVO info;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_register);
		// 隐藏顶部框
		CommonStyle.fullScreen(getActivity());
		context = getActivity();
	}

	protected void setOnClickListener() {
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		box_identify.setOnClickListener(this);
		box_school.setOnClickListener(this);
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.box_identify:
			choose_identify();
			break;
		case R.id.box_school:
			// A null userType means no identity was picked yet, so the unit box refuses to open
			// and asks for the identity first.
			if(info.getUserType() != null){
				if(info.getUserType() == (byte)4){
					// For type 4, a social learner, no search screen opens; the unit is typed into
					// edit_school, which the item_3 dialog handler has already made visible.
					edit_school.setOnClickListener(this);
				}else{
					Intent intent = new Intent(context,SearchEnterpriseActivity.class);
					intent.putExtra("info", info);
					// Request code 1 matches the case in onActivityResult that reads the chosen
					// unit back.
					startActivityForResult(intent, 1);
				}
			}else{
				CommonToast.commonToast(context, "请选择身份");
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.submit:
			checkInfo();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The returned object replaces info outright, so whatever the search screen sends
				// back becomes the state that submit later fills in.
				info = (UserInfoVO) data.getSerializableExtra("info");
				text_school.setText(info.getEnterpriseName());
				break;
			case 2:
				// An OK result from the next registration step closes this screen as well.
				this.finish();
				break;
			}
		}
	}

	@Override
	protected void reload() {
	}

	@Override
	protected void initView() {
		// info is created here, and every click handler and onActivityResult relies on it not
		// being null.
		info = new UserInfoVO();
	}

	/**
	 * 检查用户信息
	 */
	public void checkInfo() {
		if(text_identify.getText() == null || text_identify.getText().toString().equals("")){
			CommonToast.commonToast(context, "请选择身份");
			return ;
		}
		// The identity check above comes first because the dialog handlers set userType together
		// with text_identify.
		if(info.getUserType() == (byte)4){
			if(edit_school.getText() == null || edit_school.getText().toString().equals("")){
				CommonToast.commonToast(context, "请输入单位");
				return ;
			}
		}else{
			if(text_school.getText() == null || text_school.getText().toString().equals("")){
				CommonToast.commonToast(context, "请选择单位");
				return ;
			}
		}
		if(text_id.getText() == null || text_id.getText().toString().equals("")){
			// An empty number is rejected only for 老师 and 学生; enterprise users and social learners
			// may leave it blank, matching the dialog handlers that clear and disable the field
			// for them.
			if(text_identify.getText().toString().equals("老师") || text_identify.getText().toString().equals("学生")){
				CommonToast.commonToast(context, "请输入工号或者学号");
				return ;
			}
		}
		if(text_name.getText() == null || text_name.getText().toString().equals("")){
			CommonToast.commonToast(context, "请选择真实姓名");
			return ;
		}
		if(!checkName(text_name.getText().toString())){ // 判断中文,是否规范
			CommonToast.commonToast(this, "正确的姓名应该为2-20个汉字");
			return;
		}
		submit();
	}
	
	/**
	 * 提交后进入下一步提交页面
	 */
	public void submit(){
		// Maps the visible label to the type code: 管理员 0, 老师 1, 学生 2, 企业用户 3, 社会学习者 4; for example
		// 学生 gives 2, and a label matching none leaves the earlier type in place.
		if(text_identify.getText().toString().equals("管理员")){
			info.setUserType((byte)0);
		}else if(text_identify.getText().toString().equals("老师")){
			info.setUserType((byte)1);
		}else if(text_identify.getText().toString().equals("学生")){
			info.setUserType((byte)2);
		}else if(text_identify.getText().toString().equals("企业用户")){
			info.setUserType((byte)3);
		}else if(text_identify.getText().toString().equals("社会学习者")){
			info.setUserType((byte)4);
		}
		// The unit name is taken from the field that is visible for the type: typed text for type
		// 4, the search result label for every other type.
		if(info.getUserType() == (byte)4){
			info.setEnterpriseName(edit_school.getText().toString());
		}else{
			info.setEnterpriseName(text_school.getText().toString());
		}
		info.setIdentifier(text_id.getText().toString());
		info.setName(text_name.getText().toString());
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("info", info);
		// Request code 2 ties to the case in onActivityResult that finishes this activity.
		startActivityForResult(intent, 2);
	}

	/**
	 * 身份选择项
	 */
	public void choose_identify() {
		// The dialog is cancelable by the back key or a touch outside it, and then no identity
		// changes.
		final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation); // 添加动画
		View view = View.inflate(context, R.layout.register_bottom_dialog, null);
		((TextView) view.findViewById(R.id.text_0)).setText("老师");
		((TextView) view.findViewById(R.id.text_1)).setText("学生");
		((TextView) view.findViewById(R.id.text_2)).setText("企业用户");
		((TextView) view.findViewById(R.id.text_3)).setText("社会学习者");
		view.findViewById(R.id.item_0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text_identify.setText("老师");
				info.setUserType((byte)1);
				// Teachers and students get an editable number field with a white background, and
				// the search-result unit label is shown instead of the typed unit field.
				text_id.setEnabled(true);
				text_id.setHint("");
				text_id.setBackgroundResource(R.color.white);
				text_school.setVisibility(View.VISIBLE);
				edit_school.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.item_1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text_identify.setText("学生");
				info.setUserType((byte)2);
				text_id.setEnabled(true);
				text_id.setHint("");
				text_id.setBackgroundResource(R.color.white);
				text_school.setVisibility(View.VISIBLE);
				edit_school.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.item_2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text_identify.setText("企业用户");
				info.setUserType((byte)3);
				// Enterprise users have the number field disabled, cleared and greyed out, so any
				// number typed before switching identity is dropped.
				text_id.setEnabled(false);
				text_id.setText("");
				text_id.setHint("企业用户和社会学习者不填");
				text_id.setBackgroundResource(R.color.background_grey);
				text_school.setVisibility(View.VISIBLE);
				edit_school.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.item_3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text_identify.setText("社会学习者");
				info.setUserType((byte)4);
				text_id.setEnabled(false);
				text_id.setText("");
				text_id.setHint("企业用户和社会学习者不填");
				text_id.setBackgroundResource(R.color.background_grey);
				// Switching to social learner clears any typed unit and swaps the visible unit
				// field from the search label to the editable text.
				edit_school.setText("");
				text_school.setVisibility(View.GONE);
				edit_school.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		window.setContentView(view);
		// 设置窗口宽高
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * 判断姓名是否符合要求
	 */
	public boolean checkName(String name) {
		// The rule itself lives in CommonFunction.verifyName; the toast in checkInfo describes it
		// to the user as 2 to 20 Chinese characters.
		return CommonFunction.verifyName(name);
	}
	
}
