/*
 * Shows a user's profile page for the uid that ARouter injects, and lets the viewer follow,
 * message, report, view the fan ranking or enter that user's live room. setViewData wires the
 * views and click listeners once. onResume asks the view model to load the page on every resume,
 * and the homePageLiveData observer passes each result to bindUserInfo, which caches it in
 * homePageModel and fills the views. Other view-model LiveData streams drive navigation into a
 * live room, the password-room dialog, the prohibit dialog, the follow button state and a medals
 * dialog. Handlers that read homePageModel do nothing until the first load has arrived.
 */
package com.galmeto.moudule.user.userhome

import androidx.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.RankTopThreeAdapter
import com.galmeto.moudule.user.dialog.BlackReporDialog
import com.tencent.TIMConversationType

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_user_home_actvity.*

//主播信息页
@Route(path = "/userCenter/userHome")
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {

    // Registers every view-model observer with this activity as the lifecycle owner, so updates
    // reach the views only while the activity is active.
    override fun observeLiveData() {

        viewModel.apply {
            // Each loaded page replaces the cached model and rebinds all views; a null value is
            // ignored.
            homePageLiveData.observe(this@UserHomeActivity, Observer {
                it?.let {
                    bindUserInfo(it)

                }
            })
//          点击直播进入房间的数据处理
            entenModelLiveData.observe(this@UserHomeActivity, Observer {
                it?.let {
                    // An empty list is passed under ROOM_LIST, so the live room screen gets no
                    // other rooms from this page.
                    val roomList = arrayListOf<LiveModel>()
                    PRouter.doNavigate(
                            this@UserHomeActivity,
                            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", it.liveModel)
                                    .withSerializable("entenModel", it.entenModel)
                                    .withSerializable("ROOM_LIST", roomList),
                            null)

                }
            })
            // The emitted value is ignored; any emission shows the same fixed prohibit dialog.
            blackDialogLiveData.observe(this@UserHomeActivity, Observer {
                showProhibitDialog()
            })
            //          密码房
            showSecretDialogLiveModel.observe(this@UserHomeActivity, Observer {

                it?.let {
                    // The emitted LiveModel is captured by the dialog callback, so the typed
                    // password is sent for that same room.
                    showSecretDialog(it)

                }
            })

//            关注与否
            followLiveData.observe(this@UserHomeActivity, Observer {
                val followed: Boolean = it
                homePageModel?.isMyconcern = followed
                tvFollow.text = if (followed) "已关注" else "关注"
                // The selected flag is what the follow click reads, so setting it here decides
                // whether the next click follows or unfollows.
                tvFollow.isSelected = followed

            })
            showYaMedalsLiveData.observe(this@UserHomeActivity, Observer {
                it?.let {
                    tvTitle
                    // Any non-null emission opens the medals dialog; the value itself is not used.
                    CommonTipDialogHelper.showYaMedalsDialog(this@UserHomeActivity, supportFM)
                }
            })
        }
    }

    // The last loaded profile. It is null until the first load, so the click handlers that read it
    // do nothing before then.
    private var homePageModel: UserHomePageModel? = null
    // Filled from the "uid" extra by ARouter.inject in setViewData. It reads 0 until then.
    @Autowired(name = "uid", required = true)
    @JvmField
    var targetUid = 0

    // Initializes Fresco as a side effect before returning the layout id.
    override fun requestLayoutId(): Int {
        //fresco_init
        Fresco.initialize(this)
        return R.layout.activity_user_home_actvity
    }

    private lateinit var rankTopAdapter: RankTopThreeAdapter

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must run first, because the self-check below and every listener read
        // targetUid.
        ARouter.getInstance().inject(this)
        // A horizontal list of the top fans, filled from the investor list in bindUserInfo.
        var layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcyFansRank.layoutManager = layoutManager
        rankTopAdapter = RankTopThreeAdapter()
        rcyFansRank.adapter = rankTopAdapter
        ivBack.setOnClickListener {
            onBackPressed()
        }
        simpleWebpView.loadRes(R.drawable.profile_icon_liveing)
        simpleWebpView.setAutoPlay(true)
        // When the page shows the current user's own uid, the bottom bar is hidden and the title
        // reads edit profile. The title click repeats the same check to choose its action.
        if (targetUid == UserInfoManager.getUserId()) {
            ffBottomBar.visibility = View.GONE
            tvTitle.text = "编辑资料"
        }
        tvTitle.setOnClickListener {
            if (targetUid == UserInfoManager.getUserId()) {
                PRouter.navigate(this, "/userCenter/UserInfoEditActivity")
            } else {
                // For another user, the title opens the block/report dialog. It passes the
                // nickname, which is an empty string before loading, and the organize-auth flag,
                // which is false when the model or field is missing.
                BlackReporDialog.newInstance(
                    targetUid, homePageModel?.nickname.orEmpty(),
                    homePageModel?.isIs_organize_auth== true
                )
                    .show(supportFM)
            }
        }
        llInLiving.setOnClickListener { //enter
            homePageModel?.let {
                // Passes the cached live info to the view model; nothing happens before the
                // profile has loaded.
                viewModel.enterRoom(it.onLiving)
            }
        }

        llFollow.setOnClickListener { //点击关注发生的事情
            homePageModel?.let {
                // Sends the opposite of the button's selected state. A followed (selected) button
                // requests an unfollow, and an unselected one requests a follow.
                viewModel.follow(!tvFollow.isSelected, it.uid)
            }

        }
        llPrivate.setOnClickListener {
            // The check is made for the current user's id, not the target's. The C2C chat with the
            // target opens only on success; an error is printed and its message shown as a toast.
            ReposityManager.getInstance().getRepository(RoomReposity::class.java)
                .isPrivateMsgAndLinkMac(UserInfoManager.getUserId())
                .subscribe(Consumer {
                    PRouter.navigate(this, ARouter.getInstance().build("/message/private_chat")
                            .withSerializable("conv_type", TIMConversationType.C2C)
                            .withString("conv_peer", targetUid.toString())
                            )
                }, Consumer { e ->
                    e.printStackTrace()
                    ToastUtil.makeShortText(this@UserHomeActivity, e.message)
                })

        }
        // Tapping any ranked fan opens the full fan ranking of the viewed user; the position is
        // ignored.
        rankTopAdapter.setOnItemClickListener { adapter, view, position ->
            PRouter.navigate(this,
                ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", "$targetUid"))
        }
        // The rank area opens the same ranking screen as tapping a fan.
        flRank.setOnClickListener {
            PRouter.navigate(this,
                ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", "$targetUid"))
        }
        ivAvatar.setOnClickListener {//头像点击
            homePageModel?.let {
                // Wraps the avatar URL as the thumbnail of a one-item list, so the image viewer
                // shows just that picture.
                val arrayList = arrayListOf<ImgWatchWrap>(ImgWatchWrap().apply {
                    thumbnail = it.avatar
                })
                PRouter.navigate(this, ARouter.getInstance().build("/ImgList/photoList")
                        .withParcelableArrayList("img_lists", arrayList))

            }
        }
        tvCopy.setOnClickListener {
            // Copies whatever tvUid currently shows, which is the loaded uid once bindUserInfo has
            // run.
            val text = tvUid.text.toString()
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = text
            ToastUtil.makeShortText(this, "已复制到剪贴板")
        }
        tvFollows.setOnClickListener {
            openFansFollow(1)
        }
        tvFans.setOnClickListener {
            openFansFollow(0)
        }
    }

    // tvFollows passes 1 and tvFans passes 0, together with the viewed uid, to pick which list the
    // screen opens.
    private fun openFansFollow(type: Int) {
        var navigation =
                ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type).withInt("uid", targetUid)
        PRouter.navigate(this, navigation)
    }


    override fun isToolBarEnable() = false

    override fun onResume() {
//联网获取数据
        super.onResume()
        // Reloads on every resume, so counts, follow state and live status refresh after returning
        // from other screens.
        viewModel.loadUserHomePage(targetUid)
    }

    private fun bindUserInfo(userModel: UserHomePageModel) {

        // Cached first, because the checks below and every click handler read homePageModel.
        homePageModel = userModel
        userModel.let {
            ImageLoader.with(this)
                    .load(it.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .with(ivAvatar)

            // Replaces the adapter's data with the top investors from this load.
            rankTopAdapter.setNewData(it.invester as MutableList<Any>)
            tvName.text = it.nickname
            tvFans.text = "粉丝 " + it.fans.toString()
            tvFollows.text = "关注 " + it.concern.toString()
            tvSign.text = it.sign//签名
            tvUid.text = it.uid.toString()
            var lp = clInfo.layoutParams as LinearLayout.LayoutParams
            // The live entry shows only for another user who is live and has onLiving data. Its
            // presence sets how far clInfo is pulled up: -55dp when shown and -90dp when hidden,
            // each converted to pixels.
            if (homePageModel?.isLive == true && UserInfoManager.getUserId() != targetUid && homePageModel?.onLiving != null) {
                lp.topMargin = ScreenUtils.dip2px(this, -55f)
                llInLiving.visibility = View.VISIBLE
            } else {
                lp.topMargin = ScreenUtils.dip2px(this, -90f)
                llInLiving.visibility = View.GONE
            }
            // Reassigning layoutParams applies the changed top margin.
            clInfo.layoutParams = lp
//          审核中
            if (homePageModel?.uid== UserInfoManager.getUserId()&&it.is_check){
                tvAuditing.visibility=View.VISIBLE
            }else{
                tvAuditing.visibility=View.GONE
            }
            // Online status and activity stats show only for another user whose organization has a
            // non-empty name. A null status falls back to 未在线.
            if (it.organizeInfo != null && !TextUtils.isEmpty(homePageModel?.organizeInfo?.name) && homePageModel?.uid != UserInfoManager.getUserId()) {
                tvStatusTip.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvTodayLiveTip.visibility = View.VISIBLE
                tvTodayLive.visibility = View.VISIBLE
                tvAllLiveTip.visibility = View.VISIBLE
                tvAllLive.visibility = View.VISIBLE
                tvStatus.text = it.online_status ?: "未在线"
                tvTodayLive.text = it.today_activity
                tvAllLive.text = it.all_activity
            } else {
                tvStatusTip.visibility = View.GONE
                tvStatus.visibility = View.GONE
                tvTodayLiveTip.visibility = View.GONE
                tvTodayLive.visibility = View.GONE
                tvAllLiveTip.visibility = View.GONE
                tvAllLive.visibility = View.GONE
            }
            tvConstellation.text = it.constellation
            tvSex.text = it.sex
            // Age is written only when the field is non-empty; otherwise tvOld keeps its earlier
            // text.
            if (!TextUtils.isEmpty(it.age)) {
                tvOld.text = it.age.birthDayAgeFormat().toString()
            }
            tvFollow.text = if (it.isMyconcern) "已关注" else "关注"
            tvFollow.isSelected = it.isMyconcern
            // The follow icon is hidden once the viewer follows this user.
            ivFollow.visibility = if (it.isMyconcern) View.GONE else View.VISIBLE
            // The level badge shows only for levels above 0.
            if (it.level > 0) {
                ivLevel.setLevel(it.level.toString())
                ivLevel.visibility = View.VISIBLE
            } else {
                ivLevel.visibility = View.GONE
            }

            var resId = -1
            ivVipLevel.visibility = View.VISIBLE
            // Maps vip_level strings to badge drawables; for example, "3" picks
            // flag_icon_noble_small_2. Any unmatched value hides the badge and leaves resId at -1.
            when (it.vip_level) {
                "1" -> resId = R.drawable.flag_icon_noble_small_1
                "3" -> resId = R.drawable.flag_icon_noble_small_2
                "4" -> resId = R.drawable.flag_icon_noble_small_3
                "5" -> resId = R.drawable.flag_icon_noble_small_4
                "6" -> resId = R.drawable.flag_icon_noble_small_5
                "7" -> resId = R.drawable.flag_icon_noble_small_6
                "8" -> resId = R.drawable.flag_icon_noble_small_7
                else ->
                    ivVipLevel.visibility = View.GONE
            }

            // A resId of -1 means no badge matched, so no image is set.
            if (resId != -1) {
                ivVipLevel.setImageResource(resId)
            }
        }

    }

    // Builds the tip dialog without a cancel button.
    private fun showProhibitDialog() {
        CommonTipDialog.TipBuild()
            .setTittle(getString(R.string.dailog_prohibit_goin))
            .setContent(getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(supportFM)
    }

    // Skipped when supportFM is null. A positive click passes a String result as the password,
    // together with the room, to enterRoomWithSecret; any other result type is ignored.
    private fun showSecretDialog(model: LiveModel) {
//显示密码房窗口
        supportFM?.let {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        if (any is String) {
                            viewModel.enterRoomWithSecret(model, any)
                        }
                    }
                })
            }.show(it)
        }
    }


}
