/*
 * Shows a paged list of sound samples for one language. The language comes from the fragment
 * arguments. A pull-to-refresh clears the list and requests the first page with lastId 0. Reaching
 * the bottom while idle requests the next page, keyed by the id of the previous page's last item.
 * loadDefaultData appends each page to totalSoundList, which the adapter displays, and keeps that
 * page alone in soundDemoList so the scroll handler can decide whether to ask for more. Media
 * playback in the adapter is stopped on refresh and destroy, and paused in onPause.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.SoundDemoAdapter;
import com.lanrerio.tiansheng.bean.Language;
import com.lanrerio.tiansheng.bean.SoundDemo;
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForeignFragment extends Fragment {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Every item loaded since the last refresh. The adapter is built on this same list, so changes
     * here followed by notifyDataSetChanged update the screen.
     */
    private List<SoundDemo> totalSoundList = new ArrayList<>();
    public SoundDemoAdapter soundAdapter;
    public static final String TAG = "ForeignFragment";
    private View footerView;
    /**
     * Only the most recently received page. Its size decides whether another page is requested,
     * and its last element supplies the next lastId.
     */
    private List<SoundDemo> soundDemoList = new ArrayList<>();
    /**
     * Updated on every scroll callback. It is true when the last row, counting the footer, is on
     * screen.
     */
    private boolean isBottom;
    // 请求未返回时为true，期间不再请求下一页；refreshCount 每次刷新加1，刷新前发出的请求迟到的结果不再加入列表
    private boolean isLoading;
    private int refreshCount = 0;
    /**
     * Id sent as the lastId query parameter. It is 0 for the first page; later it is the id of the
     * last item already received.
     */
    private int lastId = 0;
    private String lanuageId;
    private String url;
    private Context mContext;
    private Language language;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foreign, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a Language under the key "ForeignFragment". If they don't,
        // getArguments() or language is null and the next line throws.
        language = (Language) getArguments().getSerializable("ForeignFragment");
        lanuageId = language.getId();
        // The URL carries only the language id, with the other four parts empty. loadDefaultData
        // appends the lastId parameter to it.
        url = AppUrl.getSoundListUrl("", "", lanuageId, "", "");
        // initView has to run first because it inflates footerView, which is attached two lines
        // below.
        initView();
        soundAdapter = new SoundDemoAdapter(mContext, totalSoundList, listView);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addFooterView(footerView);
        listView.setAdapter(soundAdapter);


    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses an already inflated footer if the view is created again.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.footerview_listview, null);
        }
        footerView.setVisibility(View.GONE);
        listView.setFooterDividersEnabled(false);
        initPullAndRefresh();
    }

    private void initPullAndRefresh() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clears the screen and bumps refreshCount so that any request still in flight is
                // ignored when it returns. It then restarts paging from lastId 0.
                soundAdapter.stopMedia();
                totalSoundList.clear();
                soundAdapter.notifyDataSetChanged();
                refreshCount++;
                lastId = 0;
                LogUtil.i("请求地址", "-->" + url);
                loadDefaultData(url, lastId, materialRefreshLayout);
            }
        });
        // The first page is loaded only through the refresh listener above, which autoRefresh
        // starts without a user pull.
        materialRefreshLayout.autoRefresh();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isLoading) {
                            break;
                        }
                        LogUtil.i("获取的dataList个数", "-->" + soundDemoList.size());
                        // a full page of 16 items means more may follow
                        if (isBottom && soundDemoList.size() == 16) {
                            footerView.setVisibility(View.VISIBLE);
                            // For example, if the previous page's last item has id "205", the
                            // request path ends with "&lastId=205". A non-numeric id makes
                            // Integer.valueOf throw NumberFormatException.
                            lastId = Integer.valueOf(soundDemoList.get(soundDemoList.size() - 1).getId());
                            LogUtil.i("最后一条数据id", "<<<<" + lastId);
                            loadDefaultData(url, lastId, materialRefreshLayout);
                        } else {
                            // Reached when the list is not at the bottom or the last page had
                            // fewer than 16 items, so nothing is requested.
                            footerView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 10 plus 7 visible rows equals a totalItemCount of 17,
                // so the bottom is reached. The count includes the footer row.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    public void loadDefaultData(String url, int lastId, final MaterialRefreshLayout refreshLayout) {
        // Example: the first page uses url + "&lastId=0".
        String path = url + "&lastId=" + String.valueOf(lastId);
        isLoading = true;
        // Captures the refresh generation at send time so the callbacks can compare it with the
        // current one.
        final int count = refreshCount;
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, path,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("获取的样音数据", "<<<<" + responseInfo.result);
                        if (count != refreshCount) {
                            return;
                        }
                        isLoading = false;
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (!jsonObject.isNull("dataList")) {
                                JSONArray dataList = jsonObject.getJSONArray("dataList");
                                // This list is replaced rather than appended to, so it holds only
                                // this page while totalSoundList accumulates.
                                soundDemoList.clear();
                                for (int i = 0; i < dataList.length(); i++) {
                                    JSONObject object = dataList.getJSONObject(i);
                                    SoundDemo soundDemo = new SoundDemo();
                                    soundDemo.parseSoundJson(object);
                                    soundDemoList.add(soundDemo);
                                }
                                totalSoundList.addAll(soundDemoList);
                                soundAdapter.notifyDataSetChanged();
                            } else {
                                // With no dataList, this list becomes empty, so its size is no
                                // longer 16 and scrolling stops requesting pages. Items already
                                // shown stay.
                                soundDemoList.clear();
                                soundAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(mContext, "暂无更多数据！");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after parsing whether it succeeded or threw, so the footer and the
                        // refresh indicator never stay up.
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                        // Next-page loads pass the same layout too, so finishRefresh is also
                        // called after they return.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (count != refreshCount) {
                            return;
                        }
                        // Clearing isLoading lets a later scroll retry. soundDemoList is
                        // unchanged, so the retry uses the same lastId.
                        isLoading = false;
                        ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // soundAdapter exists only after onViewCreated. Playback is stopped here when the fragment
        // ends.
        soundAdapter.stopMedia();
        LogUtil.i("ChildCategoryFragment", "<<<<onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the fragment leaves the foreground.
        soundAdapter.pauseMedia();
        LogUtil.i("ChildCategoryFragment", "<<<<onPause()");
    }
}
