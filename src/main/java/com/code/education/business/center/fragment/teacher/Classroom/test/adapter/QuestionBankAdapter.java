/*
 * Binds a bank of questions to list rows. Each row shows the question type, its HTML stem in a
 * WebView, its options, a course-catalog line and a selection button. Selection state lives in the
 * check list that QuestionBankActivity passes in. The adapter shares that list and indexes it by
 * the same position as the question list, so the two must stay aligned. Each tap on a row's button
 * flips that row's entry, rebinds the list and reports the unchecked entries back to the activity
 * through isChoose_all.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.QuestionInfoVO;
import com.code.education.business.center.fragment.teacher.Classroom.test.QuestionBankActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankAdapter extends BaseAdapter {
    private QuestionBankActivity context;
    private List<QuestionInfoVO>list;
    /**
     * One flag per question, at the same index as list. The adapter writes to this same list
     * object with set, so the caller's list reflects every toggle.
     */
    private List<Boolean>check;

    public QuestionBankAdapter(QuestionBankActivity context,List<QuestionInfoVO>list,List<Boolean>check){
        this.context=context;
        this.list=list;
        this.check=check;
    }

    @Override
    public int getCount() {
        if (list!=null){
            return list.size();
        }
        if (check!=null){
            return check.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list!=null){
            return list.get(i);
        }
        if (check!=null){
            return check.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.question_bank_adapter_item,null);
            holder.subject_name=(TextView)convertView.findViewById(R.id.subject_name);
            holder.btn_choose=(RadioButton) convertView.findViewById(R.id.btn_choose);
            holder.stem=(WebView)convertView.findViewById(R.id.stem);
            holder.details_layout1 = (LinearLayout)convertView.findViewById(R.id.details_layout1);
            holder.details_layout2 = (LinearLayout)convertView.findViewById(R.id.details_layout2);
            holder.score = (TextView)convertView.findViewById(R.id.score);

            holder.pandunti_layout = (LinearLayout)convertView.findViewById(R.id.pandunti_layout);
            holder.type_1= (LinearLayout)convertView.findViewById(R.id.type_1);

            // Style is applied once, when the view is created. The stem WebView keeps these
            // settings across reuse.
            setStyte(holder.stem);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final QuestionInfoVO model=list.get(position);
        // Read before the question is bound. check must have an entry for every position in list,
        // or List.get throws IndexOutOfBoundsException.
        holder.btn_choose.setChecked(check.get(position));
        // The text is cleared rather than left alone, so a reused row does not keep the previous
        // question's catalog title when StringUtil.isNotNull rejects this one.
        if (StringUtil.isNotNull(model.getCourseCatalogTitle())){
            StringUtil.setTextForView(holder.score,"课程目录："+model.getCourseCatalogTitle());
        }else{
            holder.score.setText("");
        }

        // Type 1 is single choice, 2 multiple choice, 3 true/false and 4 fill-in-the-blank. Each
        // case sets which of the three detail containers is visible.
        switch (model.getType()){
            case 1:
                StringUtil.setTextForView(holder.subject_name,"单选题");
                holder.stem.loadDataWithBaseURL(null,model.getStem(),"text/html","UTF-8",null);
                holder.pandunti_layout.setVisibility(View.GONE);
                holder.details_layout1.setVisibility(View.VISIBLE);
                holder.details_layout2.setVisibility(View.GONE);
                // Cleared first because a reused row still holds the option views of the question
                // it last showed. Without this, options would pile up across rebinds.
                holder.details_layout1.removeAllViews();
                for (int i = 0; i < model.getQuestionDetailList().size(); i++) {
                    // Options are rebuilt as fresh views on every bind, one per entry of
                    // getQuestionDetailList, each with its own WebView styled by setStyte. For a
                    // question with three details, three subitem_layout views are added in list
                    // order.
                    View subitem = LayoutInflater.from(context).inflate(R.layout.subitem_layout, null);
                    holder.details_layout1.addView(subitem);
                    CheckBox indexCode = (CheckBox)subitem.findViewById(R.id.indexCode);
                    WebView content = (WebView)subitem.findViewById(R.id.content);
                    setStyte(content);

                    if (model.getQuestionDetailList().get(i).getIndexCode() != null)
                    {
                        // The option label goes into the CheckBox hint, and the box is made
                        // non-clickable, so it works as a label rather than as an input.
                        indexCode.setHint(model.getQuestionDetailList().get(i).getIndexCode());
                        indexCode.setClickable(false);
                    }
                    if (model.getQuestionDetailList().get(i).getContent() != null)
                    {
                        content.loadDataWithBaseURL(null,model.getQuestionDetailList().get(i).getContent(),"text/html","UTF-8",null);
                    }
                }
                break;
            case 2:
                StringUtil.setTextForView(holder.subject_name,"多选题");
                holder.stem.loadDataWithBaseURL(null,model.getStem(),"text/html","UTF-8",null);
                holder.pandunti_layout.setVisibility(View.GONE);
                holder.details_layout1.setVisibility(View.GONE);
                holder.details_layout2.setVisibility(View.VISIBLE);
                // The same clearing as in the single-choice case, applied to the multiple-choice
                // container, which is filled with duoxuan_layout items instead.
                holder.details_layout2.removeAllViews();
                for (int i = 0; i < model.getQuestionDetailList().size(); i++) {
                    View duoxuan_subitem = LayoutInflater.from(context).inflate(R.layout.duoxuan_layout, null);
                    holder.details_layout2.addView(duoxuan_subitem);
                    CheckBox indexCode = (CheckBox)duoxuan_subitem.findViewById(R.id.indexCode);
                    WebView content = (WebView)duoxuan_subitem.findViewById(R.id.content);
                    setStyte(content);

                    if (model.getQuestionDetailList().get(i).getIndexCode() != null)
                    {
                        indexCode.setHint(model.getQuestionDetailList().get(i).getIndexCode());
                        indexCode.setClickable(false);
                    }
                    if (model.getQuestionDetailList().get(i).getContent() != null)
                    {
                        content.loadDataWithBaseURL(null,model.getQuestionDetailList().get(i).getContent(),"text/html","UTF-8",null);
                    }

                }
                break;
            case 3:
                StringUtil.setTextForView(holder.subject_name,"判断题");
                // True/false questions add no option views. The fixed pandunti_layout is shown
                // instead, and both option containers are hidden.
                holder.pandunti_layout.setVisibility(View.VISIBLE);
                holder.details_layout1.setVisibility(View.GONE);
                holder.details_layout2.setVisibility(View.GONE);
                holder.stem.loadDataWithBaseURL(null,model.getStem(),"text/html","UTF-8",null);
                holder.pandunti_layout.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Fill-in-the-blank shows only the stem, with all three detail containers hidden.
                StringUtil.setTextForView(holder.subject_name,"填空题");
                holder.pandunti_layout.setVisibility(View.GONE);
                holder.details_layout1.setVisibility(View.GONE);
                holder.details_layout2.setVisibility(View.GONE);
                holder.stem.loadDataWithBaseURL(null,model.getStem(),"text/html","UTF-8",null);
                break;
        }

        // A new listener is set on every bind, so the closure captures this row's position and
        // holder rather than those of the question the reused view showed before.
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared flag. The button is set here as well so it changes at once,
                // before the rebind triggered below.
                if (check.get(position)){
                    holder.btn_choose.setChecked(false);
                    check.set(position,false);
                }else{
                    holder.btn_choose.setChecked(true);
                    check.set(position,true);

                }
                // Rebinds the visible rows, and each row re-reads its button state from check.
                notifyDataSetChanged();
                // pass the still-unchecked entries to the activity
                List<Boolean>list=new ArrayList<>();
                // Only false values are collected, so the list's size is the number of unchecked
                // rows, and an empty list means every question is checked. With flags [true,
                // false, false], the activity receives two entries.
                for (int i=0;i<check.size();i++){
                    if (!check.get(i)){
                        list.add(check.get(i));
                    }
                }
                context.isChoose_all(list);
            }
        });

        return convertView;
    }
    class ViewHolder{
        TextView subject_name,score ;
        RadioButton btn_choose;
        WebView stem;
        LinearLayout details_layout1,details_layout2,pandunti_layout,type_1;
    }
    /**
     * WebView setup shared by the stem and every option. It sets UTF-8 as the default encoding,
     * lets network images load, and turns off the scroll container and both scrollbars so the HTML
     * stays inside the list row.
     */
    private void setStyte(WebView wv){
        wv.getSettings().setDefaultTextEncodingName("UTF-8") ;
        wv.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wv.getSettings().setBlockNetworkImage(false);
        wv.setScrollContainer(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);

    }
}
