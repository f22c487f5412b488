/*
 * Base for fragments that keep their layout in rootView, bind it with the Injector and share the
 * activity base's click debounce, 9001 refresh code and reusable progress dialog. A subclass calls
 * setContentView before onCreateView runs, since onCreateView returns rootView as it is;
 * onViewCreated then calls initFragmentView. Screens are started for a result, so a 9001 from them
 * makes this fragment reload.
 */
package com.code.education.frame.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.Injector;

public abstract class BaseFragment extends Fragment implements OnClickListener {
    public static final String TAG = "DrawerFragment";

    protected abstract void reload();

    protected abstract void initFragmentView();

    private ImageButton btnBack;

    private TextView textTitle;

    private Injector mInjector;
    private Dialog progressDialog;
    private TextView mTvDialogContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化注解控制器
        initInjector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and handed back each time the view is created. If it is still
        // attached to an old parent it is removed first, because a view can have only one parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, including when the kept rootView is handed out
        // again.
        initFragmentView();
    }

    protected View rootView;

    protected void setContentView(int res) {
        // Inflated with no parent, so the layout_ attributes of the root element are not applied.
        // The Injector binds fields from this view, not from the activity.
        rootView = LayoutInflater.from(getActivity()).inflate(res, null);
        getInjector().injectView(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    private void initInjector() {
        getInjector();
    }

    public Injector getInjector() {
        if (mInjector == null) {
            mInjector = Injector.getInstance();
        }
        return mInjector;
    }

    protected void hideTopBack() {
        if (rootView == null) {
            return;
        }
        // btn_back is looked up once and cached in btnBack for later calls.
        if (btnBack == null) {
            btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        }
        btnBack.setVisibility(View.GONE);
    }

    protected void showTopBack() {
        showTopBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity without a result.
                getActivity().finish();
            }
        });
    }

    protected void showTopBack(OnClickListener listener) {
        if (rootView == null) {
            return;
        }
        if (btnBack == null) {
            btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        }
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(listener);
        }
    }

    protected void setHeadTitle(String text) {
        if (rootView == null) {
            return;
        }
        if (textTitle == null) {
            textTitle = (TextView) rootView.findViewById(R.id.title);
        }
        textTitle.setText(text);
    }

    protected void setHeadTitle(int strIdRes) {
        if (rootView == null) {
            return;
        }
        if (textTitle == null) {
            textTitle = (TextView) rootView.findViewById(R.id.title);
        }
        textTitle.setText(strIdRes);
    }


    protected void openActivity(Class<?> class1) {
        openActivity(class1, null);
    }

    protected void openActivity(Class<?> class1, Bundle bundle) {
        Intent intent = new Intent(getActivity(), class1);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The request code 1 is fixed. onActivityResult checks only the result code, so a 9001
        // from any screen started here triggers reload.
        startActivityForResult(intent, 1);
    }


    public abstract void onSingleClick(View v);

    private long lastTime;

    private long delay = 500;

    @Override
    public final void onClick(View v) {
        if (onMoreClick(v)) {
            return;
        }
        onSingleClick(v);
    }

    public boolean onMoreClick(View v) {
        boolean isMoreClick;
        // Same 500 ms rule as the activity base: lastTime is updated on every click, dropped ones
        // included.
        isMoreClick = System.currentTimeMillis() - lastTime < delay;
        lastTime = System.currentTimeMillis();
        return isMoreClick;
    }


    /**
     * Returns the display width in pixels when max is true and the height when it is false.
     */
    public static int viewWidth(Context context, boolean max) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return max ? dm.widthPixels : dm.heightPixels;
    }

    //返回就刷新
    protected void finishWithNeedRefresh() {
        // Sets 9001 on the host activity, so the screen that started it for a result reloads.
        getActivity().setResult(9001);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9001) {
            reload();
        }
    }

    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean cancelable) {
        showProgress(R.string.loading, cancelable);
    }

    public void showProgress(int strRes, boolean cancelable) {
        showProgress(getString(strRes), cancelable);
    }

    public void showProgress(String str, boolean cancelable) {
        if (progressDialog == null) {
            // Built with the host activity as its context; onDetach drops it, so the next
            // attachment builds a new one.
            progressDialog = new Dialog(getActivity(), R.style.DialogStyle);
            progressDialog.setContentView(R.layout.common_dia_layout);
            mTvDialogContent = (TextView) progressDialog.findViewById(R.id.tv_dialog_content);
            ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
            mTvDialogContent.setText(str);
            //版本号不低于6.0
            if (Build.VERSION.SDK_INT > 22) {
                progressBar.setIndeterminateDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.common_loading_up));
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            mTvDialogContent.setText(str);
            progressDialog.setCancelable(cancelable);
            // A dismissed dialog is shown again only while the host activity is not finishing.
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        cancelProgress();
        // Nulling the dialog lets showProgress build a new one bound to the next activity this
        // fragment attaches to.
        progressDialog = null;
        super.onDetach();
    }
}
