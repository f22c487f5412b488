/*
 * Shows a teacher the sign-in tasks of one class, loaded page by page from the server into a
 * pull-to-refresh list, and lets the teacher create or delete them. initView reads the class
 * passed by enterIn and calls initData, which wires the adapter and refresh listener before the
 * first getSignInList. The list field is shared with SideslipAdapter, so each response changes it
 * in place and then notifies the adapter. The add button opens a bottom menu whose choice sets
 * isClick; addDialog then collects optional position settings, and confirming either posts a
 * one-key sign-in through akeySign or opens ReleaseDrawSignInActivity. The map picker's result
 * fills latitude, longitude and location, which both paths read.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.code.education.CommonMapActivity;
import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassSignTask;
import com.code.education.business.bean.LanclassSignTaskPageInfoResult;
import com.code.education.business.bean.LanclassSignTaskResult;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter.SideslipAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignInActivity extends BaseActivity {
    @InjectView(id = R.id.add_sign_btn)
    private ImageView add_sign_btn;
    @InjectView(id = R.id.listView)
    private PullToRefreshListView list_view;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    /**
     * Next page to request, starting at 1; reload resets it to 1, and each successful reply with a
     * non-null row list adds one, so a pull-up asks for the following page. For example, after two
     * loads page is 3.
     */
    private int page = 1;
    /**
     * Page size sent as the limit parameter; it never changes.
     */
    private int limit = 15;
    /**
     * Backing list handed to SideslipAdapter in initData. It is only cleared and appended, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<LanclassSignTask> list = new ArrayList();
    /**
     * Class whose sign-ins are shown, read from the "model" extra in initView. Its id goes into
     * every list and create request, so it must be set before initData runs.
     */
    private LanclassInfo model;
    SideslipAdapter sideslipAdapter;
    private AlertDialog.Builder builder;
    private View view;
    private String title;
    private Context context;
    /**
     * Views of the most recently built create dialog. addDialog reassigns them each time, and
     * onActivityResult writes the picked place into text_21.
     */
    private RelativeLayout item_2;
    private RelativeLayout item_3;
    private TextView text_21;
    private CheckBox img_1;
    /**
     * True when position sign-in is switched on in the create dialog; each new dialog starts with it off.
     */
    private Boolean fistChecked = false;
    /**
     * Place picked on the map. It stays 0 or null until the picker returns, and the dialog's
     * cancel button resets it.
     */
    private double latitude;
    private double longitude;
    private String location;
    private PoiInfo poiInfo;
    /**
     * Radius field of the create dialog; its text is sent as typed, without parsing.
     */
    private EditText edit_3;
    private CommonDialog addDialog;
    /**
     * Records which menu entry opened the create dialog: true for the one-key entry, false for the
     * gesture entry. The dialog's confirm button branches on it.
     */
    private Boolean isClick = true;

    /**
     * Starts this screen with request code 9001 so the caller gets a result callback. The class
     * travels as a Serializable extra under "model", the key initView reads back.
     */
    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, SignInActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);
        CommonStyle.fullScreen(getActivity());
        // Kept for addDialog, which builds its Dialog and inflates its layout from it.
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        add_sign_btn.setOnClickListener(this);
    }


    @Override
    public void onSingleClick(View v) {
        // Only the add button is registered in setOnClickListener, so only that case does
        // anything.
        switch (v.getId()) {
            case R.id.add_sign_btn:
                showPopMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Must come before initData, because getSignInList reads model's id for the first request.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("签到");
        initData();
    }

    @Override
    protected void reload() {
        // Restarts paging from the first page. The response handler clears old rows when page is
        // 1, so a pull-down replaces the rows instead of appending to them.
        page = 1;
        getSignInList();
    }

    /**
     * 获取签到列表
     */
    private void getSignInList() {

        // Query for one page of this class's sign-ins with the teacher flag set; page and limit
        // are sent as strings.
        Map<String, String> params = new HashMap<>();
        params.put("isTeacher", "1");
        params.put("lanclassId", model.getId().toString());
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/sign/querySignList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a network failure the message is toasted and the spinner and progress are
                // stopped so the user can pull again. page is unchanged, so a retry asks for the
                // same page.
                CommonToast.commonToast(getActivity(), e.getMessage());
                list_view.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String string, int id) {
                // Placeholder that the parsed reply replaces. If parsing throws, the catch only
                // logs, and the closing lines still end the refresh.
                LanclassSignTaskPageInfoResult list1 = new LanclassSignTaskPageInfoResult();
                try {
                    list1 = ObjectMapperFactory.getInstance().readValue(string, LanclassSignTaskPageInfoResult.class);
                    // Only a successful reply carrying a page and a row list touches the data; any
                    // other reply shows the empty view instead of the list.
                    if (list1.isSuccess() && list1.getObj() != null && list1.getObj().getList() != null) {
                        // 第一页时清空旧数据
                        if (page == 1) {
                            if (list != null) {
                                list.clear();
                            }
                        }
                        // Advanced before the rows are checked, so even an empty page moves the
                        // counter on.
                        page++;
                        if (list1.getObj() != null) {
                            // A page with zero rows hides the list and shows the empty view,
                            // whatever earlier pages already loaded.
                            if (list1.getObj().getList().size() != 0) {
                                list.addAll(list1.getObj().getList());
                                sideslipAdapter.notifyDataSetChanged();

                                list_view.onRefreshComplete();
                                try {
                                    // Hands the server's hasNextPage flag to
                                    // MyPullToRefreshListView.loadMore. Any exception it throws is
                                    // only logged, so the rows still show.
                                    MyPullToRefreshListView.loadMore(list_view, list1.getObj().isHasNextPage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                list_view.setVisibility(View.VISIBLE);
                                notata.setVisibility(View.GONE);
                            } else {
                                list_view.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        list_view.setVisibility(View.GONE);
                        notata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after every response, whether parsing succeeded or not, so the pull
                // spinner and progress dialog are closed each time.
                list_view.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    public void initData() {
        // The adapter gets this activity, the shared list and the class. Mode.BOTH turns on
        // pull-down, which reloads from page 1, and pull-up, which fetches the current page value.
        sideslipAdapter = new SideslipAdapter(this, list, model);
        list_view.setAdapter(sideslipAdapter);
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSignInList();
            }


        });

        // First load, run once from initView.
        getSignInList();
    }

    /**
     * 删除签到
     */
    public void detailSignIn(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("signId", id);

        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signTeacher/delSign")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // A network failure only toasts; the list is not reloaded.
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String string, int id) {
                CommonResult bean = new CommonResult();
                try {
                    bean = ObjectMapperFactory.getInstance().readValue(string, CommonResult.class);
                    // Both outcomes toast the server message and reload from page 1, so the list
                    // is fetched again even when the delete is refused.
                    if (bean.isSuccess()) {
                        CommonToast.commonToast(SignInActivity.this, bean.getMsg());
                        reload();
                    } else {
                        CommonToast.commonToast(SignInActivity.this, bean.getMsg());
                        reload();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void showPopMenu() {

        // Built fresh on each tap of the add button. Width, gravity, animation and transparent
        // background are set on the window of the dialog that show() returns.
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_popwindow, null);
        builder.setView(view);

        //添加对话框自定义布局
        //创建对话框
        builder.create();
        final android.app.AlertDialog alertDialog = builder.show();

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(lp);

        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView checkBox = view.findViewById(R.id.akey_sign);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key entry: isClick true makes the next dialog's confirm publish directly
                // through akeySign.
                isClick = true;
                alertDialog.dismiss();
                addDialog();
            }
        });
        // 装上监听
        ImageView select = view.findViewById(R.id.gestures_to_sign_in);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gesture entry: isClick false makes confirm open ReleaseDrawSignInActivity
                // instead of publishing here.
                isClick = false;
                addDialog();
                alertDialog.dismiss();
            }
        });

        ImageView restore = view.findViewById(R.id.dismiss);
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    public void addDialog() {
        // Resets the position toggle for the new dialog. latitude, longitude and location keep any
        // earlier pick unless cancel cleared them.
        fistChecked = false;
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(context, R.layout.creat_sign_dialog, null);


        TextView texttitle = view.findViewById(R.id.title);
        // The title shows the current time to the minute. akeySign builds its own title from the
        // time at publish, so the two can differ if a minute passes.
        texttitle.setText("创建" + DateUtils.formatMinute(new Date()) + "的签到");

        item_2 = view.findViewById(R.id.item_2);
        item_3 = view.findViewById(R.id.item_3);

        img_1 = view.findViewById(R.id.img_1);
        text_21 = view.findViewById(R.id.text_21);
        edit_3 = view.findViewById(R.id.edit_3);

        // The checkbox only mirrors the toggle; with it disabled, a click on item_1 is the one way
        // to flip fistChecked.
        img_1.setEnabled(false);
        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the toggle and shows or hides the item_2 and item_3 rows along
                // with it.
                if (!fistChecked) {
                    item_2.setVisibility(View.VISIBLE);
                    item_3.setVisibility(View.VISIBLE);
                    img_1.setChecked(true);
                    fistChecked = true;
                } else {
                    item_2.setVisibility(View.GONE);
                    item_3.setVisibility(View.GONE);
                    img_1.setChecked(false);
                    fistChecked = false;
                }

            }
        });


        view.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map picker with request code 1; onActivityResult reads name, latitude
                // and longitude from its result.
                Intent intent = new Intent(SignInActivity.this, CommonMapActivity.class);
                startActivityForResult(intent, 1);

            }
        });

        view.findViewById(R.id.item_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the picked place. With position on and no new pick, akeySign then sends
                // longitude and latitude as "0.0", the String.valueOf of 0.
                try {
                    location = null;
                    latitude = 0;
                    longitude = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isClick, set by the bottom menu, chooses between publishing now and handing the
                // settings to the gesture screen.
                if (isClick) {
                    akeySign();
                } else {
                    Intent intent = new Intent(context, ReleaseDrawSignInActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    // The settings go as Serializable extras: coordinates, the toggle, and the
                    // radius as raw text, which may be empty. Request code 9001 is reused for the
                    // result.
                    bundle.putSerializable("longitude", longitude);
                    bundle.putSerializable("latitude", latitude);
                    bundle.putSerializable("isLocation", fistChecked);
                    bundle.putSerializable("signRadius", edit_3.getText().toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9001);
                }
                // Dismissed in both branches once the chosen action has started.
                dialog.dismiss();
            }
        });

        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }

    /**
     * 发布一个一键签到
     */
    private void akeySign() {
        // Progress shows until the request ends; both the error and the response callbacks cancel
        // it.
        showProgress();
        title = DateUtils.formatMinute(new Date()) + "的签到";

        Map<String, String> params = new HashMap<>();
        // signType "1" and state "2" are fixed on this path. Position fields are added only when
        // the toggle is on, so with it off the server gets isPositionSign "0" and no coordinates.
        params.put("signType", "1");
        params.put("lanclassId", model.getId().toString());
        params.put("title", title);
        if (fistChecked) {
            params.put("isPositionSign", "1");
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            // Radius text sent as typed, for example "100"; an empty field sends an empty string.
            params.put("signRadius", edit_3.getText().toString());
        } else {
            params.put("isPositionSign", "0");
        }
        params.put("signSort", "");
        params.put("state", "2");
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/signTeacher/addSign")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String string, int id) {
                LanclassSignTaskResult bean = new LanclassSignTaskResult();
                try {
                    bean = ObjectMapperFactory.getInstance().readValue(string, LanclassSignTaskResult.class);
                    // Success toasts and reloads from page 1 so the new sign-in appears; a refusal
                    // toasts the server message and leaves the list unchanged.
                    if (bean.isSuccess()) {
                        CommonToast.commonToast(SignInActivity.this, "发布成功");
                        reload();
                    } else {
                        CommonToast.commonToast(SignInActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A published or ended sign-in (9001) reloads the list; the map picker (request code 1) gives the place.
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or that carry no data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Only the map picker's code 1 is handled here. The casts unbox the extras into
                // the place fields, and text_21 belongs to the dialog addDialog built last.
                location = (String) data.getSerializableExtra("name");
                latitude = (Double) data.getSerializableExtra("latitude");
                longitude = (Double) data.getSerializableExtra("longitude");
                text_21.setText(location);
            }
        }
    }
}
