package com.galmeto.module.chat.conv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseFragment
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.TCUserInfoMgr
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.bean.TopType
import com.galmeto.module.chat.ext.formatMessageTime
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack
import kotlinx.android.synthetic.main.chat_conversation_list.*

/**
 * 会话列表：头部（官方公告、客服、公会申请、公会群聊）+ 私聊会话（置顶在前）
 */
class ConversationListFragment : BaseFragment<ConversationViewModel>() {

    companion object {
        fun newInstance(anchorUid: String?): ConversationListFragment {
            val fragment = ConversationListFragment()
            val bundle = Bundle()
            bundle.putString("anchorUid", anchorUid)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var headViewHolder: ConversationHeadViewHolder? = null

    private val adapter by lazy { ConversationAdapter() }

    override fun requestLayoutId() = R.layout.chat_conversation_list

    override fun initData(arguments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        conversationRv.layoutManager = LinearLayoutManager(context)
        conversationRv.adapter = adapter
        val header = LayoutInflater.from(context).inflate(R.layout.chat_conversation_head, conversationRv, false)
        adapter.addHeaderView(header)
        headViewHolder = ConversationHeadViewHolder(header)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { item ->
                val postcard = ARouter.getInstance()
                    .build("/message/private_chat")
                    .withSerializable("conv_type", item.convType)
                    .withString("conv_peer", item.peer)
                PRouter.navigate(context, postcard)
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerListeners()
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterListeners()
    }

    override fun onDestroyView() {
        headViewHolder?.unregisterListeners()
        super.onDestroyView()
    }

    override fun observeLiveData() {
        viewModel.officialConvLiveData.observe(this, Observer {
            headViewHolder?.bindOfficialMsg(it)
        })
        viewModel.guildApplyConvLiveData.observe(this, Observer {
            headViewHolder?.bindApplyMember(it)
        })
        viewModel.guildConvLiveData.observe(this, Observer {
            headViewHolder?.bindConversation(it)
        })
        viewModel.customConvListLiveData.observe(this, Observer {
            val list = ArrayList(it ?: emptyList())
            list.sortWith(compareByDescending<ConversationItem> { item -> item.topType }
                .thenByDescending { item -> item.time })
            adapter.setNewData(list)
        })
    }

    private fun showPopMenu(view: View, item: ConversationItem) {
        val menu = ConversationPopMenu(view.context, view, item,
            topFun = {
                if (it.topType == TopType.Top) viewModel.addTopConv(it.peer) else viewModel.removeTopConv(it.peer)
                viewModel.loadConversationList()
            },
            markReadFun = { viewModel.loadConversationList() },
            delFun = { viewModel.loadConversationList() })
        menu.show()
    }

    private inner class ConversationAdapter :
        BaseQuickAdapter<ConversationItem, BaseViewHolder>(R.layout.chat_conversation_item, null) {

        override fun convert(helper: BaseViewHolder, item: ConversationItem) {
            var content = if (item.hasDraft) "[草稿] " + item.draftStr else item.message
            helper.setText(R.id.convContentTv, EmotionHelper.applyEmotions(mContext, android.text.SpannableStringBuilder(content)))
            helper.setText(R.id.convTimeTv, if (item.time > 0) (item.time * 1000L).formatMessageTime() else "")
            val unread = if (item.timConversation != null) item.unreadMessageNum else 0
            helper.setGone(R.id.convUnreadCountTv, unread > 0)
            helper.setText(R.id.convUnreadCountTv, unread.toString())
            helper.setGone(R.id.convTopIv, item.topType != TopType.Normal)
            val nameTv = helper.getView<TextView>(R.id.convNameTv)
            val avatarIv = helper.getView<GlideImageView>(R.id.convAvatarIv)
            nameTv.text = if (item.userName.isNullOrEmpty()) item.peer else item.userName
            nameTv.tag = item.peer
            TCUserInfoMgr.getUserProfile(item.peer, object : TIMValueCallBack<TIMUserProfile> {
                override fun onSuccess(profile: TIMUserProfile?) {
                    if (profile != null && nameTv.tag == item.peer) {
                        if (!profile.nickName.isNullOrEmpty()) nameTv.text = profile.nickName
                        avatarIv.loadImage(profile.faceUrl, RequestOptions().placeholder(R.drawable.default_circle_small).circleCrop())
                    }
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
            helper.itemView.setOnLongClickListener {
                showPopMenu(it, item)
                true
            }
        }
    }
}
