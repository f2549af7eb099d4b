/*
 * Shows a paged, pull-to-refresh list of sound samples for one subject passed in the arguments,
 * with four popup filters (price grade, child subject, language, gender) that narrow the list.
 * Each filter choice rebuilds the url field from parentId and the four filter ids, then calls
 * autoRefresh. The refresh listener clears the list, increments refreshCount and loads the first
 * page through loadDefaultData. Scrolling to the bottom after a page of 16 items loads the next
 * page by sending that page's last id. The popups fetch their option lists into shared lists that
 * their adapters wrap, and the sound adapter's playback is paused in onPause and stopped on
 * refresh and in onDestroy.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.LanguageAdapter;
import com.lanrerio.tiansheng.adapter.SexAdapter;
import com.lanrerio.tiansheng.adapter.SoundDemoAdapter;
import com.lanrerio.tiansheng.adapter.SubjectChildAdapter;
import com.lanrerio.tiansheng.bean.ChildSubject;
import com.lanrerio.tiansheng.bean.Language;
import com.lanrerio.tiansheng.bean.SoundDemo;
import com.lanrerio.tiansheng.bean.Subject;
import com.lanrerio.tiansheng.constant.AppUrl;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildCategoryFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ChildCategoryFragment";
    private Context mContext;
    /**
     * Read from the arguments in onViewCreated; its id becomes parentId and selects which child
     * subjects are loaded.
     */
    private Subject subject;
    private Button btn_price, btn_childSubject, btn_language, btn_sex;
    private LinearLayout layout_subject;
    private PopupWindow popupWindow;
    private SubjectChildAdapter childAdapter;
    /**
     * Shared with each new SubjectChildAdapter created when the child-subject popup opens, so it
     * still holds the previous response until loadChildSubjectData refills it.
     */
    private List<ChildSubject> childSubjectList = new ArrayList<>();
    private LanguageAdapter languageAdapter;
    private List<Language> languageList = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();
    private List<String> priceList = new ArrayList<>();
    /**
     * url is the base list address without lastId; the four filter ids start empty and are set by
     * the popup item handlers, and parentId's default is replaced from the subject before any
     * request.
     */
    private String parentId = "2", url, secondId = "", languageId = "", genderId = "", gradeId = "";
    private ListView listView;
    public SoundDemoAdapter soundAdapter;
    /**
     * All pages loaded since the last refresh; it backs soundAdapter, so it is changed in place
     * and followed by notifyDataSetChanged.
     */
    private List<SoundDemo> totalSoundList = new ArrayList<>();

    /**
     * Id of the last item of the previous page, sent as the lastId parameter; reset to 0 on
     * refresh to request the first page.
     */
    private int lastId = 0;
    /**
     * Written on every scroll event and read only when scrolling stops.
     */
    private boolean isBottom;
    // 请求未返回时为true，期间不再请求下一页；refreshCount 每次刷新加1，刷新前发出的请求迟到的结果不再加入列表
    private boolean isLoading;
    private int refreshCount = 0;
    private View footerView;
    /**
     * Holds only the most recently received page; its size decides whether another page is
     * requested.
     */
    private List<SoundDemo> soundDemoList = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating views, reading resources and showing toasts, including from request
        // callbacks after they return.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the arguments must hold a Subject under the TAG key, otherwise the
        // getSerializable call, the cast or getId fails.
        Bundle b = getArguments();
        subject = (Subject) b.getSerializable(TAG);
        parentId = subject.getId();

        // When parentId is "9", the list url uses empty first and second arguments and languageId "4"
        // in the third position. The filter handlers keep the first two empty for "9" as well.
        url = AppUrl.getSoundListUrl(parentId, "", "", "", "");
        if (parentId.equals("9")){
            languageId = "4";
            url = AppUrl.getSoundListUrl("", "", languageId, "", "");
        }
        initViews(view);
        soundAdapter = new SoundDemoAdapter(mContext, totalSoundList, listView);
        // The footer is added before setAdapter, the order older ListView versions require for a
        // footer to be shown.
        listView.addFooterView(footerView);
        listView.setAdapter(soundAdapter);
    }

    private void initViews(View view) {
        layout_subject = (LinearLayout) view.findViewById(R.id.layout_subject);
        btn_price = (Button) view.findViewById(R.id.btn_price);
        btn_childSubject = (Button) view.findViewById(R.id.btn_childSubject);
        btn_language = (Button) view.findViewById(R.id.btn_language);
        // For parentId "9" the child-subject button and its divider are hidden, matching the
        // handlers that leave secondId out of the url for that id.
        if (subject.getId().equals("9")){
            btn_childSubject.setVisibility(View.GONE);
            view.findViewById(R.id.view_line_child).setVisibility(View.GONE);
        }
        btn_sex = (Button) view.findViewById(R.id.btn_sex);
        btn_price.setOnClickListener(this);
        btn_childSubject.setOnClickListener(this);
        btn_language.setOnClickListener(this);
        btn_sex.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        //加在ListView底部的View
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  //Service服务
        // The footer is inflated only once per fragment instance.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.footerview_listview, null);
        }
        // Stays hidden until a next-page request starts.
        footerView.setVisibility(View.GONE);
        listView.setFooterDividersEnabled(false);

        initPullAndRefresh();
    }


    /**
     * 初始化上拉加载和下拉刷新
     */
    private void initPullAndRefresh() {
        // The first load and every filter change reach this listener through autoRefresh.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                //刷新时，停止多媒体
                soundAdapter.stopMedia();
                //下拉刷新，重新加载最新数据，先清空之前数据，再加载数据
                totalSoundList.clear();
                soundAdapter.notifyDataSetChanged();
                // The list is cleared and refreshCount incremented before the new request is sent,
                // so the first page lands in an empty list and older responses are ignored.
                refreshCount++;
                lastId = 0;
                LogUtil.i("请求地址", "-->" + url);
                loadDefaultData(url, lastId, materialRefreshLayout);
            }
        });
        materialRefreshLayout.autoRefresh();//第一次进入自动刷新页面


        //上拉加载
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE && !isLoading) { //当停止滚动且没有未返回的请求时

                    LogUtil.i("获取的dataList个数", "-->" + soundDemoList.size());
                    // Requests the next page only when the last row is on screen and the most
                    // recent page held exactly 16 items; any other size, including an empty page,
                    // hides the footer instead.
                    if (isBottom && soundDemoList.size() == 16) {
                        footerView.setVisibility(View.VISIBLE);

                        // The next page is keyed by the id of the last item in the most recent
                        // page, parsed as an integer; for example, an id of "340" makes the
                        // request end with &lastId=340.
                        lastId = Integer.valueOf(soundDemoList.get(soundDemoList.size() - 1).getId());

                        LogUtil.i("最后一条数据id", "<<<<" + lastId);
                        loadDefaultData(url, lastId, materialRefreshLayout);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the last adapter row, the footer included, is on screen; for example,
                // first row 10 plus 7 visible rows with 17 in total counts as the bottom.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    /**
     * 加载样音列表数据，lastId 为已加载的最后一条数据的 id（首页为 0）
     */
    public void loadDefaultData(String url, int lastId, final MaterialRefreshLayout materialRefreshLayout) {
        // Any open filter popup is closed before loading so it does not stay over the refreshed
        // list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Appends to the parameter, not the field, so the base url stays unchanged and each
        // request carries exactly one lastId.
        url += "&lastId=" + String.valueOf(lastId);
        isLoading = true;
        // Captures the refresh generation at send time so the callbacks can compare it with
        // refreshCount.
        final int count = refreshCount;
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("获取的样音数据", "<<<<" + responseInfo.result);
                // A response from before the latest refresh returns without touching isLoading,
                // the footer or the refresh indicator, all of which belong to the newer request
                // still in flight.
                if (count != refreshCount) {
                    return;
                }
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (!jsonObject.isNull("dataList")) {
                        JSONArray dataList = jsonObject.getJSONArray("dataList");
                        // soundDemoList is replaced with just this page before being appended to
                        // the total, so its size reflects the newest page for the paging check.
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
                        // A missing or null dataList keeps the loaded pages, ends paging and shows a
                        // toast instead of appending.
                        soundDemoList.clear();
                        soundAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(mContext, "暂无更多数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (count != refreshCount) {
                    return;
                }
                // On failure the loaded list is kept and loading is re-enabled, so pulling down or
                // scrolling to the bottom again sends the same request.
                isLoading = false;
                ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
                if (materialRefreshLayout != null) {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        GridView gridView;
        switch (v.getId()) {
            case R.id.btn_price:
                // Each button opens a new popup, replacing the popupWindow field, and sets its own
                // grid adapter and click handler.
                gridView = showPopupwindow(btn_price);
                // The price options are rebuilt on every open, so repeated clicks do not add
                // duplicates.
                priceList.clear();
                priceList.add("普通");
                priceList.add("中端");
                priceList.add("品质");
                gridView.setAdapter(new SexAdapter(mContext, priceList, R.layout.item_popupwindow_gv));

                //GridView的Item点击
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String price = (String)parent.getItemAtPosition(position);
                        btn_price.setText(price);
                        String grade;
                        // Maps the label to a grade id: 普通 to 1, 中端 to 2, and any other item to 3.
                        if (price.equals("普通")) {
                            grade = "1";
                        } else if (price.equals("中端")) {
                            grade = "2";
                        } else {
                            grade = "3";
                        }
                        gradeId = grade;
                        url = AppUrl.getSoundListUrl(parentId, secondId, languageId, genderId, gradeId);
                        if (parentId.equals("9")){
                            url = AppUrl.getSoundListUrl("", "", languageId, genderId, gradeId);
                        }
                        popupWindow.dismiss();
                        // autoRefresh runs the refresh listener, which clears the list and reloads
                        // the first page with the new url.
                        materialRefreshLayout.autoRefresh();
                    }
                });
                break;
            case R.id.btn_childSubject:
                gridView = showPopupwindow(btn_childSubject);
                // For parentId "9" the popup still opens but gets no adapter or click handler.
                if (!parentId.equals("9")) {
                    childAdapter = new SubjectChildAdapter(mContext, childSubjectList);
                    gridView.setAdapter(childAdapter);
                    // Passes the subject's id, which equals parentId here.
                    loadChildSubjectData(subject.getId());
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ChildSubject childSubject = (ChildSubject)parent.getItemAtPosition(position);
                            btn_childSubject.setText(childSubject.getName());
                            // secondId persists, so later language, gender and price choices keep
                            // this child subject in the url.
                            secondId = childSubject.getId();
                            url = AppUrl.getSoundListUrl(parentId, secondId, languageId, genderId, gradeId);
                            popupWindow.dismiss();
                            materialRefreshLayout.autoRefresh();
                        }
                    });
                }
                break;
            case R.id.btn_language:
                gridView = showPopupwindow(btn_language);
                // The adapter wraps languageList, which shows its previous contents until
                // loadLanguageData replaces them.
                languageAdapter = new LanguageAdapter(mContext, languageList, R.layout.item_popupwindow_gv);
                gridView.setAdapter(languageAdapter);
                loadLanguageData();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Language language = (Language)parent.getItemAtPosition(position);
                        btn_language.setText(language.getLanguage_name());
                        languageId = language.getId();
                        LogUtil.i("secondId", "<<<<" + secondId);
                        if (!parentId.equals("9")) {
                            url = AppUrl.getSoundListUrl(parentId, secondId, languageId, genderId, gradeId);
                        }else {
                            url = AppUrl.getSoundListUrl("", "", languageId, genderId, gradeId);
                        }
                        popupWindow.dismiss();
                        materialRefreshLayout.autoRefresh();
                    }
                });

                break;
            case R.id.btn_sex:
                gridView = showPopupwindow(btn_sex);
                // Rebuilt on every open for the same reason as the price options.
                sexList.clear();
                sexList.add("男声");
                sexList.add("女声");
                gridView.setAdapter(new SexAdapter(mContext, sexList, R.layout.item_popupwindow_gv));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sex = (String)parent.getItemAtPosition(position);
                        btn_sex.setText(sex);
                        String gender;
                        // 男声 maps to gender id 1, and any other item to 2.
                        if (sex.equals("男声")) {
                            gender = "1";
                        } else {
                            gender = "2";
                        }
                        genderId = gender;
                        url = AppUrl.getSoundListUrl(parentId, secondId, languageId, genderId, gradeId);
                        if (parentId.equals("9")){
                            url = AppUrl.getSoundListUrl("", "", languageId, genderId, gradeId);
                        }
                        popupWindow.dismiss();
                        materialRefreshLayout.autoRefresh();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示风格选项的popupwindow
     *
     */
    private GridView showPopupwindow(final Button button) {
        // The popup matches layout_subject's width, takes its height from a dimension resource and
        // drops down 6 pixels higher than the bar's bottom edge.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_category_popupwindow, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView_window);
        int height = (int) getResources().getDimension(R.dimen.y126);
        popupWindow = new PopupWindow(view, layout_subject.getWidth(), height);
        // Focusable plus outside-touchable with a background drawable lets a tap outside or the
        // back key close the popup, which fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable background = getResources().getDrawable(R.drawable.shape_category_popupwindow);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.showAsDropDown(layout_subject, 0, -6); //位置
        // The button shows the checked color and close arrow only while its popup is open; the
        // dismiss listener restores the unchecked look.
        if (popupWindow.isShowing()) {
            button.setTextColor(mContext.getResources().getColor(R.color.colorSubjectTextChecked));
            Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.fragment_category_select_close);
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                button.setTextColor(mContext.getResources().getColor(R.color.colorSubjectTextUnCheck));
                Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.fragment_category_select_open);
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
        });
        return gridView;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha, where 0 is fully transparent and 1 opaque; it needs
        // the fragment to be attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取网络上的二级类别数据
     */
    private void loadChildSubjectData(final String parentId) {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, "http://www.voiceapp.example/app/index.php?action=childCategory", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The top-level keys are copied into a map keyed by parent id, each value
                    // being an object of child id to child name.
                    Iterator<String> keys = jsonObject.keys();
                    Map<String, JSONObject> jsonMap = new HashMap<String, JSONObject>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject value = (JSONObject) jsonObject.get(key);
                        jsonMap.put(key, value);
                    }
                    childSubjectList.clear();
                    // Matches only when parentId is a number from 1 to the map size; for example,
                    // with 8 keys and parentId "3" it matches at i = 2 and reads jsonMap.get("3"),
                    // while parentId "12" leaves the list empty.
                    for (int i = 0; i < jsonMap.size(); i++) {
                        if (parentId.equals(String.valueOf(i + 1))) {
                            JSONObject object = jsonMap.get(parentId);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                // Each child key becomes the id and its string value the name, in
                                // the order the object's keys iterate.
                                ChildSubject childSubject = new ChildSubject();
                                String keyId = iterator.next();
                                String valueName = object.getString(keyId);
                                childSubject.setId(keyId);
                                childSubject.setName(valueName);

                                childSubjectList.add(childSubject);
                            }
                        }
                    }

                    // Notifies the adapter created by the latest popup open, which wraps this same
                    // list.
                    childAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the list and the open popup as they were.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * 获取网络上的语言类别数据
     */
    private void loadLanguageData() {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, "http://www.voiceapp.example/app/sound_list.php", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Cleared first so each successful response replaces the earlier languages
                    // instead of adding to them.
                    languageList.clear();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getJSONArray throws if languageArr is missing or not an array, which lands
                    // in the catch without notifying the adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("languageArr");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Language language = new Language();
                        language.parseLanguageJson(object);

                        languageList.add(language);
                    }

                    languageAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any playback held by the adapter when the fragment is destroyed.
        soundAdapter.stopMedia();
        LogUtil.i(TAG,"<<<<onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, when the fragment leaves the foreground.
        soundAdapter.pauseMedia();
        LogUtil.i(TAG,"<<<<onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG,"<<<<onStop()");
    }
}
