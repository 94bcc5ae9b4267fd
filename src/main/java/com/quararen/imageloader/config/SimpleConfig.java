/*
 * Describes one image-load request and submits it. ConfigBuilder collects an image source (URL,
 * file path, File, resource id, content URI, asset or raw path) and display options: placeholders,
 * sizes, caching, scaling, animation, priority and listeners. Each into or with call copies the
 * builder's fields into a new SimpleConfig and passes it to GlobalConfig.getLoader().load, so
 * every setter must be called before that terminal call. The getters fill in some values lazily:
 * the context comes from GlobalConfig, and fit sizes come from the target view or GlobalConfig.
 */
package com.quararen.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoadListener;

import java.io.File;

/**
 * Holds a snapshot of one request as the loader reads it. Its fields are copied from the builder
 * in the constructor, so builder changes made after submission do not reach this object's fields.
 */
public class SimpleConfig {


    private Context context;
    private String url;
    private String filePath;
    private int resId;
    private String contentUri;
    private String assetsPath;
    private String rawPath;
    private File file;
    private int loadingRes;
    private int errorRes;
    private int fallbackRes;
    private View targetView;
    /**
     * Sentinel values: -1 means no fit size was requested, and 0 means resolve lazily in the
     * getter. The constructor replaces these initializers with the builder's values.
     */
    private int fitWidth = -1;
    private int fitHeight = -1;
    private int targetWidth = -1;
    private int targetHeight = -1;
    private Bitmap.CompressFormat compressFormat;
    private Bitmap.Config bitmapConfig;
    private float thumbnailMultiplier;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    private ScaleMode scaleMode;
    private ShowStrategy showStrategy;
    private int animationResId;
    /**
     * Holds the AnimationMode constant chosen by the last animation setter called; it stays 0 when
     * none was called.
     */
    private int animationMode;
    private ViewPropertyAnimator animator;
    private Animation animation;
    private BitmapTransformation transformation;
    private int priority;
    /**
     * True when the result goes to a listener instead of a view; the listener-taking into methods
     * set it.
     */
    private boolean loadAsTarget;
    private ImageLoadListener listener;
    private boolean cacheEnabled;
    private boolean gifEnabled;
    private OptionsApplyListener optionsListener;

    /**
     * Copies the builder's fields one by one, so the builder's initial values are the real
     * defaults. Any field added to the builder needs a matching assignment here.
     */
    public SimpleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        thumbnailMultiplier = builder.thumbnailMultiplier;
        filePath = builder.filePath;
        file = builder.file;
        resId = builder.resId;
        rawPath = builder.rawPath;
        assetsPath = builder.assetsPath;
        contentUri = builder.contentUri;
        cacheEnabled = builder.cacheEnabled;
        targetView = builder.targetView;
        fitWidth = builder.fitWidth;
        fitHeight = builder.fitHeight;
        targetWidth = builder.targetWidth;
        targetHeight = builder.targetHeight;
        compressFormat = builder.compressFormat;
        bitmapConfig = builder.bitmapConfig;
        diskCacheStrategy = builder.diskCacheStrategy;
        scaleMode = builder.scaleMode;
        showStrategy = builder.showStrategy;
        animationResId = builder.animationResId;
        animationMode = builder.animationMode;
        animator = builder.animator;
        animation = builder.animation;
        priority = builder.priority;
        loadingRes = builder.loadingRes;
        errorRes = builder.errorRes;
        fallbackRes = builder.fallbackRes;
        loadAsTarget = builder.loadAsTarget;
        gifEnabled = builder.gifEnabled;
        transformation = builder.transformation;
        listener = builder.listener;
        optionsListener = builder.optionsListener;
    }

    public boolean isLoadAsTarget() {
        return loadAsTarget;
    }

    public Context getContext() {
        // A builder created with a null context falls back to the global context, which is cached
        // here for later calls.
        if (context == null) {
            context = GlobalConfig.context;
        }
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getFallbackRes() {
        return fallbackRes;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getFilePath() {
        return filePath;
    }

    public File getFile() {
        return file;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getResId() {
        return resId;
    }

    public String getRawPath() {
        return rawPath;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public ShowStrategy getShowStrategy() {
        return showStrategy;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public View getTargetView() {
        return targetView;
    }

    /**
     * Only a value of exactly 0 is resolved; -1 and positive sizes are returned unchanged. For 0,
     * it first tries the target view's measured height. If there is no view, or the view is
     * unmeasured and reports 0, it uses GlobalConfig.getTargetWidth(). The result is stored, so a
     * later call does not re-read the view even after layout.
     */
    public int getFitHeight() {
        if (fitHeight == 0) {
            if (targetView != null) {
                fitHeight = targetView.getMeasuredHeight();
            }
            if (fitHeight == 0) {
                fitHeight = GlobalConfig.getTargetWidth();
            }
        }
        return fitHeight;
    }

    /**
     * Resolves 0 the same way as getFitHeight: the view's measured width first, then
     * GlobalConfig.getTargetHeight() when that is still 0. The result is cached in the field.
     */
    public int getFitWidth() {
        if (fitWidth == 0) {
            if (targetView != null) {
                fitWidth = targetView.getMeasuredWidth();
            }
            if (fitWidth == 0) {
                fitWidth = GlobalConfig.getTargetHeight();
            }
        }
        return fitWidth;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getAnimationMode() {
        return animationMode;
    }

    public int getAnimationResId() {
        return animationResId;
    }

    public Animation getAnimation() {
        return animation;
    }

    public ViewPropertyAnimator getAnimator() {
        return animator;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public ImageLoadListener getListener() {
        return listener;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    /**
     * Called only from the builder's terminal into methods; it hands this snapshot to the globally
     * configured loader.
     */
    private void submit() {
        GlobalConfig.getLoader().load(this);
    }

    public boolean isGifEnabled() {
        return gifEnabled;
    }

    public OptionsApplyListener getOptionsListener() {
        return optionsListener;
    }

    public static class ConfigBuilder {
        private Context context;
        private String url;
        private float thumbnailMultiplier;
        private String filePath;
        private File file;
        private int resId;
        private String rawPath;
        private String assetsPath;
        private String contentUri;
        private int loadingRes;
        private int errorRes;
        private int fallbackRes;
        private View targetView;
        private int fitWidth = -1;
        private int fitHeight = -1;
        private int targetWidth = -1;
        private int targetHeight = -1;
        /**
         * This default is read from GlobalConfig.debug when each builder is constructed, not when
         * the request is submitted.
         */
        private boolean cacheEnabled = GlobalConfig.debug;
        /**
         * The defaults are PNG compression, RGB_565 bitmaps, caching of ALL to disk, and
         * center-crop scaling and display.
         */
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        private ScaleMode scaleMode = ScaleMode.CENTER_CROP;
        private ShowStrategy showStrategy = ShowStrategy.CENTER_CROP;
        private BitmapTransformation transformation;
        private boolean loadAsTarget;
        private boolean gifEnabled = false;
        public int animationResId;
        public int animationMode;
        public ViewPropertyAnimator animator;
        public Animation animation;
        private int priority;

        private ImageLoadListener listener;
        private OptionsApplyListener optionsListener;


        /**
         * The context may be null; getContext then falls back to the global one.
         */
        public ConfigBuilder(Context c) {
            context = c;
        }

        public ConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public ConfigBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public ConfigBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public ConfigBuilder setThumbnailMultiplier(float thumbnailMultiplier) {
            this.thumbnailMultiplier = thumbnailMultiplier;
            return this;
        }

        /**
         * Only sets the GIF flag, never clears it for a non-empty path. An empty or null path sets
         * it to false, and a path ending in "gif" sets it to true. Any other path leaves it as it
         * was, so setUrl("a.gif") followed by setAssetsPath("b.png") still loads as GIF. The
         * suffix test is case-sensitive, so "A.GIF" does not match.
         */
        private void checkGifPath(String path) {
            if (TextUtils.isEmpty(path)) {
                gifEnabled = false;
            } else if (path.endsWith("gif")) {
                gifEnabled = true;
            }
        }

        public ConfigBuilder setUrl(String url) {
            this.url = url;
            checkGifPath(url);
            return this;
        }

        /**
         * Handles four cases. An empty or null path stores "" and leaves the GIF flag alone. A
         * "file:" path is stored without an existence or GIF check. A plain path to a missing file
         * logs an error and keeps any earlier filePath. Only an existing plain path is stored and
         * checked for a GIF suffix.
         */
        public ConfigBuilder setFilePath(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                this.filePath = "";
                return this;
            }
            if (filePath.startsWith("file:")) {
                this.filePath = filePath;
                return this;
            }
            File f = new File(filePath);
            if (!f.exists()) {
                Log.e("imageloader", "文件不存在");
                return this;
            }
            this.filePath = filePath;
            checkGifPath(filePath);
            return this;
        }

        public ConfigBuilder setFile(File file) {
            this.file = file;
            return this;
        }

        public ConfigBuilder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        /**
         * Only strings starting with "content:" are stored. Any other string is just checked for a
         * GIF suffix and then dropped. A null argument throws NullPointerException from
         * startsWith.
         */
        public ConfigBuilder setContentUri(String contentUri) {
            if (contentUri.startsWith("content:")) {
                this.contentUri = contentUri;
            }else {
                checkGifPath(contentUri);
            }
            return this;
        }

        public ConfigBuilder setRawPath(String rawPath) {
            this.rawPath = rawPath;
            checkGifPath(rawPath);
            return this;
        }

        public ConfigBuilder setAssetsPath(String assetsPath) {
            this.assetsPath = assetsPath;
            checkGifPath(assetsPath);
            return this;
        }

        public ConfigBuilder setTransformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        // Glide-style names the callers use for the setters above

        public ConfigBuilder load(String url) {
            // Each alias here delegates to its setter, so both names behave the same.
            return setUrl(url);
        }

        public ConfigBuilder placeholder(int loadingRes) {
            return setLoadingRes(loadingRes);
        }

        public ConfigBuilder setPlaceholder(int loadingRes) {
            return setLoadingRes(loadingRes);
        }

        public ConfigBuilder error(int errorRes) {
            return setErrorRes(errorRes);
        }

        public ConfigBuilder transform(BitmapTransformation transformation) {
            return setTransformation(transformation);
        }

        public ConfigBuilder thumbnail(float thumbnailMultiplier) {
            return setThumbnailMultiplier(thumbnailMultiplier);
        }

        /**
         * 图片解码尺寸，单位 px
         */
        public ConfigBuilder override(int width, int height) {
            // Stores the sizes as given, in pixels, unlike setFitSize, which converts from dp.
            // Passing 0 makes getFitWidth and getFitHeight resolve the size from the target view
            // at load time.
            this.fitWidth = width;
            this.fitHeight = height;
            return this;
        }

        public ConfigBuilder size(int width, int height) {
            return override(width, height);
        }

        public ConfigBuilder resize(int width, int height) {
            return override(width, height);
        }

        /**
         * A terminal call, like into(View): it submits the request and returns nothing, so no
         * setter can follow it.
         */
        public void with(View targetView) {
            into(targetView);
        }

        /**
         * The view is set only here, right before the snapshot is taken. Each call builds a new
         * SimpleConfig, so calling it twice submits two requests.
         */
        public void into(View targetView) {
            this.targetView = targetView;
            new SimpleConfig(this).submit();
        }

        /**
         * Routes the result to the listener and marks loadAsTarget. targetView stays null unless
         * an earlier into(View) on this builder set it.
         */
        public void into(ImageLoadListener listener) {

            this.listener = listener;
            loadAsTarget = true;

            new SimpleConfig(this).submit();
        }

        public void into(int width, int height, ImageLoadListener listener) {

            // The target size is given in dp; for example, 100 dp at density 2.0 becomes 200 px.
            targetWidth = dpToPx(width);
            targetHeight = dpToPx(height);

            this.listener = listener;
            loadAsTarget = true;
            new SimpleConfig(this).submit();
        }

        /**
         * Converts dp to pixels, unlike override; for example, 48 dp at density 1.5 becomes 72 px.
         */
        public ConfigBuilder setFitSize(int width, int height) {

            this.fitWidth = dpToPx(width);
            this.fitHeight = dpToPx(height);
            return this;
        }

        public ConfigBuilder setLoadingRes(int loadingRes) {
            this.loadingRes = loadingRes;
            return this;
        }

        public ConfigBuilder setErrorRes(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public ConfigBuilder setFallbackRes(int fallbackRes) {
            this.fallbackRes = fallbackRes;
            return this;
        }

        public ConfigBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public ConfigBuilder setScaleMode(ScaleMode scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public ConfigBuilder setShowStrategy(ShowStrategy showStrategy) {
            this.showStrategy = showStrategy;
            return this;
        }

        public ConfigBuilder setAnimationRes(int animationResId) {
            // Each animation setter overwrites animationMode, so the last one called decides which
            // stored animation is used. Animation objects set earlier stay in their fields.
            this.animationMode = AnimationMode.ANIM_RES_ID;
            this.animationResId = animationResId;
            return this;
        }

        public ConfigBuilder setAnimator(ViewPropertyAnimator animator) {
            this.animationMode = AnimationMode.ANIM_VIEW_PROPERTY_ANIMATOR;
            this.animator = animator;
            return this;
        }

        public ConfigBuilder setAnimation(Animation animation) {
            this.animationMode = AnimationMode.ANIM_ANIMATION;
            this.animation = animation;
            return this;
        }

        /**
         * apply a priority mode
         *
         * @see PriorityMode
         */
        public ConfigBuilder setPriority(int priority) {
            // Expects one of the PriorityMode constants; the value is stored without range
            // checking.
            this.priority = priority;
            return this;

        }

        /**
         * Only one options listener is kept; a later call replaces the earlier one.
         */
        public ConfigBuilder setOptionsApplyListener(OptionsApplyListener listener) {
            optionsListener = listener;
            return this;

        }
    }

    /**
     * Receives Glide's RequestOptions so callers can adjust them; the config only stores it and
     * exposes it through getOptionsListener.
     */
    public interface OptionsApplyListener {
        void apply(RequestOptions options);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; for example, 33 dp
     * at density 1.5 gives 49.5 + 0.5 = 50. It reads the density from GlobalConfig.context, not
     * the builder's context, so that global must be set before any dp-based setter runs.
     */
    private static int dpToPx(float dp) {
        return (int) (dp * GlobalConfig.context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
