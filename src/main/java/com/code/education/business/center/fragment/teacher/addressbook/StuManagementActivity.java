/*
 * Loads the students of one teaching class from the server and shows them in an indexed sticky
 * list, with a search box and a tap-through to a per-student detail screen. enterIn starts the
 * screen with a serialized TeachingClassVO under "model", and initView reads it before the first
 * queryStudentList call. queryStudentList sends the class id, the search text, the page and a
 * limit, and on success replaces studentList and calls showInfo. showInfo converts the students to
 * ContactEntity rows through initDatas and installs a fresh adapter. The IME search action or
 * clearing the search box re-runs the same query, and tapping a row opens StudentDetailActivity
 * with that row's ContactEntity.
 */
package com.code.education.business.center.fragment.teacher.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ittiger.indexlist.IndexStickyView;
import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassStudentVO;
import com.code.education.business.bean.TeachingClassStudentVOResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生管理
 *
 */
public class StuManagementActivity extends BaseActivity implements   OnItemClickListener<ContactEntity>, OnItemLongClickListener<ContactEntity> {
    /**
     * Clear button for the search box; it empties the text and reloads the class list with no
     * filter.
     */
    @InjectView(id = R.id.cancel)
    ImageView cancel;
    @InjectView(id = R.id.key)
    EditText key;
    /**
     * Replaced with a new instance by every successful query, so only its current listeners and
     * data matter.
     */
    MyIndexStickyViewAdapter mAdapter;
    private Context mContext;
    @InjectView(id = R.id.indexStickyView)
    IndexStickyView mIndexStickyView;
    @InjectView(id = R.id.no_information)
    LinearLayout no_information;
    /**
     * Read from the intent in initView; queryStudentList and initDatas both call getId on it, so
     * it must be set before the first query.
     */
    private TeachingClassVO model;
    /**
     * Replaced wholesale by each successful response rather than appended to; initDatas reads it
     * to build the list rows.
     */
    private List<TeachingClassStudentVO> studentList = new ArrayList<TeachingClassStudentVO>();
    /**
     * Sent as the "page" parameter together with a limit of 5000 rows per request.
     */
    private int startPage = 1;


    /**
     * 打开学生管理页面
     *  @param mContext
     * @param model
     */
    public static void enterIn(Activity mContext, TeachingClassVO model) {
        Intent intent = new Intent(mContext, StuManagementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // Started for result with request code 9001, so the calling activity can tell this
        // screen's return apart in onActivityResult.
        mContext.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_stu_management);
        CommonStyle.fullScreen(getActivity());
    }

    @Override

    protected void setOnClickListener() {
        key.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Acts only when there is text to clear; the query then runs with an empty key,
                // which reloads the unfiltered list.
                if (!"".equals(key.getText().toString())) {
                    String str = key.getText().toString();
                    key.setText("");
                    hideInput();
                    queryStudentList();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // The "model" extra put by enterIn must be present, because queryStudentList two lines
        // below dereferences it.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBack();
        queryStudentList();
        showTopTitle("学生管理");
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the IME search action is consumed (returns true); any other action returns
                // false so the default editor handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideDefaultSoftInput();
                        queryStudentList();
                        flag = true;
                        break;
                }
                return flag;
            }
        });
    }


    // 获取课程学生列表
    private void queryStudentList() {
        // Progress is cancelled in both the error callback and the response callback.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", String.valueOf(model.getId()));
        // The current text is sent as-is, so an empty search box sends an empty key.
        if (key.getText() != null) {
            params.put("key", String.valueOf(key.getText()));
        }
        params.put("page", String.valueOf(startPage));
        params.put("limit", "5000");
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryClassStudentList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(StuManagementActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponseCall(String response, int id) {
                        TeachingClassStudentVOResult result = new TeachingClassStudentVOResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, TeachingClassStudentVOResult.class);
                            RequestDemo.checkTokenFilure(StuManagementActivity.this.getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                // A null obj shows the empty-state layout; a non-null obj whose
                                // list is empty still shows the list view, just with no rows.
                                if (result.getObj() != null) {
                                    studentList = result.getObj().getList();
                                    mIndexStickyView.setVisibility(View.VISIBLE);
                                    no_information.setVisibility(View.GONE);
                                    showInfo();
                                }else {
                                    mIndexStickyView.setVisibility(View.GONE);
                                    no_information.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-success result only shows the server message and leaves
                                // the previous list and visibility unchanged.
                                CommonToast.commonToast(StuManagementActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(StuManagementActivity.this.getActivity(), "数据解析失败");
                        }
                        cancelProgress();
                    }
                });
    }


    /**
     * Builds the list rows in two passes: first it copies each student's fields into five parallel
     * lists, then it creates one ContactEntity per index, also carrying the class id. The lists
     * stay aligned because they are filled in the same loop. For example, with three students
     * where only the second has no name, two entities are returned, for the first and third.
     * toString is called on every userId and on the class id, so those values must be non-null.
     */
    private List<ContactEntity> initDatas() {
        List<ContactEntity> contactEntities = new ArrayList<>();
        List<String> name = new ArrayList<>();
        List<String> phone = new ArrayList<>();
        List<String> avatar = new ArrayList<>();
        List<String> number = new ArrayList<>();
        List<String> studentId = new ArrayList<>();
        for (TeachingClassStudentVO student : studentList) {
            name.add(student.getStudentName());
            phone.add(student.getStudentPhone());
            avatar.add(student.getHeadImage());
            number.add(student.getStudentNum());
            studentId.add(student.getUserId().toString());
        }
        for (int i = 0; i <  studentList.size(); i++) {
            // Students whose name fails StringUtil.isNotNull are dropped, so the row count can be
            // smaller than studentList.size().
            if (StringUtil.isNotNull(name.get(i))) {
                contactEntities.add(new ContactEntity(name.get(i), phone.get(i), avatar.get(i), number.get(i), studentId.get(i), model.getId().toString()));
            }
        }
        return contactEntities;
    }


    private void call(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself; NEW_TASK is set on the intent before starting it.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(call);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and in that
        // case there is nothing to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    IndexHeaderFooterAdapter<UserEntity> mNormalAdapter;
    /**
     * Created once and kept, so repeated queries reuse one decoration instead of adding another on
     * each refresh.
     */
    private IndexStickyViewDecoration mDecoration;

    private void showInfo() {

        // A new adapter is built from the latest studentList on each call, replacing the previous
        // rows entirely.
        mAdapter = new MyIndexStickyViewAdapter(initDatas());
        mIndexStickyView.setAdapter(mAdapter);

        if (mDecoration == null) {
            mDecoration = new IndexStickyViewDecoration(this);
            mIndexStickyView.addItemDecoration(mDecoration);
        }

        mNormalAdapter = new IndexHeaderFooterAdapter<UserEntity>(null, null, Arrays.asList(
                new UserEntity("数据绑定普通HeaderView", "13312345654")
        )) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new MyViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, UserEntity data) {
                ((MyViewHolder) holder).mTextView.setText(data.getName());
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                TextView mTextView;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    mTextView = (TextView) itemView;
                }
            }
        };
        // Listeners must be attached again here because each call creates a new adapter; this
        // activity handles both click types.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onItemClick(View view, int position, ContactEntity data) {
        // Passes the tapped row under "info", the key StudentDetailActivity reads; that row
        // supplies the ids its detail request needs.
        Intent intent = new Intent(this, StudentDetailActivity.class);
        Bundle bundel = new Bundle();
        bundel.putSerializable("info", data);
        intent.putExtras(bundel);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, ContactEntity data) {
    }

    /**
     * Holds the name, phone, student number and avatar views of one student row inflated from
     * indexsticky_item_contact.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mMobile;
        RoundAngleImageView mAvatar;
        TextView number;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mMobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            mAvatar = (RoundAngleImageView) itemView.findViewById(R.id.img_avatar);
            number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Holds the text view of an index header row inflated from indexsticky_item_index.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * The IndexStickyView library decides which positions are index headers and which are content
     * rows, and calls the matching create/bind pair here; the index string for a header comes from
     * the library.
     */
    class MyIndexStickyViewAdapter extends IndexStickyViewAdapter<ContactEntity> {

        public MyIndexStickyViewAdapter(List<ContactEntity> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_item_index, parent, false);
            return new IndexViewHolder(itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_item_contact, parent, false);
            return new ContentViewHolder(itemView);
        }

        @Override
        public void onBindIndexViewHolder(RecyclerView.ViewHolder viewHolder, int position, String indexItem) {
            IndexViewHolder holder = (IndexViewHolder) viewHolder;
            holder.mTextView.setText(indexItem);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position, ContactEntity contentItem) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.mMobile.setText(contentItem.getMobile());
            holder.mName.setText(contentItem.getName());
            holder.number.setText(contentItem.getNumber());
            // Row views are recycled, so a row without an avatar cancels any pending load and
            // clears the image; otherwise it could keep showing another student's picture.
            if (StringUtil.isNotNull(contentItem.getAvatar())) {
                // The full image URL is the global image base URL followed by the avatar path
                // stored on the entity.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + contentItem.getAvatar(), holder.mAvatar);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
                holder.mAvatar.setImageDrawable(null);
            }
        }
    }
}
