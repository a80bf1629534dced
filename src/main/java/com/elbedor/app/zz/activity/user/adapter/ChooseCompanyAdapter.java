/*
 * Binds SortCompany items to rows that show name, description, logo and a checkbox, grouped under
 * sticky headers by the first character of each item's type. Only one row is checked at a time.
 * checkId stores its position, a tap replaces it and rebinds every row, and getCompany turns it
 * back into the item. The same Holder class serves both rows and headers.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.SortCompany;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies under sticky headers of their group; a tap checks one company.
 */
public class ChooseCompanyAdapter extends RecyclerView.Adapter<ChooseCompanyAdapter.Holder>
        implements StickyRecyclerHeadersAdapter<ChooseCompanyAdapter.Holder> {
    Context context;
    ZZWebImage webImage;
    /**
     * setItems replaces this list with the caller's own list object; it is not copied.
     */
    List<SortCompany> items = new ArrayList<>();
    /**
     * Position of the checked company, -1 for none.
     */
    int checkId = -1;

    public ChooseCompanyAdapter(Context context) {
        this.context = context;
        webImage = new ZZWebImage(context);
    }

    public void setItems(List<SortCompany> items) {
        this.items = items;
        // Clears the check because old positions mean nothing in a new list; setItems does not
        // notify the RecyclerView itself.
        checkId = -1;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    /**
     * The checked company, or null.
     */
    public SortCompany getCompany() {
        // The range check also covers -1 from a tap whose holder had no adapter position.
        return checkId < 0 || checkId >= items.size() ? null : items.get(checkId);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_company, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SortCompany company = items.get(position);
        holder.name.setText(company.getName());
        holder.describe.setText(company.getDescribe());
        // Set on every bind, because a recycled holder keeps the previous row's checkbox state.
        holder.checkBox.setChecked(position == checkId);
        webImage.display(company.getLogoUrl(), holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bind-time position, so the right
                // row is stored after items have moved.
                checkId = holder.getAdapterPosition();
                // Rebinds every row so the previously checked one is unchecked as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose type begins with the same character share a header id, and so share a header:
        // "A1" and "Apple" both give 65. The type must be non-empty.
        return items.get(position).getType().charAt(0);
    }

    @Override
    public Holder onCreateHeaderViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.header_choose_company, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(Holder holder, int position) {
        // Shows the whole type of that item, although grouping uses only its first character.
        holder.type.setText(items.get(position).getType());
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, describe, type;
        ImageView logo;
        CheckBox checkBox;

        /**
         * Rows and headers come from different layouts; a field whose id the inflated layout lacks
         * stays null.
         */
        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.company_name);
            describe = (TextView) view.findViewById(R.id.company_describe);
            type = (TextView) view.findViewById(R.id.company_type);
            logo = (ImageView) view.findViewById(R.id.company_logo);
            checkBox = (CheckBox) view.findViewById(R.id.company_checkBox);
        }
    }
}
