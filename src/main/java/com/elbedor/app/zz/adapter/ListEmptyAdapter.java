/*
 * Provides an abstract list adapter base that holds a list of items plus a placeholder view for
 * the empty state. The placeholder is inflated in the constructor. Its hint text and image are
 * refreshed whenever either is changed or a new placeholder is set. List reads and changes in
 * getCount, getItem and the mutators go through one lock. Each change is followed by
 * notifyDataSetChanged so attached views redraw, and subclasses supply getView.
 */
package com.elbedor.app.zz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedor.app.aphone.cn.directseller.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用baseadapter
 *
 * @param <T>
 */
public abstract class ListEmptyAdapter<T> extends BaseAdapter {


    protected View empty;
    protected List<T> list;
    protected Context context;
    /**
     * These defaults show a loading hint and image until setEmptyText or setResource replaces
     * them.
     */
    String emptyText = "正在加载";
    int resource = R.mipmap.empty_loading;
    /**
     * Guards the list in getCount, getItem, setList, addList and addT; getList returns it without
     * locking.
     */
    final Object lock = new Object();

    public List<T> getList() {
        return list;
    }


    public View getEmpty() {
        return empty;
    }

    /**
     * A null argument is ignored and the current placeholder is kept; a non-null one immediately
     * receives the stored text and image.
     */
    public void setEmpty(View empty) {
        if (empty != null) {
            this.empty = empty;

            TextView textView = (TextView) empty.findViewById(R.id.empty_hint_text);

            if (textView != null) {
                textView.setText(emptyText);
            }
            ImageView imageView = (ImageView) empty.findViewById(R.id.empty_img);
            if (imageView != null) {
                imageView.setImageResource(resource);
            }
        }
    }

    public void setResource(int resource) {
        this.resource = resource;
        if (empty != null) {
            ImageView imageView = (ImageView) empty.findViewById(R.id.empty_img);
            if (imageView != null) {
                imageView.setImageResource(resource);
            }
        }

    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (empty != null) {
            TextView textView = (TextView) empty.findViewById(R.id.empty_hint_text);
            if (textView != null) {
                textView.setText(emptyText);
            }
        }
    }

    public ListEmptyAdapter(Context context) {
        this.context = context;
        empty = View.inflate(context, R.layout.empty_list_view, null);
    }


    public ListEmptyAdapter(Context context, List<T> list) {
        this(context);
        this.list = list;
        empty = View.inflate(context, R.layout.empty_list_view, null);
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            // A null or empty list still reports one row, for example size 0 gives 1 while size 3
            // gives 3, leaving a single row whose getItem is null.
            return list == null || list.size() == 0 ? 1 : list.size();
        }
    }


    /**
     * 设置整个集合,会同时清除之前的
     *
     * @param list
     */
    public void setList(List<T> list) {
        synchronized (lock) {
            // The old list is cleared in place before being replaced, so any other holder of that
            // same list object sees it emptied too.
            if (this.list != null) {
                this.list.clear();
                notifyDataSetChanged();
            }
            this.list = list;
        }
        notifyDataSetChanged();
    }


    /**
     * 集合合并到尾部
     *
     * @param list
     */
    public void addList(List<T> list) {
        if (list != null) {
            synchronized (lock) {
                if (this.list == null) {
                    // The list is created lazily, so appending works before any setList call.
                    this.list = new ArrayList<>();
                }
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void addT(T t) {
        if (t != null) {
            synchronized (lock) {
                if (this.list == null) {
                    this.list = new ArrayList<>();
                }
                this.list.add(t);
            }

            notifyDataSetChanged();
        }

    }

    @Override
    public T getItem(int position) {
        synchronized (lock) {
            // Negative or out-of-range positions, including the single row reported for an empty
            // list, yield null instead of throwing.
            return list == null || position < 0 || position >= list.size() ? null : list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
