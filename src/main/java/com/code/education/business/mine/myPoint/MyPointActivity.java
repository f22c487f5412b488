/*
 * Shows a points history screen filled from fixed sample rows rather than from a request. initData
 * builds 15 upload rewards of +40 followed by 5 download deductions of -60, 20 rows in all, and
 * hands them to a PointsAdapter on the ListView.
 */
package com.code.education.business.mine.myPoint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PointsInfo;
import com.code.education.business.mine.adapter.PointsAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

public class MyPointActivity extends BaseActivity
{

    @InjectView( id = R.id.btn_back )
    private ImageButton btn_back;
    @InjectView( id = R.id.points )
    private TextView potins;
    @InjectView( id = R.id.listView )
    private ListView listView;
    private PointsAdapter adapter;
    private List<PointsInfo> list;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        CommonStyle.fullScreen( getActivity() );
        setContentView( R.layout.activity_my_point );
    }

    @Override
    protected void setOnClickListener()
    {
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
            case R.id.btn_back:
                // Back simply finishes, with no result set.
                finish();
                break;
        }
    }

    @Override
    protected void initView()
    {
        showTopTitle( "我的积分" );
        initData();
    }

    public void initData()
    {
        // A new list is built on each call, so calling initData again replaces the rows rather
        // than adding to them.
        list = new ArrayList<>();
        for( int i = 0; i < 15; i++ )
        {
            list.add( new PointsInfo( "上传资源奖励", "2019-05-05", "+40个" ) );
        }
        // These five rows come after the fifteen upload rows, so they sit at the bottom of the
        // list.
        for( int i = 0; i < 5; i++ )
        {
            list.add( new PointsInfo( "下载资源奖励", "2019-05-06", "-60个" ) );
        }
        // The cast holds because list was just created as an ArrayList, and the adapter
        // constructor takes that concrete type.
        adapter = new PointsAdapter( getActivity(), (ArrayList<PointsInfo>) list );
        listView.setAdapter( adapter );

    }
}
