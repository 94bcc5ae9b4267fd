/*
 * Shows the top three entries of a ranking list above the list, with a day/week/month/all tab bar
 * and a hide-rank toggle. Callers call setRankType first, then bindRanks. setRankType stores
 * rankType, and bindRanks and highlightTab read it to pick the value label, the level badge and
 * the tab colours. bindRanks keeps the three entries in fields so the avatar click handlers hand
 * the latest entry to onTopClick. Tab changes, avatar taps and the hide toggle are passed on
 * through the three public listener properties.
 */
package com.talbevia.live.widght

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talbevia.live.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.HideRankView
import com.galmeto.base.widget.SmallUserLevelView
import de.hdodenhof.circleimageview.CircleImageView

class RankHeadTopView : FrameLayout {

    /**
     * Set only by bindRanks. A null slot makes that avatar's click do nothing.
     */
    private var topOne: RankingListModel? = null
    private var topTwo: RankingListModel? = null
    private var topThree: RankingListModel? = null

    /**
     * Called with the entry behind a tapped avatar. Nothing is called when the slot is empty or
     * this is null.
     */
    var onTopClick: ((RankingListModel) -> Unit)? = null
    /**
     * Receives every tab change after initView, including the one setRankType causes by checking
     * rbDay when another tab was checked.
     */
    var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null
    var hideRankListener: HideRankChangeListener? = null
    /**
     * One of "consume", "spend" or "family". Any other value leaves the colours, background and
     * labels as they were.
     */
    private var rankType = "consume"

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once
     * however the view is created.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Colours the checked tab with the strong colour of the current rankType and the other three
     * tabs with its pale colour. For example, with "spend" and rbWeek checked, rbWeek gets the
     * first spend colour and rbDay, rbMonth and rbAll get the second.
     */
    private fun highlightTab(checkedId: Int) {
        val radioButtons = arrayOf(
            findViewById<RadioButton>(R.id.rbDay),
            findViewById<RadioButton>(R.id.rbWeek),
            findViewById<RadioButton>(R.id.rbMonth),
            findViewById<RadioButton>(R.id.rbAll)
        )
        for (rb in radioButtons) {
            // rankType is checked inside the loop, so with an unknown type no button is
            // recoloured.
            when (rankType) {
                "consume" -> {
                    if (rb.id == checkedId) {
                        rb.setTextColor(Color.parseColor("#ED85CE"))
                    } else {
                        rb.setTextColor(Color.parseColor("#FFC4EE"))
                    }
                }
                "spend" -> {
                    if (rb.id == checkedId) {
                        rb.setTextColor(Color.parseColor("#FF4444"))
                    } else {
                        rb.setTextColor(Color.parseColor("#FFC8C5"))
                    }
                }
                "family" -> {
                    if (rb.id == checkedId) {
                        rb.setTextColor(Color.parseColor("#FF9A34"))
                    } else {
                        rb.setTextColor(Color.parseColor("#FFDBB9"))
                    }
                }
            }
        }
    }

    private fun initView() {
        // Attaches the layout to this FrameLayout. Every findViewById below depends on it having
        // run first.
        LayoutInflater.from(context).inflate(R.layout.view_rank_header, this as ViewGroup, true)
        // This runs before the checked-change listener is installed, so selecting the default tab
        // here does not reach checkedChangeListener or highlightTab.
        findViewById<RadioGroup>(R.id.rgRank).check(com.fanqie.live.R.id.rbDay)
        // The lambdas read the fields when the tap happens, not at setup, so they follow whatever
        // bindRanks stored last.
        findViewById<CircleImageView>(R.id.ivTopOne).setOnClickListener {
            topOne?.also {
                onTopClick?.invoke(it)
            }
        }
        findViewById<CircleImageView>(R.id.ivTopTwo).setOnClickListener {
            topTwo?.also {
                onTopClick?.invoke(it)
            }
        }
        findViewById<CircleImageView>(R.id.ivTopThree).setOnClickListener {
            topThree?.also {
                onTopClick?.invoke(it)
            }
        }
        // The external listener is told first, then the tab colours are updated, on every checked
        // change.
        findViewById<RadioGroup>(R.id.rgRank).setOnCheckedChangeListener { group, checkedId ->
            checkedChangeListener?.also {
                it.onCheckedChanged(group, checkedId)
            }
            highlightTab(checkedId)
        }
        // The toggle's Boolean result is what hideRankListener returns, so the listener decides
        // the outcome the HideRankView gets back.
        findViewById<HideRankView>(R.id.hideRankView).setHideRankChange(object : HideRankView.HideRankChange {
            override fun hideRankChange(isHideRank: Boolean): Boolean {
                return hideRankListener!!.onHideRankToggle(isHideRank)
            }
        })
    }

    /**
     * Resets the shared slot state first: it hides the family badges and shows the user level
     * views. Only "family" swaps them, and bindRanks later adjusts each slot again.
     */
    fun setRankType(posi: String) {
        rankType = posi
        findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.GONE
        findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.VISIBLE
        // The default ring shape, used for "consume" and for any unknown type. "spend" and
        // "family" replace it below.
        var circleBgRes = R.drawable.shape_oval_e8a9d5
        when (posi) {
            "consume" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_star_list)
            }
            "spend" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_consumption_list)
                circleBgRes = R.drawable.shape_oval_ffa09f
            }
            "family" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_family_list)
                circleBgRes = R.drawable.shape_oval_ffc791
                findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.VISIBLE
                findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.GONE
                findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.GONE
                findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.GONE
            }
        }

        // One shape is applied to all three avatar frames after the when, so the three rings
        // always match.
        findViewById<FrameLayout>(R.id.flTopOneWrap).setBackgroundResource(circleBgRes)
        findViewById<FrameLayout>(R.id.flTopTwoWrap).setBackgroundResource(circleBgRes)
        findViewById<FrameLayout>(R.id.flTopThreeWrap).setBackgroundResource(circleBgRes)
        // Switching type always returns the tab bar to the day tab. If rbDay was already checked,
        // RadioGroup does not fire its listener.
        findViewById<RadioGroup>(R.id.rgRank).check(com.fanqie.live.R.id.rbDay)
        // Called directly because the listener may not fire. Without it the tab colours would keep
        // the previous rankType's palette.
        highlightTab(com.fanqie.live.R.id.rbDay)
    }

    /**
     * Null entries empty their slot. Reads rankType, so setRankType must have been called first
     * for the labels and badges to match.
     */
    fun bindRanks(topOne: RankingListModel?, topTwo: RankingListModel?, topThree: RankingListModel?, hideRank: Boolean) {
        this.topOne = topOne
        this.topTwo = topTwo
        this.topThree = topThree
        // Hidden by default. Only the "spend" branch below shows the toggle again, and it gets the
        // passed hide state either way.
        findViewById<HideRankView>(R.id.hideRankView).visibility = View.GONE
        findViewById<HideRankView>(R.id.hideRankView).setHideRank(hideRank)
        // Sets the label shown under each score. It is the same for all three slots and is left
        // unchanged for an unknown rankType.
        when (rankType) {
            "consume" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "魅力值"
            }
            "spend" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "消费值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "消费值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "消费值"

                findViewById<HideRankView>(R.id.hideRankView).visibility = View.VISIBLE
            }
            "family" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "财富值"
            }
        }

        // Slot one is filled from the entry. Its visibility is set back explicitly because an
        // earlier bind with null may have hidden these views.
        if (topOne != null) {
            findViewById<CircleImageView>(R.id.ivTopOne).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility = View.VISIBLE
            // The user level view and the family badge are exclusive: levels show only when
            // rankType is not "family".
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = if (rankType == "family") View.GONE else View.VISIBLE
            // The default circle image is shown while loading and also when the load fails.
            ImageLoader.with(context).load(topOne.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).with(findViewById<CircleImageView>(R.id.ivTopOne))
            findViewById<TextView>(R.id.tvTopOneName).text = topOne.nickname
            // Maps the family level to a small flag drawable. Any value other than "A", "B" or "C"
            // gives 0, and setImageResource(0) leaves the view with no image.
            val topOneFamilyIcon = when (topOne.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).setImageResource(topOneFamilyIcon)
            // The badge needs both the family type and a non-empty familyLevel. For example,
            // "family" with familyLevel "" keeps it gone.
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = if (rankType == "family" && TextUtils.isEmpty(topOne.familyLevel).not()) View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).setLevel(topOne.level.toString())
            findViewById<TextView>(R.id.tvTopOneName).text = topOne.nickname
            // The score goes through coinNumformat before it is shown.
            findViewById<TextView>(R.id.tvTopOneCharm).text = topOne.numval.coinNumformat()
        }
        // With no entry, the name text is cleared and the avatar, name, score, level and badge are
        // all hidden.
        if (topOne == null) {
            findViewById<CircleImageView>(R.id.ivTopOne).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneName).text = ""
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility = View.GONE
        }

        // Slot two follows the same rules as slot one: show the views again, load the avatar, and
        // pick the level view or family badge by rankType.
        if (topTwo != null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility = View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = if (rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility = View.VISIBLE
            ImageLoader.with(context).load(topTwo.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).with(findViewById<CircleImageView>(R.id.ivTopTwo))
            findViewById<TextView>(R.id.tvTopTwoName).text = topTwo.nickname
            // Same mapping as slot one. Unknown or empty levels give 0.
            val topTwoFamilyIcon = when (topTwo.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).setImageResource(topTwoFamilyIcon)
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = if (rankType == "family" && TextUtils.isEmpty(topTwo.familyLevel).not()) View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).setLevel(topTwo.level.toString())
            findViewById<TextView>(R.id.tvTopTwoName).text = topTwo.nickname
            findViewById<TextView>(R.id.tvTopTwoCharm).text = topTwo.numval.coinNumformat()
        }
        // Empties slot two exactly like slot one's null branch.
        if (topTwo == null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).text = ""
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility = View.GONE
        }

        // Slot three repeats the slot-one logic for the third entry.
        if (topThree != null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility = View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = if (rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility = View.VISIBLE
            ImageLoader.with(context).load(topThree.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).with(findViewById<CircleImageView>(R.id.ivTopThree))
            findViewById<TextView>(R.id.tvTopThreeName).text = topThree.nickname
            // Same A/B/C mapping. Anything else gives 0.
            val topThreeFamilyIcon = when (topThree.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).setImageResource(topThreeFamilyIcon)
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = if (rankType == "family" && TextUtils.isEmpty(topThree.familyLevel).not()) View.VISIBLE else View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).setLevel(topThree.level.toString())
            findViewById<TextView>(R.id.tvTopThreeName).text = topThree.nickname
            findViewById<TextView>(R.id.tvTopThreeCharm).text = topThree.numval.coinNumformat()
        }
        // Empties slot three exactly like the other null branches.
        if (topThree == null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).text = ""
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility = View.GONE
        }
    }

    /**
     * Implemented by the host. Gets the requested hide state and returns the Boolean that this
     * view passes back to HideRankView.
     */
    interface HideRankChangeListener {
        fun onHideRankToggle(isHideRank: Boolean): Boolean
    }
}
