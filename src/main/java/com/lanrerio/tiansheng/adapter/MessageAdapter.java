/*
 * Shows each message as a row with its date, title and content text, copied from the Msg
 * unchanged. Row layout and view lookup come from MyBaseAdapter, and convert fills the three text
 * views of one row.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.Msg;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter<Msg> {

    public MessageAdapter(Context context, List<Msg> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Msg item) {
        TextView tv_date=(TextView) viewHolder.getView(R.id.tv_date);
        TextView tv_title=(TextView) viewHolder.getView(R.id.tv_title);
        TextView tv_content=(TextView) viewHolder.getView(R.id.tv_content);
        Button btn_lookdetail=(Button) viewHolder.getView(R.id.btn_lookdetail);
        tv_date.setText(item.getDate());
        tv_content.setText(item.getContent());
        tv_title.setText(item.getTitle());
    }

}
