/*
 * Shows a list of guilds that the user can apply to or open, driven by an ApplyGuildViewModel.
 * Each onResume asks the view model to load the list. Its LiveData streams feed one shared guilds
 * list that the adapter renders, so a load result and a search result each replace the whole list.
 * The injected "from" value decides whether the bottom bar and each row's apply button show, and
 * it is forwarded to the guild detail screen. Apply taps go to the view model together with the
 * tapped button, and a success marks that row as applied.
 */
package com.galmeto.module.entrance;

import androidx.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildListModel;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.module.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/guild/ApplyGuildList")
public class ApplyGuildListActivity extends BaseActivity<ApplyGuildViewModel> implements BaseQuickAdapter.OnItemChildClickListener {

    /* 属性 */
    private List<GuildListModel> guilds = new ArrayList<>();
    /**
     * Built around the same guilds instance, so rows change by editing guilds in place and calling
     * notifyDataSetChanged; reassigning guilds would cut the adapter off from it.
     */
    private GuildListAdapter adapter;

    // UI
    private RecyclerView recyclerView;
    private Button createGuildButton;
    private LinearLayout bottomLayout;
    private EditText searchEditText;
    private SmartRefreshLayout refreshLayout;

    // Param
    @Autowired(name = "from", required = true)
    @JvmField
    String fromSource = "";

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_apply_guild_list;
    }

    /**
     * Delegates to initViews, which injects route extras before anything reads fromSource.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void observeLiveData() {
        // Loading and searching both overwrite the same guilds list, so the result that arrives
        // last is the one on screen.
        viewModel.getGuildListLiveData().observe(this, guildListModels -> setGuildList(guildListModels));
        viewModel.getSearchGuildListLiveData().observe(this, guildListModels -> showSearchResults(guildListModels));
        viewModel.getApplyGuildLiveData().observe(this, model -> onApplySuccess(model));
        // onItemChildClick hands the tapped apply button to applyGuild; whatever View the view
        // model posts here is disabled.
        viewModel.getApplyButtonLiveData().observe(this, new Observer<View>() {
            @Override
            public void onChanged(@Nullable View view) {
                view.setEnabled(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the create or detail screens, not only on
        // first start.
        viewModel.loadOrganizeList();
    }

    /**
     * ####################################################################
     * #                         UI
     * ####################################################################
     */

    void initViews() {
        // Must run before the checks below and before any row binds, because it overwrites
        // fromSource with the "from" extra.
        ARouter.getInstance().inject(this);

        createGuildButton = findViewById(R.id.btn_create_guild);
        bottomLayout = findViewById(R.id.ll_bottom);
        searchEditText = findViewById(R.id.et_search_guild);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Turns off the load-more gesture; this class sets no refresh or load-more listener.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recycler_view);

        // 来源处理
        if (fromSource.equals("home")) {
            // Example: with from="home" the bottom bar shows, and bindItem also shows every apply
            // button; any other value hides both and leaves a browse-only list.
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // 创建公会按钮是否显示
        if (GuildInfoManager.INSTANCE.isNormal()) {
            // Depends only on GuildInfoManager.isNormal, not on fromSource.
            createGuildButton.setVisibility(View.VISIBLE);
        } else {
            createGuildButton.setVisibility(View.GONE);
        }

        // Adapter
        adapter = new GuildListAdapter(R.layout.item_apply_guild, guilds);
        // recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Only views registered through addOnClickListener in bindItem (btn_apply and rl_root)
        // report clicks here.
        adapter.setOnItemChildClickListener(this);

        //1、跳转到创建公会界面
        createGuildButton.setOnClickListener(v ->
                PRouter.navigate(
                        ApplyGuildListActivity.this,
                        ARouter.getInstance().build("/guild/CreateOrEditGuild")
                                .withString("from", "create")
                )
        );

        //2、搜索功能
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, with the raw text, which may be
                // empty; returning true consumes it, and other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击了搜索 执行搜索逻辑
                    viewModel.searchGuildList(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }


    private void setGuildList(List guildsList) {
        // Edits the list in place instead of reassigning it, so the adapter's reference stays
        // valid.
        guilds.clear();
        guilds.addAll(guildsList);
        adapter.notifyDataSetChanged();
    }

    private void showSearchResults(List results) {
        guilds.clear();
        guilds.addAll(results);
        adapter.notifyDataSetChanged();
        // An empty search clears the list and also shows a toast; an empty normal load just shows
        // nothing.
        if (results.size() == 0) {
            ToastUtil.show(this, "抱歉！找不到呢");
        }
    }


    private void onApplySuccess(GuildListModel model) {
        ToastUtil.show(this, "申请成功");
        // "1" makes the next bind show the disabled 已申请 state. This only updates the screen if the
        // model is the instance held in guilds, such as the itemData passed to applyGuild.
        model.setStatus("1");
        adapter.notifyDataSetChanged();
    }


    /**
     * ####################################################################
     * #                        Events
     * ####################################################################
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_apply) {//申请公会事件
            // adapter.getData() is the guilds list, so position indexes the same item that
            // guilds.get(position) returns below.
            GuildListModel itemData = (GuildListModel) adapter.getData().get(position);
            viewModel.applyGuild(itemData, view);
        }

        // Checked with a separate if rather than else. The detail screen gets the guild uid and
        // the unchanged fromSource.
        if (id == R.id.rl_root) {//跳转到公会详情界面
            PRouter.navigate(ApplyGuildListActivity.this,
                    ARouter.getInstance()
                            .build("/guild/GuildInfo")
                            .withString("organize_id", guilds.get(position).getUid())
                            .withString("from", fromSource)
            );

        }

    }

    /**
     * ####################################################################
     * #                        Adapter
     * ####################################################################
     */
    class GuildListAdapter extends BaseQuickAdapter<GuildListModel, BaseViewHolder> {

        public GuildListAdapter(int layoutResId, @Nullable List<GuildListModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildListModel item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, GuildListModel item) {
            //公会封面、名字、人数
            ImageLoader.with(mContext).load(item.getCover()).placeholder(R.drawable.defult_cover).into((View) helper.getView(R.id.iv_guild_header));
            helper.setText(R.id.tv_guild_name, item.getName());
            helper.setText(R.id.tv_guild_membernum, item.getMembernum());

            //申请按钮的状态
            Button button = helper.getView(R.id.btn_apply);
            // Status codes: "0" gives an enabled red 申请 button, "1" (what onApplySuccess sets) a
            // disabled grey 已申请, and "2" a disabled grey 已满. A background of 0 removes the rounded
            // border.
            if (item.getStatus().equals("0")) {
                // 没申请
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.rect_rounded_border_red);
                button.setText("申请");
                button.setTextColor(Color.parseColor("#FF4444"));
            } else if (item.getStatus().equals("1")) {
                // 申请中
                button.setEnabled(false);
                button.setBackgroundResource(0);
                button.setText("已申请");
                button.setTextColor(Color.parseColor("#BCBCBC"));
            } else if (item.getStatus().equals("2")) {
                // 人数已满
                button.setEnabled(false);
                button.setBackgroundResource(0);
                button.setText("已满");
                button.setTextColor(Color.parseColor("#BCBCBC"));
            }

            //公会列表的申请按钮是否显示
            if (fromSource.equals("home")) {
                // Visibility follows fromSource rather than status, so a "home" list shows the
                // button even when it is disabled.
                helper.setVisible(R.id.btn_apply, true);
            } else {
                helper.setVisible(R.id.btn_apply, false);
            }

            //公会等级图标
            if (item.getLevel().equals("1")) {
                // Levels "1" to "4" each choose a small badge; any other string hides the icon.
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level1_small);
            } else if (item.getLevel().equals("2")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level2_small);
            } else if (item.getLevel().equals("3")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level3_small);
            } else if (item.getLevel().equals("4")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level4_small);
            } else {
                helper.setVisible(R.id.iv_guild_level, false);
            }

            // These registrations are what route taps to onItemChildClick for the apply button and
            // the whole row.
            helper.addOnClickListener(R.id.btn_apply);
            helper.addOnClickListener(R.id.rl_root);
        }

    }


}
