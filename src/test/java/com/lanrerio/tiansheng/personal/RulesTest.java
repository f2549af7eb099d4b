/*
 * Checks three pieces of the app's presentation in isolation. First, OrderAdapter rows for seven
 * status codes, including one expected to have no label, with dates built from Unix seconds
 * through DateUtil. Second, a MessageAdapter row. Third, that WXEntryActivity and WBShareActivity
 * are declared and can be started. The adapters get a MainActivity that is only created, not
 * started or resumed, and rows come straight from getView with no recycled view.
 */
package com.lanrerio.tiansheng.personal;

import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;

import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.MessageAdapter;
import com.lanrerio.tiansheng.adapter.OrderAdapter;
import com.lanrerio.tiansheng.bean.Msg;
import com.lanrerio.tiansheng.bean.Order;
import com.lanrerio.tiansheng.ui.WBShareActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.wxapi.WXEntryActivity;
import com.lanrerio.tiansheng.utils.DateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** Message rows, share callbacks, and the order rules: status labels and dates. */
public class RulesTest extends AppTestBase {

    @Test
    public void orderRowsLabelEachStatusAndFormatDatesFromSeconds() throws Exception {
        // Formatted dates depend on the default time zone, so it is pinned to UTC for the checks
        // and restored in finally; otherwise later tests would inherit UTC.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Second 0 is the epoch. The single M gives an unpadded month and dd a padded day,
            // hence 1970年1月01日.
            assertEquals("1970年1月01日", DateUtil.getStrTime("yyyy年M月dd日", "0"));
            // 1735689599 is one second before 2025-01-01T00:00:00Z, the last second of 2024 in
            // UTC. Read as milliseconds it would fall in January 1970, so this also shows the
            // string is taken as seconds.
            assertEquals("2024-12-31 23:59:59", DateUtil.getStrTime("yyyy-MM-dd HH:mm:ss", "1735689599"));
            List<Order> orders = new ArrayList<>();
            // The labels asserted below run in this same order: 10 to 50 get labels, 51 is
            // expected as 已取消, and 60 is expected to show an empty state text.
            for (String status : new String[]{"10", "20", "30", "40", "50", "51", "60"}) {
                Order order = new Order();
                // id reuses the status text so each order differs. in_time and total_price are the
                // same for all, so every row's date and price must match one expected string.
                order.parseOrderJson(new JSONObject().put("id", status).put("in_time", "1735689599")
                        .put("status", status).put("total_price", "99"));
                orders.add(order);
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            ListView list = new ListView(activity);
            OrderAdapter adapter = new OrderAdapter(activity, orders, R.layout.item_order);
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                // A null convertView makes the adapter build a fresh row for each position, so
                // nothing carries over between rows.
                View row = adapter.getView(i, null, list);
                labels.add(text(row, R.id.tv_orderState));
                // The date uses the UTC pin with the 年月日 pattern, and the price is expected as the
                // raw 99 followed by 元.
                assertEquals("2024年12月31日|99元", text(row, R.id.tv_date) + "|" + text(row, R.id.tv_orderPrice));
            }
            assertEquals(Arrays.asList("已提交", "待付款", "已付款", "录制中", "已完成", "已取消", ""), labels);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void messageRowsShowDateTitleAndContent() {
        Msg msg = new Msg();
        msg.setDate("2024-06-01");
        msg.setTitle("订单已完成");
        msg.setContent("您的配音已交付");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        View row = new MessageAdapter(activity, Arrays.asList(msg), R.layout.item_message)
                .getView(0, null, new ListView(activity));
        // The date is expected exactly as set on the Msg, not reformatted, unlike order dates,
        // which come from seconds.
        assertEquals("2024-06-01|订单已完成|您的配音已交付",
                text(row, R.id.tv_date) + "|" + text(row, R.id.tv_title) + "|" + text(row, R.id.tv_content));
    }

    @Test
    public void shareCallbackActivitiesAreDeclaredAndStart() throws Exception {
        for (Class<?> cls : new Class<?>[]{WXEntryActivity.class, WBShareActivity.class}) {
            // getActivityInfo throws NameNotFoundException when the manifest does not declare the
            // component, so this call alone checks the declaration.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
            // the callback stand-ins close at once: starting is all there is to see
            Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class)).setup();
        }
    }
}
