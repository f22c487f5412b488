/*
 * Shows the questions of a test, each with a selection button, a score and an HTML stem in a
 * WebView. The question type picks which block of the row is shown: option rows for single or
 * multiple choice, the true/false block, or only the stem for fill-in. Selection flags live in the
 * check list, parallel to list by index and changed in place. A tap on the button flips that row's
 * flag and reports the unselected flags to the activity. A tap on the score of a selected row
 * opens a dialog whose number is written into the question's point and shown in the row.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.app.AlertDialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.QuestionInfoVO;
import com.code.education.business.center.fragment.teacher.Classroom.test.CreatedTestListActivity;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreatedTestListAdapter extends BaseAdapter {
    /**
     * Both fields are set again on each showPopMenu call and hold only the latest dialog's builder
     * and view.
     */
    private AlertDialog.Builder builder;
    private CreatedTestListActivity context;
    private List<QuestionInfoVO> list;
    /**
     * Selection flag per row, matched to list by index; changes made here are seen through the
     * caller's reference.
     */
    private List<Boolean> check;
    private View view;

    public CreatedTestListAdapter(CreatedTestListActivity context, List<QuestionInfoVO> list, List<Boolean> check) {
        this.context = context;
        this.list = list;
        this.check = check;
    }

    /**
     * Only the fixed views of a row are cached; the option rows inside details_layout1 and
     * details_layout2 are rebuilt on every bind.
     */
    class ViewHolder {
        LinearLayout details_layout1;
        LinearLayout details_layout2;
        LinearLayout pandunti_layout;
        LinearLayout type_1;
        TextView subject_name;
        TextView score;
        WebView stem;
        RadioButton btn_choose;//单选框
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else if (check != null)
            return check.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null)
            return list.get(position);
        else if (check != null)
            return check.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.created_test_list_adapter_item, null);
            holder.subject_name = (TextView) convertView.findViewById(R.id.subject_name);
            holder.btn_choose = (RadioButton) convertView.findViewById(R.id.btn_choose);
            holder.stem = (WebView) convertView.findViewById(R.id.stem);
            holder.details_layout1 = (LinearLayout) convertView.findViewById(R.id.details_layout1);
            holder.details_layout2 = (LinearLayout) convertView.findViewById(R.id.details_layout2);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.pandunti_layout = (LinearLayout) convertView.findViewById(R.id.pandunti_layout);
            holder.type_1 = (LinearLayout) convertView.findViewById(R.id.type_1);
            // WebView settings are applied once, when the row is inflated; a recycled row keeps
            // them.
            setStyte(holder.stem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionInfoVO bean = list.get(position);
        // The checked state is set again on each bind, so a recycled row does not show the
        // previous row's selection.
        holder.btn_choose.setChecked(check.get(position));
        // A null point clears the score text, so a recycled row does not keep the text it showed before.
        if (bean.getPoint() != null) {
            StringUtil.setTextForView(holder.score, bean.getPoint().toString());
        } else {
            holder.score.setText("");
        }
        // Types 1 to 4 each set the visibility of all three answer blocks, so a recycled row hides
        // whatever the earlier question showed.
        switch (bean.getType()) {
            case 1://单选题
                StringUtil.setTextForView(holder.subject_name, "单选题");
                // A null base URL loads the stem string itself as HTML, decoded as UTF-8.
                holder.stem.loadDataWithBaseURL(null, bean.getStem(), "text/html", "UTF-8", null);
                holder.pandunti_layout.setVisibility(View.GONE);//判断题答案隐藏
                holder.details_layout1.setVisibility(View.VISIBLE);//单选题选项显示
                holder.details_layout2.setVisibility(View.GONE);//多选题选项隐藏
                // Clears the option rows from the previous bind; without this, a recycled row
                // would pile up the old options under the new ones.
                holder.details_layout1.removeAllViews();
                // One option row per detail, e.g. four details give four rows; the index code
                // shows as the hint of a non-clickable CheckBox and the content loads as HTML.
                for (int i = 0; i < bean.getQuestionDetailList().size(); i++) {
                    LayoutInflater lif = LayoutInflater.from(context);
                    View view = lif.inflate(R.layout.subitem_layout, null);
                    holder.details_layout1.addView(view);
                    CheckBox indexCode = (CheckBox) view.findViewById(R.id.indexCode);
                    WebView content = (WebView) view.findViewById(R.id.content);
                    setStyte(content);
                    // A null index code leaves the CheckBox with its inflated hint and still
                    // clickable; a null content leaves that option's WebView empty.
                    if (bean.getQuestionDetailList().get(i).getIndexCode() != null) {
                        indexCode.setHint(bean.getQuestionDetailList().get(i).getIndexCode());
                        indexCode.setClickable(false);
                    }
                    if (bean.getQuestionDetailList().get(i).getContent() != null)
                        content.loadDataWithBaseURL(null, bean.getQuestionDetailList().get(i).getContent() + "", "text/html", "UTF-8", null);
                }
                break;
            case 2://多选题
                StringUtil.setTextForView(holder.subject_name, "多选题");
                holder.stem.loadDataWithBaseURL(null, bean.getStem(), "text/html", "UTF-8", null);
                holder.pandunti_layout.setVisibility(View.GONE);//判断题答案隐藏
                holder.details_layout2.setVisibility(View.VISIBLE);//多选题选项显示
                holder.details_layout1.setVisibility(View.GONE);//单选题选项隐藏
                // Same rebuild as the single-choice case, but under details_layout2 and using the
                // duoxuan_layout row.
                holder.details_layout2.removeAllViews();
                for (int i = 0; i < bean.getQuestionDetailList().size(); i++) {
                    LayoutInflater lif = LayoutInflater.from(context);
                    View view = lif.inflate(R.layout.duoxuan_layout, null);
                    holder.details_layout2.addView(view);
                    CheckBox indexCode = (CheckBox) view.findViewById(R.id.indexCode);
                    WebView content = (WebView) view.findViewById(R.id.content);
                    setStyte(content);
                    if (bean.getQuestionDetailList().get(i).getIndexCode() != null) {
                        indexCode.setHint(bean.getQuestionDetailList().get(i).getIndexCode());
                        indexCode.setClickable(false);
                    }
                    if (bean.getQuestionDetailList().get(i).getContent() != null)
                        content.loadDataWithBaseURL(null, bean.getQuestionDetailList().get(i).getContent() + "", "text/html", "UTF-8", null);
                }
                break;
            case 3://判断题
                StringUtil.setTextForView(holder.subject_name, "判断题");
                holder.pandunti_layout.setVisibility(View.VISIBLE);//判断题答案显示
                holder.details_layout1.setVisibility(View.GONE);//单选题选项隐藏
                holder.details_layout2.setVisibility(View.GONE);//多选题选项隐藏
                holder.stem.loadDataWithBaseURL(null, bean.getStem(), "text/html", "UTF-8", null);
                holder.pandunti_layout.setVisibility(View.VISIBLE);
                break;
            case 4://填空题
                // Fill-in questions show only the stem; all three option blocks are hidden.
                StringUtil.setTextForView(holder.subject_name, "填空题");
                holder.pandunti_layout.setVisibility(View.GONE);//判断题答案隐藏
                holder.details_layout1.setVisibility(View.GONE);//单选题选项隐藏
                holder.details_layout2.setVisibility(View.GONE);//多选题选项隐藏
                holder.stem.loadDataWithBaseURL(null, bean.getStem(), "text/html", "UTF-8", null);
                break;
        }
        // The captured position is the one bound now, since each bind replaces the listener.
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复选框事件
                if (check.get(position)) {
                    holder.btn_choose.setChecked(false);
                    check.set(position, false);
                } else {
                    holder.btn_choose.setChecked(true);
                    check.set(position, true);
                }
                notifyDataSetChanged();
                // Collects one false per unselected row; flags [false, true, false] give a list of
                // size 2, and all rows selected give an empty list.
                List<Boolean> checkk = new ArrayList<>();
                for (int i = 0; i < check.size(); i++) {
                    if (!check.get(i)) {
                        checkk.add(check.get(i));
                    }
                }
                context.isChoose_all(checkk);
            }
        });
        holder.score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's state matches check.get(position), because the toggle sets both
                // together and each bind copies the flag onto the button.
                if (!holder.btn_choose.isChecked()) {
                    CommonToast.commonToast(context, "请先选择");
                } else {
                    showPopMenu(holder.score, bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets UTF-8 as the default text encoding, lets network images load and hides both scroll
     * bars.
     */
    private void setStyte(WebView webView) {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);//加载网络图片
        // Mixed content mode exists only from API 21; on those versions HTTP content may load
        // inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setScrollContainer(false);                   //去掉WebView的滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    //卷面分弹框
    private void showPopMenu(final TextView score, final QuestionInfoVO bean) {
        // Shows the dialog built from bulk_rate_dialog, centred with a transparent background and
        // the BottomDialog animation; the buttons and input are looked up in that same inflated
        // view.
        builder = new AlertDialog.Builder(context, R.style.BottomDialog);
        view = LayoutInflater.from(context).inflate(R.layout.bulk_rate_dialog, null);
        builder.setView(view);
        builder.create();
        final AlertDialog customAlert = builder.show();
        customAlert.getWindow().setGravity(Gravity.CENTER);
        customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        final EditText message = (EditText) view.findViewById(R.id.message);
        // Cancel closes the dialog without touching the question's point or the score text.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                customAlert.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open with nothing changed. The text must parse as
                // a decimal, e.g. "2.5"; text such as "abc" makes the BigDecimal constructor throw
                // NumberFormatException, which keeps the dialog open with nothing changed.
                if (StringUtil.isNotNull(message.getText().toString())) {
                    BigDecimal point;
                    try {
                        point = new BigDecimal(message.getText().toString());
                    } catch (NumberFormatException e) {
                        CommonToast.commonToast(context, "请输入数字");
                        return;
                    }
                    // The parsed value goes into the bean. The row shows the typed text now, and
                    // later binds show bean.getPoint().toString().
                    bean.setPoint(point);
                    StringUtil.setTextForView(score, message.getText().toString());
                    customAlert.dismiss();
                }
            }
        });
    }
}
