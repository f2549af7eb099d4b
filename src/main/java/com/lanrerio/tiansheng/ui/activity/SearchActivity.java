/*
 * Screen for searching sound samples. A query can be typed in the search box, picked from the
 * saved history or tapped among fixed hot tags, and each one goes to searchData. searchData
 * fetches results page by page over HTTP and appends them to one list shown through
 * SoundDemoAdapter. The history is kept in shared preferences as one comma-separated string under
 * the key "history" and mirrored into an in-memory list for the history ListView. The fields
 * lastId, isLoading, isBottom and searchCount work together so that resting at the bottom of the
 * results asks for the next 16-item page, and responses from searches that have since been
 * replaced are dropped.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.SearchHistoryAdapter;
import com.lanrerio.tiansheng.adapter.SoundDemoAdapter;
import com.lanrerio.tiansheng.bean.SoundDemo;
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.SharedPreferencesUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.widget.ClearEditText;
import com.lanrerio.tiansheng.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private ClearEditText searchView;
    private LinearLayout layout_searchHistory;
    private ListView lv_result;
    private LinearLayout layout_empty;
    private ListView listView_history;
    private LinearLayout layout_hot;
    /**
     * Footer of the history list that holds the clear button; footView, by contrast, is the footer
     * placed under the search results.
     */
    private View footerView;
    private FlowLayout flowLayout;
    private SearchHistoryAdapter searchHistoryAdapter;
    private List<String> historys = new ArrayList<>();
    private Button btn_clear;
    /**
     * Items of the most recent page that was processed; its size decides whether another page may
     * be requested. It stays null until the first response that carries a dataList.
     */
    private List<SoundDemo> soundDemoList;
    /**
     * Every item from all pages of the current search, in arrival order; the result adapter is
     * built on this list and notified after each change.
     */
    private List<SoundDemo> totalSoundList = new ArrayList<>();
    private SoundDemoAdapter soundAdapter;
    /**
     * Offset sent with the next page request; the scroll listener steps it by 16 and searchData
     * puts it back to 0 on a new search.
     */
    private int lastId = 0;
    private View footView;
    /**
     * True when the last row, the footer included, is on screen, as worked out in onScroll.
     */
    private boolean isBottom;
    // 有分页请求未返回时为true；searchCount 每次新搜索加1，旧搜索迟到的结果不再加入列表
    private boolean isLoading;
    private int searchCount = 0;
    /**
     * Fixed hot-search tags that initFlowLayoutData turns into clickable views.
     */
    private String[] values = {"广告", "宣传片", "专题片", "纪录片", "课件", "动画配音", "影视剧", "外语"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBarHeightPadding(R.id.layout_search);
        // initView has to come first because every later init step and listener uses the views it
        // looks up, and initSearchData must run before any search because searchData notifies
        // soundAdapter.
        initView();
        initHistoryData();
        initSearchData();
        initFlowLayoutData();
        initListener();
    }

    private void initFlowLayoutData() {
           LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < values.length; i++) {
            // Inflating against flowLayout without attaching gives the item the parent's layout
            // params; the view is then added by hand below.
            View v = inflater.inflate(R.layout.item_flowlayout,flowLayout, false);
            final TextView tv = (TextView) v.findViewById(R.id.tv_flow);
            tv.setText(values[i]);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setText(tv.getText().toString());
                    // Offset 0 marks a new search, so searchData clears any earlier results before
                    // the request.
                    searchData(tv.getText().toString(), 0);
                    saveHistory(tv.getText().toString());
                }
            });
            flowLayout.addView(v);
        }
    }

    private void initSearchData() {
        // Inflated with no parent because the ListView takes ownership through addFooterView.
        footView = getLayoutInflater().inflate(R.layout.footerview_listview, null);
        soundAdapter = new SoundDemoAdapter(SearchActivity.this, totalSoundList, lv_result);
        lv_result.setFooterDividersEnabled(false);
        // On older platform versions a footer can only be added before setAdapter, so these two
        // calls keep this order.
        lv_result.addFooterView(footView);
        lv_result.setAdapter(soundAdapter);
    }

    private void initView() {
        searchView = (ClearEditText) findViewById(R.id.et_search);
        layout_searchHistory = (LinearLayout) findViewById(R.id.layout_searchHistory);
        lv_result = (ListView) findViewById(R.id.lv_result);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        listView_history = (ListView) findViewById(R.id.listView_history);
        layout_hot = (LinearLayout) findViewById(R.id.layout_hot);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        // Inflated here and not in initHistoryData because btn_clear is looked up from it in the
        // next line.
        footerView = getLayoutInflater().inflate(R.layout.footer_clearsearch, null);
        btn_clear = (Button) footerView.findViewById(R.id.btn_clear);
    }

    private void initListener() {
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() { //添加动作监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                //当actionID为搜索
                //或者键盘事件为回车键时 开始查询
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty query runs no search but the action is still reported as handled
                    // below.
                    if (searchView.getText().toString().length() > 0) {
                        searchData(searchView.getText().toString(), 0);
                        saveHistory(searchView.getText().toString());
                    }
                    // Returning true consumes the search action or Enter key, so the framework
                    // applies no default handling to it.
                    flag = true;
                }
                return flag;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box brings back history and hot tags and hides both result views;
                // totalSoundList itself is left untouched until the next search clears it.
                if (s.length() == 0) {
                    layout_searchHistory.setVisibility(View.VISIBLE);
                    layout_hot.setVisibility(View.VISIBLE);
                    lv_result.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.GONE);
                }
            }
        });

        listView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is already in the stored history, so only the search from offset 0
                // runs.
                String item = (String) parent.getItemAtPosition(position);
                searchView.setText(item);
                searchData(item, 0);

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the in-memory list and notifying the adapter empties the list on
                // screen.
                historys.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                layout_searchHistory.setVisibility(View.GONE);
                // With the key removed, later reads fall back to the default "" and so find no
                // entries.
                SharedPreferencesUtils.remove(SearchActivity.this, "history");
            }
        });
        lv_result.setOnScrollListener(new AbsListView.OnScrollListener() {
                                          @Override
                                          public void onScrollStateChanged(AbsListView view, int scrollState) {
                                              switch (scrollState) {
                                                  case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                                      // Another page is requested only when the list is
                                                      // scrolled to the bottom and has come to rest, and
                                                      // only if the last response held exactly 16 items
                                                      // and no request is still pending. Any other size
                                                      // stops paging.
                                                      if (isBottom && soundDemoList.size() == 16 && !isLoading) {
                                                          // The offset advances by the 16 items of a page, so
                                                          // successive pages ask for lastId 0, 16, 32 and so on.
                                                          // The field is reset to 0 by every new search.
                                                          lastId += 16;
                                                          LogUtil.i("最后一条数据id", "<<<<" + lastId);
                                                          searchData(searchView.getText().toString(), lastId);
                                                      }
                                                      break;
                                                  default:
                                                      break;
                                              }
                                          }

                                          @Override
                                          public void onScroll(AbsListView view, int firstVisibleItem,
                                                               int visibleItemCount, int totalItemCount) {
                                              // Example: with firstVisibleItem 10,
                                              // visibleItemCount 7 and totalItemCount 17, the last
                                              // row is showing and isBottom becomes true.
                                              isBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);
                                              if (null != footView) {
                                                  // When every row fits on screen there is nothing to
                                                  // scroll to, so the loading footer is hidden.
                                                  if (visibleItemCount == totalItemCount) {
                                                      footView.setVisibility(View.GONE);
                                                  } else {
                                                      footView.setVisibility(View.VISIBLE);
                                                  }
                                              }
                                          }
                                      }

        );

    }


    private void initHistoryData() {
        String save_str = (String) SharedPreferencesUtils.get(SearchActivity.this, "history", "");
        LogUtil.e("获取到的数据", save_str);
        // The stored string ends with a comma, and split drops trailing empty strings, so "广告,课件,"
        // yields two entries.
        String[] arrays = save_str.split(",");
        // Splitting "" gives one empty element, not zero, so the empty string is checked
        // explicitly to hide the history section.
        if (!"".equals(save_str) && arrays.length > 0) {
            for (int i = 0; i < arrays.length; i++) {
                historys.add(arrays[i]);
            }
        } else {
            layout_searchHistory.setVisibility(View.GONE);
        }


        searchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, historys, R.layout.item_search_history);
        listView_history.setFooterDividersEnabled(false);
        listView_history.addFooterView(footerView);
        listView_history.setAdapter(searchHistoryAdapter);
    }


    private void saveHistory(String s) {
        LogUtil.e("搜索数据", s);
        String save_str = (String) SharedPreferencesUtils.get(SearchActivity.this, "history", "");
        // The same parse as the reads, used here only to see whether the term is already stored.
        String[] arrays = save_str.split(",");
        for (int i = 0; i < arrays.length; i++) {
            // A term already present is not appended again, and neither the preference nor the
            // on-screen list is touched.
            if (arrays[i].equals(s)) {
                return;
            }
        }

        StringBuilder sb = new StringBuilder(save_str);
        // Each term is stored followed by a comma, so "广告," plus "课件" becomes "广告,课件,".
        sb.append(s + ",");
        SharedPreferencesUtils.put(SearchActivity.this, "history", sb.toString());
        // The in-memory list is rebuilt from the value just written so the ListView matches
        // storage.
        refreshHistory();
    }

    private void refreshHistory() {
        // Cleared first so entries are not doubled when the whole stored string is read back in.
        historys.clear();
        String save_str = (String) SharedPreferencesUtils.get(SearchActivity.this, "history", "");
        String[] arrays = save_str.split(",");
        if (!"".equals(save_str) && arrays.length > 0) {
            for (int i = 0; i < arrays.length; i++) {
                historys.add(arrays[i]);
            }
            // Guarded because the adapter is only created in initHistoryData.
            if (searchHistoryAdapter != null) {
                searchHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 搜索数据
     */
    public void searchData(String searchName, int lastId) {
        // Offset 0 starts a new search: old results leave the screen at once and paging restarts
        // from the beginning.
        if (lastId == 0) {
            totalSoundList.clear();
            soundAdapter.notifyDataSetChanged();
            // 新的搜索从头开始分页
            this.lastId = 0;
            // Each new search gets a new sequence number; pages of the same search share it.
            searchCount++;
        }
        // Example: searching A makes searchCount 1, then searching B makes it 2, so when A's reply
        // arrives its captured count of 1 no longer matches and it is ignored.
        final int count = searchCount;
        isLoading = true;
        // The offset is appended to the search address as an extra lastId query parameter.
        String path = AppUrl.getSearchUrl(searchName) + "&lastId=" + String.valueOf(lastId);
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取的搜索样音数据", "<<<<" + responseInfo.result);
                // A stale reply returns before clearing isLoading, since the newer request set
                // that flag and still owns it.
                if (count != searchCount) {
                    return;
                }
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing or null dataList means this request found nothing.
                    if (!jsonObject.isNull("dataList")) {
                        JSONArray dataList = jsonObject.getJSONArray("dataList");
                        // A fresh list for each page, so its size counts only this page's items
                        // for the 16-item paging test.
                        soundDemoList = new ArrayList<>();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject object = dataList.getJSONObject(i);
                            SoundDemo soundDemo = new SoundDemo();
                            soundDemo.parseSoundJson(object);
                            soundDemoList.add(soundDemo);
                        }
                        totalSoundList.addAll(soundDemoList);
                        soundAdapter.notifyDataSetChanged();
                        lv_result.setVisibility(View.VISIBLE);
                        layout_searchHistory.setVisibility(View.GONE);
                        layout_hot.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.GONE);

                    } else if (lastId == 0) {
                        lv_result.setVisibility(View.GONE);
                        layout_searchHistory.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                        layout_hot.setVisibility(View.GONE);
                    } else {
                        // Emptying the last page makes its size 0, which stops the scroll listener
                        // from asking for more pages.
                        soundDemoList.clear();
                        ToastUtils.showShort(SearchActivity.this, "暂无更多数据！");
                    }
                    // Any processed reply hides the loading footer, whether or not it brought
                    // data.
                    if (null != footView) {
                        footView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // On a parse error the current views are left as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Same stale-reply test as onSuccess; only the current search clears isLoading and
                // shows the network error.
                if (count != searchCount) {
                    return;
                }
                isLoading = false;
                if (null != footView) {
                    footView.setVisibility(View.GONE);
                }
                ToastUtils.showShort(SearchActivity.this, "网络连接失败，请检查网络设置！");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands off to the adapter's stopMedia when the activity is destroyed.
        soundAdapter.stopMedia();
        LogUtil.i("ChildCategoryFragment", "<<<<onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the adapter's pauseMedia each time the activity leaves the foreground.
        soundAdapter.pauseMedia();
        LogUtil.i("ChildCategoryFragment", "<<<<onPause()");
    }


}
