/*
 * Shows foreign-language voice categories as a list beside a fragment area. After the category
 * JSON loads, the fragment for the selected entry is shown. Tapping another entry updates the
 * shared selected index, redraws the list and swaps in a new fragment built from that entry. The
 * static index is reset to 0 whenever the screen is left, so the next visit starts at the first
 * entry.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.ForeignAdapter;
import com.lanrerio.tiansheng.bean.Language;
import com.lanrerio.tiansheng.ui.fragment.ForeignFragment;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :外语配音
 */
public class ForeignLanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * A static field, so its value outlives a single activity instance. This is why every exit
     * path resets it.
     */
    public static int mPositon = 0;

    @Bind(R.id.lv)
    ListView lv;

    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private ForeignAdapter foreignAdapter;
    private List<Language> languageList = new ArrayList<>();
    private ForeignFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_language);
        // The view fields are filled here, so lv must not be used before this call.
        ButterKnife.bind(this);
        setStatusBarHeightPadding(R.id.layout_forgien);
        setTitleName(getString(R.string.foreign_language));
        foreignAdapter = new ForeignAdapter(this, languageList);
        lv.setAdapter(foreignAdapter);
        loadLanguageData();
        lv.setOnItemClickListener(this);
    }

    private void loadLanguageData() {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, "http://www.voiceapp.example/app/sound_list.php", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    languageList.clear();
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = json.getJSONArray("foreign_language");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Language language = new Language();
                        language.parseLanguageJson(jsonObject);
                        languageList.add(language);
                    }
                    foreignAdapter.notifyDataSetChanged();
                    // Loading waits until the list is filled, because loadFragment reads
                    // languageList.get(mPositon), and that read fails while the list is empty.
                    loadFragment(String.valueOf(mPositon));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort(ForeignLanguageActivity.this, "网络连接失败，请检查网络设置！");
            }
        });

    }

    /**
     * 动态加载fragment
     */
    public void loadFragment(String index) {
        // The index argument only sets the fragment tag. The content always comes from the entry
        // at mPositon.
        fragment = new ForeignFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment currently sits in the container.
        transaction.replace(R.id.fragment_container, fragment, index);
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so Language must implement it.
        bundle.putSerializable("ForeignFragment", languageList.get(mPositon));
        fragment.setArguments(bundle);
        // This commit is also allowed after the state has been saved, for example when the network
        // reply arrives late. The transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tapping the entry that is already selected does nothing.
        if (position != mPositon) {
            mPositon = position;
            foreignAdapter.notifyDataSetChanged();
            // Each call replaces the previous fragment, and all of them use the same mPositon
            // entry. With 3 languages this makes three transactions, and the last one, tagged "2",
            // remains.
            for (int i = 0; i < languageList.size(); i++) {
                loadFragment(String.valueOf(i));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the next launch starts from the first entry.
        mPositon = 0;
    }

    @Override
    public void back(View v) {
        // The reset happens before leaving, on both the title-bar back path and the back key.
        mPositon = 0;
        super.back(v);
    }

    @Override
    public void onBackPressed() {
        mPositon = 0;
        super.onBackPressed();
    }
}
