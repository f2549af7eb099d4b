/*
 * Shows each order as a row with its number, title, total price, a label for its status and two
 * renderings of its in_time. The row's detail button opens OrderDetailActivity for that order.
 * Rows come from MyBaseAdapter, which calls convert with the row's view holder and item.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.Order;
import com.lanrerio.tiansheng.ui.activity.OrderDetailActivity;
import com.lanrerio.tiansheng.utils.DateUtil;

import java.util.List;

public class OrderAdapter extends MyBaseAdapter<Order> {

    /**
     * Context kept so the click listener can start the detail activity.
     */
    private Context mContext;

    public OrderAdapter(Context context, List<Order> list, int layoutId) {
        super(context, list, layoutId);
        mContext=context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Order item) {
        TextView tv_date=(TextView) viewHolder.getView(R.id.tv_date);
        TextView tv_orderCode=(TextView) viewHolder.getView(R.id.tv_orderCode);
        TextView tv_orderState=(TextView) viewHolder.getView(R.id.tv_orderState);
        TextView tv_orderName=(TextView) viewHolder.getView(R.id.tv_orderName);
        TextView tv_orderTime=(TextView) viewHolder.getView(R.id.tv_orderTime);
        TextView tv_orderPrice=(TextView) viewHolder.getView(R.id.tv_orderPrice);
        Button btn_lookdetail=(Button) viewHolder.getView(R.id.btn_lookdetail);
        // The same in_time is formatted twice: here as a date in a Chinese year-month-day pattern,
        // and below as a full date-time down to seconds.
        tv_date.setText(DateUtil.getStrTime("yyyy年M月dd日",item.getIn_time()));
        tv_orderCode.setText(item.getOrder_number());
        tv_orderName.setText(item.getTitle());
        tv_orderTime.setText(DateUtil.getStrTime("yyyy-MM-dd HH:mm:ss",item.getIn_time()));
        // The price is shown with the currency character 元 appended.
        tv_orderPrice.setText(item.getTotal_price()+"元");
        String status="";

        // Maps the numeric status codes 10, 20, 30, 40, 50 and 51 to display labels. Any other
        // code matches no case, so the label stays empty.
        switch (Integer.valueOf(item.getStatus())){

            case 10:
                status="已提交";
                break;
            case 20:
                status="待付款";
                break;
            case 30:
                status="已付款";
                break;
            case 40:
                status="录制中";
                break;
            case 50:
                status="已完成";
                break;
            case 51:
                status="已取消";
                break;

        }

        tv_orderState.setText(status);

        // The listener is replaced on every bind, so a recycled row's button opens the order it
        // currently shows. It passes the order's id under the extra key "orderId".
        btn_lookdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("orderId",item.getId()));

            }
        });

    }
}
