/*
 * Groups a flat list of recharge orders by year and month for an expandable list, with one header
 * per month and that month's orders beneath it. setList and addList feed orders in. getDataList
 * rebuilds parent, which holds the month keys in first-seen order, and children, which holds the
 * orders under each key in input order, and then notifies the view. The expandable list reads
 * counts and items by group and child position, and ChildTag fills each order row.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZDate;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeAdapter extends BaseExpandableListAdapter{
    Context context;
    List<Order> orderList;
    List<String> parent; //父数据
    Map<String,List<Order>> children; //子数据
    public RechargeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加组数据
     * @param orderList
     */
    public void setList(List<Order> orderList){
        this.orderList = orderList;
        // A null list empties both structures, so every count becomes zero.
        if(orderList != null){
            //转化orderList为parent 和 children
            getDataList(this.orderList);
        }
        else{
            parent = null;
            children = null;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     * @param list
     */
    public void addList(List<Order> list){
        // Appends to the list held from setList and regroups everything; it does nothing until
        // setList has been given a non-null list, and nothing when list is null.
        if(this.orderList != null && list != null){
            this.orderList.addAll(list);
            getDataList(this.orderList);
        }
    }

    /**
     * 转化orderList为parent 和 children
     * @param orderList
     */
    private void getDataList(List<Order> orderList) {
        // Both structures are rebuilt from scratch on each call, so regrouping after addList does
        // not duplicate orders already shown.
        parent = new ArrayList<>();
        children = new HashMap<>();
        for (Order order : orderList){
            // Example: orders from months A, B, A give parent [A, B] and children with two orders
            // under A and one under B; headers follow first appearance, not date order.
            String yearMon = ZZDate.getYearMon(order.getOrderTime());
            if(!parent.contains(yearMon)){
                parent.add(yearMon);
            }
            if(children.containsKey(yearMon)){
                List<Order> buff = children.get(yearMon);
                buff.add(order);
            }else{
                List<Order> buff = new ArrayList<>();
                buff.add(order);
                children.put(yearMon, buff);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 父数据长度
     */
    @Override
    public int getGroupCount() {
        return parent == null ? 0 : parent.size();
    }

    /**
     * 子数据长度
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if(parent != null && children != null){
            List<Order> orders = children.get(parent.get(groupPosition));
            count = orders == null ? 0: orders.size();
        }
        return count;
    }

    /**
     * 获取对应父数据的item
     */
    @Override
    public String getGroup(int groupPosition) {
        // Expects parent to be set and groupPosition to be below getGroupCount; getChild expects
        // the same plus a valid child index.
        return parent.get(groupPosition);
    }

    /**
     * 获取父数据下对应的子数据的item
     */
    @Override
    public Order getChild(int groupPosition, int childPosition) {
        return children.get(parent.get(groupPosition)).get(childPosition);
    }

    /**
     * 获取父数据的 id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    /**
     * 获取子数据 的id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 设置id是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 获取父数据 对应的view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_group_recharge,null);
        }
        TextView time = (TextView)convertView.findViewById(R.id.recharge_group_time);
        // The ViewGroup parameter hides the field, so the month list is reached as this.parent.
        if(this.parent != null){
            time.setText(this.parent.get(groupPosition));
        }
        return convertView;
    }

    /**
     * 获取子数据 对应的view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildTag tag;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_child_recharge, null);
            tag = new ChildTag();
            tag.initView(convertView);
            convertView.setTag(tag);
        }else{
            tag = (ChildTag)convertView.getTag();
        }
        // The row is reused through its ChildTag holder, so every text is set again for the
        // current order.
        tag.setView(getChild(groupPosition,childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildTag{
        TextView reason;
        TextView time;
        TextView money;
        void initView(View convertView){
            reason  = (TextView) convertView.findViewById(R.id.recharge_child_reason);
            time = (TextView) convertView.findViewById(R.id.recharge_child_time);
            money = (TextView) convertView.findViewById(R.id.recharge_child_money);
        }

        void setView(Order order){
            // A null order leaves the row's previous texts in place.
            if(order != null){
                reason.setText(order.getOrderText());
                money.setText(order.getAmount());
                // Each row shows the order text, its amount, and the time formatted by
                // ZZDate.getMonToMin.
                time.setText(ZZDate.getMonToMin(order.getOrderTime()));
            }
        }
    }
}
