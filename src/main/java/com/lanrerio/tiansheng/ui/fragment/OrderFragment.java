/*
 * Shows one tab of the order list: each instance reads its tab position, turns it into an order
 * status code, and loads that status's orders into a ListView through an adapter that shares
 * `orderList`. The first page is fetched once per view creation, when the fragment is both resumed
 * and visible. Later pages are fetched by `loadData`, either from pull-to-refresh (restart at id
 * 0, replace the rows) or from scrolling to the bottom (continue after the last row's id, append).
 * The `isInit`, `lastId`, `isBottom` and `isLoadingMore` flags tie these calls together, and the
 * network callbacks reset them.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.OrderAdapter;
import com.lanrerio.tiansheng.bean.Order;
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单Fragment
 */
public class OrderFragment extends Fragment {
    private Context mContext;
    private ListView listView;
    private TextView tv_empty;
    /**
     * Tab index from the fragment arguments. It is only used to pick `status`.
     */
    private int position = 0;
    /**
     * Set in onCreateView and cleared by the first showData, so the initial fetch happens once per
     * created view.
     */
    private boolean isInit;
    /**
     * Recomputed on every onScroll and read when scrolling stops, to decide whether to fetch the
     * next page.
     */
    private boolean isBottom;
    /**
     * True while a load-more request is on its way, so resting at the bottom again sends no second one.
     */
    private boolean isLoadingMore;
    String url = null;
    private MaterialRefreshLayout materialRefreshLayout;

    /**
     * Backing list shared with the adapter. Every change is followed by `notifyDataSetChanged` so
     * the ListView matches it.
     */
    private List<Order> orderList = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Order status sent to the server. The switch below sets it from the tab position.
     */
    private int status = 0;
    private int lastId = 0;//最后一条数据的id
    private String userId;
    private View footerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        // A recreated view starts again from the first page.
        lastId = 0;
        // The arguments must hold "position". Positions 0 to 5 map to status position × 10, so tab
        // 3 requests status 30. Any other position leaves status at its earlier value, which
        // starts at 0.
        position = getArguments().getInt("position");
        userId = PreferenceManager.getInstance().getCurrentUserId();
        //根据页签位置确定请求的订单状态
        switch (position) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 10;
                break;
            case 2:
                status = 20;
                break;
            case 3:
                status = 30;
                break;
            case 4:
                status = 40;
                break;
            case 5:
                status = 50;
                break;
        }
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The adapter keeps the same `orderList` instance, so filling or clearing that list and
        // then notifying is enough to redraw the rows.
        adapter = new OrderAdapter(mContext, orderList, R.layout.item_order);
        listView.setAdapter(adapter);

    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listView_order);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer view is inflated only once and kept across view recreations of this fragment.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.footerview_listview, null);
        }
        listView.setFooterDividersEnabled(false);
        initPullAndRefresh();
    }

    /**
     * 初始化刷新
     */
    private void initPullAndRefresh() {
        // Both listeners feed into `loadData`. Refresh passes `isLoadMore` false, and the
        // bottom-of-list scroll passes true.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //加载数据
                // Pull-to-refresh restarts paging from the first page. The shown rows stay until
                // its response replaces them.
                lastId = 0;
                loadData(status, lastId, materialRefreshLayout, false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isBottom) {//滑动到底
                            // Only asks for more when no request is already running and the list
                            // size is a whole multiple of 15. With 30 rows it fetches after id of
                            // row 30. With 37 rows, or an empty list, it does nothing, so a short
                            // last page ends the paging.
                            if (!isLoadingMore && !orderList.isEmpty() && orderList.size() % 15 == 0) {
                                isLoadingMore = true;
                                // The last order's id string has to parse as an int, or
                                // `Integer.valueOf` throws. The parsed value becomes the paging
                                // cursor in the URL.
                                lastId = Integer.valueOf(orderList.get(orderList.size() - 1).getId());
                                LogUtil.i("最后一条数据id", "<<<<" + lastId);
                                loadData(status, lastId, materialRefreshLayout, true);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen. For example, first visible 10, plus 5
                // visible, equals a total of 15.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
                if (footerView != null) {
                    // When every row fits on screen (visible count equals total), the footer is
                    // hidden. Otherwise it is shown.
                    if (visibleItemCount == totalItemCount) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("OrderFragment", "onresume");
        // Also covers a first tab that is already visible when it resumes. `showData` does nothing
        // if this view has already loaded.
        if (getUserVisibleHint()) {
            showData(status, lastId);//第一次
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("OrderFragment", "setUserVisibleHint");
        // This callback can arrive before onCreateView has set `isInit`. In that case showData
        // does nothing and the fetch waits for onResume.
        if (isVisibleToUser) {//可见
            showData(status, lastId);
        }
    }


    /**
     * 显示数据
     */
    private void showData(int status, int lastId) {
        // The guard makes onResume and setUserVisibleHint share a single fetch. Clearing the flag
        // before the request goes out stops a second call from sending it again.
        if (isInit) {
            isInit = false;
            url = AppUrl.getOrderUrl(userId, status, lastId);
            MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.i("获取的订单数据", "-->" + responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Rows change only when the server's "status" equals "1". Any other value
                        // leaves the screen as it is.
                        if (jsonObject.getString("status").equals("1")) {
                            if (!jsonObject.isNull("data")) {
                                // The list is cleared only when data is present, which replaces
                                // whatever rows were there.
                                orderList.clear();
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    Order order = new Order();
                                    order.parseOrderJson(object);
                                    orderList.add(order);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // A null "data" on first load swaps the whole refresh area for the
                                // empty-state text.
                                materialRefreshLayout.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                }
            });
        }
    }

    /**
     * 分页加载数据
     */
    private void loadData(int status, int lastId, final MaterialRefreshLayout materialRefreshLayout, final boolean isLoadMore) {
        // Results are appended to orderList. A refresh clears the list once its response is here,
        // and load-more keeps it.
        url = AppUrl.getOrderUrl(userId, status, lastId);
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取的订单数据", "-->" + responseInfo.result);
                // The flag is cleared as soon as any response comes back, before parsing, so a
                // JSON error still allows the next load-more.
                isLoadingMore = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("status").equals("1")) {
                        // Clearing happens only for refresh, and only after a status "1" response,
                        // so a failed refresh keeps the old rows.
                        if (!isLoadMore) {
                            orderList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (!jsonObject.isNull("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                Order order = new Order();
                                order.parseOrderJson(object);
                                orderList.add(order);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Here isLoadMore only chooses which message to show.
                            if (!isLoadMore) {
                                ToastUtils.showShort(getActivity(), "暂无订单数据");

                            } else {
                                ToastUtils.showShort(getActivity(), "暂无更多订单数据");
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The footer is hidden and the refresh spinner stopped whatever the parse result
                // was. Failure does the same except for the footer.
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure also clears the load-more flag, so scrolling to the bottom again will
                // retry the same page.
                isLoadingMore = false;
                ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }
}
