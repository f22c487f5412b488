/*
 * Shows major categories as a RecyclerView of selectable tiles, marking each row as chosen or not
 * from a parallel list of flags. Binding sets the name, picks the text colour and background from
 * the flag at the same index, and forwards taps with the position to a Callback.
 */
package com.code.education.business.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SystemMajorStructure;

import java.util.ArrayList;
import java.util.List;

public class McourseClassifiedAdapter extends RecyclerView.Adapter<McourseClassifiedAdapter.Holder> {
  private ArrayList<SystemMajorStructure> list;
  private Context context;
  private Callback mCallback;
  private List<Boolean> isClicks;
  
  /**
   * isClicks must have at least as many entries as list, because onBindViewHolder reads it at the
   * same index; both raw lists are stored by reference.
   */
  public McourseClassifiedAdapter(Context context,ArrayList list, ArrayList isClicks){
    this.context = context;
    this.list = list;
    this.isClicks = isClicks;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Every position is its own view type, so RecyclerView reuses a holder only for the row it was
    // made for.
    return position;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_choose_item, parent, false);
    final Holder vh = new Holder(view);
    
   
    return vh;
  }

  @Override
  public void onBindViewHolder(Holder holder, final int position) {
    
    SystemMajorStructure major= list.get(position);
    if( major != null && major.getName() != null){
      holder.item_text.setText(list.get(position).getName());
    }
    // The adapter only reads the flags, so a new selection shows once the flags are changed and
    // the rows are bound again.
    if(isClicks.get(position)){
      holder.item_text.setTextColor(Color.parseColor("#5a74e3"));
      holder.item_box.setBackground(context.getResources().getDrawable(R.drawable.chosen_item_bg));
    }else{
      holder.item_text.setTextColor(Color.parseColor("#333333"));
      holder.item_box.setBackground(context.getResources().getDrawable(R.drawable.choose_item_bg));
    }
    holder.item_box.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // setCallback must run before the first tap, because mCallback is called directly.
        mCallback.onClick(view, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    if(list != null){
      return list.size();
    }else{
      return 0;
    }
  }
  
  class Holder extends RecyclerView.ViewHolder {
    RelativeLayout item_box;
    TextView item_text ;
    public Holder(View view) {
      super(view);
      item_box = (RelativeLayout) view.findViewById(R.id.item_box);
      item_text = (TextView) view.findViewById(R.id.item_text);
    }
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  /**
   * 按钮点击回调接口
   */
  public interface Callback {
    void onClick(View view, int pos);
  }
}
