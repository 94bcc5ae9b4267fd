/*
 * Wraps the faceunity native SDK as a singleton that turns asset bundles into native item handles
 * and renders textures through them. init stores a Context and calls fuSetup with the v3 bundle,
 * loadBeautyItem then creates the effect, beauty and optional shuinen items and sends every stored
 * parameter, and renderToTexture runs per frame. Setters write into two shared static maps:
 * beautyParams keeps the full current state and pendingParams holds changes not yet sent, which
 * renderToTexture drains under the class lock. Item handles are static ints where zero means no
 * item, and release destroys all items and ends the SDK.
 */
package com.faceunity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.wrapper.faceunity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TXCloudRender {
    private static Context context;

    /**
     * Cached once per process: setupFaceunity reads v3.bundle only while this is null, so a later
     * init reuses the same bytes.
     */
    static byte[] bundleData;
    /**
     * Indexed by setFilterByIndex; any index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    static final String[] FILTER_NAMES = {"nature", "delta", "electric", "slowlived", "tokyo", "warm"};

    /**
     * Full parameter state, sent again in full to each newly created beauty item and read back by
     * getParam.
     */
    private static Map<String, Object> beautyParams;
    /**
     * Changes made since the last frame; filled by putParam and emptied by renderToTexture, both
     * while holding the class lock.
     */
    private static Map<String, Object> pendingParams;

    /**
     * Asset path of the effect bundle that loadBeautyItem loads; an empty name leaves no effect
     * item.
     */
    public static String effectName = "";
    /**
     * Frame counter passed to fuRenderToTexture and incremented once per frame; reset to 0 when
     * items are reloaded.
     */
    private static int frameId;
    /**
     * Last rotation seen by renderToTexture; it starts at 0, so a first frame with rotation 0 does
     * not reapply the rotation defaults.
     */
    private static volatile int rotationMode;
    private static TXCloudRender instance;

    /**
     * 特效道具句柄
     */
    private static volatile int filterItem;

    /**
     * 美颜道具句柄, 美颜与滤镜参数都设置在该道具上
     */
    private static int beautyItem;

    /**
     * 水嫩滤镜道具句柄
     */
    private volatile static int shuinenItem;

    private float filterLevel = 0.3f;
    private boolean shuinenEnabled = false;

    /**
     * Creating the instance runs the constructor defaults and logs the SDK version once.
     */
    public static TXCloudRender getInstance() {
        if (instance == null) {
            instance = new TXCloudRender();
            Log.e("相芯美颜版本", "fu sdk version " + faceunity.fuGetVersion());
        }
        return instance;
    }
    /**
     * 初始化对象
     *
     * @param context 用于读取assets中的道具
     * @param ai 传给fuSetup的数据
     */
    public void init(Context context, byte[] ai) {
        // Assigns the static field, so the context is shared by the static loaders too.
        this.context = context;
        setupFaceunity(ai);
    }

    static volatile boolean loading;


    /**
     * The filter and heavy blur defaults go through putParam, so they also land in pendingParams
     * and are sent on the first rendered frame.
     */
    private TXCloudRender() {
        beautyParams = new HashMap<>();
        pendingParams = new HashMap<>();

        beautyParams.put("face_shape", 4.f);
        beautyParams.put("filter_level",filterLevel);
        beautyParams.put("face_shape_level", 1.0f);
        beautyParams.put("blur_level", 0.7f);
        beautyParams.put("color_level", 0.2f);
        beautyParams.put("red_level", 0.5f);
        beautyParams.put("eye_bright", 0.7f);
        beautyParams.put("tooth_whiten", 0.7f);
        beautyParams.put("intensity_chin", 0.31f);
        beautyParams.put("eye_enlarging", 0.4f);
        beautyParams.put("cheek_thinning", 0.4f);
        beautyParams.put("intensity_forehead", 0.31f);
        beautyParams.put("intensity_nose", 0.5f);
        beautyParams.put("intensity_mouth", 0.4f);

        setFilterName("ziran");
        setHeavyBlur(true);
    }

    /**
     * 初始化相芯SDK, 加载底层数据包
     */
    private static void setupFaceunity(byte[] ai) {
        if (context != null) {
            try {
                if (bundleData == null) {
                    InputStream is = context.getAssets().open("v3.bundle");
                    // The buffer is sized by available() and filled by one read call.
                    bundleData = new byte[is.available()];
                    is.read(bundleData);
                    is.close();
                }

                // Exceptions here are caught and printed, so init does not report a setup failure
                // to its caller.
                faceunity.fuSetup(bundleData, null, ai);
                faceunity.fuSetMaxFaces(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setEffectName(String effectName) {
        TXCloudRender.effectName = effectName;
    }

    /**
     * 初始化相芯美颜道具
     */
    public void loadBeautyItem() {
        if (context == null) {
            return;
        }
        frameId = 0;
        try {
            // The effect item is replaced first; with an empty effectName this leaves filterItem
            // at 0.
            loadEffect(effectName);

            InputStream is = context.getAssets().open("face_beautification.bundle");
            byte[] beauty = new byte[is.available()];
            is.read(beauty);
            is.close();
            beautyItem = faceunity.fuCreateItemFromPackage(beauty);
            if (shuinenEnabled) {
                loadShuinenItem();
            }
            // Sends every stored value: String values as strings, all others converted to double.
            for (Map.Entry<String, Object> entry : beautyParams.entrySet()) {
                if (entry.getValue() instanceof String) {
                    faceunity.fuItemSetParam(beautyItem, entry.getKey(), (String) entry.getValue());
                } else {
                    faceunity.fuItemSetParam(beautyItem, entry.getKey(), ((Number) entry.getValue()).doubleValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束美颜道具，释放相芯sdk
     */
    public void release() {
        // Handles are zeroed so later destroyItem and destroyShuinenItem calls skip the destroyed
        // items.
        faceunity.fuDestroyAllItems();
        filterItem = 0;
        beautyItem = 0;
        shuinenItem = 0;
        faceunity.fuOnDeviceLost();
        faceunity.fuDone();
    }

    /**
     * @param heavyBlur 模糊
     */
    public void setHeavyBlur(boolean heavyBlur) {
        // true stores 0 and false stores 2 under heavy_blur.
        putParam("heavy_blur", heavyBlur ? 0 : 2);
    }

    /**
     * 在这个函数中实现美颜
     *
     * @param textureId 输入纹理, 未初始化时原样返回
     * @param width 宽
     * @param height 高
     * @param rotation 旋转模式, 变化时重置特效道具的旋转参数
     * @return 渲染后的纹理
     */
    public int renderToTexture(int textureId, int width, int height, int rotation) {
        // Before init sets a context, the input texture is returned unchanged.
        if (this.context == null) {
            return textureId;
        }
        // Shares the class lock with putParam and the loadEffectAsync thread, so pending values
        // and filterItem cannot change in the middle of a frame.
        synchronized (TXCloudRender.class) {
            // The shuinen level is set on every frame from the field, because setFilterLevel only
            // queues filter_level while no shuinen item exists.
            if (shuinenEnabled && shuinenItem != 0) {
                faceunity.fuItemSetParam(shuinenItem, "filter_level", filterLevel);
            }

            Iterator<Map.Entry<String, Object>> iterator = pendingParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    faceunity.fuItemSetParam(beautyItem, entry.getKey(), (String) entry.getValue());
                } else {
                    faceunity.fuItemSetParam(beautyItem, entry.getKey(), ((Number) entry.getValue()).doubleValue());
                }
                // Logs the SDK system error after each parameter is sent, whether or not one
                // occurred.
                Log.e("renderItemsToTexture", "fu sdk error " + faceunity.fuGetSystemError());
            }
            pendingParams.clear();
            // A rotation change only resets the effect item's rotation parameters to 0.
            if (rotationMode != rotation) {
                rotationMode = rotation;
                applyRotationDefaults();
            }
            // Items go in the order effect, beauty, shuinen; zero handles are passed as they are.
            return faceunity.fuRenderToTexture(textureId, width, height, frameId++, new int[]{filterItem, beautyItem, TXCloudRender.shuinenItem}, 0);
        }
    }

    public void destroyShuinenItem() {
        if (shuinenItem != 0) {
            destroyItem(shuinenItem);
            shuinenItem = 0;
        }
    }

    public void loadShuinenItem() {
        // Destroying first keeps repeated calls from leaving the earlier shuinen item alive; if
        // reading fails, shuinenItem stays 0.
        destroyShuinenItem();
        try {
            InputStream is = this.context.getAssets().open("face_shuinen.bundle");
            byte[] bArr = new byte[is.available()];
            is.read(bArr);
            is.close();
            shuinenItem = faceunity.fuCreateItemFromPackage(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void loadEffectItem(String str) {
        try {
            Log.d("createEffectItem-->", str);
            InputStream is = context.getAssets().open(str);
            byte[] item = new byte[is.available()];
            is.read(item);
            is.close();
            filterItem = faceunity.fuCreateItemFromPackage(item);
            // Each new effect item gets isAndroid and the rotation defaults before it is rendered.
            faceunity.fuItemSetParam(filterItem, "isAndroid", 1.0);
            applyRotationDefaults();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void applyRotationDefaults() {
        faceunity.fuItemSetParam(filterItem, "default_rotation_mode", 0.0);
        faceunity.fuItemSetParam(filterItem, "rotationAngle", 0.0);
    }

    private static void destroyItem(int itemHandle) {
        if (itemHandle != 0) {
            faceunity.fuDestroyItem(itemHandle);
        }
    }

    static void loadEffect(String effectName) {
        TXCloudRender.effectName = effectName;
        // The old handle is saved so the new item is created before the old one is destroyed; an
        // empty name sets filterItem to 0 and destroys the old item.
        int tempItem = filterItem;
        if (!TextUtils.isEmpty(effectName)) {
            loadEffectItem(effectName);
            destroyItem(tempItem);
        } else {
            filterItem = 0;
            destroyItem(tempItem);
        }
    }

    public void loadEffectAsync(String str) {
        // A request made while a load is running is dropped, not queued; the load holds the class
        // lock, so rendering waits for it.
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                public void run() {
                    synchronized (TXCloudRender.class) {
                        loadEffect(str);
                    }
                    loading = false;
                }
            }).start();
        }
    }

    /**
     * Writes both maps, so the value is sent on the next frame and also kept for a later
     * loadBeautyItem.
     */
    static void putParam(String str, Object obj) {
        synchronized (TXCloudRender.class) {
            pendingParams.put(str, obj);
            beautyParams.put(str, obj);
        }
    }

    public Object getParam(String str) {
        Object back = beautyParams.get(str);

        // blur_level is stored in 0 to 6 and returned in 0 to 1: a stored 4.2 gives 0.7. Other
        // keys are returned as stored, or null if absent.
        if (str.equals("blur_level")) {
            return Float.valueOf(back.toString()) / 6.0F;
        } else {
            return back;
        }
    }

    public float getFilterLevel() {
        return filterLevel;
    }

    public String getFilterName() {
        // With shuinen enabled, its name is reported instead of the stored filter_name.
        if (shuinenEnabled) {
            return "shuinen";
        } else {
            return getParam("filter_name").toString();
        }
    }

    public static void setFilterByIndex(int i) {
        putParam("filter_name", FILTER_NAMES[i]);
    }

    public void setFilterName(String filterName) {
        // shuinen uses a separate item and sets the beauty filter_level to 0; filterLevel keeps
        // its value and is applied to the shuinen item each frame.
        if (filterName.equals("shuinen")) {
            shuinenEnabled = true;
            putParam("filter_level", Integer.valueOf(0));
            loadShuinenItem();
        } else {
            // Any other name drops the shuinen item and restores filter_level from the field.
            destroyShuinenItem();
            putParam("filter_name", filterName);
            putParam("filter_level", Float.valueOf(filterLevel));
            shuinenEnabled = false;
        }
    }

    public void setFilterLevel(int progress, int max) {
        // For example progress 30 of max 100 gives 0.3; while a shuinen item exists only the field
        // changes and rendering applies it.
        this.filterLevel = (float) progress / max;
        if (shuinenItem == 0) {
            putParam("filter_level", Float.valueOf(filterLevel));
        }
    }

    public void setParamRatio(String str, int progress, int max) {
        float value = progress;
        float total = max;
        // blur_level 范围为0~6, 其余为0~1
        putParam(str, Float.valueOf(str.equals("blur_level") ? value * 6.0F / total : value / total));
    }

    public void setBlurLevel(int progress, int max) {
        // For example progress 35 of max 100 stores 2.1.
        putParam("blur_level", Float.valueOf(((float) progress * 6.0F) / max)); // 0~6
    }

    public void setColorLevel(int progress,int max){
        putParam("color_level", Float.valueOf(((float) progress) / max)); // 0~1
    }

    public void setRedLevel(int progress,int max){
        putParam("red_level", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setToothWhiten(int progress,int max){
        putParam("tooth_whiten", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setEyeBright(int progress,int max){
        putParam("eye_bright", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setFaceShape(int progress){
        // 整形
        putParam("face_shape", Integer.valueOf(progress ));
    }

    public void setFaceShapeLevel(int progress,int max){
        // The setters below share this pattern, storing progress divided by max as a Float queued
        // for the next frame.
        putParam("face_shape_level", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setCheekThinning(int progress, int max){
        putParam("cheek_thinning", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setEyeEnlarging(int progress,int max){
        putParam("eye_enlarging", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setIntensityChin(int progress, int max){
        putParam("intensity_chin", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setIntensityNose(int progress, int max){
        putParam("intensity_nose", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setIntensityForehead(int progress, int max){
        putParam("intensity_forehead", Float.valueOf(((float) progress ) / max)); // 0~1
    }

    public void setIntensityMouth(int progress, int max){
        // For example progress 40 of max 100 stores 0.4, the same as the default.
        putParam("intensity_mouth", Float.valueOf(((float) progress ) / max)); // 0~1
    }

}
