/*
 * Notice that a member joined a guild, read from the payload keys groupId, name and userId. The
 * tip shows the name in quotes and colours only the name with a colour resolved once when the
 * class loads. The conversation list shows the same sentence without quotes or colour. Packing
 * adds nothing to the given object.
 */
package com.galmeto.base.msg.custom;

import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quararen.ut.AppCache;
import com.quararen.ut.StrUtil;
import com.galmeto.base.R;
import com.galmeto.base.msg.UserAction;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildJoinMessage extends BaseCustomMessage {
    /**
     * 加入人的UserId
     */
    public int userId;
    /**
     * 加入人的Name
     */
    public String name;
    /**
     * 公会id
     */
    public String groupId;
    /**
     * Resolved once at class load through AppCache's context, so that context must be available
     * before this class is first used.
     */
    private static int enterColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);


    public GuildJoinMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * Outgoing form; no fields are set here, and packValueJson writes none of them.
     */
    public GuildJoinMessage() {
        super(UserAction.TYPE_ACCEPT);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // optString returns "" and optInt returns 0 for missing keys.
        groupId = jsonObject.optString("groupId");
        name = jsonObject.optString("name");
        userId = jsonObject.optInt("userId");
    }

    @Override
    public CharSequence getShowTips() {
        String content = String.format("\"%s\" 加入了公会", name);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Index 1 skips the opening quote.
        int start = 1;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(enterColor);
        int nameLength = StrUtil.nullToEmpty(name).length();
        // The end index is exclusive, so the span covers characters 1 to nameLength. For name
        // "Ann", the text is "Ann" 加入了公会 and the span 1..4 covers exactly Ann.
        int spanLength = nameLength + 1;
        spannableStringBuilder.setSpan(foregroundColorSpan, start, spanLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public String getConvShowContent() {

        return String.format("%s加入了公会", name);

    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }


}
