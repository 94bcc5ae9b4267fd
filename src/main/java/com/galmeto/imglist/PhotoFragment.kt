/*
 * Shows one image from an ImgWatchWrap passed through the fragment arguments. newInstance stores
 * the wrapper under ARG_IMAGE, and initData reads it into image. setViewData loads the thumbnail
 * into picture_view. One button swaps in the high-quality image, and another saves an image to the
 * photo album. initView and setViewData rely on image having been filled by initData; if the
 * argument is missing it stays null.
 */
package com.galmeto.imglist

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.utils.BitMapUitls
import kotlinx.android.synthetic.main.item_photo_list.*

class PhotoFragment : SimpleBaseFragment() {

    // Assigned only in initData from the arguments; stays null when no wrapper was passed.
    var image: ImgWatchWrap? = null

    override fun requestLayoutId(): Int {
        return R.layout.item_photo_list
    }

    override fun initData(argments: Bundle?) {
        arguments?.let {
            it.getParcelable<ImgWatchWrap>(ARG_IMAGE)?.let {
                image = it
            }

        }
    }

    override fun initView(rootView: View?) {
        // TextUtils.isEmpty treats null as empty, so the button is hidden both when image is null
        // and when it has no high-quality URL.
        btSeeBigImg.visibility = if (TextUtils.isEmpty(image?.highQuality)) View.GONE else View.VISIBLE
        btSeeBigImg.setOnClickListener {
            ImageLoader.with(context).setUrl(image?.highQuality).into(object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.makeShortText(context, "查看图失败")
                }
            })
            // Hidden as soon as the load starts, whether or not it succeeds, so it can be pressed
            // only once per view.
            it.visibility = View.GONE
        }
        btnSaveImg.setOnClickListener {
            // Prefers the high-quality URL; when it is null or empty, takeUnless yields null and
            // the thumbnail URL is used instead.
            ImageLoader.with(context).setUrl(image?.highQuality.takeUnless { TextUtils.isEmpty(it) } ?: image?.thumbnail).into(object : ImageLoadListener {
                override fun onError(e: Throwable?) {
                    ToastUtil.makeShortText(context, "保存失败")
                }

                override fun onSuccess(bitmap: Bitmap) {
                    BitMapUitls.savePhotoAsnc(bitmap)
                    ToastUtil.makeShortText(context, "已保存到相册")
                }
            })
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ImageLoader.with(context).setUrl(image?.thumbnail).into(object : ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap?) {
                picture_view.setImageBitmap(bitmap)
            }

            override fun onError(e: Throwable?) {
                ToastUtil.makeShortText(context,"查看图失败")
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * newInstance and initData both use this key, which keeps writing and reading the argument
         * in step.
         */
        const val ARG_IMAGE = "string"
        fun newInstance(img: ImgWatchWrap) =
                PhotoFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_IMAGE, img)
                    }
                }
    }

}
