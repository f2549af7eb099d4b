/*
 * Shows the current user's profile photo full-screen in a zoomable photo view. The stored photo
 * URL is used as-is when it is absolute; otherwise it is treated as a path on the app's server.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

/**
 * Description :查看大图片
 */
public class BrowserPictureActivity extends AppCompatActivity{
    private EasePhotoView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_picture);
        imageView = (EasePhotoView) findViewById(R.id.imageView);
        // The stored photo URL must not be null, because startsWith is called on it directly. A
        // value starting with "http" loads unchanged. Any other value, such as "/upload/a.jpg",
        // has the server host prepended. The default head image shows while loading and on error.
        Glide.with(this)
                .load(PreferenceManager.getInstance().getCurrentUserPhotoUrl().startsWith("http")?
                        PreferenceManager.getInstance().getCurrentUserPhotoUrl():"http://www.voiceapp.example"+
                        PreferenceManager.getInstance().getCurrentUserPhotoUrl())
                .error(R.mipmap.headimgsir)
                .placeholder(R.mipmap.headimgsir)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
