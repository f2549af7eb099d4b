/*
 * Runs a company registration form: it checks the typed fields, lets the user pick a province and
 * city and a licence picture, then posts everything to a server. onClick is the hub: the register
 * button runs a validation chain and then register, while the other two buttons open the area
 * picker or the picture popup. Callbacks from the picker and from onActivityResult fill shared
 * state (p, c, pId, cId, licenseFilePath) and set tvArea or tvPicname, whose text the validation
 * later checks in place of that state. register uploads on a background thread and hands the
 * result to handler, which updates the progress dialog, reads the status and on success moves to
 * LoginActivity.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.utils.CheckUtils;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.CommonUtils;
import com.lanrerio.tiansheng.utils.photoutils.UploadUtil;
import com.lanrerio.tiansheng.widget.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业注册Fragment
 */
public class ComRgFragment extends Fragment {
    /**
     * Set in onAttach and used for toasts, resources and layout inflation, so those calls assume
     * the fragment is attached.
     */
    private Context context;
    /**
     * Root view from onCreateView; it is also the anchor for showing the upload popup at the
     * bottom of the screen.
     */
    private View parentView;

    // 申明一个系统的输入法管理
    private InputMethodManager inputManager;

    @Bind(R.id.et_account)
    ClearEditText etAccount;
    @Bind(R.id.et_pass)
    ClearEditText etPass;
    @Bind(R.id.et_conpass)
    ClearEditText etConpass;
    @Bind(R.id.et_com)
    ClearEditText etCom;
    @Bind(R.id.btn_selectLocation)
    Button btnSelectLocation;
    @Bind(R.id.et_comAddress)
    ClearEditText etComAddress;
    @Bind(R.id.et_comTel)
    ClearEditText etComTel;
    @Bind(R.id.et_comLinkMan)
    ClearEditText etComLinkMan;
    @Bind(R.id.et_linkManPhone)
    ClearEditText etLinkManPhone;
    @Bind(R.id.et_comQQ)
    ClearEditText etComQQ;
    @Bind(R.id.et_referral_code)
    ClearEditText etReferralCode;
    @Bind(R.id.btn_register)
    Button btnRegister;

    @Bind(R.id.tv_area)
    TextView tvArea;

    @Bind(R.id.btn_upload)
    Button btnUpload;
    @Bind(R.id.tv_picname)
    TextView tvPicname;

    //定义PopupWindow
    private PopupWindow popupWindow = null;

    /**
     * Request codes let onActivityResult tell an album pick from a camera capture; only the two
     * used with startActivityForResult here reach its switch.
     */
    private static final int ALBUM_PICK_REQUEST_CODE = 0X1110;
    /**
     * 请求CODE
     */
    private static final int RUNTIME_PERMISSION_REQUEST_CODE = 0x1;
    /**
     * Paired with openCamera; its result is read from cameraFile rather than from the returned
     * Intent.
     */
    private static final int REQUEST_CODE_TAKE = 0x003;

    // create a file to save the image
    private String IMAGE_NAME = "IMG_" + System.currentTimeMillis() + ".JPEG";

    //地区选择器以及其相应的变量
    private ArrayList<String> provinceList;
    /**
     * Parallel to provinceList: entry i holds the city names for province i, so a picker index
     * pair (i, j) maps to provinceList[i] and cityList[i][j].
     */
    private ArrayList<ArrayList<String>> cityList;
    public OptionsPickerView pickerView;
    /**
     * Two-digit codes built by checkNums from picker positions; both stay null until the user
     * confirms a selection.
     */
    private String pId, cId;//省市编号（拿到编号更好比较）
    /**
     * Display names of the chosen province and city, sent alongside the codes.
     */
    private String p, c;//省市名称

    //营业执照的路径
    private String licenseFilePath;
    //接收图片路径
    private File cameraFile;

    /**
     * Created afresh on each register call and shown and dismissed only through handler messages.
     */
    private ProgressDialog dialog;

    /**
     * Stores the context and fetches the input method service early so hideKeyboard can use them
     * before any click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // 初始化一个系统的输入法管理
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_com_rg, container, false);
        // Fills every @Bind field from parentView, so no view field is usable before this line
        // runs.
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; later code that touches them, such as
        // handler callbacks, assumes the view still exists.
        ButterKnife.unbind(this);
    }

    /**
     * Shared click handler for the three buttons; the ids here must match the listeners wired in
     * the view binder.
     */
    @OnClick({R.id.btn_register, R.id.btn_selectLocation, R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            // The checks run in order and stop at the first failure with a single toast, so the
            // user fixes one field at a time; for example, a 3-character username stops at the
            // length check before the password is looked at.
            case R.id.btn_register:// 注册
                // 用户名
                if (TextUtils.isEmpty(etAccount.getText().toString()))
                    ToastUtils.showShort(context, "请输入用户名");
                else if (etAccount.getText().toString().length() < 4)
                    ToastUtils.showShort(context, "用户名长度太短");
                else if (!CheckUtils.isUserName(etAccount.getText().toString()))
                    ToastUtils.showShort(context, "用户名不匹配");
                    // 密码
                else if (TextUtils.isEmpty(etPass.getText().toString()))
                    ToastUtils.showShort(context, "请输入密码");
                else if (etPass.getText().toString().length() < 6)
                    ToastUtils.showShort(context, "密码长度太短");
                else if (!CheckUtils.isPwd(etPass.getText().toString()))
                    ToastUtils.showShort(context, "请勿输入非法字符");
                    // 确认密码
                else if (TextUtils.isEmpty(etConpass.getText().toString()))
                    ToastUtils.showShort(context, "请输入确认密码");
                else if (!etPass.getText().toString().equals(etConpass.getText().toString()))
                    ToastUtils.showShort(context, "两次密码不一致");
                    // 企业名称
                else if (TextUtils.isEmpty(etCom.getText().toString()))
                    ToastUtils.showShort(context, "请输入企业名称");
                    // 企业所在地区
                else if (TextUtils.isEmpty(tvArea.getText().toString()))
                    ToastUtils.showShort(context, "请选择地区");
                    // 企业所在地址
                else if (TextUtils.isEmpty(etComAddress.getText().toString()))
                    ToastUtils.showShort(context, "请输入企业地址");
                    // 企业固定电话
                else if (TextUtils.isEmpty(etComTel.getText().toString()))
                    ToastUtils.showShort(context, "请输入企业固定电话");
                    // 企业联系人
                else if (TextUtils.isEmpty(etComLinkMan.getText().toString()))
                    ToastUtils.showShort(context, "请输入企业联系人");
                    // 联系人手机号码
                else if (TextUtils.isEmpty(etLinkManPhone.getText().toString()))
                    ToastUtils.showShort(context, "请输入联系人手机号");
                else if (!CheckUtils.isPhone(etLinkManPhone.getText().toString()))
                    ToastUtils.showShort(context, "请输入正确的手机号");
                    // 营业执照
                else if (TextUtils.isEmpty(tvPicname.getText().toString()))
                    ToastUtils.showShort(context, "请上传营业执照");

                    // 其他 QQ号  推荐码
                else {

                    // Reaching this branch means every required field passed; the optional fields
                    // are checked below only for emptiness.
                    LogUtil.i("图片路径", "-->" + licenseFilePath);
                    LogUtil.i("省市", "-->" + pId + cId);


                    // 如果所有资料都填写完毕
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uname", etAccount.getText().toString());// 用户名
                    params.put("password", etPass.getText().toString());// 密码
                    params.put("con_password", etConpass.getText().toString()); // 确认密码
                    params.put("com_name", etCom.getText().toString()); // 企业名称
                    params.put("province", pId); // 省级编号
                    params.put("city", cId);  // 市级编号
                    params.put("sheng", p);  // 省
                    params.put("shi", c);  // 市
                    params.put("com_address", etComAddress.getText().toString()); // 企业地址
                    params.put("com_phone", etComTel.getText().toString());   // 企业座机
                    params.put("com_linkman", etComLinkMan.getText().toString());  // 企业联系人
                    params.put("linkman_phone", etLinkManPhone.getText().toString()); // 联系人电话
                    // Optional fields are added only when filled, so an empty box sends no key at
                    // all rather than an empty value.
                    if (!TextUtils.isEmpty(etComQQ.getText().toString()))
                        params.put("com_qq", etComQQ.getText().toString()); // 企业QQ
                    if (!TextUtils.isEmpty(etReferralCode.getText().toString()))
                        params.put("referral_code", etReferralCode.getText().toString());  // 企业注册推荐码

                    // 注册方法
                    register(licenseFilePath, params,
                            "http://www.company-portal.example/app/member.php?action=registerCompany");
                }
                // Without this break the register case would fall into the location case and open
                // the picker as well.
                break;

            case R.id.btn_selectLocation: // 企业所在地区
                // The keyboard is hidden first so it does not cover the picker or popup that opens
                // at the bottom of the screen.
                hideKeyboard();
                initPickerView();
                break;

            case R.id.btn_upload: // 上传营业执照
                hideKeyboard();
                initPopWindow();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Skips the work when the window is already set to hide the soft input, and needs a
        // focused view because its window token is what the input method manager closes.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 请求服务器端，上传内容到服务器端
     */
    private void register(final String filePath, final Map<String, String> params, final String url) {
        // The dialog is only configured here; it is shown from the main thread when the worker
        // posts message 0.
        dialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在注册，请稍后...");

        // The upload runs off the main thread because sendPost blocks until the server answers;
        // all UI updates go back through handler.
        new Thread(new Runnable() {
            public void run() {
                // Message 0 is queued before the result message, so the handler always shows the
                // dialog before it dismisses it.
                handler.sendEmptyMessage(0);
                Message msg = Message.obtain();

                Map<String, String> fileUrls = new HashMap<String, String>();
                // The licence file is sent under the part name com_license next to the text
                // parameters in params.
                fileUrls.put("com_license", filePath);

                // The server reply is passed as the message object; handler casts it to String and
                // parses it as JSON.
                msg.obj = UploadUtil.sendPost(url, params, fileUrls);
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 初始化PickerView
     */
    private void initPickerView() {
        // A new picker and new lists are built on every button press, so the previous selection is
        // not carried over.
        pickerView = new OptionsPickerView(getActivity());

        // City arrays are found by name: province index i uses the array resource named "city" +
        // (i + 1), e.g. index 0 reads city1, so there must be one such array per province entry.
        String[] province = context.getResources().getStringArray(R.array.province);
        // 二维数组
        String[][] city = new String[province.length][];
        // 数组大小
        for (int i = 0; i < province.length; i++) {
            // 动态生成： string value = city+i; 动态索引
            int arrayID = context.getResources().getIdentifier("city" + (i + 1),
                    "array", context.getPackageName());
            // 得到数组的对象
            city[i] = context.getResources().getStringArray(arrayID);
        }

        // 生成省
        provinceList = new ArrayList<>();
        // Copies the province names into a list because the picker takes lists, not arrays.
        for (int i = 0; i < province.length; i++) {
            provinceList.add(i, province[i]);
        }

        // 生成市
        cityList = new ArrayList<>();
        // Builds one inner list per province in the same order, keeping cityList aligned with
        // provinceList.
        for (int i = 0; i < city.length; i++) {
            ArrayList<String> city_item = new ArrayList<>();
            for (int j = 0; j < city[i].length; j++) {
                city_item.add(j, city[i][j]);
            }
            // 在Citylist中包含全部的市列表
            cityList.add(i, city_item);
        }


        // The city list is nested by province, so the second column shows the cities of the
        // province chosen in the first.
        pickerView.setPicker(provinceList, cityList, true);

        // 设置初始选中项
        pickerView.setSelectOptions(1, 1);

        // The title is the only text the picker shows; the result arrives solely through the
        // listener set below.
        pickerView.setTitle("选择您所在地区");

        // 确定按钮
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Runs when the user confirms; options3 is ignored because only two columns are
            // supplied.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的值是点击确定的时候滚轮显示的值，1.2,3
                p = provinceList.get(options1);
                // Indexes the city by both positions since each province has its own city list.
                c = cityList.get(options1).get(option2);
                // Codes are 1-based positions padded to two digits: options1 = 0 and option2 = 2
                // give pId "01" and cId "03".
                pId = checkNums(options1 + 1);
                cId = checkNums(option2 + 1);
                LogUtil.i(p + "省对应得值为", "" + pId);
                LogUtil.i(c + "市对应得值为", "" + cId);

                // Shows "province-city" and makes the area check in the register branch pass.
                tvArea.setText(p + "-" + c);
            }
        });

        pickerView.show();

    }

    /**
     * 一位数前面补0，转为两位编号
     */
    private String checkNums(int i) {
        // Pads only one-digit values: 7 becomes "07", while 15 stays "15"; negative or three-digit
        // numbers are returned unchanged.
        String str = String.valueOf(i);
        if (str.length() == 1)
            str = "0" + i;
        return str;
    }

    /**
     * 上传营业执照  弹出窗
     */
    private void initPopWindow() {
        // Inflated without a parent because the popup window supplies its own container.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_upload, null);

        // Wires the popup's buttons before showing it so each action is ready on first display.
        initPopClick(popupView);

        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.layout_upload);

        // Full width and content height, so the sheet spans the screen bottom.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with focusable and outside-touchable,
        // taps outside and the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity however the popup closes.
        backgroundAlpha(0.3f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Anchored to parentView at the bottom with no offset.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置背景的明暗度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only this fragment's view, and needs
        // getActivity() to be non-null.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 初始化PopWindow里的点击事件
     *
     * @param popupView
     */
    private void initPopClick(View popupView) {
        // 照相
        Button btn_takePhoto = (Button) popupView.findViewById(R.id.btn_takePhoto);
        // 从相册中选择
        Button btn_selectAlbum = (Button) popupView.findViewById(R.id.btn_selectAlbum);
        // 取消
        Button btn_cancle = (Button) popupView.findViewById(R.id.btn_cancle);

        // Each popup button starts its action; camera and album close the popup themselves after
        // launching.
        btn_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        btn_selectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        // Dismissing here also fires the dismiss listener, which undims the window.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * start camera to get image
     */
    public void openCamera() {
        // The photo is written to the root of external storage under IMAGE_NAME, which is fixed
        // when the fragment is created, so repeated captures within one fragment reuse the same
        // file name.
        if (CommonUtils.isExitsSdcard()) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), IMAGE_NAME);
            cameraFile.getParentFile().mkdirs();
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
            // EXTRA_OUTPUT makes the camera write to cameraFile, which onActivityResult checks
            // after REQUEST_CODE_TAKE returns.
            startActivityForResult(intent, REQUEST_CODE_TAKE);
            if (popupWindow != null) popupWindow.dismiss();
        } else {
            String st = getResources().getString(
                    R.string.sd_card_does_not_exist);
            ToastUtils.showShort(getActivity(), st);
        }
    }

    /**
     * 从相册选择图片
     */
    private void openAlbum() {
        Intent intent;
        // Below KitKat a generic image content request is used; from KitKat on the user picks from
        // the external images collection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The result comes back through onActivityResult with ALBUM_PICK_REQUEST_CODE and is
        // resolved by getAlbumPic.
        startActivityForResult(intent, ALBUM_PICK_REQUEST_CODE);

        if (popupWindow != null) popupWindow.dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so an earlier licence choice stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ALBUM_PICK_REQUEST_CODE:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            getAlbumPic(selectedImage);
                        }
                    }
                    break;

                case REQUEST_CODE_TAKE:
                    // The capture intent carries no picture data, so success is confirmed by the
                    // file existing on disk.
                    if (cameraFile != null && cameraFile.exists()) {
                        licenseFilePath = cameraFile.getAbsolutePath();
                        tvPicname.setText(cameraFile.getName());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 相册选择图片
    private void getAlbumPic(Uri selectedImage) {
        // Resolves the picked uri to a file path through the media DATA column so it can be
        // uploaded as a file.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        String picturePath = "";
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A cursor with no rows or without the DATA column yields null, which triggers the
            // not-found toast below.
            picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();

            // The string "null" is treated like a missing path as well.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            licenseFilePath = picturePath;
            tvPicname.setText(new File(picturePath).getName());
        } else {
            // With no cursor the uri's path is taken as a file path directly and used only if that
            // file exists.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }

            licenseFilePath = file.getAbsolutePath();
            tvPicname.setText(file.getName());
        }
    }


    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage runs there
     * rather than on the upload thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent at the start of the upload so the progress dialog appears while sendPost is
                // running.
                case 0:
                    dialog.show();
                    break;

                // Carries the server reply; the dialog is dismissed before the reply is parsed, so
                // it closes even if parsing fails.
                case 1:
                    dialog.dismiss();
                    String jsonString = (String) msg.obj;
                    LogUtil.i("获取到的Json数据", jsonString);
                    String status = null;
                    try {
                        // The reply must be a JSON object whose "status" field holds an integer in
                        // text form; a reply that is not JSON or has no status lands in the
                        // JSONException branch.
                        status = new JSONObject(jsonString).getString("status");

                        // Each known status shows its own toast; a status not listed here shows
                        // nothing and leaves the user on the form.
                        switch (Integer.valueOf(status)) {
                            case -6:
                                ToastUtils.showShort(getActivity(),
                                        "用户名过短");
                                break;
                            case -1:
                                ToastUtils.showShort(getActivity(),
                                        "该用户名已经注册过");
                                break;
                            case 0:
                                ToastUtils.showShort(getActivity(), "注册失败");
                                break;
                            case 1:
                                ToastUtils.showShort(getActivity(), "注册成功");
                                // On success the login screen is opened and the hosting activity
                                // is closed, only while the fragment is still attached.
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(),
                                            LoginActivity.class));
                                    getActivity().finish();
                                }
                                break;
                            case -4:
                                ToastUtils.showShort(getActivity(), "营业执照上传错误");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(getActivity(), "注册失败");
                    }
                    break;
            }
        }
    };
}
