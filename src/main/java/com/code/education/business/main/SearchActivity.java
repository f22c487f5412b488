/*
 * Searches study materials by name. enterIn starts the screen for a result with request code 9001,
 * and initView reads an optional byte "type" that filters by media type when positive. Pressing
 * Enter in the key field hides the keyboard and runs getSearchInfo. getSearchInfo fetches the
 * first page from the material list endpoint, then either swaps materialInfoList into a new
 * SearchAdapter or shows the no-data layout. Cancel closes the screen.
 */
package com.code.education.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SearchMaterialResultRestult;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.main.adapter.SearchAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 资料搜索界面
 */
public class SearchActivity extends BaseActivity {

    @InjectView(id = R.id.cancel)
    private TextView cancel;
    @InjectView(id = R.id.key)
    private EditText key;
    @InjectView(id = R.id.listView)
    private ListView listView;
    /**
     * No code here changes these values, so every search asks for page 1 with 10 results.
     */
    private int page_index = 1;
    private int page_limit = 10;
    private SearchAdapter searchAdapter;
    /**
     * Handed to each new SearchAdapter; cleared and refilled whenever a search returns results.
     */
    List<SolrMaterialVO> materialInfoList = new ArrayList<SolrMaterialVO>();
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    /**
     * Media-type filter read from the intent; 0, the default, means no filter.
     */
    private Byte type;

    /**
     * 打开搜索界面
     *
     * @param context 发起跳转的Activity
     */
    public static void enterIn(Activity context) {
        // Request code the caller can match in its own onActivityResult.
        context.startActivityForResult(new Intent(context, SearchActivity.class), 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        cancel.setOnClickListener(this);
    }

    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the extra is missing, so the search has no type filter.
        type = getIntent().getByteExtra("type", (byte) 0);
        initSearch();
    }

    /**
     * Set in initSearch before the key listener that uses it is attached.
     */
    InputMethodManager inputMethodManager;

    public void initSearch() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        key.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press sends one request even though
                // key-up also arrives.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(key.getApplicationWindowToken(), 0);
                    }
                    getSearchInfo();
                }
                // Returns false so the key event still goes on to default handling.
                return false;
            }
        });
        key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing is only logged; a search runs only on Enter.
                Log.d("tag", "on text change " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getSearchInfo() {
        Map<String, String> params = new HashMap<>();
        showProgress();
        // Byte is signed, so only values 1 to 127 add the mediaType filter.
        if (type > 0) {
            params.put("mediaType", "" + type);
        }
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("name", key.getText().toString());
        params.put("page", String.valueOf(page_index));
        params.put("limit", String.valueOf(page_limit));
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/discover/materialList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        SearchMaterialResultRestult result = new SearchMaterialResultRestult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, SearchMaterialResultRestult.class);
                            if (result.isSuccess()) {
                                // A reply with no obj or an empty list shows the no-data layout; a
                                // missing list throws and is handled by the catch below.
                                if (result.getObj() != null && result.getObj().getMaterialList().size() > 0) {
                                    // Cleared before adding so new results replace the earlier
                                    // ones instead of piling up.
                                    if (materialInfoList.size() != 0) {
                                        materialInfoList.clear();
                                    }
                                    materialInfoList.addAll(result.getObj().getMaterialList());
                                    showInfo();
                                    layout_nodata.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            layout_nodata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Runs after every branch, matching the showProgress call made before the
                        // request.
                        cancelProgress();

                    }
                });
    }

    private void showInfo() {
        // A new adapter is built for each result set rather than refreshing the old one.
        searchAdapter = new SearchAdapter(this, materialInfoList);
        listView.setAdapter(searchAdapter);
    }


    @Override
    protected void reload() {

    }
}
