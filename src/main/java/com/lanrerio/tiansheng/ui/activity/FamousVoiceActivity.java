/*
 * Lists featured voice stars in a pull-to-refresh list. Opening the screen triggers an automatic
 * refresh. Each refresh fetches a JSON object whose members are keyed by sequence number, and
 * replaces the shared star list in that order. The refresh indicator is closed on success, on a
 * parse error and on a network failure, so it never stays spinning.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.StartAdapter;
import com.lanrerio.tiansheng.bean.Star;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :名播
 */
public class FamousVoiceActivity extends BaseActivity {
    private String url;
    private ListView listView;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * The same list instance is handed to the adapter. Changes made here appear on screen after
     * notifyDataSetChanged, so the list must be changed in place rather than replaced.
     */
    private List<Star> starList = new ArrayList<>();
    private StartAdapter startAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_voice);
        setStatusBarHeightPadding(R.id.layout_famous_voice);
        setTitleName(getString(R.string.famousVoice));
        url = getIntent().getStringExtra("url");
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_famousVoice);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refreshlayout);
        startAdapter = new StartAdapter(this, starList);
        listView.setAdapter(startAdapter);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadStarData(materialRefreshLayout);
            }
        });
        // autoRefresh fires the listener above, so the first load goes through loadStarData like a
        // manual pull.
        materialRefreshLayout.autoRefresh();
    }

    private void loadStarData(final MaterialRefreshLayout materialRefreshLayout) {
        // The request goes to a fixed address; the url read from the intent is not used here. The
        // results are handled in the callback below.
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET,"http://www.voiceapp.example/app/star.php",new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取到的名播数据","<<<<"+ responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Iterator<String> keys = jsonObject.keys();
                    Map<String, JSONObject> jsonMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each top-level value must be a JSON object for this cast to succeed.
                        JSONObject value = (JSONObject) jsonObject.get(key);
                        jsonMap.put(key, value);
                    }
                    // Clearing before refilling makes each refresh replace the rows instead of
                    // appending duplicates.
                    starList.clear();
                    // 数据以 "1"、"2"… 为键，按序号取出
                    for (int i = 0; i < jsonMap.size(); i++) {
                        // The map size sets the count, so the keys are expected to run from "1" to
                        // that size without gaps. For example, with keys "1", "2" and "3" the size
                        // is 3, i runs from 0 to 2, and it fetches "1", "2" and "3" in order.
                        JSONObject object = jsonMap.get(String.valueOf(i + 1));
                        Star star = new Star();
                        star.parseStartJson(object);
                        starList.add(star);
                    }
                    startAdapter.notifyDataSetChanged();
                    // The refresh is finished here after a successful parse, and below on a parse
                    // error or a network failure.
                    materialRefreshLayout.finishRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    materialRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The list keeps its previous contents on failure. Only the spinner stops and a
                // toast appears.
                materialRefreshLayout.finishRefresh();
                ToastUtils.showShort(FamousVoiceActivity.this, "网络连接失败，请检查网络设置！");
            }
        });
    }

}
