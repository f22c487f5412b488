/*
 * Hosts the main screen as a bottom tab bar of five tabs, each showing an icon, a label and a
 * fragment class taken from three parallel arrays indexed the same way. The user's role, read from
 * AppRoleSet in initView, picks which fragment class fills each tab and which tab opens first. The
 * back button needs two presses within two seconds to leave the app, and destroying the activity
 * stops TimerService.
 */
package com.code.education.business.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.center.fragment.TeaCenterFragment;
import com.code.education.business.center.fragment.student.StuCenterFragment;
import com.code.education.business.classified.fragment.ClassifiedFragment;
import com.code.education.business.main.fragment.MainFragment;
import com.code.education.business.material.fragment.MaterialFragment;
import com.code.education.business.mine.fragment.MineStudentFragment;
import com.code.education.business.mine.fragment.MineTeacherFragment;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.app.AppRoleSet;
import com.code.education.frame.app.VersionUpdate;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.TimerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用主页面，包含所有模块入口
 */
public class MainActivity extends BaseActivity {
	/** 底部栏图标 */
	private static final int[] TAB_WIDGET_IMG = {R.drawable.home_table_item1,
			R.drawable.home_table_item2, R.drawable.home_table_item3,
			R.drawable.home_table_item4, R.drawable.home_table_item5};
	/** 底部栏文字 */
	private static final int[] TAB_NAME = { R.string.tab_hostname_sy,
			R.string.tab_hostname_wdcp, R.string.tab_hostname_jcc,
			R.string.tab_hostname_jy, R.string.tab_hostname_wd };
	/** 首页 */
	private static final int INDEX_HOME = 0;
	/** 底部栏选项 */
	private List<TextView> list;
	/** 底部栏 */
	private FragmentTabHost tabHost;
	/** 不同权限用户对应的fragment */
	private Class<?>[] fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清除全局未捕获异常处理器
		Thread.setDefaultUncaughtExceptionHandler(null);
		setContentView(R.layout.main_activity);
		// 申请所需权限
		AppManager.askPermissions(this, AppManager.PERMISSIONS);
		// Five tab fragment classes, one per entry of TAB_WIDGET_IMG and TAB_NAME; initView
		// assigns its own arrays in the teacher and student branches.
		fragment = new Class[] { MainFragment.class, ClassifiedFragment.class,
				StuCenterFragment.class, MainFragment.class, MineStudentFragment.class };
	}

	/**
	 * 跳转指定下标的菜单选项
	 */
	public void setTab(int index) {
		// The index must be one of the tabs added in initView, so 0 to 4.
		tabHost.setCurrentTab(index);
	}

	@Override
	protected void initView() {
		// 检查是否有新版本
		VersionUpdate.getInstance().versionUpdateRequest(this, false);
		if (AppRoleSet.isTeacher()) {
			fragment = new Class[] { MainFragment.class, ClassifiedFragment.class,
					TeaCenterFragment.class, MaterialFragment.class, MineTeacherFragment.class };
		}
		if (AppRoleSet.isStudent()) {
			fragment = new Class[] { MainFragment.class, ClassifiedFragment.class,
					StuCenterFragment.class, MaterialFragment.class, MineStudentFragment.class };
		}
		// setup must run before any addTab call, binding the tab host to the support fragment
		// manager and to the container whose contents are swapped on tab change.
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		try {
			// The loop length comes from TAB_WIDGET_IMG, so the fragment array must have at least
			// as many entries; a shorter one throws at fragment[i], the catch below swallows it,
			// and only the tabs added so far appear.
			for (int i = 0; i < TAB_WIDGET_IMG.length; i++) {
				// The tab tag is its index as a string, such as "2" for the third tab.
				TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));

				@SuppressLint("InflateParams")
				View tabIndicator = LayoutInflater.from(this).inflate(
						R.layout.home_table_item, null);

				ImageView img = (ImageView) tabIndicator.findViewById(R.id.img);
				TextView tab_name = (TextView) tabIndicator.findViewById(R.id.tab_name);
				tab_name.setText(TAB_NAME[i]);
				img.setImageResource(TAB_WIDGET_IMG[i]);
				list = new ArrayList<TextView>();
				list.add(tab_name);

				tabSpec.setIndicator(tabIndicator);
				// addTab creates the fragment lazily from its class when the tab is first
				// selected, with no arguments bundle.
				tabHost.addTab(tabSpec, fragment[i], null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Teachers and students both open on tab 2, the center fragment in their arrays, while any
		// other role opens on the home tab 0.
		if (AppRoleSet.isTeacher()) {
			tabHost.setCurrentTab(2);
		} else if (AppRoleSet.isStudent()) {
			tabHost.setCurrentTab(2);
		} else {
			tabHost.setCurrentTab(INDEX_HOME);
		}
	}

	@Override
	protected void reload() {

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void onSingleClick(View v) {

	}
	
	/**
	 * 双击返回键退出程序
	 */
	private long mPressedTime = 0;
	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Worked example: the first press always shows the toast, since mPressedTime starts at 0;
		// a second press 1500 ms later exits, while one 2500 ms later shows the toast again and
		// restarts the window.
		if ((currentTime - mPressedTime) > 2000) {
			CommonToast.commonToast(getActivity(), "再按一次退出程序");
			mPressedTime = currentTime;
		} else {
			// Bringing the home screen to the front before System.exit(0) kills the process, so
			// the user lands on the launcher.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);

			startActivity(intent);
			System.exit(0);
		}
	}
	
	/**
	 * 销毁服务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer service is stopped both through its own stop helper and through stopService,
		// so it does not outlive the main screen.
		TimerService.stop(this);
		stopService(new Intent(this,TimerService.class));
	}

}
