/*
 * Shows a collapsible tree as ListView rows and lets video rows start a download. The constructor
 * builds the full sorted node list and the visible subset from it, then takes over the ListView's
 * item clicks so that each click toggles a node and then notifies the registered listener. Rows
 * come from the subclass's getConvertView, and getView then indents, labels and colours them by
 * level, knowledge type and study state. The download icon checks the network state, then posts
 * the node id to the course material endpoint. The response's file id with code rate type 5 is
 * handed to CommonFunction.starDownload.
 */
package com.code.education.business.test.tree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.MaterialInfoVOResult;
import com.code.education.business.mine.mySetting.SettingActivity;
import com.code.education.frame.app.CommonFunction;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.network.NetUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Every node in sorted order, collapsed ones included; it is assigned only in the constructor,
     * and expand flags are toggled on these nodes without re-sorting.
     */
    protected List<Node> mAllNodes;
    /**
     * Visible subset of mAllNodes, rebuilt whenever a node is toggled; ListView positions,
     * getCount and getItem all index this list, not mAllNodes.
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private OnTreeNodeClickListener1 onTreeNodeClickListener1;
    protected View convertView;
    /**
     * Holds the dialog from the latest settingDialog call; the confirm button clears it, while
     * cancel only dismisses it.
     */
    private CommonDialog addDialog;
    /**
     * Material info from the last successful response, overwritten by each request.
     */
    MaterialInfoVO materialInfoVO;
    /**
     * Reset on each request: it stays null when a response has no detail entry with code rate
     * type 5, and then no download starts.
     */
    String finalUrl;


    /**
     * The listener receives clicks after the row's expansion has already been toggled.
     */
    public void setOnTreeNodeClickListener(
            OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setOnTreeNodeClickListener1(OnTreeNodeClickListener1 onTreeNodeClickListener1) {
        this.onTreeNodeClickListener1 = onTreeNodeClickListener1;
    }

    /**
     * Gets the clicked node and its index in the visible list.
     */
    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public interface OnTreeNodeClickListener1 {
        void onClick(Node node, int position);
    }

    /**
     * @param mTree    该树的ListView
     * @param context  上下文
     * @param datas    根节点的集合
     * @throws IllegalArgumentException 抛出异常
     * @throws IllegalAccessException   抛出异常
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        // The item click listener registered below replaces any listener set on the ListView
        // before, so outside code should hear row clicks through setOnTreeNodeClickListener.
        this.mContext = context;
        /**
         * 对所有的节点进行排序
         */
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);

        /**
         * 过滤出可见的节点
         */
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        /**
         * 设置节点点击时，可以展开以及关闭；并且将ItemClick事件继续往外公布
         */
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggling runs first, so the listener below reads mNodes after it has been
                // rebuilt, and position indexes the refreshed list.
                expandOrCollapse(position);

                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position),
                            position);
                }
            }
        });

    }

    /**
     * The position must lie inside mNodes or get throws; the null check covers only a null entry.
     * Leaves are ignored, so clicking one only reaches the outer listener.
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);

        if (n != null)// 排除传入参数错误异常
        {
            if (!n.isLeaf()) {
                // Only the flag changes here; recomputing the visible list from mAllNodes is what
                // makes children appear or disappear, and notifyDataSetChanged makes the ListView
                // redraw with the new count.
                n.setExpand(!n.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();// 刷新视图
            }
        }
    }

    @Override
    public int getCount() {
        // Counts only visible nodes, so collapsed descendants take no rows.
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when nodes above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Node node = mNodes.get(position);
        // The subclass must return a row that contains all six views looked up below, because they
        // are used without null checks.
        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        final LinearLayout otherLayout = (LinearLayout) convertView.findViewById(R.id.other_layout);
        RelativeLayout bgkLayout = (RelativeLayout) convertView.findViewById(R.id.bgk_layout);
        final TextView text = (TextView) convertView.findViewById(R.id.text2);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.text3);
        TextView textView = (TextView) convertView.findViewById(R.id.id_treenode_label);
        TextView dian = (TextView) convertView.findViewById(R.id.dian);
        // Type labels appear only for nodes whose type is "2" and whose knowledge type is set. A
        // knowledge type not listed below falls to default and leaves the reused row's views as
        // they were.
        if (node.getKnowledgeType() != null && node.getType().equals("2")) {
            switch (node.getKnowledgeType()) {
                case "1":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("动画");
                    break;
                case "2":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("混合媒体");
                    break;
                case "3":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    dian.setVisibility(View.GONE);
                    text.setText("视频");
                    // Only video rows can show the download icon, and only when downloadable is
                    // "1". A value other than "0" or "1" leaves the icon as the reused row had it.
                    if (node.getDownloadable().equals("0")) {
                        imageView.setVisibility(View.GONE);
                    } else if (node.getDownloadable().equals("1")) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "4":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("图片");
                    break;
                case "5":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("音频");
                    break;
                case "6":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("word");
                    break;
                case "7":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("ppt");
                    break;
                case "9":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("压缩包");
                    break;
                case "100":
                    otherLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    dian.setVisibility(View.GONE);
                    text.setText("富文本");
                    break;
                default:
                    break;
            }

        } else if (node.getKnowledgeType() == null && (node.getLevel() == 1 || node.getLevel() == 2)) {
            dian.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        } else if (node.getKnowledgeType() == null && node.getLevel() == 0) {
            otherLayout.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            dian.setVisibility(View.GONE);
        }

        Log.d("是否可以下载", node.getDownloadable() + ";;;;;;;;;;;;;;;" + node.getName());

        // Level 0 gets the parent background and bold text; its study-state colouring still comes
        // from the else branches of the chains below.
        if (node.getLevel() == 0) {
            bgkLayout.setBackground(mContext.getResources().getDrawable(R.color.parent_bgk));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // These three chains are not exclusive: a node that matches one level falls into the
        // study-state branches of the other two. For example, a level 1 node gets its white
        // background here and its colours from the level 2 and level 3 chains. A node above level
        // 3 gets no background change, and an isStudyed value other than "0" or "1" leaves the
        // colours unchanged.
        if (node.getLevel() == 1) {
            bgkLayout.setBackground(mContext.getResources().getDrawable(R.color.white));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (node.getIsStudyed().equals("1")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.line_bgk));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.isstudyed_bgk));
        } else if (node.getIsStudyed().equals("0")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.item_bgk));
        }

        if (node.getLevel() == 2) {
            bgkLayout.setBackground(mContext.getResources().getDrawable(R.color.level_3));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (node.getIsStudyed().equals("1")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.line_bgk));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.isstudyed_bgk));
        } else if (node.getIsStudyed().equals("0")) {
            text.setBackground(mContext.getResources().getDrawable(R.drawable.item_bgk));
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        if (node.getLevel() == 3) {
            bgkLayout.setBackground(mContext.getResources().getDrawable(R.color.white));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (node.getIsStudyed().equals("1")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.line_bgk));
            text.setBackground(mContext.getResources().getDrawable(R.drawable.isstudyed_bgk));
        } else if (node.getIsStudyed().equals("0")) {
            text.setBackground(mContext.getResources().getDrawable(R.drawable.item_bgk));
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // A new listener is set on every bind and captures this row's node, so a recycled icon
        // always acts on the node currently shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int netWorkState = NetUtils.getNetWorkState(mContext);
                // A state of -1 shows a network error, 0 checks the saved download setting first,
                // and 1 fetches straight away; any other state does nothing.
                switch (netWorkState) {
                    case -1:
                        CommonToast.commonToast(mContext,"网络异常，请检查网络");
                        break;
                    case 0:
                        // 只有手机流量下需要进行判断
                        if(WorkApplication.getmSpUtil().getAllowDownload()){
                            //用户设置允许在使用移动流量的情况下 观看及下载课程
                            getResourcesDetails(node);
                        }else {
                            //提示用户 当下的使用环境不能下载课程
                            settingDialog();
                        }

                        break;
                    case 1:

                        getResourcesDetails(node);
                        break;
                }


            }
        });
        return convertView;
    }

    /**
     * Builds a fresh dialog on each call and shows it before filling in the title and message.
     * Confirming opens SettingActivity, and a failure to start it is only printed.
     */
    public void settingDialog() {

        addDialog = CommonDialog.createInstance(mContext);
        addDialog.show();
        addDialog.setTitle("设置", null, null);
        addDialog.setMessage("是否设置移动网络可缓存视频");
        addDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
                addDialog = null;
                try {
                    Intent intent = new Intent(mContext, SettingActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
    }

    /**
     * Posts the node id with the stored token. The callback runs the checks below in order and
     * stops at the first that fails, so only a response with a code rate type 5 entry starts a
     * download.
     */
    private void getResourcesDetails(final Node node) {
        Map<String, String> params = new HashMap<>();
        params.put("knowledgeId", node.getId());
        OkHttpUtils.post()
                .url(BaseUrl.getUrl("/app/myStudy/queryCourseMaterial"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(mContext) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // Request failures show the exception message as a toast.
                        CommonToast.commonToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        MaterialInfoVOResult jsonObject = new MaterialInfoVOResult();

                        try {
                            jsonObject = ObjectMapperFactory
                                    .getInstance()
                                    .readValue(response, MaterialInfoVOResult.class);
                            // When isSuccess is false, nothing is shown and no download starts.
                            if (jsonObject.isSuccess()) {


                                materialInfoVO = jsonObject.getObj();

                                if (materialInfoVO == null) {
                                    CommonToast.commonToast(mContext, "未获取到下载路径");
                                    return;
                                }

                                // An empty or missing detail list returns without any toast,
                                // unlike a null object.
                                if (materialInfoVO.getMaterialDetailList() == null || materialInfoVO.getMaterialDetailList().size() == 0) {
                                    return;
                                }

                                // A missing name or thumbnail becomes an empty string before being
                                // passed to the download.
                                String name = materialInfoVO.getName();
                                String title = null;
                                if (name == null) {
                                    title = "";
                                } else {
                                    title = materialInfoVO.getName();
                                }
                                String breviaryImage = "";
                                if (materialInfoVO.getBreviaryImage() == null) {
                                    breviaryImage = "";
                                } else {
                                    breviaryImage = materialInfoVO.getBreviaryImage();
                                }
                                // 取码率类型为5的文件作为下载地址
                                finalUrl = null;
                                // The loop does not stop at the first match, so the last type 5
                                // entry wins: for types [1, 5, 5] the third entry's file id is
                                // used.
                                for (int i = 0; i < materialInfoVO.getMaterialDetailList().size(); i++) {
                                    if (materialInfoVO.getMaterialDetailList().get(i).getCodeRateType().intValue() == 5) {
                                        finalUrl = materialInfoVO.getMaterialDetailList().get(i).getFileId();
                                    }
                                }


                                if (finalUrl == null) {
                                    CommonToast.commonToast(mContext, "未获取到下载路径");
                                    return;
                                }
                                // The file id itself is passed as the download address, together
                                // with the title and thumbnail.
                                CommonFunction.starDownload(mContext, finalUrl, title, breviaryImage, null);

                            }

                        } catch (Exception e) {
                            // Parse errors, and any exception in the steps above such as a null
                            // code rate type, are only printed, so the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Supplies the row view for a node, which getView then adjusts, so the layout must contain
     * other_layout, bgk_layout, text2, text3, id_treenode_label and dian.
     */
    public abstract View getConvertView(Node node, int position,
                                        View convertView, ViewGroup parent);
}
