package com.easemob.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for EaseUI's EasePhotoView (a zoomable photo view): here a plain ImageView.
 */
public class EasePhotoView extends ImageView {

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
