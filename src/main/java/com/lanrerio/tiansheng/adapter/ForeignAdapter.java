/*
 * Binds each Language to an item_foreign_language row that shows its name. The row whose position
 * equals ForeignLanguageActivity.mPositon gets checked text on white, and every other row gets
 * unchecked text on gray. The highlight is only worked out inside convert, so rows change colour
 * after mPositon changes only once the list redraws them, for example after notifyDataSetChanged.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.Language;
import com.lanrerio.tiansheng.ui.activity.ForeignLanguageActivity;

import java.util.List;

/**
 * 外语配音左侧的语言列表，选中的语言（ForeignLanguageActivity.mPositon）白底高亮
 */
public class ForeignAdapter extends MyBaseAdapter<Language> {

    public ForeignAdapter(Context context, List<Language> list) {
        super(context, list, R.layout.item_foreign_language);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Language item) {
        TextView tv_language = (TextView) viewHolder.getView(R.id.tv_language);
        tv_language.setText(item.getLanguage_name());
        int textColor;
        int bgColor;
        // Both branches set the text colour and the background colour, so a recycled row never
        // keeps the highlight of the row it showed before.
        if (viewHolder.getPosition() == ForeignLanguageActivity.mPositon) {
            textColor = mContext.getResources().getColor(R.color.colorSubjectTextChecked);
            bgColor = mContext.getResources().getColor(R.color.colorWhite);
        } else {
            textColor = mContext.getResources().getColor(R.color.colorSubjectTextUnCheck);
            bgColor = mContext.getResources().getColor(R.color.colorGray);
        }
        tv_language.setTextColor(textColor);
        tv_language.setBackgroundColor(bgColor);
        // The row root gets the same colour as the label, so any area of the row outside the
        // TextView matches it.
        viewHolder.getConvertView().setBackgroundColor(bgColor);
    }
}
