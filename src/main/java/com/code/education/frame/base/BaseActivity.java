/*
 * Base for the app's screens that wires common behaviour around the Activity lifecycle. onCreate
 * registers the screen with AppManager, every setContentView variant runs the Injector on the new
 * layout, and the first onStart calls the subclass's initView and setOnClickListener; so a
 * subclass sets its layout in onCreate and finds its views bound by then. Clicks go through
 * onClick, which drops a click that comes less than 500 ms after the previous one and passes the
 * rest to onSingleClick. Result code 9001 means the caller must refresh: finishWithNeedRefresh and
 * the back key send it, and onActivityResult answers it by calling reload. A single progress
 * dialog is built once and reused.
 */
package com.code.education.frame.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.Injector;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.frame.app.AppManager;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.CommonToast;

/**
 * BaseActivity的封装
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {
    private Context cContext;
    protected abstract void initView();
    protected abstract void setOnClickListener();
    public abstract void onSingleClick(View v);
    protected abstract void reload();
    private ImageButton btnReturn;
    private TextView tvTitle;
    /**
     * True once initView and setOnClickListener have run. It is reset only in onCreate, so coming
     * back to this screen does not set up the views again.
     */
    private boolean isInited;
    private Injector mInjector;
    private Dialog progressDialog;
    private TextView mTvDialogContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cContext = this;
        isInited = false;
        initInjector();
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are handed to AppManager together with this activity.
        AppManager.dealPermissionsResult(permissions, grantResults, getActivity());
    }

    private void initInjector() {
        getInjector();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the keyboard is also hidden when the user comes back to this
        // screen.
        hideDefaultSoftInput();//取消弹框弹出
        if (!isInited) {
            initView();
            setOnClickListener();
            isInited = true;
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows super.setContentView, so the views of the new layout are present when
        // the Injector runs.
        getInjector().injectView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getInjector().injectView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getInjector().injectView(this);
    }

    protected void showTopTitle(String title) {
        // Looks up R.id.title on each call; with a layout that lacks it, this does nothing.
        tvTitle = (TextView) findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithNeedRefresh();
    }

    protected void showTopTitle(int titleResId) {
        tvTitle = (TextView) findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(titleResId);
        }
    }

    protected void hideTopTitle() {
        tvTitle = (TextView) findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    protected void hideTopBack() {
        btnReturn = (ImageButton) findViewById(R.id.btn_back);
        if (btnReturn != null) {
            btnReturn.setVisibility(View.GONE);
        }
    }

    protected void showTopBack() {
        // Finishes without a result code, unlike showTopBackRefresh, so the caller does not
        // reload.
        showTopBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 返回并刷"背景"页面
     */
    protected void showTopBackRefresh() {
        showTopBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithNeedRefresh();
            }
        });
    }

    protected void showTopBack(OnClickListener listener) {
        btnReturn = (ImageButton) findViewById(R.id.btn_back);
        if (btnReturn != null) {
            btnReturn.setVisibility(View.VISIBLE);
            btnReturn.setOnClickListener(listener);
        }
    }

    /**
     * 打开或关闭软键盘
     *
     * @param flag
     * @param editText
     */
    protected void showSoftInput(boolean flag, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            inputMethodManager.showSoftInput(editText, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected void hideDefaultSoftInput() {
        // Returns early when there is no window or decor view yet, since there is then no token to
        // hide the keyboard from.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void openActivity(Class<?> class1) {
        openActivity(class1, null);
    }
    /**
     * Starts the screen with startActivity, not for a result, so a 9001 sent by that screen does
     * not reach this one's onActivityResult.
     */
    protected void openActivity(Class<?> class1, Bundle bundle) {
        Intent intent = new Intent(this, class1);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public Injector getInjector() {
        if (mInjector == null) {
            mInjector = Injector.getInstance();
        }
        return mInjector;
    }

    private long lastTime;

    private long delay = 500;

    @Override
    public final void onClick(View v) {
        if (onMoreClick(v)) {
            return;
        }
        onSingleClick(v);
    }

    /**
     * lastTime starts at 0, so the first click always passes. With clicks at 1000 ms and 1300 ms
     * the gap is 300, below the 500 ms delay, so the second click counts as a repeat. lastTime is
     * updated even for a repeat, so tapping steadily faster than once every 500 ms keeps every
     * later tap dropped.
     */
    public boolean onMoreClick(View v) {
        boolean isMoreClick;
        isMoreClick = System.currentTimeMillis() - lastTime < delay;
        lastTime = System.currentTimeMillis();
        return isMoreClick;
    }

    public void setFragment(BaseFragment fragment) {
        // Replaces the content with base_activity and adds the fragment into its
        // fragment_container. The transaction is committed asynchronously, so the fragment is not
        // attached yet when this returns.
        setContentView(R.layout.base_activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to its defaults before returning, so settings such as
        // the font scale fall back to default values.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    //返回就刷新
    protected void finishWithNeedRefresh() {
        // 9001 is the refresh code that onActivityResult checks, both here and in BaseFragment.
        setResult(9001);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9001) {
            reload();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only touches that no view consumed reach this method; on ACTION_DOWN they hide the
        // keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    public void showProgress(int strRes, boolean cancelable) {
        showProgress(getString(strRes), cancelable);
    }

    public void showProgress(String str, boolean cancelable) {
        // The first call builds the dialog from common_dia_layout. On API 23 (Android 6.0) and
        // above it also swaps in the common_loading_up drawable for the spinner.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.DialogStyle);
            progressDialog.setContentView(R.layout.common_dia_layout);
            mTvDialogContent = (TextView) progressDialog.findViewById(R.id.tv_dialog_content);
            ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
            mTvDialogContent.setText(str);
            //版本号不低于6.0
            if (Build.VERSION.SDK_INT > 22) {
                progressBar.setIndeterminateDrawable(cContext.getApplicationContext().getResources().getDrawable(R.drawable.common_loading_up));
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mTvDialogContent.setText(str);
            progressDialog.setCancelable(cancelable);
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(int strRes) {
        showProgress(getString(strRes), true);
    }

    public void showProgress(boolean cancelable) {
        showProgress(R.string.loading, cancelable);
    }

    public void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * For callbacks that answer on a worker thread (OkHttp's): hides the progress and shows the
     * message on the UI thread.
     */
    public void cancelProgressAndToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                CommonToast.commonToast(BaseActivity.this, message);
            }
        });
    }

    /**
     * Reads the file server's answer to an upload. An answer that can't be read hides the progress,
     * says the upload failed and gives null.
     */
    public FileStrReslut readUploadAnswer(String json) {
        try {
            return ObjectMapperFactory.getInstance().readValue(json, FileStrReslut.class);
        } catch (Exception e) {
            e.printStackTrace();
            cancelProgressAndToast("上传图片失败");
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so it is not left attached to a
        // destroyed window.
        cancelProgress();
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }
}
