/*
 * Fetches the about-us text from the server and shows it, with a link that opens the user
 * agreement screen. AboutUs sends a GET to /center/queryUsAndHelp carrying the saved token as a
 * header, parses the JSON into AppAboutUsResult and writes the content into tv. A progress
 * indicator is shown before the request and cancelled on both the error path and the response
 * path.
 */
package com.code.education.business.mine.mySetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.AppAboutUsResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;

import okhttp3.Call;

/*
 * 关于我们
 * */
public class AboutUsActivity extends BaseActivity
{
    @InjectView( id = R.id.user_agreement )
    private TextView user_agreement;
    @InjectView( id = R.id.tv )
    private TextView tv;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        CommonStyle.fullScreen( getActivity() );
        setContentView( R.layout.activity_about_us );

    }

    @Override
    protected void setOnClickListener()
    {
        user_agreement.setOnClickListener( this );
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
            case R.id.user_agreement:
                // Opens the agreement through the base class helper, passing only the target
                // class.
                openActivity( UserAgreementActivity.class );
                break;
        }
    }

    @Override
    protected void initView()
    {
        showTopBack();
        AboutUs();
    }
    private void AboutUs()
    {
        // Paired with cancelProgress in onErrorCall and at the end of onResponseCall.
        showProgress();
        // The params map stays empty, so the request carries only the token header.
        HashMap<String, String> params = new HashMap<String, String>();
        GetBuilder getBuilder = OkHttpUtils.get();
        GetBuilder url = getBuilder.url( BaseUrl.getUrl( "/center/queryUsAndHelp" ) );
        GetBuilder header = url.addHeader( "token", WorkApplication.getmSpUtil().getToken() );

        header.params( params ).build().execute( new MyStringCallback( getActivity() )
        {
            @Override
            public void onErrorCall( Call call, Exception e, int id )
            {
                // On a network error the exception message is shown as a toast.
                CommonToast.commonToast( getActivity(), e.getMessage() );
                cancelProgress();
            }

            @Override
            public void onResponseCall( String response, int id )
            {
                // This default object is replaced when parsing succeeds; if readValue throws, the
                // catch only prints the stack trace and nothing is shown.
                AppAboutUsResult result=new AppAboutUsResult();
                try
                {
                    result = ObjectMapperFactory.getInstance().readValue( response, AppAboutUsResult.class );
                    // Every parsed result code goes to checkTokenFilure, whether or not the
                    // request succeeded.
                    RequestDemo.checkTokenFilure( getActivity(), result.getResultCode() );
                    if( result.isSuccess() )
                    {
                        // Two full-width spaces are prefixed as a paragraph indent; if getObj
                        // returns null the NullPointerException lands in the catch below.
                        tv.setText("　　"+result.getObj().getContent());
                    } else
                    {
                        CommonToast.commonToast( getActivity(), result.getMsg() );
                    }
                } catch( Exception e )
                {
                    e.printStackTrace();
                }
                // Placed outside the try, so the progress is cancelled even when parsing or
                // display throws.
                cancelProgress();
            }
        } );

    }
}
