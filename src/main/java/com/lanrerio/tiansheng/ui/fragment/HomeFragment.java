/*
 * Builds the home screen: an image banner, four image shortcuts and a grid of categories, filled
 * from two GET requests. loadData reads the category response, which gives the four shortcut
 * images with their jump URLs and the grid items. loadBannerNetData reads the carousel entries and
 * installs them as banner pages. Both requests run once when the view is created and again
 * together on pull-to-refresh. The isFinishedData and isFinishedBanner flags stop the refresh
 * indicator once both requests succeed, or as soon as either fails. Shortcut taps open activities,
 * grid taps go to the host through FragmentCallback, and the banner turns pages only while the
 * fragment is resumed.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.HomeGridViewAdapter;
import com.lanrerio.tiansheng.adapter.NetworkImageHolderView;
import com.lanrerio.tiansheng.bean.Carousel;
import com.lanrerio.tiansheng.bean.Category;
import com.lanrerio.tiansheng.bean.JumpCate;
import com.lanrerio.tiansheng.ui.activity.BannerWebActivity;
import com.lanrerio.tiansheng.ui.activity.CartoonActivity;
import com.lanrerio.tiansheng.ui.activity.FamousVoiceActivity;
import com.lanrerio.tiansheng.ui.activity.ForeignLanguageActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.PeiYueActivity;
import com.lanrerio.tiansheng.ui.activity.SearchActivity;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.widget.GrapeGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private GrapeGridview gridView;
    private HomeGridViewAdapter gvAdapter;
    private List<Category> categoryList = new ArrayList<>();
    private ConvenientBanner convenientBanner;
    private ImageView iv_famousVoice, iv_bgm, iv_cartoon, iv_foreign;
    /**
     * Holds the four shortcut views in the same order as resIds and as jumpCate entries 0 to 3.
     * loadData uses one index for all three.
     */
    private ImageView[] ivs;
    private List<JumpCate> jumpCateList = new ArrayList<>();
    /**
     * Per-position fallback images, used both as the placeholder and as the error image for the
     * shortcuts.
     */
    private int[] resIds = {R.mipmap.main_home_img01, R.mipmap.main_home_img02, R.mipmap.main_home_img03, R.mipmap.main_home_img04};
    private List<Carousel> carousels = new ArrayList<>();
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Set in onAttach(Activity). The cast there throws ClassCastException if the host is not a
     * MainActivity.
     */
    private FragmentCallback fragmentCallback = null;
    /**
     * Both flags start true and only matter during a pull-to-refresh. For example, if the banner
     * returns first, data is still false and nothing finishes. When data then returns, both are
     * true and the indicator stops.
     */
    boolean isFinishedData = true;
    boolean isFinishedBanner = true;

    public interface FragmentCallback {
        void onGridViewItemClick(String categoryId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The support Fragment's onAttach(Context) calls this overload when the host is an
        // Activity, so fragmentCallback and mContext are both set on attach.
        fragmentCallback = (MainActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The initial loads pass null, so they have no indicator to finish and only set their own
        // flags back to true.
        loadData(null);
        loadBannerNetData(null);

    }

    private void loadBannerNetData(final MaterialRefreshLayout refreshLayout) {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, "http://www.voice-app.example/app/index.php?action=carousel",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dropping the old entries makes a refresh replace the banner pages rather
                        // than add to them.
                        if (carousels.size() != 0) {
                            carousels.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The response is an object whose values are carousel objects. They
                            // are gathered into a map so the loop below can fetch them by key.
                            Iterator<String> keys = jsonObject.keys();
                            Map<String, JSONObject> jsonMap = new HashMap<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject value = (JSONObject) jsonObject.get(key);
                                jsonMap.put(key, value);
                            }
                            // entries are keyed by their 1-based position
                            for (int i = 0; i < jsonMap.size(); i++) {
                                // Example: with three entries the keys "1", "2" and "3" are read,
                                // so banner order follows the keys.
                                JSONObject object = jsonMap.get(String.valueOf(i + 1));
                                Carousel carousel = new Carousel();
                                carousel.parseCarouselJson(object);
                                carousels.add(carousel);
                            }
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, carousels).setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String url = carousels.get(position).getUrl();
                                    LogUtil.i("轮播图url", url);
                                    // A null or empty URL makes the banner tap do nothing.
                                    if (!TextUtils.isEmpty(url)) {
                                        startActivity(new Intent(mContext, BannerWebActivity.class).
                                                putExtra("url", url));
                                    }
                                }
                            });
                            // The page indicator is shown only when there is more than one page to
                            // switch between.
                            if (carousels.size() > 1) {
                                convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                                        R.drawable.ic_page_indicator_focused});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set even when parsing threw, so a pending refresh can still finish.
                        isFinishedBanner = true;
                        if (refreshLayout != null && isFinishedData) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure stops the indicator at once, whatever the other request's
                        // state, and leaves isFinishedBanner false until the next refresh resets
                        // it.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                    }
                });
    }

    private void initViews(View view) {
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshlayout_home);
        gridView = (GrapeGridview) view.findViewById(R.id.gridView);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        layoutParams.width = screenWidth;
        // The banner height is 32% of the screen width. Example: 1080 px wide gives 1080 * 320 /
        // 1000 = 345 px high, with integer division dropping the .6.
        layoutParams.height = screenWidth * 320 / 1000;
        convenientBanner.setLayoutParams(layoutParams);

        view.findViewById(R.id.btn_search).setOnClickListener(this);
        iv_famousVoice = (ImageView) view.findViewById(R.id.iv_famousVoice);
        iv_bgm = (ImageView) view.findViewById(R.id.iv_bgm);
        iv_cartoon = (ImageView) view.findViewById(R.id.iv_cartoon);
        iv_foreign = (ImageView) view.findViewById(R.id.iv_foreign);
        ivs = new ImageView[]{iv_famousVoice, iv_bgm, iv_cartoon, iv_foreign};
        iv_famousVoice.setOnClickListener(this);
        iv_bgm.setOnClickListener(this);
        iv_cartoon.setOnClickListener(this);
        iv_foreign.setOnClickListener(this);
        // The adapter shares categoryList, so clearing and refilling it, followed by
        // notifyDataSetChanged, updates the grid.
        gvAdapter = new HomeGridViewAdapter(getActivity(), categoryList, gridView);
        gridView.setAdapter(gvAdapter);
        gridView.setOnItemClickListener(this);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Both flags are reset before either request starts, so neither success can finish
                // the refresh until the other also succeeds.
                isFinishedData = false;
                isFinishedBanner = false;
                loadData(materialRefreshLayout);
                loadBannerNetData(materialRefreshLayout);
            }
        });
    }


    private void loadData(final MaterialRefreshLayout refreshLayout) {
        MyHttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, "http://www.voice-app.example/app/index.php?action=category",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 页面已关闭时不再加载图片
                        if (!isAdded()) {
                            return;
                        }
                        if (categoryList.size() != 0) {
                            categoryList.clear();
                        }
                        if (jumpCateList.size() != 0) {
                            jumpCateList.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getJSONArray throws JSONException when the key is missing. The catch
                            // below then leaves both lists empty.
                            JSONArray jumpCate = jsonObject.getJSONArray("jumpCate");
                            for (int i = 0; i < jumpCate.length(); i++) {
                                JSONObject object = jumpCate.getJSONObject(i);
                                JumpCate jc = new JumpCate();
                                jc.parseJson(object);
                                jumpCateList.add(jc);
                            }
                            // Runs exactly four times, pairing jumpCate entry i with ivs[i] and
                            // resIds[i]. Image paths are relative and get the site root prepended.
                            for (int i = 0; i < 4; i++) {
                                LogUtil.i("图片地址", "-->http://www.voice-app.example" + jumpCateList.get(i).getImg_url());
                                Glide.with(mContext)
                                        .load("http://www.voice-app.example" + jumpCateList.get(i).getImg_url()).asBitmap()
                                        .error(resIds[i])
                                        .placeholder(resIds[i])
                                        .dontAnimate()
                                        .into(ivs[i]);
                            }


                            // The grid is parsed only after the shortcut images, so a parse error
                            // in jumpCate leaves the grid empty for this response.
                            JSONArray cateList = jsonObject.getJSONArray("cateList");
                            for (int i = 0; i < cateList.length(); i++) {
                                JSONObject object = cateList.getJSONObject(i);
                                Category category = new Category();
                                category.parseCategoryJson(object);
                                categoryList.add(category);
                            }
                            gvAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set even after a parse error, so the refresh can still complete.
                        isFinishedData = true;
                        if (refreshLayout != null && isFinishedBanner) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showShort(mContext, "网络连接失败，请检查网络设置！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // 跳转地址随分类数据加载，加载完成前这三个图片按钮不跳转
        switch (v.getId()) {
            case R.id.iv_famousVoice:
                // Each index check keeps a tap before the data arrives from reading past the end
                // of the list.
                if (jumpCateList.size() > 0) {
                    goToActivity(FamousVoiceActivity.class, jumpCateList.get(0).getJump_url());
                }
                break;
            case R.id.iv_bgm:
                if (jumpCateList.size() > 1) {
                    goToActivity(PeiYueActivity.class, jumpCateList.get(1).getJump_url());
                }
                break;
            case R.id.iv_cartoon:
                if (jumpCateList.size() > 2) {
                    goToActivity(CartoonActivity.class, jumpCateList.get(2).getJump_url());
                }
                break;
            case R.id.iv_foreign:
                // The foreign-language and search screens open without a URL.
                goToActivity(ForeignLanguageActivity.class);
                break;
            case R.id.btn_search:
                goToActivity(SearchActivity.class);
                break;
        }
    }

    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    /**
     * The target activity receives the jump URL under the extra key "url".
     */
    public void goToActivity(Class<?> cls, String url) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the grid's adapter. Only its id is passed to the host activity.
        Category category = (Category) parent.getItemAtPosition(position);
        fragmentCallback.onGridViewItemClick(category.getId());


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops automatic page turning while the fragment is not in the foreground.
        convenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts automatic turning every 3000 ms each time the fragment resumes.
        convenientBanner.startTurning(3000);
    }
}
