/*
 * Shows one order's details along with the ordering customer. onCreate builds the screen, binds
 * the views, reads the order id from the launching Intent and the current user id from
 * preferences, then calls loadData. loadData sends a GET for that order and user. On success it
 * parses the response's data object into an OrderInfo and a CustomerInfo and passes both to
 * loadOrderData, which fills the seven text fields. order_id and user_id are the state the request
 * depends on, so both must be set before loadData runs.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.CustomerInfo;
import com.lanrerio.tiansheng.bean.OrderInfo;
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.tv_orderTitle)
    TextView tvOrderTitle;
    @Bind(R.id.tv_orderCode)
    TextView tvOrderCode;
    @Bind(R.id.tv_orderPrice)
    TextView tvOrderPrice;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_comname)
    TextView tvComname;
    @Bind(R.id.tv_linkman)
    TextView tvLinkman;
    @Bind(R.id.tv_linkmanPhone)
    TextView tvLinkmanPhone;


    private String order_id;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_detail);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setStatusBarHeightPadding(R.id.layout_orderDetail);
        setTitleName(getString(R.string.orderDetail));

        // getStringExtra returns null when the Intent has no "orderId" extra, and that value goes
        // straight into the request URL.
        order_id = getIntent().getStringExtra("orderId");
        user_id = PreferenceManager.getInstance().getCurrentUserId();

        loadData();
    }

    /**
     * 发送网络请求，获取订单和用户数据
     */
    public void loadData() {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET,
                AppUrl.getOrderDetailUrl(order_id, user_id), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("订单数据", "订单号：" + order_id + "-->" + responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Only a status of "1" fills the screen; any other status leaves the
                            // fields as the layout defines them.
                            if (jsonObject.getString("status").equals("1")) {
                                // Expects data.orderInfo and data.userInfo objects. If either key
                                // is missing, a JSONException is thrown and caught below, so
                                // nothing is displayed.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject orderjson = data.getJSONObject("orderInfo");
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.parseOrderJson(orderjson);

                                JSONObject userjson = data.getJSONObject("userInfo");
                                CustomerInfo customerInfo = new CustomerInfo();
                                customerInfo.parseCustomerJson(userjson);

                                loadOrderData(orderInfo, customerInfo);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the screen keeps whatever it showed
                            // before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    private void loadOrderData(OrderInfo orderInfo,CustomerInfo customerInfo) {
        LogUtil.i("获取到的订单概况","-->"+ orderInfo.toString());
        tvOrderTitle.setText(orderInfo.getTitle());
        tvOrderCode.setText(orderInfo.getOrder_number());
        // The price gets the currency suffix appended, so a total price of "120" is shown as
        // "120元".
        tvOrderPrice.setText(orderInfo.getTotal_price()+"元");


        // A user_type of "0" is an ordinary user, whose contact comes from nickname and tel. Any
        // other value is shown as an enterprise user, using the company linkman and linkman phone
        // instead.
        if (customerInfo.getUser_type().equals("0")) {
            tvType.setText("普通用户");
            tvComname.setText(customerInfo.getCom_name());
            tvLinkman.setText(customerInfo.getNickname());
            tvLinkmanPhone.setText(customerInfo.getTel());
        } else {
            tvType.setText("企业用户");
            tvComname.setText(customerInfo.getCom_name());
            tvLinkman.setText(customerInfo.getCom_linkman());
            tvLinkmanPhone.setText(customerInfo.getLinkman_phone());
        }


    }
}
