/*
 * Shows images, including animated WebP, through Fresco by turning an asset name, resource id or
 * URI string into a Uri and installing a controller built from it. Each load keeps its controller
 * builder in a field. setAutoPlay works on that builder, so it must be called after a load; it
 * then sets autoplay and a listener and rebuilds the controller.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 加载WebP的自定义View。
 */
public class SimpleWebpView extends SimpleDraweeView {
    /**
     * Builder from the most recent load; null until a load has run.
     */
    private PipelineDraweeControllerBuilder builder;

    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAsset(String fileName) {
        Uri uri = Uri.parse("asset:///" + fileName);
        load(uri);
    }

    public void loadRes(int resId) {
        Uri uri = Uri.parse("res:///" + resId);
        load(uri);
    }

    public void loadNet(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        load(uri);
    }

    private void load(Uri uri) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Each load creates a fresh builder, so autoplay settings from an earlier image are not
        // carried over.
        builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(requestBuilder.build());
        setController(builder.build());
    }

    public void setAutoPlay(boolean autoPlay) {
        // Without a prior load there is no builder, and the call does nothing.
        if (builder == null) {
            return;
        }
        builder.setAutoPlayAnimations(autoPlay);
        // Intermediate and final results are cast to ImageInfo and passed to local methods with
        // empty bodies.
        builder.setControllerListener(new ControllerListener() {
            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                setImageInfo(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                ImageInfo image = (ImageInfo) imageInfo;
                setAnimatedImage(id, image, animatable);
            }

            public void setImageInfo(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            public void setAnimatedImage(String id, ImageInfo image, Animatable animatable) {
            }

            @Override
            public void onRelease(String id) {
            }

            @Override
            public void onSubmit(String id, Object throwable) {
            }
        });
        // The builder still holds the last image request, so the new controller shows the same
        // source with the new settings.
        setController(builder.build());
    }
}
