/*
 * Runs a timed three-camp betting round inside a fragment, driven by one Handler that is the only
 * place where views change. fetchStartTime reads a server time. Message 1 turns its seconds into
 * the counter countdown, starts a thread that posts message 7 once a second, and resets the round
 * state. Each tick of message 7 picks a phase by the counter: begin, betting, waiting, card reveal
 * or victory. Each phase runs once per round because its stage flag is cleared on entry. Network
 * callbacks only post messages 2 to 8 back to the handler. release and onDestroyView stop the
 * thread, the animations and the media players.
 */
package com.galmeto.live.room.sanguo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.BetBean;
import com.galmeto.base.bean.ResultBean;
import com.galmeto.base.bean.RewordBean;
import com.galmeto.base.bean.SanguoBean;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.recharge.RechargeType;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;
import com.galmeto.live.room.dialog.CommDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The handler's message codes are 1 for the round start time, 2 for an accepted bet, 3 for the
 * game state, 4 for a rejected bet, 5 for the round result, 6 for the reward, 7 for a timer tick
 * and 8 for a failed time fetch. The stepOne to stepEight fields give the same numbers when
 * messages are posted.
 */
public class SanguoFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    ImageView shuVictoryStamp;
    ImageView wuVictoryStamp;
    ImageView soundIcon;
    RelativeLayout rootLayout;
    TextView weiYourMoney;
    TextView shuYourMoney;
    TextView wuYourMoney;
    TextView weiAllMoney;
    TextView shuAllMoney;
    TextView wuAllMoney;
    ImageView weiCharacterImage;
    ImageView shuCharacterImage;
    ImageView wuCharacterImage;
    ImageView shuCharacterBack;
    ImageView wuCharacterBack;
    ImageView coin100Image;
    ImageView coin1000Image;
    ImageView coin1wImage;
    ImageView coin10wImage;
    ImageView gameBeginImage;
    ImageView selectedCoinView;
    ImageView closeGameIcon;
    ImageView recordIcon;
    ImageView bigSimaImage;
    ImageView bigZhugeImage;
    ImageView bigZhouyuImage;
    ImageView waitingImage;
    ImageView smallSimaImage;
    ImageView smallZhugeImage;
    ImageView smallZhouyuImage;
    ImageView shuCampLogo;
    ImageView wuCampLogo;
    ImageView victoryLogo;
    ImageView victoryCharacter;
    ImageView victoryName;
    ImageView victoryWord;
    ImageView weiVictoryStamp;
    RelativeLayout weiCharacterFront;
    RelativeLayout beginLayout;
    RelativeLayout victoryLayout;
    RelativeLayout shuCharacterFront;
    RelativeLayout wuCharacterFront;
    RelativeLayout shuCardRoot;
    RelativeLayout wuCardRoot;
    LinearLayout victoryBg;
    TextView countTimeText;
    TextView myMoney;
    TextView victoryMoney;
    TextView chargeText;
    TextView getMoneyTitle;
    ImageView weiCampLogo;
    View shuShadowDown;
    ImageView chatIcon;
    ImageView jiangxintangIcon;
    View wuShadowUp;
    View wuShadowDown;
    View weiShadowUp;
    View weiShadowDown;
    View shuShadowUp;
    /**
     * Created anew on each record click and kept only so release can dismiss the last one shown.
     */
    private SanguoRecordDialog recordDialog;
    private String auid;
    RelativeLayout weiCardRoot;
    ImageView weiCharacterBack;
    LinearLayout weiMoneyLayout;
    LinearLayout shuMoneyLayout;
    LinearLayout wuMoneyLayout;
    ImageView countTimeIcon;
    /**
     * Reused output buffer for PathMeasure.getPosTan in flyChip, so no array is allocated on each
     * animation frame.
     */
    private float[] pos = new float[2];
    String timeText;
    /**
     * Holds the chip value as the text sent to the server. It is always one of "100", "1000",
     * "10000" or "100000", because selectCoin and flyChip switch on exactly these strings.
     */
    String selectedBetValue = "100";
    /**
     * The user's own bet per camp as the server last reported it. Message 2 compares new values
     * against these, so they must always hold text that parses as a long, which is why initView
     * sets them to "0".
     */
    String weiMoneyRaw;
    String shuMoneyRaw;
    String wuMoneyRaw;
    /**
     * Total bets of all players per camp, from message 3 or from setTotalMoney.
     */
    String weiTotal;
    String shuTotal;
    String wuTotal;
    ResultBean resultBean;
    String timeMessage;
    CommDialog commDialog;
    /**
     * Coin balance shown in myMoney. It is updated by bets, game state, results and rewards, and
     * shown again when the victory phase starts.
     */
    String coinRemain;
    Rotatable rotatable;
    MediaPlayer betMusic;
    MediaPlayer victorySound;
    MediaPlayer cardTurnMusic;
    MediaPlayer stampMusic;
    /**
     * Flag from the game state, sent with every bet as "1" or "0".
     */
    boolean chipIn;
    Thread timerThread;
    /**
     * Winning camp from the result, where 1, 2 and 3 match the three card slots and 0 means not
     * yet known. Message 1 resets it each round.
     */
    int winCamp;
    Handler handler;
    /**
     * Second within the current 60-second round. Message 1 sets it and each tick of message 7
     * increments it.
     */
    Long countdown;
    VisibleCallback visibleCallback;
    List<ResultBean.DataBean.CardsBean.CoinBean> coinBeans = new ArrayList<>();
    /**
     * Counts result responses that arrive without cards. Message 1 resets it, and message 5 gives
     * up after 10 retries.
     */
    int retryCount = 0;
    /**
     * Tracks which card is flipping during the reveal: 0 for the first slot, 1 for the second, 2
     * for the third. The sound listeners increment it to chain the next flip.
     */
    int turnIndex = 0;
    /**
     * Set false by a rejected bet and true by an accepted bet or a new round. It gates only the
     * bet sound and the flying chip.
     */
    boolean betAllowed = true;
    /**
     * True when the user has a nonzero bet on the winning camp. It decides whether the reward is
     * requested and whether the victory panel is shown.
     */
    boolean victoryShown = false;
    /**
     * This and the next four flags are set true by message 1 and cleared as each phase first runs.
     * They keep a phase from running again on every tick of its time window. A flag that is still
     * true also tells a later phase that the earlier phase was skipped.
     */
    boolean stageBegin;
    boolean stageBet;
    boolean stageWaiting;
    boolean stageCards;
    boolean stageVictory;
    /**
     * Read from the "sanguo" preferences in initView and written back only in release.
     */
    boolean soundEnabled = true;
    /**
     * Flip the second and third cards, each with its own sound. Both are built in initView, so the
     * reveal must not start before the view exists.
     */
    Runnable flipShuRunnable; 
    Runnable flipWuRunnable; 
    final int stepOne = 1; 
    final int stepTwo = 2; 
    final int stepThree = 3; 
    final int stepFour = 4; 
    final int stepFive = 5; 
    final int stepSix = 6; 
    final int stepSeven = 7; 
    final int stepEight = 8; 
    /**
     * Prefixes joined with a card name from the result to look up drawable and raw resources by
     * name through getResourceId.
     */
    String imagePrefix = "sanguo_"; 
    String otherImagePrefix = "sanguo_other_"; 
    String victoryImagePrefix = "sanguo_victory_"; 
    String nameImagePrefix = "sanguo_name_"; 
    String wordImagePrefix = "sanguo_word_"; 
    ImageView helpIcon;
    /**
     * Kept so release and onDestroyView can cancel a stamp animation that is still running.
     */
    AnimatorSet stampAnimator;

    @Override
    protected void observeLiveData() {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Handler(Callback) binds to the looper of the thread that calls initData. Every message
        // and every delayed runnable therefore runs on that thread, and handleMessage can safely
        // change views.
        handler = new Handler(this);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.sanguo_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // onEnter fires here only if setVisibleCallback was called before the view was created.
        if (visibleCallback != null) {
            visibleCallback.onEnter();
        }

        // auid defaults to an empty string and is passed on only to the recharge pages.
        if (getArguments() != null) {
            auid = getArguments().getString("auid", "");
        }
        
        
        
        
        
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        weiAllMoney = (TextView) rootView.findViewById(R.id.wei_all_money);
        weiYourMoney = (TextView) rootView.findViewById(R.id.wei_your_money);
        shuAllMoney = (TextView) rootView.findViewById(R.id.shu_all_money);
        shuYourMoney = (TextView) rootView.findViewById(R.id.shu_your_money);
        wuAllMoney = (TextView) rootView.findViewById(R.id.wu_all_money);
        wuYourMoney = (TextView) rootView.findViewById(R.id.wu_your_money);
        weiCharacterImage = (ImageView) rootView.findViewById(R.id.iv_wei_character_front);
        weiCharacterBack = (ImageView) rootView.findViewById(R.id.iv_wei_character_back);
        countTimeText = (TextView) rootView.findViewById(R.id.tv_count_time);
        coin100Image = (ImageView) rootView.findViewById(R.id.iv_100_coin);
        coin1000Image = (ImageView) rootView.findViewById(R.id.iv_1000_coin);
        coin1wImage = (ImageView) rootView.findViewById(R.id.iv_1w_coin);
        coin10wImage = (ImageView) rootView.findViewById(R.id.iv_10w_coin);
        weiCardRoot = (RelativeLayout) rootView.findViewById(R.id.rl_wei_card_root);
        weiMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_wei_money);
        shuMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_shu_money);
        wuMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_wu_money);
        bigSimaImage = (ImageView) rootView.findViewById(R.id.iv_big_sima);
        bigZhugeImage = (ImageView) rootView.findViewById(R.id.iv_big_zhuge);
        bigZhouyuImage = (ImageView) rootView.findViewById(R.id.iv_big_zhouyu);
        smallSimaImage = (ImageView) rootView.findViewById(R.id.iv_small_sima);
        smallZhugeImage = (ImageView) rootView.findViewById(R.id.iv_small_zhuge);
        smallZhouyuImage = (ImageView) rootView.findViewById(R.id.iv_small_zhouyu);
        weiCharacterFront = (RelativeLayout) rootView.findViewById(R.id.rl_wei_character_front);
        gameBeginImage = (ImageView) rootView.findViewById(R.id.iv_sanguo_game_begin);
        beginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sanguo_begin);
        countTimeIcon = (ImageView) rootView.findViewById(R.id.iv_count_time);
        selectedCoinView = coin100Image;
        shuCharacterFront = (RelativeLayout) rootView.findViewById(R.id.rl_shu_character_front);
        wuCharacterFront = (RelativeLayout) rootView.findViewById(R.id.rl_wu_character_front);
        shuCharacterBack = (ImageView) rootView.findViewById(R.id.iv_shu_character_back);
        wuCharacterBack = (ImageView) rootView.findViewById(R.id.iv_wu_character_back);
        shuCardRoot = (RelativeLayout) rootView.findViewById(R.id.rl_shu_card_root);
        wuCardRoot = (RelativeLayout) rootView.findViewById(R.id.rl_wu_card_root);
        closeGameIcon = (ImageView) rootView.findViewById(R.id.iv_close_game);
        recordIcon = (ImageView) rootView.findViewById(R.id.iv_record);
        myMoney = (TextView) rootView.findViewById(R.id.tv_my_money);
        waitingImage = (ImageView) rootView.findViewById(R.id.iv_sanguo_waiting);
        victoryLayout = (RelativeLayout) rootView.findViewById(R.id.ll_victory);
        shuCharacterImage = (ImageView) rootView.findViewById(R.id.iv_shu_character_front);
        wuCharacterImage = (ImageView) rootView.findViewById(R.id.iv_wu_character_front);
        weiCampLogo = (ImageView) rootView.findViewById(R.id.iv_wei_camp_logo);
        shuCampLogo = (ImageView) rootView.findViewById(R.id.iv_shu_camp_logo);
        wuCampLogo = (ImageView) rootView.findViewById(R.id.iv_wu_camp_logo);
        weiShadowUp = rootView.findViewById(R.id.wei_shadow_up);
        weiShadowDown = rootView.findViewById(R.id.wei_shadow_down);
        shuShadowUp = rootView.findViewById(R.id.shu_shadow_up);
        shuShadowDown = rootView.findViewById(R.id.shu_shadow_down);
        wuShadowUp = rootView.findViewById(R.id.wu_shadow_up);
        wuShadowDown = rootView.findViewById(R.id.wu_shadow_down);
        victoryLogo = (ImageView) rootView.findViewById(R.id.sanguo_victory_logo);
        victoryBg = (LinearLayout) rootView.findViewById(R.id.sanguo_victory_bg);
        victoryCharacter = (ImageView) rootView.findViewById(R.id.sanguo_victory_character);
        victoryName = (ImageView) rootView.findViewById(R.id.sanguo_victory_name);
        victoryWord = (ImageView) rootView.findViewById(R.id.sanguo_victory_word);
        victoryMoney = (TextView) rootView.findViewById(R.id.sanguo_victory_money);
        soundIcon = (ImageView) rootView.findViewById(R.id.iv_sound);
        weiVictoryStamp = (ImageView) rootView.findViewById(R.id.iv_wei_victory_stamp);
        shuVictoryStamp = (ImageView) rootView.findViewById(R.id.iv_shu_victory_stamp);
        wuVictoryStamp = (ImageView) rootView.findViewById(R.id.iv_wu_victory_stamp);
        helpIcon = (ImageView) rootView.findViewById(R.id.iv_help);
        chargeText = (TextView) rootView.findViewById(R.id.tv_charge);
        getMoneyTitle = (TextView) rootView.findViewById(R.id.tv_get_money_title);

        // This typeface is applied only to the victory amount and its title.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/huxiaobo.TTF");
        victoryMoney.setTypeface(typeface);
        getMoneyTitle.setTypeface(typeface);

        // MediaPlayer.create returns null when it fails, which is why every later use of these
        // players is null-checked and recreated when needed.
        betMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_bet_music);
        cardTurnMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_card_turn_music);
        stampMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_stamp_music);

        chatIcon = (ImageView) rootView.findViewById(R.id.iv_chat);
        jiangxintangIcon = (ImageView) rootView.findViewById(R.id.iv_jiangxintang);
        
        
        // Reset the amounts to "0" before any server data arrives, because message 2 parses the
        // raw values as longs.
        selectedBetValue = "100";
        weiMoneyRaw = "0";
        shuMoneyRaw = "0";
        wuMoneyRaw = "0";
        weiTotal = "0";
        shuTotal = "0";
        wuTotal = "0";
        weiYourMoney.setText(weiMoneyRaw);
        shuYourMoney.setText(shuMoneyRaw);
        wuYourMoney.setText(wuMoneyRaw);
        weiAllMoney.setText(weiTotal);
        shuAllMoney.setText(shuTotal);
        wuAllMoney.setText(wuTotal);
        // The stored preference picks which sound icon is shown; clicking the icon only toggles
        // the field.
        SpUtil spUtils = SpUtil.getInstance("sanguo");
        soundEnabled = spUtils.getBoolean("sound", true);
        if (soundEnabled) {
            soundIcon.setBackgroundResource(R.drawable.sanguo_sound_open);
        } else {
            soundIcon.setBackgroundResource(R.drawable.sanguo_sound_close);
        }

        coin100Image.setOnClickListener(this);
        coin1000Image.setOnClickListener(this);
        coin1wImage.setOnClickListener(this);
        coin10wImage.setOnClickListener(this);
        weiMoneyLayout.setOnClickListener(this);
        shuMoneyLayout.setOnClickListener(this);
        wuMoneyLayout.setOnClickListener(this);
        gameBeginImage.setOnClickListener(this);
        closeGameIcon.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        soundIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        chargeText.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        jiangxintangIcon.setOnClickListener(this);

        // Second flip of the reveal. It runs from the first card's sound completion or from a
        // fixed delay.
        flipShuRunnable = new Runnable() {
            @Override
            public void run() {
                turnIndex = 1;

                flipCard(shuCardRoot, shuCharacterFront, R.id.rl_shu_character_front, shuCharacterBack, R.id.iv_shu_character_back);
                // The completion and error listeners release the player after each flip, so a new
                // one is created for every card.
                if (cardTurnMusic == null) {
                    cardTurnMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_card_turn_music);
                }
                if (soundEnabled && cardTurnMusic != null) {
                    cardTurnMusic.start();
                    cardTurnMusic.setOnCompletionListener(completionListener);
                    cardTurnMusic.setOnErrorListener(errorListener);
                    
                } else {
                    // Without sound there is no completion callback to chain the third flip, so it
                    // is scheduled 1100 ms later instead.
                    handler.postDelayed(flipWuRunnable, 1100);
                    if (cardTurnMusic != null) {
                        cardTurnMusic.release();
                        cardTurnMusic = null;
                    }
                }
            }
        };

        // Last flip of the reveal. It does not chain anything further; the stamp and shadows come
        // from the 4500 ms runnable in showRevealPhase.
        flipWuRunnable = new Runnable() {
            @Override
            public void run() {
                turnIndex = 2;

                flipCard(wuCardRoot, wuCharacterFront, R.id.rl_wu_character_front, wuCharacterBack, R.id.iv_wu_character_back);
                if (cardTurnMusic == null) {
                    cardTurnMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_card_turn_music);
                }
                if (soundEnabled && cardTurnMusic != null) {
                    cardTurnMusic.start();
                    cardTurnMusic.setOnCompletionListener(completionListener);
                    cardTurnMusic.setOnErrorListener(errorListener);
                    
                } else {
                    if (cardTurnMusic != null) {
                        cardTurnMusic.release();
                        cardTurnMusic = null;
                    }
                }
            }
        };
    }

    /**
     * Runs for seconds 0 to 2. It shows the begin overlay and blocks betting.
     */
    public void showBeginPhase() {
        
        beginLayout.setVisibility(View.VISIBLE);
        
        weiMoneyLayout.setClickable(false);
        shuMoneyLayout.setClickable(false);
        wuMoneyLayout.setClickable(false);
    }

    
    /**
     * Runs for seconds 3 to 42. It hides the begin overlay, shows the countdown and card backs,
     * and enables the three camp bet areas.
     */
    void showBetPhase() {
        beginLayout.setVisibility(View.GONE);
        countTimeIcon.setVisibility(View.VISIBLE);
        countTimeText.setVisibility(View.VISIBLE);
        weiCharacterBack.setVisibility(View.VISIBLE);
        shuCharacterBack.setVisibility(View.VISIBLE);
        wuCharacterBack.setVisibility(View.VISIBLE);
        weiCharacterFront.setVisibility(View.GONE);
        shuCharacterFront.setVisibility(View.GONE);
        wuCharacterFront.setVisibility(View.GONE);
        
        
        weiMoneyLayout.setClickable(true);
        shuMoneyLayout.setClickable(true);
        wuMoneyLayout.setClickable(true);
    }

    
    /**
     * Runs for seconds 43 to 45. It closes betting, shows the waiting image and clears the victory
     * amount left from the previous round.
     */
    void showWaitingPhase() {
        victoryMoney.setText("");
        
        beginLayout.setVisibility(View.GONE);
        countTimeIcon.setVisibility(View.GONE);
        countTimeText.setVisibility(View.GONE);
        waitingImage.setVisibility(View.VISIBLE);
        
        weiMoneyLayout.setClickable(false);
        shuMoneyLayout.setClickable(false);
        wuMoneyLayout.setClickable(false);
        
        // Tab 0 tells message 5 to load only the card faces. No stamp, shadow or reward follows
        // from it.
        requestResult(0);
    }

    
    /**
     * Runs for seconds 46 to 55. How it reveals depends on whether the waiting phase ran this
     * round.
     */
    void showRevealPhase() {
        
        beginLayout.setVisibility(View.GONE);
        waitingImage.setVisibility(View.GONE);
        
        countTimeIcon.setVisibility(View.GONE);
        countTimeText.setVisibility(View.GONE);
        
        weiMoneyLayout.setClickable(false);
        shuMoneyLayout.setClickable(false);
        wuMoneyLayout.setClickable(false);

        // stageWaiting is still true only when the round was joined after second 45. The cards are
        // then shown face up at once, and the result is fetched with tab 1 so that message 5 also
        // sets the stamp, shadows and reward.
        if (stageWaiting) {
            
            shuCharacterFront.setRotationY(0);
            wuCharacterFront.setRotationY(0);
            weiCharacterFront.setRotationY(0);
            shuCharacterFront.setVisibility(View.VISIBLE);
            weiCharacterFront.setVisibility(View.VISIBLE);
            wuCharacterFront.setVisibility(View.VISIBLE);
            
            shuCharacterBack.setVisibility(View.GONE);
            weiCharacterBack.setVisibility(View.GONE);
            wuCharacterBack.setVisibility(View.GONE);
            
            requestResult(1);
        }

        // Normal path: the waiting phase has already fetched the result, so the cards are flipped
        // in order.
        if (!stageWaiting) {
            
            shuCharacterFront.setRotationY(180);
            wuCharacterFront.setRotationY(180);
            weiCharacterFront.setRotationY(180);
            
            // Starts the flip chain at 0. The sound completion listener increments it to 1 and
            // then 2 to run the second and third flips.
            turnIndex = 0;

            
            // The card sound player may have been released after the previous round, so it is
            // recreated here.
            if (cardTurnMusic == null) {
                cardTurnMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_card_turn_music);
            }
            
            // With sound on, only the first card flips here. The second and third follow from
            // completionListener when each sound ends.
            if (soundEnabled && cardTurnMusic != null) {
                flipCard(weiCardRoot, weiCharacterFront, R.id.rl_wei_character_front, weiCharacterBack, R.id.iv_wei_character_back);
                cardTurnMusic.start();
                cardTurnMusic.setOnCompletionListener(completionListener);
                cardTurnMusic.setOnErrorListener(errorListener);
            }
            
            // With sound off, the three flips are spaced 1100 ms apart: at 0, 1100 and 2200 ms.
            if (!soundEnabled) {
                flipCard(weiCardRoot, weiCharacterFront, R.id.rl_wei_character_front, weiCharacterBack, R.id.iv_wei_character_back);
                handler.postDelayed(flipShuRunnable, 1100);
                handler.postDelayed(flipWuRunnable, 2200);
            }

            // Scheduled 4500 ms after the reveal starts, once all three flips are done. It stamps
            // the winner, shades the other camps and requests the reward for a winning bet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips this work if the fragment was paused or torn down during the delay.
                    if (!isResumed()) {
                        return;
                    }
                    
                    if (winCamp == 1) {
                        showStamp(weiVictoryStamp);
                    } else if (winCamp == 2) {
                        showStamp(shuVictoryStamp);
                    } else if (winCamp == 3) {
                        showStamp(wuVictoryStamp);
                    }
                    
                    if (victoryShown) {
                        requestReward();
                    }
                    
                    showCampShadows(winCamp);
                }
            }, 4500);

        }
    }

    
    /**
     * Runs for seconds 56 to 59. It shows the balance and, for a winning bet, the victory panel
     * with the winner's stamp.
     */
    void showVictoryPhase() {
        
        beginLayout.setVisibility(View.GONE);
        waitingImage.setVisibility(View.GONE);
        
        weiMoneyLayout.setClickable(false);
        shuMoneyLayout.setClickable(false);
        wuMoneyLayout.setClickable(false);
        
        // coinRemain may already include the reward, because message 6 updated it during the
        // reveal.
        myMoney.setText(coinRemain);
        
        
        // The victory panel appears only when the user had a bet on the winning camp.
        if (victoryShown) {
            
            victoryLayout.setVisibility(View.VISIBLE);
            
            if (winCamp == 1) {
                
                weiVictoryStamp.setVisibility(View.VISIBLE);
            } else if (winCamp == 2) {
                
                shuVictoryStamp.setVisibility(View.VISIBLE);
            } else if (winCamp == 3) {
                
                wuVictoryStamp.setVisibility(View.VISIBLE);
            }
        } else {
            victoryLayout.setVisibility(View.GONE);
        }
        
        
        
        // stageCards is still true only when the round was joined after second 55. The cards are
        // then shown face up and the result is fetched with tab 2.
        if (stageCards) {
            shuCharacterFront.setVisibility(View.VISIBLE);
            weiCharacterFront.setVisibility(View.VISIBLE);
            wuCharacterFront.setVisibility(View.VISIBLE);
            shuCharacterBack.setVisibility(View.GONE);
            weiCharacterBack.setVisibility(View.GONE);
            wuCharacterBack.setVisibility(View.GONE);
            
            requestResult(2);
        } else {
            
            // The victory sound is created in message 5 from the winner's card name. It is
            // released once playback ends, and message 5 builds a new one the next round.
            if (soundEnabled && victorySound != null && victoryShown) {
                victorySound.start();
                victorySound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        victorySound.release();
                        victorySound = null;
                    }
                });
            }
        }
    }

    /**
     * Must be set before the view is created if onEnter is to fire from initView.
     */
    public void setVisibleCallback(VisibleCallback callback) {
        visibleCallback = callback;
    }

    /**
     * Removes the fragment from the manager that holds it. It does nothing if the fragment is
     * detached or has no manager.
     */
    private void removeFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment fragment = this;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        // commitAllowingStateLoss lets removal go through even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Closes the game from the close button. It stops the timer and all animations, releases the
     * sounds, restores the card rotation, tells the host through onExit and removes the fragment.
     */
    public void release() {
        SpUtil spUtils = SpUtil.getInstance("sanguo");
        // The sound choice is stored only here, so it is lost if the fragment is destroyed without
        // release.
        spUtils.putBoolean("sound", soundEnabled);
        if (null != recordDialog) {
            recordDialog.dismiss();
        }
        if (null != stampAnimator) {
            stampAnimator.cancel();
            stampAnimator = null;
        }
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        
        if (betMusic != null) {
            betMusic.release();
            betMusic = null;
        }
        
        if (victorySound != null) {
            victorySound.release();
            victorySound = null;
        }
        
        if (cardTurnMusic != null) {
            cardTurnMusic.release();
            cardTurnMusic = null;
        }
        
        if (stampMusic != null) {
            stampMusic.release();
            stampMusic = null;
        }

        // The reveal leaves the card fronts rotated, so they are set back to 0 for the next time
        // the game is shown.
        if (shuCharacterFront.getRotationY() != 0F) {
            shuCharacterFront.setRotationY(0F);
        }
        if (weiCharacterFront.getRotationY() != 0F) {
            weiCharacterFront.setRotationY(0F);
        }
        if (wuCharacterFront.getRotationY() != 0F) {
            wuCharacterFront.setRotationY(0F);
        }
        if (rootLayout.getVisibility() == View.VISIBLE) {
            rootLayout.setVisibility(View.GONE);
        }
        victoryLayout.setVisibility(View.GONE);

        
        // Passing null removes every pending message and runnable from this handler, including
        // ticks already queued by the timer thread.
        handler.removeCallbacksAndMessages(null);
        if (flipShuRunnable != null) {
            handler.removeCallbacks(flipShuRunnable);
        }
        if (flipWuRunnable != null) {
            handler.removeCallbacks(flipWuRunnable);
        }
        // onExit runs before the removal transaction is committed.
        if (visibleCallback != null) {
            visibleCallback.onExit();
        }
        removeFragment();
    }

    /**
     * Teardown for when the view goes away without release. It does the same cleanup except saving
     * the sound choice, resetting the views and calling onExit.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != stampAnimator) {
            stampAnimator.cancel();
            stampAnimator = null;
        }
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        // Clears delayed flips, the stamp runnable and queued ticks so none of them touch views
        // after they are destroyed.
        handler.removeCallbacksAndMessages(null);
        if (betMusic != null) {
            betMusic.release();
            betMusic = null;
        }
        if (victorySound != null) {
            victorySound.release();
            victorySound = null;
        }
        if (cardTurnMusic != null) {
            cardTurnMusic.release();
            cardTurnMusic = null;
        }
        if (stampMusic != null) {
            stampMusic.release();
            stampMusic = null;
        }
        
        removeFragment();
    }


    /**
     * Dispatches on msg.what. Returning false in every case leaves the message to the handler's
     * own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The timer thread and network callbacks can post after the fragment is detached; such
        // messages are dropped here.
        if (!isAdded()) {
            return false;
        }
        switch (msg.what) {
            case 1:
                
                // The server time in milliseconds is reduced to its two-digit seconds, so the
                // round runs on the server's wall clock. For example, a time ending in ":47" gives
                // countdown 47, which is in the reveal window.
                timeText = formatTime(Long.parseLong(msg.obj.toString()));
                countdown = Long.parseLong(timeText);
                // Only one ticker thread ever runs. Later rounds reuse it and only reset
                // countdown. An interrupt ends it while it sleeps, when InterruptedException is
                // caught.
                if (timerThread == null) {
                    timerThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            while (true) {
                                handler.sendEmptyMessage(stepSeven);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    return;
                                }
                            }
                        }
                    };
                    timerThread.start();
                }

                // Resets the round: it allows bets, clears the winner and the retry count, hides
                // stamps and shadows, and blanks the card faces.
                betAllowed = true;
                victoryShown = false;
                
                winCamp = 0;
                
                retryCount = 0;
                
                weiVictoryStamp.setVisibility(View.GONE);
                wuVictoryStamp.setVisibility(View.GONE);
                shuVictoryStamp.setVisibility(View.GONE);
                
                weiShadowUp.setVisibility(View.GONE);
                shuShadowUp.setVisibility(View.GONE);
                wuShadowUp.setVisibility(View.GONE);
                weiShadowDown.setVisibility(View.GONE);
                shuShadowDown.setVisibility(View.GONE);
                wuShadowDown.setVisibility(View.GONE);
                weiCharacterImage.setImageResource(R.mipmap.sanguo_empty);
                shuCharacterImage.setImageResource(R.mipmap.sanguo_empty);
                wuCharacterImage.setImageResource(R.mipmap.sanguo_empty);
                
                // A card with its back hidden is still face up from the last round, so it is
                // flipped back.
                if (weiCharacterBack.getVisibility() == View.GONE) {
                    flipCard(weiCardRoot, weiCharacterFront, R.id.rl_wei_character_front, weiCharacterBack, R.id.iv_wei_character_back);
                }
                if (shuCharacterBack.getVisibility() == View.GONE) {
                    flipCard(shuCardRoot, shuCharacterFront, R.id.rl_shu_character_front, shuCharacterBack, R.id.iv_shu_character_back);
                }
                if (wuCharacterBack.getVisibility() == View.GONE) {
                    flipCard(wuCardRoot, wuCharacterFront, R.id.rl_wu_character_front, wuCharacterBack, R.id.iv_wu_character_back);
                }
                
                // Arms every phase again so that each one runs once in the new round.
                stageBegin = true;
                stageBet = true;
                stageWaiting = true;
                stageCards = true;
                stageVictory = true;
                startGame();
                break;
            // Accepted bet. Coin entries 0, 1 and 2 hold the user's bet on camps 1, 2 and 3.
            case 2:
                
                betAllowed = true;
                BetBean betBean = (BetBean) msg.obj;
                String weiTempMoney = betBean.getData().getChip().getCoin().get(0).getUser();
                String shuTempMoney = betBean.getData().getChip().getCoin().get(1).getUser();
                String wuTempMoney = betBean.getData().getChip().getCoin().get(2).getUser();
                String tempCoin = betBean.getData().getRemain();
                // A field is redrawn only when the new amount is larger than the last known one.
                // For example, with weiMoneyRaw "100", a response of "200" updates the view, while
                // "100" leaves it as it is. The raw value is stored either way.
                if (Long.parseLong(weiTempMoney) > Long.parseLong(weiMoneyRaw)) {
                    weiYourMoney.setText(weiTempMoney);
                }
                if (Long.parseLong(shuTempMoney) > Long.parseLong(shuMoneyRaw)) {
                    shuYourMoney.setText(shuTempMoney);
                }
                if (Long.parseLong(wuTempMoney) > Long.parseLong(wuMoneyRaw)) {
                    wuYourMoney.setText(wuTempMoney);
                }
                myMoney.setText(tempCoin);
                
                weiMoneyRaw = weiTempMoney;
                shuMoneyRaw = shuTempMoney;
                wuMoneyRaw = wuTempMoney;
                coinRemain = tempCoin;
                break;
            // Game state from startGame. It carries the per-camp totals, the user's own bets, the
            // chipIn flag and the balance.
            case 3:
                
                SanguoBean sanguoBean = (SanguoBean) msg.obj;
                chipIn = sanguoBean.isIschipin();
                weiTotal = sanguoBean.getChip().getCoin().get(0).getTotal();
                shuTotal = sanguoBean.getChip().getCoin().get(1).getTotal();
                wuTotal = sanguoBean.getChip().getCoin().get(2).getTotal();
                weiAllMoney.setText(weiTotal);
                shuAllMoney.setText(shuTotal);
                wuAllMoney.setText(wuTotal);
                weiMoneyRaw = sanguoBean.getChip().getCoin().get(0).getUser();
                shuMoneyRaw = sanguoBean.getChip().getCoin().get(1).getUser();
                wuMoneyRaw = sanguoBean.getChip().getCoin().get(2).getUser();
                weiYourMoney.setText(weiMoneyRaw);
                shuYourMoney.setText(shuMoneyRaw);
                wuYourMoney.setText(wuMoneyRaw);
                coinRemain = sanguoBean.getCoin();
                myMoney.setText(coinRemain);
                // The winning camp is known here only if a result arrived before this state. In
                // that case the winning bet decides victoryShown and may trigger the reward
                // request.
                if (winCamp == 1) {
                    victoryShown = !weiYourMoney.getText().equals("0");
                } else if (winCamp == 2) {
                    victoryShown = !shuYourMoney.getText().equals("0");
                } else if (winCamp == 3) {
                    victoryShown = !wuYourMoney.getText().equals("0");
                }
                if (victoryShown) {
                    requestReward();
                }
                break;
            // Rejected bet. The server message is always shown as a toast.
            case 4:
                
                BetBean bean = (BetBean) msg.obj;
                showToast(bean.getMessage());
                // Only this exact server message opens the recharge dialog, after closing any
                // earlier one.
                if (bean.getMessage().equals("余额不足")) {
                    if (commDialog != null) {
                        commDialog.dismissDialog();
                    }
                    showInsufficientDialog();
                }
                // Stops the chip animation and bet sound for later clicks until an accepted bet or
                // a new round sets the flag again.
                betAllowed = false;
                break;
            // Round result. getTab reports which phase asked: 0 for waiting, 1 for a late reveal,
            // 2 for a late victory.
            case 5:
                if (!isAdded()) {
                    return false;
                }
                resultBean = (ResultBean) msg.obj;
                // A result without cards is requested again with the same tab. For example, the
                // eleventh such response in a round gives up and shows the error toast.
                if (resultBean.getData().getCards() == null) {
                    retryCount += 1;
                    if (retryCount <= 10) {
                        requestResult(resultBean.getTab());
                    } else {
                        showToast("游戏运行异常，请重新进入游戏");
                    }
                    return false;
                }
                // The rest of this case expects winCamp to be 1, 2 or 3 and the cards list to have
                // three entries, one for each slot.
                winCamp = resultBean.getData().getWin().getCoin();
                coinBeans = resultBean.getData().getCards().getCoin();
                coinRemain = resultBean.getData().getCoin_remain();
                myMoney.setText(coinRemain);

                
                // A slot shows the "other" image set when its card belongs to a camp that is
                // nonzero and not the slot's own. For example, a card with camp 2 in the first
                // slot uses "sanguo_other_" plus its name, and camp 0 or 1 uses "sanguo_".
                if (coinBeans.get(0).getCamp() != 1 && coinBeans.get(0).getCamp() != 0) {
                    weiCharacterImage.setImageResource(getResourceId("mipmap", otherImagePrefix + coinBeans.get(0).getName()));
                } else {
                    weiCharacterImage.setImageResource(getResourceId("mipmap", imagePrefix + coinBeans.get(0).getName()));
                }
                
                if (coinBeans.get(1).getCamp() != 2 && coinBeans.get(1).getCamp() != 0) {
                    shuCharacterImage.setImageResource(getResourceId("mipmap", otherImagePrefix + coinBeans.get(1).getName()));
                } else {
                    shuCharacterImage.setImageResource(getResourceId("mipmap", imagePrefix + coinBeans.get(1).getName()));
                }
                
                if (coinBeans.get(2).getCamp() != 3 && coinBeans.get(2).getCamp() != 0) {
                    wuCharacterImage.setImageResource(getResourceId("mipmap", otherImagePrefix + coinBeans.get(2).getName()));
                } else {
                    wuCharacterImage.setImageResource(getResourceId("mipmap", imagePrefix + coinBeans.get(2).getName()));
                }

                
                // The winning slot's card, at index winCamp minus 1, supplies the name used for
                // the victory character, name and word images and the sound.
                ResultBean.DataBean.CardsBean.CoinBean coinBean = coinBeans.get(winCamp - 1);
                victoryCharacter.setImageResource(getResourceId("mipmap", victoryImagePrefix + coinBean.getName()));
                victoryName.setImageResource(getResourceId("mipmap", nameImagePrefix + coinBean.getName()));
                victoryWord.setBackgroundResource(getResourceId("mipmap", wordImagePrefix+ coinBean.getName()));
                if (winCamp == 1) {
                    victoryBg.setBackgroundResource(R.drawable.sanguo_wei_victory);
                } else if (winCamp == 2) {
                    victoryBg.setBackgroundResource(R.drawable.sanguo_shu_victory);
                } else if (winCamp == 3) {
                    victoryBg.setBackgroundResource(R.drawable.sanguo_wu_victory);
                }
                
                if (coinBean.getCamp() == 1) {
                    victoryLogo.setImageResource(R.drawable.sanguo_wei_victory_logo);
                } else if (coinBean.getCamp() == 2) {
                    victoryLogo.setImageResource(R.drawable.sanguo_shu_victory_logo);
                } else if (coinBean.getCamp() == 3) {
                    victoryLogo.setImageResource(R.drawable.sanguo_wu_victory_logo);
                } else if (coinBean.getCamp() == 0) {
                    victoryLogo.setBackgroundResource(R.drawable.sanguo_other_victory_logo);
                }
                
                
                // The victory sound is built only once per round. showVictoryPhase and release set
                // it back to null.
                if (victorySound == null) {
                    victorySound = MediaPlayer.create(getActivity(), getResourceId("raw", "sanguo_sound_" + coinBean.getName()));
                }
                
                // Recomputed here because the user's bets may already be known from message 3.
                if (winCamp == 1) {
                    victoryShown = !weiYourMoney.getText().equals("0");
                } else if (winCamp == 2) {
                    victoryShown = !shuYourMoney.getText().equals("0");
                } else if (winCamp == 3) {
                    victoryShown = !wuYourMoney.getText().equals("0");
                }

                
                
                
                
                
                // The late-join tabs set stamps to visible at once. The normal reveal path
                // animates them later through showStamp.
                if (resultBean.getTab() == 1 || resultBean.getTab() == 2) {
                    if (winCamp == 1) {
                        weiVictoryStamp.setVisibility(View.VISIBLE);
                    }
                    if (winCamp == 2) {
                        shuVictoryStamp.setVisibility(View.VISIBLE);
                    }
                    if (winCamp == 3) {
                        wuVictoryStamp.setVisibility(View.VISIBLE);
                    }
                }

                if (resultBean.getTab() != 0) {
                    showCampShadows(winCamp);
                }

                // Tab 0 defers the reward until the reveal's delayed runnable.
                if (victoryShown && resultBean.getTab() != 0) {
                    requestReward();
                }

                break;
            // Reward. The gain is shown in the victory panel, and the new balance is kept for
            // showVictoryPhase.
            case 6:
                RewordBean rewordBean = (RewordBean) msg.obj;
                victoryMoney.setText(rewordBean.getData().getGain().getCoin());
                coinRemain = rewordBean.getData().getRemain().getCoin();
                break;
            // Timer tick. The windows are: begin 0 to 2, bet 3 to 42, waiting 43 to 45, reveal 46
            // to 55, victory 56 to 59. Each branch runs its phase only while that phase's flag is
            // still set.
            case 7:
                // Each round lasts 60 seconds; the second counter selects the phase
                if (0 <= countdown && countdown < 3) {
                    if (stageBegin) {
                        stageBegin = false;
                        showBeginPhase();
                    }
                } else if (3 <= countdown && countdown < 43) {
                    if (stageBet) {
                        stageBet = false;
                        showBetPhase();
                    }
                } else if (43 <= countdown && countdown < 46) {
                    if (stageWaiting) {
                        stageWaiting = false;
                        showWaitingPhase();
                    }
                } else if (46 <= countdown && countdown < 56) {
                    if (stageCards) {
                        stageCards = false;
                        showRevealPhase();
                    }
                } else if (56 <= countdown && countdown < 60) {
                    if (stageVictory) {
                        stageVictory = false;
                        showVictoryPhase();
                    }
                }
                // Bet countdown shown as 43 minus the second: 40 at second 3, down to 0 at second
                // 43.
                if (countdown >= 3 && countdown <= 43) {
                    countTimeText.setText(String.valueOf(43 - countdown));
                }

                // At second 60 the panel is hidden and a new start time is fetched. The counter
                // keeps counting past 60, matching no window, until message 1 resets it.
                if (countdown == 60) {
                    
                    victoryLayout.setVisibility(View.GONE);
                    
                    beginLayout.setVisibility(View.VISIBLE);
                    fetchStartTime();
                }
                // Incremented after the checks, so second 60 fires once before the counter moves
                // on.
                countdown++;
                break;
            case 8:
                showToast("获取游戏配置失败，请重新进入游戏");
                break;
        }
        return false;
    }

    /**
     * Short toast on the fragment's activity.
     */
    private void showToast(String message) {
        ToastUtil.makeShortText(getActivity(), message);
    }

    
    /**
     * Ends one card's sound. It releases the player and moves turnIndex on, from 0 to 1 to start
     * the second flip and from 1 to 2 to start the third. At 3 nothing more is posted.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (cardTurnMusic != null) {
                cardTurnMusic.release();
                cardTurnMusic = null;
            }
            turnIndex = turnIndex + 1;
            if (turnIndex == 1) {
                handler.postDelayed(flipShuRunnable, 0);
            }
            if (turnIndex == 2) {
                handler.postDelayed(flipWuRunnable, 0);
            }
        }
    };

    
    /**
     * Playback errors advance the flip chain the same way completion does, so a failed sound does
     * not stop the reveal.
     */
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (cardTurnMusic != null) {
                cardTurnMusic.release();
                cardTurnMusic = null;
            }
            turnIndex = turnIndex + 1;
            if (turnIndex == 1) {
                handler.postDelayed(flipShuRunnable, 0);
            }
            if (turnIndex == 2) {
                handler.postDelayed(flipWuRunnable, 0);
            }
            // Returning false from onError makes MediaPlayer also call the completion listener,
            // which can advance turnIndex a second time.
            return false;
        }
    };

    
    /**
     * Lets outside code push a camp's total. A null amount or a camp other than "1", "2" or "3" is
     * ignored.
     */
    public void setTotalMoney(String administratorCamp, String money) {
        if (money != null) {
            switch (administratorCamp) {
                case "1":
                    weiAllMoney.setText(money);
                    weiTotal = money;
                    break;
                case "2":
                    shuAllMoney.setText(money);
                    shuTotal = money;
                    break;
                case "3":
                    wuAllMoney.setText(money);
                    wuTotal = money;
                    break;
            }
        }
    }

    /**
     * Asks the server for the round start time. Success posts message 1 and failure posts message
     * 8.
     */
    @SuppressLint("CheckResult")
    public void fetchStartTime() {
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .getSanguoTime()
                .subscribe(
                        commonListResult -> onTimeLoaded(commonListResult),
                        throwable -> onTimeError(throwable));
    }

    /**
     * Only code 200 posts the time. Any other code posts nothing and the round does not restart.
     */
    private void onTimeLoaded(CommonListResult commonListResult) throws Exception {
        if (commonListResult.code == 200) {
            timeMessage = commonListResult.message;
            handler.obtainMessage(stepOne, timeMessage).sendToTarget();
        }
    }

    /**
     * Message 8 only shows a toast. No retry is made.
     */
    private void onTimeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        handler.obtainMessage(stepEight).sendToTarget();
    }

    /**
     * Called from message 1 to load the game state for the new round, which arrives as message 3.
     * Errors are only printed.
     */
    @SuppressLint("CheckResult")
    void startGame() {
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .startSanguoGame(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(
                        commonStringResult -> onStartGameLoaded(commonStringResult),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * The parsed data is passed on as the message object; message 3 casts it to SanguoBean.
     */
    private void onStartGameLoaded(CommonParseModel commonStringResult) throws Exception {
        if (commonStringResult.code == 200) {
            handler.obtainMessage(stepThree, commonStringResult.data).sendToTarget();
        }
    }

    // Returns the seconds part of the given time
    String formatTime(Long creat) {
        // SimpleDateFormat.format accepts a Number as epoch milliseconds. It uses the device time
        // zone, which does not change the seconds field.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = time.format(creat);
        return str.substring(str.length() - 2, str.length());
    }

    /**
     * Clears every chip to its unselected image, then marks the clicked one. It records the chip
     * view for flyChip and its value for sendBet. An unknown id leaves every chip unselected while
     * keeping the previous value.
     */
    void selectCoin(int coinId) {
        
        coin100Image.setImageResource(R.drawable.sanguo_100);
        coin1000Image.setImageResource(R.drawable.sanguo_1000);
        coin1wImage.setImageResource(R.drawable.sanguo_1w);
        coin10wImage.setImageResource(R.drawable.sanguo_10w);
        if (coinId == R.id.iv_100_coin) {
            coin100Image.setImageResource(R.drawable.sanguo_100ed);
            
            selectedCoinView = coin100Image;
            
            selectedBetValue = "100";
        } else if (coinId == R.id.iv_1000_coin) {
            coin1000Image.setImageResource(R.drawable.sanguo_1000ed);
            selectedCoinView = coin1000Image;
            selectedBetValue = "1000";
        } else if (coinId == R.id.iv_1w_coin) {
            coin1wImage.setImageResource(R.drawable.sanguo_1wed);
            selectedCoinView = coin1wImage;
            selectedBetValue = "10000";
        } else if (coinId == R.id.iv_10w_coin) {
            coin10wImage.setImageResource(R.drawable.sanguo_10wed);
            selectedCoinView = coin10wImage;
            selectedBetValue = "100000";
        }
    }

    /**
     * Sends one bet of the selected amount on camp "1", "2" or "3". Errors are only printed, so a
     * failed request changes nothing on screen.
     */
    @SuppressLint("CheckResult")
    void sendBet(String administratorCamp, String money) {
        ReposityManager.getInstance().getRepository(RoomReposity.class).
                betSanguoMoney(UserInfoManager.INSTANCE.getUserInfo().getUid(), administratorCamp, money, chipIn ? "1" : "0")
                .subscribe(
                        betBean -> onBetLoaded(administratorCamp, betBean),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * The camp is written into the response data before it is passed on. Code 200 becomes message
     * 2 and any other code becomes message 4.
     */
    private void onBetLoaded(String administratorCamp, BetBean betBean) throws Exception {
        if (betBean.getCode() == 200) {
            betBean.getData().setCamp(administratorCamp);
            handler.obtainMessage(stepTwo, betBean).sendToTarget();
        } else {
            handler.obtainMessage(stepFour, betBean).sendToTarget();
        }
    }

    /**
     * Fetches the round result. The tab is carried through to message 5 so it knows which phase
     * made the request.
     */
    @SuppressLint("CheckResult")
    void requestResult(int tab) {
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .getSanguoResult(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(
                        resultBean -> onResultLoaded(tab, resultBean),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * The tab is set before the code check. A non-200 result posts nothing and is not retried.
     */
    private void onResultLoaded(int tab, ResultBean resultBean) throws Exception {
        resultBean.setTab(tab);
        if (resultBean.getCode() == 200) {
            handler.obtainMessage(stepFive, resultBean).sendToTarget();
        }
    }

    /**
     * Requested only when victoryShown is true. The result arrives as message 6.
     */
    @SuppressLint("CheckResult")
    void requestReward() {
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .getSanguoReword(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(
                        rewordBean -> onRewardLoaded(rewordBean),
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Non-200 reward responses are dropped and leave the victory amount empty.
     */
    private void onRewardLoaded(RewordBean rewordBean) throws Exception {
        if (rewordBean.getCode() == 200) {
            handler.obtainMessage(stepSix, rewordBean).sendToTarget();
        }
    }


    
    /**
     * Turns a card whose back is showing toward its front with -180 over 500. A card whose front
     * is showing gets 0 over 1 instead, which message 1 uses to turn cards back for a new round.
     * If neither side is visible, nothing happens.
     */
    public void flipCard(View root, View frontView, int frontId, View backView, int backId) {
        if (backView.getVisibility() == View.VISIBLE) {
            rotatable = new Rotatable.Builder(root)
                    .sides(backId, frontId)
                    .direction(2)
                    .rotationCount(1f)
                    .build();
            rotatable.setTouchEnable(false);
            rotatable.rotate(2, -180f, 500);
        } else if (frontView.getVisibility() == View.VISIBLE) {
            rotatable = new Rotatable.Builder(root)
                    .sides(backId, frontId)
                    .direction(2)
                    .rotationCount(1f)
                    .build();
            rotatable.setTouchEnable(false);
            rotatable.rotate(2, 0f, 1);
        }
    }

    
    /**
     * Makes the stamp visible, then scales it from 1.5 to 0.8 on both axes together over 500 ms,
     * with the stamp sound if sound is on.
     */
    void showStamp(ImageView stampImg) {
        stampImg.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(stampImg, "scaleX", 1.5f, .8f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(stampImg, "scaleY", 1.5f, .8f);
        stampAnimator = new AnimatorSet();
        stampAnimator.play(animatorX).with(animatorY);
        stampAnimator.setDuration(500);
        stampAnimator.start();

        // The stamp player is released after each play, so it is recreated here on the next round.
        if (stampMusic == null) {
            stampMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_stamp_music);
        }
        // With sound off the player is never started. It stays alive until release or
        // onDestroyView.
        if (soundEnabled) {
            stampMusic.start();
        }

        stampMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stampMusic.release();
                stampMusic = null;
            }
        });
    }

    
    /**
     * Plays the bet sound and flies a chip only if the last bet was not rejected. The bet request
     * itself is sent separately by onClick.
     */
    void placeBet(String administratorCamp) {
        if (betAllowed) {
            if (betMusic == null) {
                betMusic = MediaPlayer.create(getActivity(), R.raw.sanguo_bet_music);
            }
            if (soundEnabled && betMusic != null) {
                betMusic.start();
            }
            flyChip(administratorCamp);
        }
    }

    /**
     * Routes each click: chip selection, bets on the three camps, closing, records, the sound
     * toggle, and the help, recharge, chat and web pages.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_100_coin) {
            selectCoin(R.id.iv_100_coin);
        } else if (id == R.id.iv_1000_coin) {
            selectCoin(R.id.iv_1000_coin);
        } else if (id == R.id.iv_1w_coin) {
            selectCoin(R.id.iv_1w_coin);
        } else if (id == R.id.iv_10w_coin) {
            selectCoin(R.id.iv_10w_coin);
        } else if (id == R.id.ll_wei_money) {
            // The request goes out before placeBet checks betAllowed. That flag reflects the
            // previous response, so the animation can disagree with this bet's outcome.
            sendBet("1", selectedBetValue);
            placeBet("1");
        } else if (id == R.id.ll_shu_money) {
            sendBet("2", selectedBetValue);
            placeBet("2");
        } else if (id == R.id.ll_wu_money) {
            sendBet("3", selectedBetValue);
            placeBet("3");
        } else if (id == R.id.iv_close_game) {
            release();
        } else if (id == R.id.iv_record) {
            // A new dialog is built on every click; only the latest is kept for release to
            // dismiss.
            recordDialog = new SanguoRecordDialog(getActivity(), R.layout.sanguo_recode_layout, true, true);
            recordDialog.show();
        } else if (id == R.id.iv_sound) {
            // Only the field and the icon change here. The preference is written in release.
            if (soundEnabled) {
                soundIcon.setBackgroundResource(R.drawable.sanguo_sound_close);
                soundEnabled = false;
            } else {
                soundIcon.setBackgroundResource(R.drawable.sanguo_sound_open);
                soundEnabled = true;
            }
        } else if (id == R.id.iv_help) {
            // Help, recharge and the last entry all open the same web route, passing a
            // WebTransportModel under the key "web_url_model".
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getGetrulePic();
            webTransportModel.title = "帮助";
            Postcard postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", webTransportModel);
            PRouter.navigate(getActivity(), postcard);
        } else if (id == R.id.tv_charge) {
            // Recharge pages also carry the user id, auid and the recharge type so the page can
            // credit this game.
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            webTransportModel.title = getString(R.string.title_recharge);
            webTransportModel.auid = auid;
            webTransportModel.uid = UserInfoManager.INSTANCE.getUserInfo().getUid();
            webTransportModel.isRecharge = true;
            webTransportModel.rechargeType = RechargeType.SANGUO;
            Postcard postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", webTransportModel);
            PRouter.navigate(getActivity(), postcard);
        } else if (id == R.id.iv_chat) {
            if (visibleCallback != null) {
                visibleCallback.onChatClicked();
            }
        } else if (id == R.id.iv_jiangxintang) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.title = "将星堂";
            webTransportModel.url = WebUrlConfig.INSTANCE.getJxt();
            Postcard postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", webTransportModel);
            PRouter.navigate(getActivity(), postcard);
        }
    }

    
    // Shades the two camps that did not win
    void showCampShadows(int camp) {
        weiShadowUp.setVisibility(View.GONE);
        shuShadowUp.setVisibility(View.GONE);
        wuShadowUp.setVisibility(View.GONE);
        weiShadowDown.setVisibility(View.GONE);
        shuShadowDown.setVisibility(View.GONE);
        wuShadowDown.setVisibility(View.GONE);

        if (camp == 1) {
            
            shuShadowUp.setVisibility(View.VISIBLE);
            shuShadowDown.setVisibility(View.VISIBLE);
            wuShadowUp.setVisibility(View.VISIBLE);
            wuShadowDown.setVisibility(View.VISIBLE);
        }
        if (camp == 2) {
            weiShadowUp.setVisibility(View.VISIBLE);
            weiShadowDown.setVisibility(View.VISIBLE);
            wuShadowUp.setVisibility(View.VISIBLE);
            wuShadowDown.setVisibility(View.VISIBLE);
        }
        if (camp == 3) {
            weiShadowUp.setVisibility(View.VISIBLE);
            weiShadowDown.setVisibility(View.VISIBLE);
            shuShadowUp.setVisibility(View.VISIBLE);
            shuShadowDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up a resource id by name and type in this app's package, for example type "mipmap"
     * with "sanguo_" plus a card name.
     */
    private int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * Shown after a rejected bet with the specific server message. Confirming opens the recharge
     * page with the same fields as the recharge button; cancelling does nothing.
     */
    private void showInsufficientDialog() {
        commDialog = new CommDialog();
        commDialog.showDialogFull(getActivity()
                , getString(R.string.dialog_title_coins_insufficient)
                , getString(R.string.dialog_coins_sanguo_recharge)
                , false
                , R.color.color_ff4444
                , getString(R.string.dialog_confirm_gorecharge)
                , getString(R.string.dialog_btn_cancel)
                , new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        WebTransportModel webTransportModel = new WebTransportModel();
                        webTransportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
                        webTransportModel.title = getString(R.string.title_recharge);
                        webTransportModel.uid = UserInfoManager.INSTANCE.getUserInfo().getUid();
                        webTransportModel.auid = auid;
                        webTransportModel.isRecharge = true;
                        webTransportModel.rechargeType = RechargeType.SANGUO;
                        Postcard postcard = ARouter.getInstance()
                                .build("/web/web")
                                .withSerializable("web_url_model", webTransportModel);
                        PRouter.navigate(getActivity(), postcard);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    
    /**
     * Animates a temporary chip image from the selected chip to the user's amount for a camp along
     * a curve, then removes it. Any camp other than "1" or "2" targets the third camp.
     */
    public void flyChip(String administratorCamp) {
        
        View fromView = selectedCoinView;
        
        TextView toView;
        switch (administratorCamp) {
            case "1":
                toView = weiYourMoney;
                break;
            case "2":
                toView = shuYourMoney;
                break;
            default:
                toView = wuYourMoney;
                break;
        }
        
        
        // A chip value outside the four known strings leaves this image empty, though it still
        // flies.
        final ImageView chipImageView = new ImageView(getContext());
        
        switch (selectedBetValue) {
            case "100":
                chipImageView.setImageResource(R.drawable.sanguo_100ed);
                break;
            case "1000":
                chipImageView.setImageResource(R.drawable.sanguo_1000ed);
                break;
            case "10000":
                chipImageView.setImageResource(R.drawable.sanguo_1wed);
                break;
            case "100000":
                chipImageView.setImageResource(R.drawable.sanguo_10wed);
                break;
        }
        
        chipImageView.setLayoutParams(
                new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 32), ScreenUtils.dip2px(getContext(), 32))
        );
        // Added with default RelativeLayout params, so it sits at the layout's top-left corner.
        // Its translation then equals a position relative to rootLayout.
        rootLayout.addView(chipImageView);
        
        // Window coordinates minus rootLayout's origin give positions inside rootLayout.
        int[] root = new int[2];
        rootLayout.getLocationInWindow(root);
        
        int[] fromXY = new int[2];
        fromView.getLocationInWindow(fromXY);
        
        int[] toXY = new int[2];
        toView.getLocationInWindow(toXY);

        
        
        // The start is the selected chip's center, with integer halves of its size. For example, a
        // chip at (40,600) in the root that is 64 by 64 gives a start of (72,632).
        float startX = fromXY[0] - root[0] + fromView.getWidth() / 2;
        float startY = fromXY[1] - root[1] + fromView.getHeight() / 2;

        // The end is a fifth of the way across the target text, on its top edge.
        float stopX = toXY[0] - root[0] + toView.getWidth() / 5;
        float stopY = toXY[1] - root[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        
        
        
        
        // The control point sits halfway across at the start's height, so the chip first moves
        // sideways and then curves toward the target. For example, start (72,632) and stop
        // (300,200) give control (186,632).
        path.quadTo((startX + stopX) / 2, startY, stopX, stopY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        
        // Animates the distance travelled along the curve from 0 to its full length in 400 ms,
        // easing in and out.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                
                // Converts the distance into an x,y point on the curve.
                pathMeasure.getPosTan(value, pos, null);
                
                
                chipImageView.setTranslationX(pos[0]);
                chipImageView.setTranslationY(pos[1]);
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the chip only when the animation ends normally; a cancelled animation
                // leaves nothing to clean up here.
                rootLayout.removeView(chipImageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Host hooks. onEnter fires when the view is built, onExit fires from release, and
     * onChatClicked fires from the chat icon.
     */
    public interface VisibleCallback {
        void onEnter();

        void onExit();

        void onChatClicked();
    }
}
