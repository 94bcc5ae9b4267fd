package com.faceunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.faceunity.AgoraBeautySPTools;
import com.faceunity.AgoraRender;
import com.faceunity.bean.BeautyParamsBean;
import com.faceunity.faceunitylibrary.R;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 自定义美颜功能弹出框
 */
public class AgoraBeautyLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    Context context;
    RadioGroup beautyGroup;
    RadioButton simpleButton;
    RadioButton freshButton;
    RadioButton goddessButton;
    RadioButton netStarButton;
    RelativeLayout rootLayout;
    SeekBar whiteSeekBar;
    SeekBar blurSeekBar;
    SeekBar bigEyeSeekBar;
    SeekBar thinFaceSeekBar;
    LinearLayout flipLayout;
    LinearLayout resetLayout;
    /**
     * Optional receiver for flip clicks; it stays null until setOnBeautyListener is called.
     */
    OnBeautyListener beautyListener;

    public AgoraBeautyLayout(Context context) {
        super(context);
        init(context);
    }

    public AgoraBeautyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgoraBeautyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Storage is set up before the views, because initViews reads the saved style and
        // parameters straight away.
        AgoraBeautySPTools.init(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.agora_beauty_layout, this);
        beautyGroup = findViewById(R.id.rg_beauty);
        simpleButton = findViewById(R.id.rb_simple);
        goddessButton = findViewById(R.id.rb_goddess);
        freshButton = findViewById(R.id.rb_fresh);
        netStarButton = findViewById(R.id.rb_net_star);
        rootLayout = findViewById(R.id.rl_root);
        flipLayout = findViewById(R.id.ll_flip);
        resetLayout = findViewById(R.id.ll_reset);
        whiteSeekBar = findViewById(R.id.sb_white);
        blurSeekBar = findViewById(R.id.sb_blur);
        bigEyeSeekBar = findViewById(R.id.sb_big_eye);
        thinFaceSeekBar = findViewById(R.id.sb_thin_face);

        // Parameters are applied before the radio button is checked and before the change listener
        // is attached. So this first check only moves the selection; it does not save the style
        // again or apply the values a second time.
        String style = AgoraBeautySPTools.getCurrentStyle(context);
        applyParams(AgoraBeautySPTools.getStyleParams(context, style));
        checkStyle(style);

        resetLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        beautyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);
                // With no stored map, nothing is applied and the style is not saved.
                if (map == null) {
                    return;
                }
                BeautyParamsBean params = null;
                if (checkedId == simpleButton.getId()) {
                    params = map.get("SIMPLE");
                    AgoraBeautySPTools.saveCurrentStyle(context, "SIMPLE");
                } else if (checkedId == freshButton.getId()) {
                    params = map.get("FRESH");
                    AgoraBeautySPTools.saveCurrentStyle(context, "FRESH");
                } else if (checkedId == goddessButton.getId()) {
                    params = map.get("GODDESS");
                    AgoraBeautySPTools.saveCurrentStyle(context, "GODDESS");
                } else if (checkedId == netStarButton.getId()) {
                    params = map.get("NET_STAR");
                    AgoraBeautySPTools.saveCurrentStyle(context, "NET_STAR");
                }
                // A missing map entry or an unmatched id leaves params null, and applyParams
                // ignores null.
                applyParams(params);
            }
        });

        whiteSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        bigEyeSeekBar.setOnSeekBarChangeListener(this);
        thinFaceSeekBar.setOnSeekBarChangeListener(this);

        // The panel starts hidden; callers reveal it with show().
        hide();
    }

    /**
     * Maps a style name to its radio button. Any unknown name selects FRESH, and a null name
     * throws from the string switch.
     */
    public void checkStyle(String style) {
        switch (style) {
            case "SIMPLE":
                beautyGroup.check(simpleButton.getId());
                break;
            case "FRESH":
                beautyGroup.check(freshButton.getId());
                break;
            case "GODDESS":
                beautyGroup.check(goddessButton.getId());
                break;
            case "NET_STAR":
                beautyGroup.check(netStarButton.getId());
                break;
            default:
                beautyGroup.check(freshButton.getId());
                break;
        }
    }

    public void setFlipVisible(boolean visible) {
        if (visible) {
            flipLayout.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the flip row also gives up its space.
            flipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the flip and reset rows register this listener here; a click on rootLayout does
        // nothing.
        if (v != rootLayout) {
            if (v == flipLayout) {
                // Without a registered listener, a flip click is dropped.
                if (beautyListener != null) {
                    beautyListener.onFlip();
                }
            } else if (v == resetLayout) {
                // 将当前风格恢复为默认参数并保存
                Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);
                // Only the checked style's entry is replaced with defaults. If no button is
                // checked, the map is saved back unchanged.
                if (simpleButton.isChecked()) {
                    BeautyParamsBean params = AgoraBeautySPTools.getDefaultSimpleParams();
                    applyParams(params);
                    map.put("SIMPLE", params);
                } else if (freshButton.isChecked()) {
                    BeautyParamsBean params = AgoraBeautySPTools.getDefaultFreshParams();
                    applyParams(params);
                    map.put("FRESH", params);
                } else if (goddessButton.isChecked()) {
                    BeautyParamsBean params = AgoraBeautySPTools.getDefaultGoddessParams();
                    applyParams(params);
                    map.put("GODDESS", params);
                } else if (netStarButton.isChecked()) {
                    BeautyParamsBean params = AgoraBeautySPTools.getDefaultNetStarParams();
                    applyParams(params);
                    map.put("NET_STAR", params);
                }
                // The full map is written back, so the other three styles keep their stored
                // values.
                AgoraBeautySPTools.saveParamsJson(context, new Gson().toJson(map));
            }
        }
    }

    public void setOnBeautyListener(OnBeautyListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // applyParams sets progress in code, which reports fromUser as false. Skipping those calls
        // stops each value from being sent to the renderer twice.
        if (!fromUser) {
            return;
        }
        if (seekBar == whiteSeekBar) {
            // Raw progress is sent with 100 as the second argument; for example, a drag to 40
            // calls setWhiteLevel(40, 100).
            AgoraRender.getInstance().setWhiteLevel(progress, 100);
        } else if (seekBar == blurSeekBar) {
            AgoraRender.getInstance().setBlurLevel(progress, 100);
        } else if (seekBar == bigEyeSeekBar) {
            AgoraRender.getInstance().setEyeLevel(progress, 100);
        } else if (seekBar == thinFaceSeekBar) {
            AgoraRender.getInstance().setThinFaceLevel(progress, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving waits for release, so one drag writes to storage once instead of on every tick.
        if (simpleButton.isChecked()) {
            saveProgress(seekBar, "SIMPLE");
        } else if (freshButton.isChecked()) {
            saveProgress(seekBar, "FRESH");
        } else if (goddessButton.isChecked()) {
            saveProgress(seekBar, "GODDESS");
        } else if (netStarButton.isChecked()) {
            saveProgress(seekBar, "NET_STAR");
        }
    }

    /**
     * Reads the stored map again each time, changes one field of the given style and writes the
     * whole map back. For example, releasing the blur slider at 60 while GODDESS is checked sets
     * GODDESS blur to 60 and leaves every other value as stored. The style must already have an
     * entry in the map.
     */
    private void saveProgress(SeekBar seekBar, String style) {
        Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);
        BeautyParamsBean params = map.get(style);
        if (seekBar == whiteSeekBar) {
            params.setWhite(seekBar.getProgress());
        } else if (seekBar == blurSeekBar) {
            params.setBlur(seekBar.getProgress());
        } else if (seekBar == bigEyeSeekBar) {
            params.setEye(seekBar.getProgress());
        } else if (seekBar == thinFaceSeekBar) {
            params.setFace(seekBar.getProgress());
        }
        map.put(style, params);
        AgoraBeautySPTools.saveParamsJson(context, new Gson().toJson(map));
    }


    /**
     * Sends values to the renderer first, then moves the sliders. Those slider updates reach
     * onProgressChanged with fromUser false and are ignored there. A null argument does nothing.
     */
    private void applyParams(BeautyParamsBean params) {
        if (params == null) {
            return;
        }
        AgoraRender.getInstance().setWhiteLevel(params.getWhite(), 100);
        AgoraRender.getInstance().setBlurLevel(params.getBlur(), 100);
        AgoraRender.getInstance().setThinFaceLevel(params.getFace(), 100);
        AgoraRender.getInstance().setEyeLevel(params.getEye(), 100);

        whiteSeekBar.setProgress(params.getWhite());
        blurSeekBar.setProgress(params.getBlur());
        bigEyeSeekBar.setProgress(params.getEye());
        thinFaceSeekBar.setProgress(params.getFace());
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * isShown is true only while rootLayout and all its ancestors, this view included, are
     * visible, so it returns false after hide().
     */
    public boolean isPanelShown() {
        return rootLayout.isShown();
    }

    /**
     * Lets the host handle the flip row, since this panel has no flip logic of its own.
     */
    public interface OnBeautyListener {
        void onFlip();
    }
}
