package cn.elbedor.ui.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; the subclass supplies getView. Unlike ListEmptyAdapter it adds no
 * empty row, so the count is the list size.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * null until the first setList or addList.
     */
    protected List<T> list;

    public ListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list == null) {
            return;
        }
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Callers pass a row position less their header rows, so -1 and indexes past the end give null.
     */
    @Override
    public T getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
