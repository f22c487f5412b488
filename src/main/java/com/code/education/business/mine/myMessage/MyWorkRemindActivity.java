/*
 * Lists the current account's homework reminder push messages stored locally through LitePal,
 * newest first, and tracks which ones have been read. initData fills the shared list and builds
 * the adapter, and the item listener and the mark-all dialog then flip read flags on that same
 * list and write them back to the database. When the query returns nothing, adapter stays null, so
 * the mark-all path has to check for it before refreshing.
 */
package com.code.education.business.mine.myMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.center.fragment.student.task.TaskDetailActivity;
import com.code.education.business.mine.adapter.TaskRemindAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DensityUtil;
import com.code.education.frame.widget.CommonToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
 * 作业提醒
 * */
public class MyWorkRemindActivity extends BaseActivity
{
    private Context mContext;

    @InjectView(id = R.id.mark_all)
    private LinearLayout mark_all;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    @InjectView(id = R.id.layout_view)
    private LinearLayout layout_view;
    /**
     * Backs the adapter by reference, so read flags set on these objects show up after a notify
     * call without reloading.
     */
    private List<PushModel> list =new ArrayList<>();
    /**
     * Stays null when the query finds no rows, because the adapter is only built in the non-empty
     * branch.
     */
    private TaskRemindAdapter adapter;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_message_page );
        CommonStyle.fullScreen( getActivity() );
        mContext=getActivity();

    }

    @Override
    protected void setOnClickListener()
    {
        // Both buttons go to onSingleClick, which picks the action by view id.
        mark_all.setOnClickListener( this );
        btn_back.setOnClickListener( this );
    }

    @Override
    protected void reload()
    {

    }

    @Override
    public void onSingleClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.mark_all:
                mark_all();
                break;
            case R.id.btn_back:
                finishWithNeedRefresh();
                break;
        }
    }

    @Override
    protected void initView()
    {
        initData();
        showTopTitle("作业提醒");
    }
    public void initData()
    {
        // Only rows with type '3' for the account held in the shared preferences util are loaded;
        // sorting by pushTime descending puts the newest reminder at position 0.
        List<PushModel> taskList = DataSupport.where( "type = ? and account = ?", "3", WorkApplication.getmSpUtil().getAccount() ).order( "pushTime desc" ).find( PushModel.class );
        // A null or empty result shows layout_nodata.
        if(taskList !=null && !taskList.isEmpty())
        {
            // addAll appends, so list positions match the query order that the click callback
            // indexes by.
            list.addAll(taskList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            adapter= new TaskRemindAdapter(getActivity(),list);
            adapter.setOnItemClickListener(new TaskRemindAdapter.Callback() {
                @Override
                public void onClick(View v, int position)
                {
                    //列表点击，跳转至相应界面
                    Intent intent = new Intent(mContext, TaskDetailActivity.class);
                    // The PushModel object itself is passed; the cast throws ClassCastException at
                    // runtime unless PushModel implements Serializable.
                    intent.putExtra("FLAG_PUSH_MODEL",(Serializable) list.get(position));
                    startActivity(intent);
                    //点击后，改变已读标志，改为已读
                    if (!(list.get(position).isRead()==true)) {
                        list.get(position).setRead(true);
                        // The ContentValues holds only isRead, so the update by id changes that
                        // one column of the matching row.
                        ContentValues value = new ContentValues();
                        value.put("isRead",true);
                        DataSupport.update(PushModel.class,value,list.get(position).getId());
                        // Redraws just the tapped row instead of the whole list.
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);


        }else{
            // With no reminders the list container is hidden and the empty placeholder is shown
            // instead.
            layout_view.setVisibility(View.GONE);
            layout_nodata.setVisibility(View.VISIBLE);
        }
    }

    //全部已读按钮
    public void mark_all()
    {
       final Dialog dialog =new AlertDialog.Builder(mContext).create();
       // The dialog is shown before its window is customised; the custom layout then replaces the
       // default content.
       dialog.show();
        final Window window =dialog.getWindow();
        // A transparent window background lets the custom layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.custom_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        // The height is fixed at 135dp converted to pixels; the width is 70% of the display, e.g.
        // 1080px wide gives 756px.
        params.height = DensityUtil.dp2px(mContext,135);
        params.width=(int)(d.getWidth() * 0.7);
        // The changed attributes are set back on the window so the new size takes effect.
        dialog.getWindow().setAttributes(params);
        View cancle = window.findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        View confirm = window.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The toast is shown before the loop runs, not after the updates finish.
                CommonToast.commonToast(mContext,"全部已读");
                // Each item gets its own update by id; for an empty list the loop runs zero times.
                for (int i=0;i<list.size();i++){
                    list.get(i).setRead(true);
                    ContentValues value = new ContentValues();
                    value.put("isRead",true);
                    DataSupport.update(PushModel.class,value,list.get(i).getId());
                }
                // adapter is null when initData found no reminders.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }
}
