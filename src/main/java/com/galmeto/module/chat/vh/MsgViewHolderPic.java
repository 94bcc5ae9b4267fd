/*
 * Shows an image message as a rounded picture and opens it in the photo viewer on tap. Sizing and
 * source depend on send status. After a successful send, the thumbnail's dimensions and URL drive
 * the layout; a message that is still sending or has failed is drawn as a fixed square from its
 * content. openPhotoList builds the one-image list that the viewer route receives.
 */
package com.galmeto.module.chat.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.base.bean.ImgWatchWrap;
import com.galmeto.im.msg.PicMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.tencent.TIMImage;
import com.tencent.TIMImageType;

import java.util.ArrayList;

public class MsgViewHolderPic extends MsgViewHolderBase<PicMessage> {

    protected GlideImageView imageView;

    /**
     * Both sizes are computed in pixels once per class load. maxImageSize is the minimum width for
     * delivered images and the side of the square for unsent ones.
     */
    private static int cornerRadius = ViewUtil.dp2px(6.0F);
    private static int maxImageSize = ViewUtil.dp2px(150.0F);

    public MsgViewHolderPic(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_pic;
    }

    @Override
    protected void inflateContentViews() {
        imageView = (GlideImageView) findView(R.id.message_item_pic_body);
    }

    @Override
    protected void refreshContent() {
        ViewGroup.LayoutParams imgParam = this.imageView.getLayoutParams();
        int bestWidth = 0;
        int bestHeight = 0;
        switch (getSendStatus()) {
            case SendSucc:
                final TIMImage thumbImage = message.getImage(TIMImageType.Thumb);

                final TIMImage originalImage = message.getImage(TIMImageType.Original);
                if (thumbImage != null) {
                    final int srcWidth = (int) thumbImage.getWidth();
                    final int srcHeight = (int) thumbImage.getHeight();
                    bestWidth = srcWidth;
                    bestHeight = srcHeight;
                    // Narrow thumbnails are widened to maxImageSize, and their height is scaled by
                    // the same factor. If maxImageSize were 450 px, a 200x100 thumbnail would
                    // become 450x225, while a 600x300 one would keep its own size.
                    if (bestWidth < maxImageSize) {
                        bestWidth = maxImageSize;
                        bestHeight = (int) ((bestWidth * 1.0f / srcWidth) * srcHeight);
                    }

                    imgParam.width = bestWidth;
                    imgParam.height = bestHeight;
                    // override makes Glide decode at the computed size, so the rounded corners
                    // match the laid-out bounds.
                    RequestOptions options = new RequestOptions().override(bestWidth, bestHeight)
                            .transform(new RoundedCorners(cornerRadius));
                    this.imageView.loadImage(thumbImage.getUrl(), options);
                }
                if (originalImage != null) {

                    imageView.setOnClickListener(null);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The thumbnail URL is used as the first argument only when a
                            // thumbnail exists; the original URL is always the second.
                            openPhotoList(thumbImage != null ? thumbImage.getUrl() : originalImage.getUrl(), originalImage.getUrl());
                        }
                    });
                }
                break;
            case SendFail:
            case Sending:
                bestWidth = maxImageSize;
                bestHeight = maxImageSize;
                imgParam.width = bestWidth;
                imgParam.height = bestHeight;
                this.imageView.setLayoutParams(imgParam);
                RequestOptions options = new RequestOptions().transform(new RoundedCorners(cornerRadius));
                // thumbnail(0.2f) first shows a copy at a fifth of full resolution while the full
                // image loads.
                Glide.with(context).load(message.getContent()).thumbnail(0.2f).apply(options)
                        .into(imageView);
                // FIT_END keeps the image's aspect ratio and aligns it to the end of the square.
                imageView.setScaleType(ImageView.ScaleType.FIT_END);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPhotoList(message.getContent(), message.getContent());
                    }
                });
                break;
        }
    }


    /**
     * Only bigUrl reaches the viewer. It is stored as the wrap's thumbnail in a one-element list
     * under "img_lists".
     */
    private void openPhotoList(String normalUrl, String bigUrl) {
        ImgWatchWrap imgWatchWrap = new ImgWatchWrap();
        imgWatchWrap.setThumbnail(bigUrl);
        ArrayList<ImgWatchWrap> imgWatchWraps = new ArrayList<>(1);
        imgWatchWraps.add(imgWatchWrap);
        Postcard postcard = ARouter.getInstance()
                .build("/ImgList/photoList")
                .withParcelableArrayList("img_lists", imgWatchWraps);
        PRouter.navigate(context, postcard);
    }

    /**
     * Both bubble overrides return 0 rather than a drawable id, so left and right pictures get the
     * same setting.
     */
    @Override
    protected int getLeftBubbleRes() {
        return 0;
    }

    @Override
    protected int getRightBubbleRes() {
        return 0;
    }


}
