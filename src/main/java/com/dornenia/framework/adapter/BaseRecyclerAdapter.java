/*
 * Base RecyclerView adapter that owns a mutable item list, sizes getItemCount from it, replaces it
 * wholesale and reads it through a bounds-checked getItem.
 */
package com.dornenia.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    public String tag = getClass().getSimpleName();

    protected Context context;
    public LayoutInflater inflater;
    public List<T> items = new ArrayList<T>();


    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 替换数据源
     */
    public void replaceItems(List<T> newItems) {
        // A null newItems throws NullPointerException.
        List<T> source = new ArrayList<T>(newItems);
        // The copy is taken before clearing, so passing this adapter's own list from getItems does
        // not empty the source before addAll.
        items.clear();
        items.addAll(source);
        notifyDataSetChanged();
    }

    public List<T> getItems(){
        return items;
    }

    public final T getItem(int pos){
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), return null instead of
        // throwing.
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }
}
