package com.lorlenor.cover.download2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlenor.cover.config.model.AdInfo;

import java.util.List;

/**
 * The preview grid's adapter: one CoverItemView for each AdInfo, its title over its content.
 */
public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final List items;

    public ItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        CoverItemView item = new CoverItemView(this, context);
        AdInfo info = (AdInfo) items.get(position);
        item.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        item.title.setText(info.title);
        item.subtitle.setText(info.content);
        return item;
    }
}
