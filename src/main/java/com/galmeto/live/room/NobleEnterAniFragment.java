/*
 * Plays SVGA animations from the app's assets in an overlay fragment, mainly a queue of entrance
 * effects sent as JSON strings. The head of the queue stays in place while it plays;
 * playNextCallback removes it and starts the next entry when the animation reaches its first
 * repeat, so each clip plays once. playSvga decodes an asset, attaches a dynamic entity that
 * overlays text or images, and wires the callback. Decode errors invoke that same callback, so a
 * failed clip is handled like a finished one. The fragment can remove itself through its
 * FragmentManager, using its own tag.
 */
package com.galmeto.live.room;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galmeto.base.BaseFragment;
import com.galmeto.live.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleEnterAniFragment extends BaseFragment {
    SVGAImageView svgaImageView;
    /**
     * Pending entries in arrival order. Index 0 is the one currently playing, and it is removed
     * only when its animation repeats or fails to decode.
     */
    private ArrayList<String> queue = new ArrayList<>();
    /**
     * Used for one-off playback: the first repeat, or a decode error, stops the animation and
     * removes this fragment.
     */
    private SVGACallback finishCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {
            svgaImageView.stopAnimation();
            removeFragment();
        }
    };

    private SVGACallback playNextCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onFinished() {

        }

        // Trace: queue [A, B]. A repeats, so A is removed and B plays. B repeats, so B is removed,
        // and playNext finds the queue empty and nothing more plays. The fragment is removed only
        // when the queue is already empty on arrival here, such as after clearQueue.
        @Override
        public void onRepeat() {
            svgaImageView.stopAnimation();
            if (queue.size() > 0) {
                queue.remove(0);
                playNext();
            } else {
                removeFragment();
            }
        }
    };

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_svga;
    }

    @Override
    protected void initView(View rootView) {
        svgaImageView = (SVGAImageView) rootView.findViewById(R.id.svgaPlayer);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void observeLiveData() {

    }

    /**
     * Plays a single clip outside the queue. It shares svgaImageView with the queue, so its
     * drawable replaces whatever is on screen.
     */
    public void playWithEntity(String url, SVGADynamicEntity dynamicEntity) {
        playSvga(url, dynamicEntity, finishCallback);
    }


    public void enqueue(String data) {
        queue.add(data);
        // Only the first entry into an empty queue starts playback; later entries wait until
        // playNextCallback advances to them. Example: enqueue A gives size 1 and plays A, while
        // enqueue B gives size 2 and only waits.
        if (queue.size() == 1) {
            playNext();
        }
    }

    /**
     * Clearing does not stop the animation on screen. When that animation repeats,
     * playNextCallback sees an empty queue and removes the fragment.
     */
    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    private void playNext() {
        try {
            if (queue.size() > 0 && queue.get(0) != null) {
                JSONObject object = new JSONObject(queue.get(0));
                // optString returns an empty string for a missing key. A missing msg therefore
                // falls to the default case, and a missing nickName yields an empty name.
                String msg = object.optString("msg");
                String nickName = object.optString("nickName");
                String url = "";
                // Each listed msg code selects one asset path. Any other value, such as "2", keeps
                // url empty, and the call below still runs with it.
                switch (msg) {
                    case "1":
                        url = "svga/advance_qishi.svga";
                        break;

                    case "3":
                        url = "svga/advance_nanjue.svga";
                        break;

                    case "4":
                        url = "svga/advance_zijue.svga";
                        break;

                    case "5":
                        url = "svga/advance_bojue.svga";
                        break;

                    case "6":
                        url = "svga/advance_houjue.svga";
                        break;

                    case "7":
                        url = "svga/advance_gongjue.svga";
                        break;

                    case "8":
                        url = "svga/advance_junwang.svga";
                        break;
                    default:
                        break;
                }
                playSvga(url, createNameEntity(nickName), playNextCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playSvga(String url, SVGADynamicEntity dynamicEntity, SVGACallback callback) {
        SVGAParser parser = new SVGAParser(getContext());
        try {
            // Decode failure reports through onError, which calls the callback's onRepeat, so the
            // caller advances the queue or tears down as if the clip had finished. onComplete
            // merges the clip with the dynamic entity into one drawable before starting it.
            parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    callback.onRepeat();
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    Drawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(callback);
                }
            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }


    /**
     * The text is bound to the element keyed "word" in the animation, so that key must exist in
     * the asset for the name to appear. The name is followed by a space and a fixed suffix.
     */
    private SVGADynamicEntity createNameEntity(String name) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint nameTextPaint = new TextPaint();
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(20);
        dynamicEntity.setDynamicText(name + " 来了", nameTextPaint, "word");
        return dynamicEntity;
    }

    /**
     * Fills a "banner" text layout, a remote image under key "99" and a "title" bitmap from
     * assets. The first four characters of the banner are coloured yellow.
     */
    private SVGADynamicEntity createBannerEntity() {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        String banner = "Pony 卡上大多数";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(banner);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.YELLOW);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextPaint bannerTextPaint = new TextPaint();
        bannerTextPaint.setColor(Color.WHITE);
        bannerTextPaint.setTextSize(28);
        StaticLayout staticLayout = new StaticLayout(spannableStringBuilder, 0, spannableStringBuilder.length(), bannerTextPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        dynamicEntity.setDynamicText(staticLayout, "banner");
        dynamicEntity.setDynamicImage("http://img4.imgtn.bdimg.com/it/u=1193418232,3244632658&fm=27&gp=0.jpg", "99");
        TextPaint nameTextPaint = new TextPaint();
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setTextSize(28);
        dynamicEntity.setDynamicImage(loadAssetBitmap("adas.png"), "title");
        return dynamicEntity;
    }

    /**
     * Returns null when the asset cannot be opened, and the caller passes that null on.
     */
    private Bitmap loadAssetBitmap(String name) {
        Bitmap bitmap = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream inputStream = am.open(name);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Finds itself by its own tag and commits with commitAllowingStateLoss, so removal still goes
     * through after the host has saved its state. With no FragmentManager, as when detached, it
     * does nothing.
     */
    private void removeFragment() {
        if (getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentByTag(getTag());
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        svgaImageView.stopAnimation(true);
        if (queue != null) {
            queue.clear();
        }
    }
}
