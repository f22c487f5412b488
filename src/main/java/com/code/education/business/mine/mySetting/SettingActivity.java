/*
 * Settings screen that reads stored preferences through WorkApplication.getmSpUtil() when the view
 * is initialised and writes each change straight back. The two switches are saved on every toggle,
 * the download sharpness from a bottom sheet, and the cache is cleared through a confirmation
 * dialog. Row taps in onSingleClick route to a version check, those dialogs, or the feedback and
 * about screens. The update and clear-cache dialogs are built on first use and reused afterwards,
 * while the sharpness sheet is rebuilt on each tap.
 */
package com.code.education.business.mine.mySetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.VersionUpdate;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DensityUtil;
import com.code.education.frame.utils.StorageCleanUtils;
import com.code.education.frame.widget.CommonToast;

//设置界面
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @InjectView(id = R.id.version)
    private RelativeLayout version;
    @InjectView(id = R.id.sharpness)
    private RelativeLayout sharpness;
    @InjectView(id = R.id.clear_cache)
    private RelativeLayout clear_cache;
    @InjectView(id = R.id.cache_size)
    private TextView cache_size;
    @InjectView(id = R.id.sharpness_text)
    private TextView sharpness_text;
    @InjectView(id = R.id.version_now)
    private TextView version_now;
    @InjectView(id = R.id.version_test)
    private TextView version_test;
    @InjectView(id = R.id.feedback)
    private RelativeLayout feedback;
    @InjectView(id = R.id.about_us)
    private RelativeLayout about_us;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.switch_allow_download)
    private Switch switch_allow_download;
    @InjectView(id = R.id.switch_allow_play)
    private Switch switch_allow_play;
    /**
     * Created on first use by their show methods and kept, so later taps only call show() again.
     */
    private Dialog update_dialog;
    private Dialog clear_cathe_dialog;

    /**
     * Stored download quality: true shows 高清 and false shows 流畅, the same mapping the sharpness
     * sheet writes back.
     */
    private boolean download_sharpness;
    private boolean is_latest_version;
    private Context mContext;
    private PackageInfo packageInfo;
    private boolean allow_play;
    private boolean allow_download;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void setOnClickListener() {
        version.setOnClickListener(this);
        sharpness.setOnClickListener(this);
        switch_allow_play.setOnCheckedChangeListener(this);
        switch_allow_download.setOnCheckedChangeListener(this);
        clear_cache.setOnClickListener(this);
        feedback.setOnClickListener(this);
        about_us.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.version:
                VersionUpdate.getInstance().versionUpdateRequest(this,true);
                break;
            case R.id.sharpness:
                show_change_sharpness_dialog();
                break;
            case R.id.clear_cache:
                show_clear_cathe_dialog();
                break;
            case R.id.feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.about_us:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopTitle("系统设置");
        initData();
    }

    @Override
    protected void reload() {

    }
    public void initData(){
        try {
            // A lookup failure is only printed and leaves packageInfo null; the version label
            // below is read separately through getVersion.
            packageInfo = mContext. getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_now.setText("职教通云课堂");
        version_test.setText(getVersion());
        // Each stored value is read once here and pushed into its view, so the screen shows the
        // preferences as they were when initView ran.
        download_sharpness = WorkApplication.getmSpUtil().getDownloadSharpness();
        if(download_sharpness){
            sharpness_text.setText("高清");
        }else{
            sharpness_text.setText("流畅");
        }
        allow_play = WorkApplication.getmSpUtil().getAllowPlay();
        switch_allow_play.setChecked(allow_play);
        allow_download = WorkApplication.getmSpUtil().getAllowDownload();
        switch_allow_download.setChecked(allow_download);

        // The label shows the cache size reported by the preference helper, formatted by
        // StorageCleanUtils.
        cache_size.setText(StorageCleanUtils.getFormatSize(WorkApplication.getmSpUtil().get_cache_size()));
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws, so the
     * label always receives a string.
     */
    public String getVersion() {
        try {
             PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Persists each switch the moment it changes; the switch id decides which preference is
     * written, and any other button is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        switch (buttonView.getId()){
            case R.id.switch_allow_download:
                WorkApplication.getmSpUtil().setAllowDownload(b);
                break;
            case R.id.switch_allow_play:
                WorkApplication.getmSpUtil().setAllowPlay(b);
                break;
            default:
                break;
        }
    }
    /**
     * 版本更新
     * */
    public void show_update_dialog(){
        // Later calls just re-show the dialog built on the first call, keeping its listeners and
        // texts.
        if(update_dialog != null){
            update_dialog.show();
        }else{
            // show() is called before the custom layout is installed, because AlertDialog builds
            // its own content when first shown and would replace a layout set earlier. The
            // transparent background lets the layout's own shape show through.
            update_dialog = new AlertDialog.Builder(mContext).create();
            update_dialog.show();
            final Window window = update_dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setContentView(R.layout.custom_dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            lp.height = DensityUtil.dp2px(mContext,135);
            // The dialog is 135 dp tall and 70% of the display width; on a display 1080 pixels
            // wide, that is 756 pixels.
            lp.width = (int) (d.getWidth() * 0.7); //设置宽度
            update_dialog.getWindow().setAttributes(lp);
            window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_dialog.dismiss();
                }
            });
            window.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonToast.commonToast(mContext,"开始更新");
                    update_dialog.dismiss();
                }
            });
            ((TextView)window.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView)window.findViewById(R.id.inner_title)).setText("将要更新到最新版本");
        }
    }
    /**
     * 清空缓存
     * */
    public void show_clear_cathe_dialog(){
        // Shares custom_dialog with the update dialog; here the title is made visible, whereas the
        // update dialog hides it.
        if(clear_cathe_dialog != null){
            clear_cathe_dialog.show();
        }else{
            clear_cathe_dialog = new AlertDialog.Builder(mContext).create();
            clear_cathe_dialog.show();
            final Window window = clear_cathe_dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setContentView(R.layout.custom_dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            lp.height = DensityUtil.dp2px(mContext,135);
            lp.width = (int) (d.getWidth() * 0.7); //设置宽度
            clear_cathe_dialog.getWindow().setAttributes(lp);
            window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear_cathe_dialog.dismiss();
                }
            });
            window.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkApplication.getmSpUtil().clear_cache();
                    // After clearing, the label is set to 0KB directly instead of asking for the
                    // size again.
                    cache_size.setText("0KB");
                    Log.d("tag",WorkApplication.getmSpUtil().get_personal_cache_path());
                    CommonToast.commonToast(mContext,"已清理缓存");
                    clear_cathe_dialog.dismiss();
                }
            });
            ((TextView)window.findViewById(R.id.title)).setVisibility(View.VISIBLE);
            ((TextView)window.findViewById(R.id.inner_title)).setText("将要清理所有本地缓存");
        }
    }
    /**
     * 切换清晰度对话框
     * */
    public void show_change_sharpness_dialog(){
        //底部弹出
        final Dialog dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        // A fresh dialog is built on every call, so each tap gets its own listeners bound to that
        // instance through the final local.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置动画弹入弹出
        window.setWindowAnimations(R.style.dialog_animation);
        // common_bottom_dialog is reused with its two text slots set here: item_0 maps to 高清 and
        // item_1 to 流畅.
        View mainView = View.inflate(mContext,R.layout.common_bottom_dialog,null);
        ((TextView)mainView.findViewById(R.id.text_0)).setText("高清");
        ((TextView)mainView.findViewById(R.id.text_1)).setText("流畅");
        mainView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        mainView.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored and the label updated at once, with the same true/false
                // mapping that initData reads back.
                WorkApplication.getmSpUtil().setDownloadSharpness(true);
                sharpness_text.setText("高清");
                dialog.dismiss();
            }
        });
        mainView.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkApplication.getmSpUtil().setDownloadSharpness(false);
                sharpness_text.setText("流畅");
                dialog.dismiss();
            }
        });
        // Full width and content height with bottom gravity make the sheet span the bottom of the
        // screen.
        window.setContentView(mainView);
        //设置dialog宽度全屏
        WindowManager.LayoutParams wm = window.getAttributes();
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(wm.width, wm.height);
        dialog.show();
    }
}
