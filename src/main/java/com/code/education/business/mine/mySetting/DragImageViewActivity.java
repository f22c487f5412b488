/*
 * Shows an image from the file path passed in the intent in a DragImageView sized to the screen.
 * Back closes the screen, while delete closes it with RESULT_OK so the caller can tell the two
 * apart. After the first layout pass it measures the status bar and gives the view the usable
 * height below it plus the full width.
 */
package com.code.education.business.mine.mySetting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.BitmapUtil;
import com.code.education.frame.utils.CommonStyle;

public class DragImageViewActivity extends BaseActivity
{

    @InjectView( id = R.id.div_main )
    private DragImageView dragImageView;
    @InjectView( id = R.id.back )
    private ImageView back;
    @InjectView( id = R.id.delete )
    private ImageView delete;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Zero means the status bar has not been measured yet; it doubles as the guard in the layout
     * listener.
     */
    private int state_height;
    private int window_width;
    private int window_height;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );
        CommonStyle.fullScreen( getActivity() );
        setContentView( R.layout.activity_drag_image_view );

    }

    @Override
    protected void setOnClickListener()
    {
        back.setOnClickListener( this );
        delete.setOnClickListener( this );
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
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Only delete sets RESULT_OK; back finishes with the default RESULT_CANCELED.
                setResult( Activity.RESULT_OK );
                finish();
                break;
        }
    }

    @Override
    protected void initView()
    {
        //传过来的图片路径
        String path = getIntent().getStringExtra( "path" );
        WindowManager wm = getWindowManager();
        // The default display size in pixels is read once and kept for the later screen-size
        // calculation.
        window_width = wm.getDefaultDisplay().getWidth();
        window_height = wm.getDefaultDisplay().getHeight();
        // The display width and height are passed along with the path when reading the bitmap.
        Bitmap bp = BitmapUtil.ReadBitmapByPath( this, path, window_width, window_height );
        dragImageView.setImageBitmap( bp );
        // Hands the view a reference to this activity.
        dragImageView.setmActivity( this );
        viewTreeObserver = dragImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Global layout fires many times, so this block runs until state_height becomes
                // non-zero; if the frame top is 0 it runs again on each layout.
                if( state_height == 0 )
                {
                    // 获取状态栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame( frame );
                    // The top of the visible display frame is the status bar height; e.g. a 1920px
                    // display with top 72 gives a screen height of 1848.
                    state_height = frame.top;
                    dragImageView.setScreen_H( window_height - state_height );
                    dragImageView.setScreen_W( window_width );

                }
            }
        } );

    }
}
