/*
 * Shows enterprise names in a RecyclerView and reports taps back through a Callback with the
 * tapped position. Rows come from enterprise_item, and each bind sets the name and installs a
 * click listener on the item layout.
 */
package com.code.education.business.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SystemEnterprise;

import java.util.ArrayList;

public class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseListAdapter.Holder> {
  private ArrayList<SystemEnterprise> list;
  private Context context;
  private Callback mCallback;
  
  /**
   * The raw ArrayList is stored as a list of SystemEnterprise with no check, so an element of
   * another type fails with ClassCastException when its row is bound.
   */
  public EnterpriseListAdapter(Context context,ArrayList list){
    this.context = context;
    this.list = list;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Using the position as the view type gives every row its own type, so a holder is only reused
    // for the same position.
    return position;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enterprise_item, parent, false);
    final Holder vh = new Holder(view);
    
   
    return vh;
  }

  @Override
  public void onBindViewHolder(Holder holder, final int position) {
    
    SystemEnterprise enterprise = list.get(position);
    if( enterprise != null && enterprise.getName() != null){
      holder.name.setText(enterprise.getName());
    }
    
    holder.item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // setCallback must run before any row is tapped, because mCallback is called directly; the
        // position passed is the one captured at bind time.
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
    LinearLayout item;
    TextView name;
    public Holder(View view) {
      super(view);
      item = (LinearLayout) view.findViewById(R.id.item);
      name = (TextView) view.findViewById(R.id.name);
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
