/*
 * Shows the result of a finished sign-in on two swipeable pages inside a ViewPager, each holding a
 * RecyclerView: page 0 lists students who have not signed in and page 1 lists those who have.
 * initView builds both pages through initViewPage, which fills each list with five fixed entries.
 * It then writes the head counts into the two labels and links the TabView to the pager's
 * scrolling. Tapping a row opens a bottom dialog whose options set that student's state. Choosing
 * the signed-in option on page 0, or any other option on page 1, also moves the entry to the other
 * list through addSignIn or cancelSignIn. Both move methods then rebuild the counts, so the two
 * lists, their adapters, the labels and the tab names stay in step.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SignInDetailInfo;
import com.code.education.business.center.fragment.teacher.adapter.SignInDetailAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.TabView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SignInEndActivity extends BaseActivity implements OnChartValueSelectedListener , ViewPager.OnPageChangeListener {

    public static final String TAG = "SignInEndActivity";

    @InjectView(id = R.id.tabView)
    private TabView tabView;

    @InjectView(id = R.id.statistic)
    private TextView statistic;

    @InjectView(id = R.id.text_0)
    private TextView text_0;
    @InjectView(id = R.id.text_1)
    private TextView text_1;

    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Holds the two page views in pager order, index 0 for not signed in and index 1 for signed
     * in; the PagerAdapter serves its pages straight from this list.
     */
    private List<View> viewList = new ArrayList<>();

    @InjectView(id = R.id.box_0)
    private LinearLayout box_0;
    @InjectView(id = R.id.box_1)
    private LinearLayout box_1;


    /**
     * Stays -1 until the first onPageSelected call, then holds the selected page, 0 or 1.
     */
    private int currentIndex = -1;
    private Context context;

    private RecyclerView recyclerView_not;
    private RecyclerView recyclerView_done;
    private SignInDetailAdapter adapter_not;
    private SignInDetailAdapter adapter_done;
    /**
     * Backing data for adapter_not and adapter_done; entries move between these two lists in
     * addSignIn and cancelSignIn, and each change is followed by adapter notifications so the rows
     * match the list contents.
     */
    List<SignInDetailInfo> list_not;
    List<SignInDetailInfo> list_done;
    /**
     * Scratch slot for the entry being moved between the lists in addSignIn and cancelSignIn.
     */
    SignInDetailInfo temp;
    /**
     * The most recently built status dialog; each row tap creates a new one and overwrites this
     * field, and the dialog's buttons dismiss whatever it holds at that moment.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_sign_in_end);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        box_0.setOnClickListener(this);
        box_1.setOnClickListener(this);
        statistic.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // The two boxes jump the pager straight to page 0 or 1; the page listener added in
        // initEven then recolours the labels.
        switch (v.getId()) {
            case R.id.box_0:
                pager.setCurrentItem(0);
                break;
            case R.id.box_1:
                pager.setCurrentItem(1);
                break;
            case R.id.statistic:
                openActivity(SignInStatisticActivity.class);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("签到详情");
        // initViewPage must run first because it creates and fills list_not and list_done, which
        // the next two lines read; setting the labels earlier would hit null lists.
        initViewPage();
        text_0.setText("未签到(" + list_not.size() + ")人");
        text_1.setText("已签到(" + list_done.size() + ")人");
        // initEven copies the label texts just set into the TabView, so it has to follow them to
        // show the current counts.
        initEven();
        // Page 0 is shown first, so its label starts highlighted, matching what onPageSelected
        // does for position 0.
        text_0.setTextColor(getResources().getColor(R.color.teal));
        text_1.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void reload() {

    }

    public void initViewPage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Both pages inflate the same layout, but each gets its own instance, so the two
        // RecyclerViews are separate.
        View view_done = inflater.inflate(R.layout.empty_resycle_view, null);
        View view_not = inflater.inflate(R.layout.empty_resycle_view, null);

        recyclerView_not = (RecyclerView) view_not.findViewById(R.id.recycler_view);
        recyclerView_done = (RecyclerView) view_done.findViewById(R.id.recycler_view);

        // The add order fixes the page indexes, which box_0/box_1, the page argument of
        // show_dialog and the label colouring all rely on.
        viewList.add(view_not);
        viewList.add(view_done);


        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are never recreated: the same two views from viewList are attached and
                // detached, so each RecyclerView keeps its state across swipes.
                View view_v = viewList.get(position);
                container.addView(view_v);

                return view_v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view_v = viewList.get(position);
                container.removeView(view_v);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return arg0 == arg1;
            }
        };

        // Each list is created just before the setup method that fills it and wraps it in an
        // adapter; it must exist before that method runs.
        list_not = new ArrayList<>();
        setNotSignInView();
        list_done = new ArrayList<>();
        setDoneSignInView();
        // 给ViewPager添加页面动画效果
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        // 绑定适配器
        pager.setAdapter(pagerAdapter);
    }

    public void setNotSignInView() {
        // Fills list_not before the adapter is created, so the first layout already shows the
        // entries.
        getNotSignInList();
        adapter_not = new SignInDetailAdapter(context, (ArrayList) list_not);
        recyclerView_not.setAdapter(adapter_not);
        adapter_not.setCallback(new SignInDetailAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // position is the adapter position of the tapped row, and page 0 tells the dialog
                // to act on list_not.
                CommonToast.commonToast(context, "你选择了第 " + position + " 项");
                show_dialog(v, position, 0);
            }
        });

        // 添加布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_not.setLayoutManager(layoutManager);
    }

    public void getNotSignInList() {
        // Appends five identical entries in the absent state; the list is not cleared first, so
        // each call adds five more.
        for (int i = 0; i < 5; i++) {
            list_not.add(new SignInDetailInfo("张三", "2017000000", "", "缺勤"));
        }
    }

    public void setDoneSignInView() {
        getDoneSignInList();
        adapter_done = new SignInDetailAdapter(context, (ArrayList) list_done);
        recyclerView_done.setAdapter(adapter_done);
        adapter_done.setCallback(new SignInDetailAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // Same as the page 0 callback, but page 1 makes the dialog act on list_done.
                CommonToast.commonToast(context, "你选择了第 " + position + " 项");
                show_dialog(v, position, 1);
            }
        });
        // 添加布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_done.setLayoutManager(layoutManager);
    }

    public void getDoneSignInList() {
        for (int i = 0; i < 5; i++) {
            list_done.add(new SignInDetailInfo("张三", "2017000000", "", "已签到"));
        }
    }

    protected void initEven() {
        // Fully opaque indicator colour (alpha 255, RGB 0, 150, 136).
        tabView.setColor(Color.argb(255, 0, 150, 136));
        // Tab names are copied from the label texts, so they carry the counts; with five entries
        // in each list both names end in (5)人.
        tabView.setNames(new String[]{text_0.getText().toString(), text_1.getText().toString()});
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // setScroll receives the page index and the fraction from 0 to 1 scrolled toward
                // the next page; for example, position 0 with offset 0.5 is halfway between the
                // two pages.
                tabView.setScroll(position, positionOffset);
                Log.d(TAG, position + "");
            }

            @Override
            public void onPageSelected(int position) {
                // Uses pager.getCurrentItem() rather than the position argument; any value other
                // than 0 or 1 leaves the colours unchanged.
                currentIndex = pager.getCurrentItem();
                switch (currentIndex) {
                    case 0:
                        text_0.setTextColor(getResources().getColor(R.color.teal));
                        text_1.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        text_0.setTextColor(getResources().getColor(R.color.black));
                        text_1.setTextColor(getResources().getColor(R.color.teal));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ");
            }
        });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Thin wrapper; all the dialog work is in int_dialog.
     */
    private void show_dialog(View v, final int position, final int page) {
        int_dialog(v, position, page);
    }

    /**
     * Builds a fresh bottom dialog for one row. position indexes the list chosen by page (0 for
     * list_not, 1 for list_done), and the captured values are read only when a button is tapped.
     */
    private void int_dialog(View v, final int position, final int page) {
        Log.d("tag", "加载第" + position + "项");
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View inflate = View.inflate(context, R.layout.dialog_sign_in_detail, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Options item_0 to item_5 each set a not-signed-in state. On page 0 the entry only
        // changes state in place. On page 1 it is relabelled and then moved to list_not by
        // cancelSignIn, so the state is set while position still names it.
        inflate.findViewById(R.id.item_0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("缺勤");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("缺勤");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("公假");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("公假");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("事假");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("事假");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.item_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("病假");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("病假");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.item_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("迟到");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("迟到");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.item_5).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("早退");
                    adapter_not.notifyItemChanged(position);
                } else {
                    list_done.get(position).setState("早退");
                    adapter_done.notifyItemChanged(position);
                    cancelSignIn(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The signed-in option mirrors the others: on page 0 it sets the state and then moves the
        // entry into list_done through addSignIn; on page 1 the entry is already there, so only
        // its state changes.
        inflate.findViewById(R.id.item_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonToast.commonToast(context, "click item " + position);
                if (page == 0) {
                    list_not.get(position).setState("已签到");
                    adapter_not.notifyItemChanged(position);
                    addSignIn(position);
                } else {
                    list_done.get(position).setState("已签到");
                    adapter_done.notifyItemChanged(position);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(inflate);
        window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The params override the size set just above: width becomes the display width and height
        // 60% of the display height, truncated to an int; a 1920-pixel-tall display gives a
        // 1152-pixel dialog.
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.width = width;

        params.height = (int) (height * 0.6);
        window.setAttributes(params);

        // Shown only after the content, gravity, animation and size are all set.
        dialog.show();
    }

    /**
     * Moves the entry at position from list_done to the end of list_not. The removal is announced
     * first, then the rows after it are rebound so their positions stay correct. With five
     * signed-in entries and position 1, the list shrinks to four and rows 1 to 3 are refreshed
     * (count 4 − 1 = 3).
     */
    public void cancelSignIn(int position) {
        temp = list_done.get(position);
        list_done.remove(position);
        adapter_done.notifyItemRemoved(position);
        adapter_done.notifyItemRangeChanged(position, list_done.size() - position);

        // Appended at the end, so the inserted index is the new size minus one.
        list_not.add(temp);
        adapter_not.notifyItemInserted(list_not.size() - 1);
        adapter_not.notifyItemRangeChanged(list_not.size() - 1, 1);

        // Both labels and the tab names are rebuilt from the list sizes, so the counts follow
        // every move.
        text_0.setText("未签到(" + list_not.size() + ")人");
        text_1.setText("已签到(" + list_done.size() + ")人");
        tabView.setNames(new String[]{text_0.getText().toString(), text_1.getText().toString()});
    }

    /**
     * Reverse of cancelSignIn: removes the entry at position from list_not, appends it to
     * list_done and rebuilds both counts and the tab names.
     */
    public void addSignIn(int position) {
        temp = list_not.get(position);
        list_not.remove(position);
        adapter_not.notifyItemRemoved(position);
        adapter_not.notifyItemRangeChanged(position, list_not.size() - position);

        list_done.add(temp);
        adapter_done.notifyItemInserted(list_done.size() - 1);
        adapter_done.notifyItemRangeChanged(position, list_done.size() - position);

        text_0.setText("未签到(" + list_not.size() + ")人");
        text_1.setText("已签到(" + list_done.size() + ")人");
        tabView.setNames(new String[]{text_0.getText().toString(), text_1.getText().toString()});
    }
}
