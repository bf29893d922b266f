/*
 * Shows one zoomable image, which Fresco loads from the given url with a CDN size rule appended. A
 * progress bar stays visible until the loader reports the final image or a failure. On success,
 * the view is given the image's size. Taps on the photo are passed to an optional listener set by
 * the host.
 */
package com.renrerex.batman.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.Util;
import com.renrerex.captain.view.photodraweeview.OnPhotoTapListener;
import com.renrerex.captain.view.photodraweeview.PhotoDraweeView;

/**
 * 缩放图片组件
 */
public class ZoomPicFragment extends BaseFragment{

    private PhotoDraweeView mPhotoDraweeView;
    private String url;
    /**
     * Default suffix added to the url when the app config gives no rule for this screen density.
     */
    private String rule = "@700h_700w_1e_1wh|.webp";
    private ProgressBar progressBar;
    private OnSingleTapListener singleTapListener;

    /**
     * Leaves url unset; only the url constructor gives the fragment an image to load.
     */
    public ZoomPicFragment() {
    }

    @SuppressLint("ValidFragment")
    public ZoomPicFragment(String url) {
        this.url = url;
        // Checks the config, its rule map and the chosen entry for null before using them. Density
        // 3 picks the picture_1200_1200 key; any other density picks picture_700_700.
        if (GlobalData.config != null && GlobalData.config.getCdnImageRule() != null &&
                GlobalData.config.getCdnImageRule().get(Util.systemInfoBean.getDensity() == 3 ? "picture_1200_1200" : "picture_700_700") != null) {
            this.rule = GlobalData.config.getCdnImageRule().get(Util.systemInfoBean.getDensity() == 3 ? "picture_1200_1200" : "picture_700_700");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.item_zoom_pic, null);
        mPhotoDraweeView = (PhotoDraweeView) view.findViewById(R.id.photo_drawee_view);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        progressBar.setVisibility(View.VISIBLE);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // The request URI is the url followed directly by the rule, with no separator added, so
        // any separator must be part of the rule itself.
        controller.setUri(Uri.parse(url + rule));
        // Passing the old controller lets Fresco reuse it instead of building a new one.
        controller.setOldController(mPhotoDraweeView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                L.e("on submit");
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                L.e("onFinal Image Set");
                // The loader is hidden only when image info has arrived. The view then gets the
                // decoded width and height so it can scale the photo.
                if (imageInfo != null) {
                    if (mPhotoDraweeView != null) {
                        progressBar.setVisibility(View.GONE);
                        mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
                L.e("onIntermediate Image Set ");
                if (imageInfo != null) {
                    if (mPhotoDraweeView == null) {
                    }
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                L.e("load on failure");
                // Hides the loader on failure so it does not keep spinning; no retry is made here.
                progressBar.setVisibility(View.GONE);

            }
        });
        mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                    // The listener is read at tap time, so setSingleTapListener can be called
                    // before or after the view is created.
                    if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
            }
        });
        mPhotoDraweeView.setController(controller.build());
        return view;
    }

    public void setSingleTapListener(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    /**
     * Implemented by the host to react to a single tap on the photo.
     */
    public interface OnSingleTapListener {
        void onSingleTap();
    }
}
