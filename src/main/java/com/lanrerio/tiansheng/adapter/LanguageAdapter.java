/*
 * Fills each row of a language list with the language's name. MyBaseAdapter supplies the list and
 * the row layout, and convert only sets the tv_childname text from the item.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.Language;

import java.util.List;

public class LanguageAdapter extends MyBaseAdapter<Language> {

    public LanguageAdapter(Context context, List<Language> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Language item) {
        TextView tv=(TextView) viewHolder.getView(R.id.tv_childname);
        tv.setText(item.getLanguage_name());
    }
}
