/*
 * Binds chat rows for a live room's RecyclerView list, turning each ChatLineModel into styled text
 * or a notice row. For each row, convert parses the JSON in item.msg into a MsgModel and copies
 * its values into instance fields. It then switches on userAction to pick which views are visible
 * and to build the sender label. For chat-like rows, buildMessageText assembles an HTML string of
 * colours and img tags and renders it with Html.fromHtml and GlideImageGeter. EmotionHelper then
 * processes the text, and replaceImageSpans swaps two placeholder images for level and short-ID
 * badges; these badges are drawn from inflated views and kept in a small bitmap cache.
 * toggleFontSize flips the shared text size and rebinds every row.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.json.JsonUtil;
import com.quararen.widget.util.CenterAlignImageSpan;
import com.quararen.widget.util.GlideImageGeter;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.live.R;
import com.galmeto.live.view.CustomImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：直播间的聊天消息列表的适配器
 */
public class ChatMsgAdapter extends CommonAdapter<ChatLineModel> {


    /**
     * 临时使用的等级和靓号图标的占位key，图片加载后会被替换成自定义的Span
     */
    private static final String LEVEL_ICON_KEY = "TEM_LEVEL";
    private static final String LIANG_ICON_KEY = "TEM_LIANG";

    /**
     * Filled in the constructor with both placeholder keys and handed to every GlideImageGeter, so
     * the level and short-ID placeholder images are treated differently from ordinary img sources.
     */
    private List<String> emojiTags = new ArrayList<>();

    /**
     * toMode values read by buildMessageText: 1 (whisper) and 2 (@ message) use the plain
     * two-colour layout; 0 and -1 use the full layout with badges, differing only in message
     * colour.
     */
    private static final int MODE_WHISPER = 1;
    private static final int MODE_MESSAGE = 2;


    private static final int MAX_NAME_LENGTH = 100;

    /**
     * These per-message fields are overwritten by convert only when the JSON parses, so a row
     * whose msg fails to parse is rendered with the values left by the previously bound row.
     */
    private String normalMsg;

    private String userId;
    private String level;
    private String giftName;
    private String giftUrl;
    private String diceNum;
    private String myUid, myNickname;

    // vip

    private String vipTwo;


    private String adorable;

    private String guardName;
    private String uid;
    private String usedItem;

    /**
     * cacheBitmap trims only when the map already holds more than 10 entries, so it can reach 11;
     * the next insert drops 5 and adds 1, leaving 7.
     */
    private final static int MAX_CACHE_SIZE = 10;
    private final static int CACHE_TRIM_COUNT = 5;


    //默认字体大小
    private int normalTextSize = 14;
    private int largeTextSize = 20;
    /**
     * Applied to every row in convert through TextView.setTextSize(float), so the unit is sp;
     * toggleFontSize switches it between the two sizes above.
     */
    private float currentTextSize = normalTextSize;

    /**
     * Keys are "getTreasureImg" plus a level or "getLiangImg" plus a uid, so each distinct level
     * or short uid is rendered to a bitmap once while it stays cached.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();


    /**
     * May be null; the click handler in convert checks before calling it.
     */
    private AdapterCallBack callBack;


    /**
     * The current user's uid and nickname are read once here and compared against every message to
     * build "me" labels; a later change in UserInfoManager is not seen by these two fields.
     */
    public ChatMsgAdapter(Context context, int layoutId, List<ChatLineModel> chatLineModelList, AdapterCallBack callBack) {
        super(context, layoutId, chatLineModelList);
        this.callBack = callBack;
        this.mContext = context;
        myUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
        myNickname = UserInfoManager.INSTANCE.getUserInfo().getNickname();
        emojiTags.add(LEVEL_ICON_KEY);
        emojiTags.add(LIANG_ICON_KEY);
    }


    /**
     * Receives item.userId when a message body is tapped, despite the parameter name.
     */
    public interface AdapterCallBack {
        void onUserClick(String msg);
    }


    /**
     * 改变字体大小
     */
    public void toggleFontSize(ImageView ivFontSize, RelativeLayout layoutMsg, RelativeLayout layoutTips) {
        //调整文档和提示框
        LinearLayout.LayoutParams lpMsg = (LinearLayout.LayoutParams) layoutMsg.getLayoutParams();
        // Both layouts must have LinearLayout.LayoutParams (their parent is a LinearLayout),
        // otherwise these casts throw ClassCastException.
        LinearLayout.LayoutParams lpTips = (LinearLayout.LayoutParams) layoutTips.getLayoutParams();

        // Normal size switches to large with full-width message and tips boxes; any other size
        // switches back to normal with both boxes 300dp wide.
        if (currentTextSize == normalTextSize) {
            currentTextSize = largeTextSize;
            ivFontSize.setImageResource(R.drawable.room_btn_font_small_n);
            lpMsg.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpTips.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            currentTextSize = normalTextSize;
            ivFontSize.setImageResource(R.drawable.room_btn_font_big_n);
            lpMsg.width = ScreenUtils.dip2px(mContext, 300);
            lpTips.width = ScreenUtils.dip2px(mContext, 300);
        }
        layoutMsg.setLayoutParams(lpMsg);
        layoutTips.setLayoutParams(lpTips);
        // Rebinds all rows so convert reapplies currentTextSize to each visible TextView.
        notifyDataSetChanged();
    }


    /**
     * 根据消息类型绑定并展示聊天消息
     *
     * @param viewHolder
     * @param item
     */
    @Override
    protected void convert(final ViewHolder viewHolder, final ChatLineModel item, int position) {


        final TextView tvContent = viewHolder.getView(R.id.tv_content_msg_img);
        final TextView tvAnnounce = viewHolder.getView(R.id.strAnnounce);

        // Set on every bind because recycled views may still carry the other size.
        tvContent.setTextSize(currentTextSize);
        tvAnnounce.setTextSize(currentTextSize);


        String userName = item.nickName;
        int msgType = item.userAction;
        String sMsg = item.msg;
        boolean isTycoon = item.isMember;
        // When parsing fails, msgModel is null, the label and target strings keep their empty
        // defaults, and the shared fields keep their previous values.
        final MsgModel msgModel = JsonUtil.fromJson(sMsg, MsgModel.class);
        String vipLevel = "0";
        String toName = "";
        String whisperCmd = "";
        String whisperUserId = "";
        if (msgModel != null) {
            this.level = msgModel.level;
            normalMsg = msgModel.normal_Msg;
            userId = item.userId;
            vipLevel = msgModel.vipLevel;
            giftName = msgModel.giftName;
            giftUrl = msgModel.giftUrl;
            diceNum = msgModel.diceNum;
            vipTwo = msgModel.vip_2;
            adorable = msgModel.adorable;
            guardName = msgModel.guardName;
            uid = msgModel.uid;
            usedItem = msgModel.onuse_2;
            isTycoon = msgModel.isMember;

            // Falls back to the sender id when the nickname is empty, but only for messages whose
            // JSON parsed.
            userName = TextUtils.isEmpty(userName) ? userId : userName;
            toName = msgModel.getAtString();
            whisperCmd = msgModel.whisper_cmd;
            whisperUserId = msgModel.getWhisperToId();
        }


        // Cases 255–257 show a login-entry notice with a platform icon, 10 and 13 show plain
        // announcement text, and the rest render styled chat text through buildMessageText.
        switch (msgType) {
            case 256://qq
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, true);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, false);
                TextView goinText = viewHolder.getView(R.id.strAction);
                goinText.setText(Html.fromHtml(String.format(mContext.getString(R.string.qq_goin), userName)));
                viewHolder.setImageResource(R.id.icon, R.drawable.login_qq_2);


                break;
            case 257: //sina
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, true);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, false);
                goinText = viewHolder.getView(R.id.strAction);
                goinText.setText(Html.fromHtml(String.format(mContext.getString(R.string.sina_goin), userName)));

                viewHolder.setImageResource(R.id.icon, R.drawable.login_sina_2);


                break;
            case 255://微信
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, true);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, false);
                goinText = viewHolder.getView(R.id.strAction);
                goinText.setText(Html.fromHtml(String.format(mContext.getString(R.string.wchat_goin), userName)));
                viewHolder.setImageResource(R.id.icon, R.drawable.login_wechat_2);


                break;
            // Uses the shared normalMsg field, so the announcement text is whatever the last
            // parsed message supplied.
            case 10:  //系统公告
            case 13:// 帮会等级公告
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                viewHolder.setVisible(R.id.strAnnounce, true);
                viewHolder.setVisible(R.id.tv_content_msg_img, false);
                viewHolder.setText(R.id.strAnnounce, normalMsg);
                break;

            // The only caller passing isSenior as true; mode -1 selects the full badge layout with
            // the #E9E9E9 message colour.
            case 265: // vip
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, true);
                setMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, normalMsg, vipTwo, uid, usedItem, true, adorable, -1, isTycoon);
                break;
            // The message text is fixed and the gift name and image come from the parsed model;
            // the dice is 0, so no dice image is drawn.
            case 275:
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, true);
                buildMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, "抓中了", vipTwo, uid, usedItem, false, giftName, giftUrl, adorable, 0, -1, isTycoon);
                break;
            // diceNum is parsed leniently, and only values 1 to 6 add a dice image later.
            case 276://礼物
                viewHolder.setVisible(R.id.tipsImg, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tv_content_msg_img, true);
                buildMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, normalMsg, vipTwo, uid, usedItem, false, giftName, giftUrl, adorable, parseDice(diceNum), -1, isTycoon);
                break;
            case 279://私聊
                // whisperCmd stays "" when the JSON did not parse, so such rows are not treated as
                // whispers and fall through to case 260 below.
                if (whisperCmd.equals("1")) {
                    // 只显示与自己相关的私聊信息
                    if (msgModel.whisperToId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) || userId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        // With an @ name, the sender sees "我悄悄对X说" and a receiver whose nickname
                        // equals toName sees "sender悄悄对我说"; without one, the whisper target id
                        // decides which form is used.
                        if (msgModel.sendToName != null) {
                            if (!TextUtils.isEmpty(toName)) {
                                if (myUid.equals(userId)) {
                                    userName = "我悄悄对" + msgModel.sendToName + "说";
                                }
                                //自己被私聊
                                if (myNickname.equals(toName)) {
                                    userName = userName + "悄悄对我说";
                                }
                            } else {

                                if (myUid.equals(whisperUserId)) {
                                    userName = userName + "悄悄对我说";
                                } else {
                                    userName = "我悄悄对" + msgModel.sendToName + "说";
                                }
                            }
                        }
                        viewHolder.setVisible(R.id.tv_content_msg_img, true);
                        viewHolder.setVisible(R.id.strAnnounce, false);
                        viewHolder.setVisible(R.id.tipsLayout, false);
                        // The colon is appended after the label is chosen, e.g. sender "B"
                        // whispering to me gives "B悄悄对我说:".
                        userName = userName + ":";
                        setMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, normalMsg, vipTwo, uid, usedItem, false, adorable, 1, isTycoon);
                        // Mode 1 makes buildMessageText use the plain cyan-and-white layout
                        // without badges.
                        break;
                    } else {
                        //过滤
                        viewHolder.setVisible(R.id.tv_content_msg_img, false);
                        viewHolder.setVisible(R.id.strAnnounce, false);
                        viewHolder.setVisible(R.id.tipsLayout, false);
                        break;
                    }
                }//不是私聊时按普通聊天处理
            case 260: //普通聊天
                // Stays 0 (full layout, white message) unless the message @-targets someone, which
                // sets mode 2 (plain layout).
                int toMode = 0;
                if (!TextUtils.isEmpty(toName)) {
                    toMode = 2;
                    if (!toName.equals("")) {
                        // Example: my nickname "A", sender "B", target "C" gives "B对C说"; target
                        // "A" gives "B对我说"; sender "A" gives "我对C说".
                        if (myNickname.equals(toName)) {
                            userName = userName + "对我说";
                        } else if (myNickname.equals(userName)) {
                            userName = "我对" + toName + "说";
                        } else if (!myNickname.equals(toName) && !myNickname.equals(userName)) {
                            userName = userName + "对" + toName + "说";
                        }
                    }
                }
                viewHolder.setVisible(R.id.tv_content_msg_img, true);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                userName = userName + ":";
                setMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, normalMsg, vipTwo, uid, usedItem, false, adorable, toMode, isTycoon);
                break;
            default:
                viewHolder.setVisible(R.id.tv_content_msg_img, true);
                viewHolder.setVisible(R.id.strAnnounce, false);
                viewHolder.setVisible(R.id.tipsLayout, false);
                // Unknown action codes render like a VIP line but with isSenior false.
                setMessageText(vipLevel, viewHolder, tvContent, guardName, userName, this.level, normalMsg, vipTwo, uid, usedItem, false, adorable, -1, isTycoon);
                break;
        }

        // Re-registered on every bind so a recycled view reports the id of the item currently
        // bound to it.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onUserClick(item.userId);
                }
            }
        });

    }


    private void setMessageText(String level, ViewHolder viewHolder, TextView tvContent, String guardName, String userName, String level1, String normalMsg, String vipTwo, String uid, String usedItem, boolean isSenior, String adorable, int mode, boolean isTycoon) {
        // Delegates with no gift and dice 0, so the gift and dice parts are never added for these
        // callers.
        buildMessageText(level, viewHolder, tvContent, guardName, userName, level1, normalMsg, vipTwo, uid, usedItem, isSenior, null, null, adorable, 0, mode, isTycoon);
    }

    /**
     * Non-numeric input, and null (Integer.parseInt throws NumberFormatException for it), both
     * yield 0, which is outside the 1–6 dice range.
     */
    private static int parseDice(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    @NonNull
    private void buildMessageText(String tycoonLevel, ViewHolder viewHolder, TextView tvContent, String guardName, String userName, String level1, String normalMsg, String vipTwo, String uid, String usedItem, boolean isSenior, String giftName, String giftUrl, String adorable, int dice, int toMode, boolean isTycoon) {
        StringBuilder sb = new StringBuilder();
        // The plain layout shows only the cyan name and the white message, both HTML-escaped;
        // badges, gift and dice are skipped.
        if (toMode == MODE_MESSAGE || toMode == MODE_WHISPER) {
            sb.append(" <font color='#00FFDC'>");
            sb.append(TextUtils.htmlEncode(String.valueOf(userName)));
            sb.append("</font>");
            sb.append(" <font color='#FFFFFF'>");
            sb.append(TextUtils.htmlEncode(String.valueOf(normalMsg))).append("</font>");

        } else {
            String textColor = "";
            // guardName and adorable are dereferenced directly here, so callers must pass non-null
            // strings.
            if (!guardName.isEmpty()) {
                sb.append(" ");
                sb.append(guardName);
            }
            if (adorable.equals("true")) {
                sb.append(" <img src='file:///android_asset/level/xingui.png'>");
            }

            if (usedItem != null && !usedItem.isEmpty()) {
                sb.append(" <img src='").append(usedItem).append("'>");
            }

            if (vipTwo != null && !vipTwo.isEmpty()) {
                // Skips the second badge when it uses the same image source as usedItem, so that
                // badge is not drawn twice.
                if (!vipTwo.equals(usedItem)) {
                    sb.append(" <img src='").append(vipTwo).append("' >");
                }
            }

            if (!TextUtils.isEmpty(uid) && uid.length() <= 6) {
                sb.append(" <img src='file:///android_asset/level/").append(
                        LIANG_ICON_KEY).append(".png'>");
            }

            if (isTycoon) {
                sb.append(" <img src='file:///android_asset/level/flag_icon_vip_stage_small.png'>");
            }

            // The level placeholder is always emitted; replaceImageSpans finds it because its src
            // contains LEVEL_ICON_KEY.
            sb.append(" <img src='file:///android_asset/level/").append(
                    LEVEL_ICON_KEY).append(".png").append("'>");

            // A missing or non-numeric level stays 0; e.g. "5" gives the #4DE4F6 name colour,
            // while "2" or "abc" gives #FFE935.
            int iTycoonLevel = 0;
            if (!TextUtils.isEmpty(tycoonLevel)) {
                try {
                    iTycoonLevel = Integer.parseInt(tycoonLevel);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (iTycoonLevel > 3) {
                textColor = "#4DE4F6";
            } else {
                textColor = "#FFE935";
            }

            sb.append(" <font color='").append(textColor).append("'>");
            sb.append(TextUtils.htmlEncode(String.valueOf(userName)) + "</font>");


            // Reached here only for modes other than 1 and 2, so 0 (plain chat) gets white and -1
            // (VIP, default) gets #E9E9E9.
            if (toMode == 0) {
                sb.append(" <font color='#ffffff'>");
            } else {
                sb.append(" <font color='#E9E9E9'>");
            }
            sb.append(TextUtils.htmlEncode(String.valueOf(normalMsg))).append("</font>");

            // The gift name and image are added only when a gift URL is present.
            if (giftUrl != null && !giftUrl.isEmpty()) {
                sb.append(" <font color='#ffd800'>").append(giftName).append("</font>");
                sb.append(" <img src='").append(giftUrl).append("'>");
            }
            // Only values 1 to 6 map to a dice image asset; 0 and anything larger add nothing.
            if (dice > 0 && dice < 7) {
                sb.append(" <img src='file:///android_asset/vip/dice").append(String.valueOf(dice)).append(".png").append("'>");
            }
        }


        String content = sb.toString();

        // The badge spans are built before rendering so they are ready when replaceImageSpans
        // looks for the placeholders.
        CustomImageSpan spLevel1 = !TextUtils.isEmpty(level1) ? getLevelSpan((ViewGroup) viewHolder.getConvertView(), level1) : null;

        CustomImageSpan spUId = !TextUtils.isEmpty(uid) && uid.length() <= 6 ? getLiangSpan((ViewGroup) viewHolder.getConvertView(), uid) : null;


        // 加载图片
        Spanned msgSpanned = Html.fromHtml(content,
                new GlideImageGeter(mContext, tvContent, 18, emojiTags), null);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msgSpanned);

        // Runs after HTML conversion and before placeholder replacement, so every ImageSpan
        // present after emotion handling passes through replaceImageSpans.
        EmotionHelper.applyEmotions(mContext, spannableStringBuilder);

        // 经过表情处理后，将图片进行替换成自定义的图片
        replaceImageSpans(spannableStringBuilder, spLevel1, spUId);

        // 拼装完成后，设置消息
        tvContent.setText(spannableStringBuilder);
    }


    /**
     * 替换spannableBuilder 表情处理后的图片span
     *
     * @param spannableStringBuilder
     * @param spLevel
     * @param spUid
     */
    private void replaceImageSpans(SpannableStringBuilder spannableStringBuilder, CustomImageSpan spLevel, CustomImageSpan spUid) {

        // Collects every ImageSpan over the whole text, including the placeholders and the gift,
        // badge and dice images.
        ImageSpan[] imageSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);
        for (ImageSpan is : imageSpans
        ) {

            Drawable drawable = is.getDrawable();
            // Built for every image but used only when the source matches neither placeholder key.
            CenterAlignImageSpan alignSpan = new CenterAlignImageSpan(drawable, 1);

            int start = spannableStringBuilder.getSpanStart(is);
            int end = spannableStringBuilder.getSpanEnd(is);

            // 移除原有的ClickableSpan
            ClickableSpan[] spans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            if (spans != null && spans.length != 0) {
                for (ClickableSpan span : spans) {
                    spannableStringBuilder.removeSpan(span);
                }
            }

            // getSource returns the img src, and the match uses contains because the key sits
            // inside a file path.
            if (is.getSource() != null && is.getSource().contains(LEVEL_ICON_KEY)) {
                // 替换成自定的等级Span
                spannableStringBuilder.setSpan(spLevel, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (is.getSource() != null && is.getSource().contains(LIANG_ICON_KEY)) {

                // 替换成自定的靓号Span
                spannableStringBuilder.setSpan(spUid, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {

                spannableStringBuilder.setSpan(alignSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 删除原有图片处理
            spannableStringBuilder.removeSpan(is);
        }
    }


    /**
     * Each call returns a new CustomImageSpan, but its bitmap is shared through the cache for the
     * same level key.
     */
    private CustomImageSpan getLevelSpan(ViewGroup parent, String key) {
        CustomImageSpan imageSpan;
        final String LEVEL_IMG_KEY = "getTreasureImg" + key;
        Bitmap bitmap = getCachedBitmap(LEVEL_IMG_KEY);
        if (bitmap == null) {
            SmallUserLevelView smallLevelView = (SmallUserLevelView) LayoutInflater.from(mContext).inflate(R.layout.view_small_level, parent, false);
            // This first measure runs before setLevel; captureView measures again after the level
            // is set, so the bitmap matches the final content.
            smallLevelView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            smallLevelView.setLevel(key);
            bitmap = captureView(smallLevelView);
            cacheBitmap(LEVEL_IMG_KEY, bitmap);
        }

        imageSpan = new CustomImageSpan(mContext, bitmap, CustomImageSpan.alignCenter);

        return imageSpan;
    }


    /**
     * Renders the short uid into layout_liang_hao and caches the result under "getLiangImg" plus
     * the uid.
     */
    private CustomImageSpan getLiangSpan(ViewGroup parent, String uid) {
        CustomImageSpan imageSpan;
        final String LIANG_IMG_KEY = "getLiangImg" + uid;
        Bitmap bitmap = getCachedBitmap(LIANG_IMG_KEY);
        if (bitmap == null) {
            // The parent supplies layout params only; attachToRoot is false, so the view is never
            // added to the list row.
            View llUId = LayoutInflater.from(mContext).inflate(R.layout.layout_liang_hao, parent, false);
            llUId.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            TextView tvId = llUId.findViewById(R.id.tvId);
            tvId.setText(uid);
            bitmap = captureView(llUId);
            cacheBitmap(LIANG_IMG_KEY, bitmap);
        }

        imageSpan = new CustomImageSpan(mContext, bitmap, CustomImageSpan.alignCenter);

        return imageSpan;
    }


    /**
     * Returns null on a miss, which makes the callers render and cache a new bitmap.
     */
    private Bitmap getCachedBitmap(String cachedKey) {
        return this.bitmapCache.get(cachedKey);
    }

    private void cacheBitmap(String cachedKey, Bitmap bitmap) {
        if (bitmapCache.size() > MAX_CACHE_SIZE) {
            int i = 0;
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
            // 缓存过多时移除最多CACHE_TRIM_COUNT个条目
            while (iterator.hasNext() && ++i <= CACHE_TRIM_COUNT) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                iterator.remove();
            }
        }

        // Putting an existing key replaces its bitmap without growing the map.
        bitmapCache.put(cachedKey, bitmap);
    }

    private Bitmap captureView(View view) {
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets the
        // view take its natural size.
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        // Layout at the measured size gives the view real bounds, which the drawing cache needs to
        // produce a bitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
