/*
 * Shows a guild's members and administrators on one screen, where the user can tick members to
 * promote, delete administrators, search members and open a user's home page. ManagerListViewModel
 * delivers data through four LiveData observers, which refill the shared members, admins and
 * selectedMembers lists and refresh two GuildManagersAdapter instances. The admins list, the
 * search box and both counts sit in a header view on top of the members list. Ticking a member
 * must pass the per-level cap in canAddAdmin, and the toolbar save item sends the ticked uids to
 * addAdmin. After any add or delete result, search("") reloads the full list.
 */
package com.galmeto.module.manage;

import androidx.lifecycle.Observer;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildMemberListModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.module.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/guild/GuildManagersList")
public class GuildManagerListActivity extends BaseActivity<ManagerListViewModel> {

    private LinearLayout searchHeaderLayout;
    private RecyclerView membersRecyclerView;
    private RecyclerView adminsRecyclerView;

    private GuildManagersAdapter membersAdapter;
    private GuildManagersAdapter adminsAdapter;

    private EditText searchEdit;

    /**
     * Adapter position of the administrator last long-pressed; onContextItemSelected reads it to
     * choose which admin to delete.
     */
    private int selectedPosition;

    /**
     * Filled by ARouter.inject in setViewData from the intent extra; canAddAdmin treats "1" to "4"
     * as levels and puts no cap on any other value.
     */
    @Autowired(name = "guildLevel", required = true)
    @JvmField
    String guildLevel = "";

    private TextView noManagerText;
    private TextView membersNumText;
    private TextView managersNumText;
    /**
     * Members ticked for promotion but not yet saved; every reload or search result clears it, so
     * ticks never outlive a list refresh.
     */
    private ArrayList<GuildMemberListModel.MemeberBean> selectedMembers = new ArrayList<>();
    /**
     * members and admins are the list objects given to the two adapters in initViews, so observers
     * clear and refill them rather than reassigning them.
     */
    private List<GuildMemberListModel.MemeberBean> members = new ArrayList<>();
    private List<GuildMemberListModel.MemeberBean> admins = new ArrayList<>();

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Id 1 is the save item added in onCreateOptionsMenu.
            if (item.getItemId() == 1) {
                if (selectedMembers.size() == 0) {
                    ToastUtil.makeShortText(GuildManagerListActivity.this, "请选择用户");
                } else {
                    LoadingDialog.getInstance().showLoadingDialog(GuildManagerListActivity.this);
                    // Joins the ticked uids with commas, e.g. uids 12 and 34 give "12,34," and
                    // then "12,34" once the trailing comma is removed; the list is known to be
                    // non-empty here, so there is always a comma to delete.
                    StringBuffer uids = new StringBuffer();
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        uids.append(selectedMembers.get(i).getUid() + ",");
                    }
                    uids.deleteCharAt(uids.length() - 1);
                    addAdmin(uids.toString());
                }
            }
            return false;
        }
    };

    /**
     * One class serves both lists; adminList is true for the admins adapter, which hides the tick
     * control, and false for the members adapter.
     */
    class GuildManagersAdapter extends BaseQuickAdapter<GuildMemberListModel.MemeberBean, BaseViewHolder> {

        private boolean adminList;

        public GuildManagersAdapter(int layoutResId, @Nullable List<GuildMemberListModel.MemeberBean> data, boolean adminList) {
            super(layoutResId, data);
            this.adminList = adminList;
        }

        /**
         * Decides whether one more member may be ticked, showing a toast for each refusal. The cap
         * counts both saved admins and pending ticks, e.g. at level "2" with 0 admins and 0
         * ticked: 1 - 0 - 0 = 1 > 0, so allowed; with one already ticked, 1 - 0 - 1 = 0, so
         * refused. Level "1" always refuses, and the self check applies at every level, so it can
         * refuse even when the level test passed.
         */
        private boolean canAddAdmin(String uid) {
            boolean isCan = true;
            if (guildLevel.equals("1")) {
                //白银级别，不能添加管理员
                isCan = false;
                ToastUtil.makeShortText(GuildManagerListActivity.this, "白银公会无法添加管理员");
            } else if (guildLevel.equals("2")) {
                //黄金级别，能添加1个管理员
                int canAddAdminNum = 1 - admins.size() - selectedMembers.size();
                if (canAddAdminNum <= 0) {
                    ToastUtil.makeShortText(GuildManagerListActivity.this, "黄金公会只能添加1个管理员");
                    isCan = false;
                }
            } else if (guildLevel.equals("3")) {
                //铂金级别，能添加2个管理员
                int canAddAdminNum = 2 - admins.size() - selectedMembers.size();
                if (canAddAdminNum <= 0) {
                    ToastUtil.makeShortText(GuildManagerListActivity.this, "铂金公会只能添加2个管理员");
                    isCan = false;
                }
            } else if (guildLevel.equals("4")) {
                int canAddAdminNum = 3 - admins.size() - selectedMembers.size();
                if (canAddAdminNum <= 0) {
                    ToastUtil.makeShortText(GuildManagerListActivity.this, "钻石公只能可添加3个管理员");
                    isCan = false;
                }
            }
            // Expects a numeric uid string; it is compared with the signed-in user's id so that
            // users cannot tick themselves.
            if (Integer.valueOf(uid) == UserInfoManager.INSTANCE.getUserId()) {
                ToastUtil.makeShortText(GuildManagerListActivity.this, "不能添加自己");
                isCan = false;
            }
            return isCan;
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, GuildMemberListModel.MemeberBean item) {

            // The tick control is hidden for administrators and shown for members.
            if (adminList) {
                helper.setGone(R.id.iv_checked, false);
            } else {
                helper.setGone(R.id.iv_checked, true);
            }

            // The tick image follows the item's is_checked flag, so rebinding after
            // notifyDataSetChanged keeps the display in step with selectedMembers.
            if (item.isIs_checked()) {
                helper.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_s);
            } else {
                helper.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_n);
            }

            // 加载头像
            ImageLoader.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.defult_cover)
                    .transform(new CircleCrop())
                    .with(helper.getView(R.id.iv_headImg));

            helper.setText(R.id.tv_name, item.getNickname());

            // Long clicks on the row root go to the adapter's child long-click listener, which
            // only the admins adapter sets.
            helper.addOnLongClickListener(R.id.ll_root);

            helper.addOnClickListener(R.id.iv_checked);
            helper.addOnClickListener(R.id.ll_root);

            // 设置用户等级
            helper.setBackgroundRes(R.id.tv_user_level, Utility.getSmallLevelBg(item.getLevel()));
            helper.setText(R.id.tv_user_level, String.valueOf(item.getLevel()));

            //获得Typeface对象
            Typeface numFont = Typeface.createFromAsset(getAssets(), "DINCond-Bold.otf");
            helper.setTypeface(R.id.tv_user_level, numFont);

            // Set after addOnClickListener, so this is the listener the tick view keeps. Unticking
            // always succeeds; ticking goes through canAddAdmin first, and the flag and
            // selectedMembers are updated together.
            helper.setOnClickListener(R.id.iv_checked, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isIs_checked()) {
                        helper.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_n);
                        item.setIs_checked(false);
                        selectedMembers.remove(item);
                        notifyDataSetChanged();
                    } else {
                        if (canAddAdmin(item.getUid())) {
                            helper.setBackgroundRes(R.id.iv_checked, R.drawable.btn_society_select_s);
                            item.setIs_checked(true);
                            selectedMembers.add(item);
                            notifyDataSetChanged();
                        }
                    }
                }
            });


        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getMembersLiveData().observe(this, new Observer<GuildMemberListModel>() {
            @Override
            public void onChanged(@Nullable GuildMemberListModel guildMemberListModel) {
                // Full list result: resets any ticks and replaces both lists. A null member or
                // admin part leaves that list empty.
                LoadingDialog.getInstance().cancelLoadingDialog();
                selectedMembers.clear();
                members.clear();
                admins.clear();
                if (guildMemberListModel.getMemeber() != null) {
                    members.addAll(guildMemberListModel.getMemeber());
                }
                if (guildMemberListModel.getAdmin() != null) {
                    admins.addAll(guildMemberListModel.getAdmin());
                }
                // The "no manager" hint shows only when the admin list is empty.
                if (admins.size() == 0) {
                    noManagerText.setVisibility(View.VISIBLE);
                } else {
                    noManagerText.setVisibility(View.GONE);
                }

                membersNumText.setText("公会成员（" + members.size() + "人）");
                membersAdapter.notifyDataSetChanged();
                managersNumText.setText("管理员（" + admins.size() + "人）");
                adminsAdapter.notifyDataSetChanged();
            }
        });

        // After an add or delete, reloads the full list through search("") so the counts and both
        // lists show the server's new state.
        viewModel.getAddOrDelLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object deleteModel) {
                search("");
            }
        });

        // Search results replace only the member list; admins stay as loaded, since search hides
        // their header.
        viewModel.getSearchListLiveData().observe(this, new Observer<List<GuildMemberListModel.MemeberBean>>() {
            @Override
            public void onChanged(@Nullable List<GuildMemberListModel.MemeberBean> searchInfo) {
                selectedMembers.clear();
                members.clear();
                members.addAll(searchInfo);
                membersAdapter.notifyDataSetChanged();
            }
        });

        // A failed search empties the member list and shows a toast.
        viewModel.getSearchErrorListLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object searchError) {
                selectedMembers.clear();
                members.clear();
                membersAdapter.notifyDataSetChanged();
                ToastUtil.makeShortText(GuildManagerListActivity.this, "抱歉！找不到呢");
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_manager_list;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must come first so that guildLevel is set before canAddAdmin reads it, and
        // initViews must run before search, which uses searchHeaderLayout.
        ARouter.getInstance().inject(this);
        initViews();
        search("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 1, id 1, order 1; the id must match the check in menuItemClickListener.
        menu.add(1, 1, 1, "保存");
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    void initViews() {
        getToolbar().setOnMenuItemClickListener(menuItemClickListener);
        membersRecyclerView = (RecyclerView) findViewById(R.id.recycler_managers);
        LinearLayoutManager membersLayoutManager = new LinearLayoutManager(this);
        membersLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerView.setLayoutManager(membersLayoutManager);
        membersAdapter = new GuildManagersAdapter(R.layout.guild_member_list_item, members, false);
        membersRecyclerView.setAdapter(membersAdapter);
        // Child clicks on a member row open that member's home page.
        membersAdapter.setOnItemChildClickListener(memberClickListener);


        // The header holds the search box, the admins RecyclerView and the counts; it is attached
        // to the members adapter below, so both lists scroll as one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.manages_list_header, null, false);

        LinearLayoutManager adminsLayoutManager = new LinearLayoutManager(this);
        adminsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        searchHeaderLayout = headerView.findViewById(R.id.ll_header);
        searchEdit = headerView.findViewById(R.id.edit_search);
        // This id is looked up in the header view, so it finds the admins RecyclerView rather than
        // the activity's members list of the same id.
        adminsRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_managers);
        adminsRecyclerView.setLayoutManager(adminsLayoutManager);
        adminsAdapter = new GuildManagersAdapter(R.layout.guild_member_list_item, admins, true);
        adminsRecyclerView.setAdapter(adminsAdapter);

        managersNumText = headerView.findViewById(R.id.tv_managers_num);
        membersNumText = headerView.findViewById(R.id.tv_members_num);
        noManagerText = headerView.findViewById(R.id.tv_no_manager);

        membersAdapter.addHeaderView(headerView);


        //点击和长按管理员item
        adminsAdapter.setOnItemChildClickListener(adminClickListener);
        adminsAdapter.setOnItemChildLongClickListener(adminLongClickListener);


        // Only the keyboard's search action runs a search and hides the keyboard; other actions
        // return false and keep their default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    Utility.hideInputMethod(GuildManagerListActivity.this, searchEdit);
                    return true;
                }
                return false;
            }
        });

    }

    private BaseQuickAdapter.OnItemChildClickListener adminClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            openUserHome(admins.get(i));
        }
    };

    /**
     * Records the pressed position and registers a context menu on the view. Returning false lets
     * Android go on with the long click and show that menu; items 0 (delete) and 1 (cancel) are
     * handled in onContextItemSelected.
     */
    private BaseQuickAdapter.OnItemChildLongClickListener adminLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            selectedPosition = i;
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    contextMenu.add(0, 0, 0, "删除");
                    contextMenu.add(0, 1, 0, "取消");
                }
            });
            return false;
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener memberClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            openUserHome(members.get(i));
        }
    };

    /**
     * An empty key shows the header and reloads members and admins; any other key hides the header
     * and searches members only, with results going to the search observers.
     */
    void search(String key) {
        if (TextUtils.isEmpty(key)) {
            searchHeaderLayout.setVisibility(View.VISIBLE);
            viewModel.organizeManagersList();
        } else {
            searchHeaderLayout.setVisibility(View.GONE);
            viewModel.searchMembers(key);
        }

    }

    /**
     * id may hold several uids joined by commas, as built by the save item.
     */
    void addAdmin(String id) {
        viewModel.addAdmin(id);
    }

    private void deleteMember(String uid) {
        viewModel.deleteMember(uid);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Deletes the administrator at the position stored by the last long press.
                deleteMember(admins.get(selectedPosition).getUid());
                break;
            // Cancel consumes the selection and does nothing.
            case 1:
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Opens the user home route, passing the uid converted to an int as the "uid" extra.
     */
    private void openUserHome(GuildMemberListModel.MemeberBean userinfo) {
        PRouter.navigate(GuildManagerListActivity.this, ARouter.getInstance().build("/userCenter/userHome")
                .withInt("uid", Integer.valueOf(userinfo.getUid()).intValue()));
    }
}
