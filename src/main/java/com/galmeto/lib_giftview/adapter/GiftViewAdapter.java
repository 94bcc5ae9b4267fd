/*
 * Binds gifts for one page of a paged gift grid and drives the selection flow. updateSelection
 * records which global index is selected and cycles the quantity choice when the same key is
 * picked again. convert then highlights that item, shows the current quantity for gifts whose cid
 * is "1", reports the choice through the click listener and swaps in an animated webp preview.
 * Lock badges come from the gift's look type, and gift ids "1000" and "1001" get local images
 * instead of loaded ones.
 */
package com.galmeto.lib_giftview.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftViewAdapter extends CommonAdapter<GiftModel.GrabsBean> {
    /**
     * The selected flag and selectedIndex together mark the highlighted item; both must match
     * during convert.
     */
    private boolean selected;
    /**
     * Overwritten on every convert with the global index of the item being bound.
     */
    private int position;
    /**
     * Quantity choices that quantityIndex steps through; it must be non-empty once a cid "1" gift
     * is selected, since convert reads numbers.get(quantityIndex).
     */
    private List<String> numbers;
    /**
     * Key of the previous selection; choosing the same key again advances the quantity instead of
     * resetting it.
     */
    private String lastKey = "";
    private int quantityIndex = 0;
    private int selectedIndex;
    /**
     * Refers to the animated view of the item bound most recently, because convert reassigns it on
     * each call.
     */
    SimpleWebpView webpView;

    private OnClickItemListener clickListener;
    private int pageSize;
    private int pageIndex;

    public GiftViewAdapter(Context context, int layoutId, List<GiftModel.GrabsBean> dataList, List<String> numbers, int pageSize, int pageIndex, OnClickItemListener clickListener) {
        super(context, layoutId, dataList);
        this.mDatas = dataList;
        this.clickListener = clickListener;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.numbers = numbers;
    }

    /**
     * Grows the view from normal size to 1.2 times over 500 ms after a 200 ms delay; the view is
     * left at the larger scale when the animation ends.
     */
    public void playScaleAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0f, 1.2f);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(200);
        animatorSet.start();

    }

    @Override
    protected void convert(ViewHolder viewHolder, GiftModel.GrabsBean giftModel, int position) {
        // Example: with pageSize 10 and pageIndex 1, in-page position 2 becomes 12, the index that
        // updateSelection stores in selectedIndex.
        this.position = position + (pageSize * pageIndex);
        webpView = (SimpleWebpView) viewHolder.getView(R.id.webpGiftView);
        // Each bind starts with the static image shown and the webp view hidden, since holders are
        // reused; only the selected branches below swap them.
        webpView.setVisibility(View.GONE);
        viewHolder.setVisible(R.id.giftView, true);
        // The highlighted item shows its comment text in place of its name.
        if (selectedIndex == this.position && selected) {

            viewHolder.setBackgroundRes(R.id.rootGiftView, R.drawable.gift_bg_gift_box);
            viewHolder.setText(R.id.strName, giftModel.getComment());
            viewHolder.getView(R.id.strName).setSelected(true);
        } else {
            viewHolder.setBackgroundRes(R.id.rootGiftView, R.drawable.shape_gift_item_n);
            viewHolder.setText(R.id.strName, giftModel.getGrab_name());
            viewHolder.getView(R.id.strName).setSelected(false);
        }
        // Gifts with cid "1" take a quantity. With numbers ["1","10","99"] and quantityIndex 1,
        // the selected item shows "x10" and reports "10".
        if (giftModel.getCid() != null && giftModel.getCid().equals("1")) {
            if (selectedIndex == this.position && selected) {
                viewHolder.setVisible(R.id.strNum, true);
                viewHolder.setText(R.id.strNum, String.format("x%s", numbers.get(quantityIndex)));

                // The listener is told about the choice while binding, so every rebind of the
                // selected item reports it again.
                if (clickListener != null) {
                    clickListener.onItemClick(numbers.get(quantityIndex), giftModel);
                    // The animated preview replaces the static image only when a listener is set
                    // and the gift has a non-empty webp address.
                    if (!TextUtils.isEmpty(giftModel.getWebp())) {
                        viewHolder.setVisible(R.id.giftView, false);
                        viewHolder.setVisible(R.id.webpGiftView, true);

                        playScaleAnimation(viewHolder.getView(R.id.webpGiftView));
                    }
                }
            } else {
                viewHolder.setVisible(R.id.strNum, false);
            }
        } else {
            // Gifts of any other cid report a fixed quantity of "1" when selected.
            if (selectedIndex == this.position && selected) {
                if (clickListener != null) {
                    clickListener.onItemClick("1", giftModel);
                    if (!TextUtils.isEmpty(giftModel.getWebp())) {
                        viewHolder.setVisible(R.id.giftView, false);
                        viewHolder.setVisible(R.id.webpGiftView, true);

                        playScaleAnimation(viewHolder.getView(R.id.webpGiftView));
                    }
                }
            }
        }
        // The look type picks the badge image; an unknown type leaves the badge visible with
        // whatever image the view already held.
        if (giftModel.isLook()) {
            viewHolder.setVisible(R.id.iv_lock, true);
            switch (giftModel.getLooktype()) {
                case "qishi":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.unlock_qishi)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "nanjue":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_baron_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "zijue":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_viscount_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "bojue":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_earl_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "houjue":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_marquis_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "gongjue":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_duke_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "junwang":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_king_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                case "chongzhi":
                    Glide.with(viewHolder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_first_recharge_unlock_fag)
                            .into((ImageView) viewHolder.getView(R.id.iv_lock));
                    break;
                default:
                    break;
            }
        } else {

            viewHolder.setVisible(R.id.iv_lock, false);
        }

        ((TextView) viewHolder.getView(R.id.strPic)).setText(mContext.getString(R.string.gift_price, giftModel.getGrab_price()));

        switch (giftModel.getId()) {
            case "1000":
                viewHolder.setImageDrawable(R.id.giftView, ContextCompat.getDrawable(mContext, R.drawable.pangxie));
                break;
            case "1001":
                ContextCompat.getDrawable(mContext, R.drawable.icon_gold_coins_1).setBounds(0, 0, 32, 32);
                // Splitting on a literal dot keeps the integer part, so "12.50" shows as "12". The
                // else branch is reached only when the price consists solely of dots, for which
                // split returns an empty array.
                if (giftModel.getGrab_price().split("\\.").length > 0) {
                    String price = giftModel.getGrab_price().split("\\.")[0];
                    String priceTxt = mContext.getString(R.string.gift_price, price);
                    ((TextView) viewHolder.getView(R.id.strPic)).setText(priceTxt);
                } else {
                    String priceTxt = mContext.getString(R.string.gift_price, giftModel.getGrab_price());
                    ((TextView) viewHolder.getView(R.id.strPic)).setText(priceTxt);
                }
                // Gift "1001" always shows dice face 6.
                viewHolder.setImageBitmap(R.id.giftView, loadDiceBitmap(6));
                break;
            default:
                // Other gifts load a network image at 120 by 120. They also load their webp into
                // the hidden view, so it is ready when a selection reveals it.
                ImageLoader.with(mContext)
                        .load(giftModel.getImg())
                        .size(120, 120)
                        .placeholder(R.drawable.default_icon_gift_pic)
                        .into((ImageView) viewHolder.getView(R.id.giftView));
                webpView.loadNet(giftModel.getWebp());
                webpView.setAutoPlay(true);
                break;
        }
    }

    /**
     * Worked case: the same key with position not -1 advances quantityIndex and wraps to 0 at
     * numbers.size(), so with three numbers it runs 0, 1, 2, 0. A new key, or position -1, resets
     * it to 0 and stores the key. The key must not be null, and index, not position, is what gets
     * highlighted.
     */
    public void updateSelection(int position, int index, boolean selected, String key) {
        if (key.equals(lastKey) && position != -1) {
            this.quantityIndex++;
            if (quantityIndex == numbers.size()) {
                quantityIndex = 0;
            }
        } else {
            quantityIndex = 0;
            lastKey = key;
        }
        this.selectedIndex = index;
        this.selected = selected;
    }

    /**
     * Clears selection and quantity state without notifying the adapter, so highlights stay until
     * items are bound again.
     */
    public void reset() {
        selectedIndex = -1;
        selected = false;
        position = 0;
        quantityIndex = 0;
        lastKey = "";
    }

    /**
     * Builds a class-path resource name from the face number, so 6 gives /assets/vip/dice6.png,
     * and decodes that stream into a bitmap.
     */
    private Bitmap loadDiceBitmap(int number) {
        return BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/vip/dice" + String.valueOf(number) + ".png"));
    }

    /**
     * Receives the chosen quantity as text together with the gift it applies to.
     */
    public interface OnClickItemListener {
        void onItemClick(String number, GiftModel.GrabsBean giftItem);
    }

}
