/*
 * Shows a two-page screen of finished and in-progress downloads, both lists read from the app's
 * stored preferences through WorkApplication.getmSpUtil(). initViewPage fills a ViewPager whose
 * page 0 holds a ListView of finished items and page 1 a RecyclerView of in-progress items, each
 * page with an empty-state cover layout. For every in-progress item a DownloadListener is
 * registered through CommonFunction. Its progress callback refreshes the row and saves the list,
 * and its finish callback moves the entry into the finished list. Tapping a row opens a bottom
 * dialog to delete, pause or resume that item, and each change is written back to the store. The
 * tab labels and the TabView indicator follow the pager through the listener added in initEven.
 */
package com.code.education.business.mine.myDownload;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DownloadListener;
import com.code.education.business.bean.DownloadedInfo;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.mine.adapter.DownloadedAdapter;
import com.code.education.business.mine.adapter.DownloadingRecycleAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.TabView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The OnChartValueSelectedListener and OnPageChangeListener methods implemented on the activity
 * itself have empty bodies; page events are handled by the anonymous listener registered in
 * initEven.
 */
public class MyDownloadActivity extends BaseActivity implements OnChartValueSelectedListener,ViewPager.OnPageChangeListener{

    public static final  String TAG = "MyDownloadActivity";
    @InjectView(id = R.id.mine_downloaded_text)
    private TextView mine_downloaded_text;
    @InjectView(id = R.id.mine_downloading_text)
    private TextView mine_downloading_text;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.mine_viewPager)
    private ViewPager pager;
    @InjectView(id = R.id.mine_downloaded)
    private LinearLayout mineDownloaded;
    @InjectView(id = R.id.mine_downloading)
    private LinearLayout mineDownloading;
    @InjectView(id = R.id.tabView)
    private TabView tabView;

    private RecyclerView listView_downloading;// 正在下载的listview
    private ListView listView_downloaded;// 已经下载的listview
    private Context mContext;
    private Dialog dialog;
    private int startPage_downloaded;// 当前页面第一项
    private int startPage_downloading;// 当前页面第一项
    /**
     * Stays -1 until the first onPageSelected call in initEven's listener, then holds the selected
     * page index, 0 or 1.
     */
    private int currentIndex =  -1;//当前界面的标志


    /**
     * Each cover is VISIBLE when its list is empty and GONE otherwise; both are recomputed in
     * initViewPage and again after each finished download.
     */
    private LinearLayout cover_0;//已经下载页面的空白页遮盖层
    private LinearLayout cover_1;//正在下载页面的空白页遮盖层

    private DownloadedAdapter mine_downloaded_adapter;// 已经下载的Adapter
    private DownloadingRecycleAdapter mine_downloading_recyle_adapter;// 正在下载的Adapter

    /**
     * Reassigned by getDownloadedList and getDownloadingList, and the same reference is passed to
     * each adapter, so every later add or remove here is followed by a notify call on that
     * adapter.
     */
    List<DownloadedInfo> mine_downloaded_list = new ArrayList< >();//已经下载的List
    List<DownloadingInfo> mine_downloading_list = new ArrayList< >();//正在下载的List

    /**
     * Insertion order fixes the page indices: 0 is the finished page and 1 the in-progress page,
     * which onSingleClick and onPageSelected both rely on.
     */
    private List<View> viewList = new ArrayList< >();
    private PagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_download);
        mContext = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        mineDownloaded.setOnClickListener(this);
        mineDownloading.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Tab clicks only move the pager; the label colours then change in the onPageSelected
        // callback.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.mine_downloaded:
                pager.setCurrentItem(0);
                break;
            case R.id.mine_downloading:
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void initView() {
        initViewPage();
        initEven();
        // The initial colours are set by hand to match page 0, because the page listener does not
        // fire for the page shown first.
        mine_downloaded_text.setTextColor(getResources().getColor(R.color.text_black));
        mine_downloading_text.setTextColor(getResources().getColor(R.color.text_gray));
    }

    public void initViewPage() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; instantiateItem attaches each view to the pager container
        // later.
        View view_downloaded = inflater.inflate(R.layout.activity_downloaded_page, null);
        View view_downloading = inflater.inflate(R.layout.activity_downloading_page, null);

        listView_downloaded = ( ListView ) view_downloaded.findViewById(R.id.downloaded_listView);
        cover_0 = ( LinearLayout ) view_downloaded.findViewById(R.id.cover);

        listView_downloading = ( RecyclerView ) view_downloading.findViewById(R.id.downloading_listView);
        cover_1 = ( LinearLayout ) view_downloading.findViewById(R.id.cover);

        //新建一个viewlist放置items
        viewList.add(view_downloaded);
        viewList.add(view_downloading);

        // Reuses the two pre-inflated views. instantiateItem adds the stored view and returns it
        // as the page key, isViewFromObject compares by identity, and destroyItem detaches the
        // same view, so list state survives page swaps.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view=viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }
        };

        // These calls load both lists and bind the adapters, and they must run before the cover
        // checks below, which read the lists they assign.
        setDownloadedView();// 设置已经缓存的页面信息
        setDownloadingView();// 设置正在缓存的页面信息
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(pagerAdapter);

        if (mine_downloaded_list == null || mine_downloaded_list.size()==0){
            cover_0.setVisibility(View.VISIBLE);
        }else {
            cover_0.setVisibility(View.GONE);
        }
        if (mine_downloading_list == null || mine_downloading_list.size()==0){
            cover_1.setVisibility(View.VISIBLE);
        }else {
            cover_1.setVisibility(View.GONE);
        }
    }


    /*获取已经下载列表信息*/
    public void  setDownloadedView(){
        getDownloadedList();

        // The cast is needed because the adapter constructor takes an ArrayList and the field is
        // declared as List.
        mine_downloaded_adapter = new DownloadedAdapter(this, ( ArrayList< DownloadedInfo > ) mine_downloaded_list);
        listView_downloaded.setAdapter(mine_downloaded_adapter);// 绑定已经下载的Adapter
        /*已经下载item子控件点击监听*/
        mine_downloaded_adapter.setOnClickMyTextView(new DownloadedAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                show_downloaded_dialog(v,position);
            }
        });
    }

    public  void getDownloadedList(){
        mine_downloaded_list = ((ArrayList<DownloadedInfo>)WorkApplication.getmSpUtil().getDownloadedList());
    }


    /*获取正在下载列表信息*/
    public void  setDownloadingView(){
        getDownloadingList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView_downloading.setLayoutManager(linearLayoutManager);

        mine_downloading_recyle_adapter = new DownloadingRecycleAdapter(mContext, ( ArrayList< DownloadingInfo > ) mine_downloading_list);
        listView_downloading.setAdapter(mine_downloading_recyle_adapter);

        mine_downloading_recyle_adapter.setCallback(new DownloadingRecycleAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                show_downloading_dialog(v,position);
            }
        });
    }

    public  void getDownloadingList(){

        // A null result from the store becomes an empty list, so the loop below and the adapter
        // always have a list to work on.
        mine_downloading_list = ((ArrayList<DownloadingInfo>)WorkApplication.getmSpUtil().getDownloadingList());
        if (mine_downloading_list == null){
            mine_downloading_list = new ArrayList< >();
        }
        if (mine_downloading_list != null ) {
            for (int i = 0; i < mine_downloading_list.size(); i++) {
                DownloadingInfo info = mine_downloading_list.get(i);
                // One listener is registered per URL. Each callback captures this info object, the
                // same instance held in the list, so indexOf finds its current row even after
                // other rows are removed.
                CommonFunction.setDownloadListener(info.getUrl(), new DownloadListener() {
                    @Override
                    public void onFinished() {
                        /*每当一个下载任务下载完成以后，
                         * 就将该条信息从正在下载的列表中删掉
                         * 再将该消息放入已经下载的列表中*/
                        CommonToast.commonToast(mContext, info.getTitle()+" 下载完成!");

                        // The size comes from MyDownloadManager's task for this URL, read before
                        // the DownloadedInfo copy is built.
                        info.setSize(MyDownloadManager.getInstance().getDownloadTask(info.getUrl()).getmFileLength());

                        // The finished entry copies the image, title, source, size, URL and point,
                        // with the boolean flag set to false. The finished list is then saved at
                        // once.
                        mine_downloaded_list.add(new DownloadedInfo(info.getImg(),info.getTitle(),info.getFrom(),info.getSize(),false,info.getUrl(),info.getmPoint()));
                        mine_downloaded_adapter.notifyDataSetChanged();
                        WorkApplication.getmSpUtil().setDownloadedList(mine_downloaded_list);

                        // 列表可能已有项被移除，按当前位置删除
                        int index = mine_downloading_list.indexOf(info);
                        // indexOf gives -1 when the entry is already gone, for example deleted
                        // from the dialog, so removal is skipped. With three rows and index 1
                        // finishing, the row is removed, the size becomes 2, and rows 1 to 2 are
                        // rebound so their positions shift.
                        if (index >= 0) {
                            mine_downloading_list.remove(index);
                            mine_downloading_recyle_adapter.notifyItemRemoved(index);
                            mine_downloading_recyle_adapter.notifyItemRangeChanged(index,mine_downloading_list.size());
                        }

                        CommonFunction.cancelDownload(info.getUrl());

                        // Both lists may have changed, so both empty-state covers are recomputed.
                        if (mine_downloaded_list == null || mine_downloaded_list.size()==0){
                            cover_0.setVisibility(View.VISIBLE);
                        }else {
                            cover_0.setVisibility(View.GONE);
                        }
                        if (mine_downloading_list == null || mine_downloading_list.size()==0){
                            cover_1.setVisibility(View.VISIBLE);
                        }else {
                            cover_1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        // The fraction becomes a whole percentage by truncation: 0.457 gives 45.
                        info.setProgress((int)(progress*100));
                        Log.e("progress", String.valueOf(info.getProgress()));
                        int index = mine_downloading_list.indexOf(info);
                        if (index >= 0) {
                            mine_downloading_recyle_adapter.notifyItemChanged(index);
                        }
                        // The whole in-progress list is saved on every progress callback, so
                        // stored progress tracks the latest value.
                        WorkApplication.getmSpUtil().setDownloadingList(mine_downloading_list);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPause() {

                    }
                });

                // Only items whose stored flag says downloading are resumed; paused items get a
                // listener but stay stopped.
                if (info.getDownloading() ){
                    CommonFunction.continueDownload(info.getUrl());
                }
            }
        }
    }



    protected void initEven() {
        tabView.setColor(getResources().getColor(R.color.text_black));
        tabView.setNames(new String[]{"已","正"});
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the fractional scroll position, so it moves during a
                // swipe, not only after it.
                tabView.setScroll(position,positionOffset);
                Log.d(TAG, position + "");
            }

            @Override
            public void onPageSelected(int position) {
                 currentIndex =  pager.getCurrentItem();
                // The active tab's label turns black and the other turns gray.
                switch (currentIndex) {
                    case 0:
                        mine_downloaded_text.setTextColor(getResources().getColor(R.color.text_black));
                        mine_downloading_text.setTextColor(getResources().getColor(R.color.text_gray));
                        break;
                    case 1:
                        mine_downloaded_text.setTextColor(getResources().getColor(R.color.text_gray));
                        mine_downloading_text.setTextColor(getResources().getColor(R.color.text_black));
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
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void reload() {

    }

    private void show_downloaded_dialog(View v,int position){
        int_downloaded_dialog(v,position);
    }

    /**
     * A new dialog is built on each tap and stored in the shared dialog field, which the button
     * handlers check before dismissing. The row position is captured when the dialog opens.
     */
    private void int_downloaded_dialog(View v,final int position) {

        Log.d("tag", "加载第" + position + "项");

        mine_downloaded_list.get(position).getFavorite();

        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(mContext, R.layout.diaglog_downloaded, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at opening, then refreshes the adapter and
                // saves the shortened list.
                mine_downloaded_list.remove(position);
                mine_downloaded_adapter.notifyDataSetChanged();
                WorkApplication.getmSpUtil().setDownloadedList(mine_downloaded_list);
                CommonToast.commonToast(mContext, "已删除");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        window.setContentView(view);

        // Full width and content height, set after the content view so the bottom-anchored sheet
        // spans the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }


    private void show_downloading_dialog(View v,int position){
        int_downloading_dialog(v,position);
    }

    private void int_downloading_dialog(View v, final int position) {

        Log.d("tag", "加载第" + position + "项");

        // The downloading flag is read once, when the dialog opens; both the button label and the
        // toggle action use this snapshot.
        final Boolean isDownloading = mine_downloading_list.get(position).getDownloading();

        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        View view = View.inflate(mContext, R.layout.dialog_downloading, null);
        // The layout's default button is the pause action; for a paused item the icon and text
        // switch to resume.
        if (!isDownloading) {
            ImageView stopImg = (ImageView) view.findViewById(R.id.stop_img);
            TextView stopText = (TextView) view.findViewById(R.id.stop_text);
            stopImg.setImageResource(R.mipmap.start);
            stopText.setText("继续下载");
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the snapshot. If the item was downloading (true), it is set to false and
                // paused; if it was paused, it is set to true and resumed.
                mine_downloading_list.get(position).setDownloading(!isDownloading);
                mine_downloading_recyle_adapter.notifyDataSetChanged();
                if (!isDownloading){
                    CommonFunction.continueDownload(mine_downloading_list.get(position).getUrl());
                    CommonToast.commonToast(mContext, "已开始下载");
                } else {
                    CommonFunction.pauseDownload(mine_downloading_list.get(position).getUrl());
                    CommonToast.commonToast(mContext, "已停止下载");
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                WorkApplication.getmSpUtil().setDownloadingList(mine_downloading_list);
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is cancelled before the entry is removed, while its URL can still
                // be read at this position.
                CommonFunction.cancelDownload(mine_downloading_list.get(position).getUrl());
                mine_downloading_list.remove(position);
                mine_downloading_recyle_adapter.notifyDataSetChanged();
                CommonToast.commonToast(mContext, "已删除");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                WorkApplication.getmSpUtil().setDownloadingList(mine_downloading_list);
            }
        });

        window.setContentView(view);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }
}
