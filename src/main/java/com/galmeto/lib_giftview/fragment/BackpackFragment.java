/*
 * Shows the user's backpack props as pages of a grid inside a ViewPager and lets the user pick one
 * and use it. onResume asks the view model to load the list, and observeLiveData routes the result
 * to updateList, which sorts it and hands it to setupPages. setupPages builds one grid per page of
 * eight, and updateDots builds the page dots, whose listener keeps currentPage current. A tap
 * stores the selected prop; the use button either passes it straight to the BackpackListener or
 * asks the view model to use it, and a success returns through onPropUsed into applyProp.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.toast.ToastUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.BackPackAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class BackpackFragment extends BaseFragment<BackPackViewModel> implements View.OnClickListener {


    ViewPager packbackViewPager;

    LinearLayout dotContainer;
    TextView useButton;
    View clickView;
    RelativeLayout packbackView;
    ImageView emptyImage;
    private PackbackPropModel selectedProp;
    private List<RecyclerView> pageViews;
    /**
     * Items per page; the grid has 4 columns, so a full page is two rows of four. Both the page
     * split in setupPages and the global index in onItemClick use this value.
     */
    private int pageSize = 8;
    /**
     * Set by setupPages as the ceiling of item count over pageSize; zero when there are no items,
     * which makes updateDots stop after clearing the dots.
     */
    private int pageCount;
    /**
     * Index of the visible page, reset to 0 by setupPages and advanced by the page-change listener
     * in updateDots; onItemClick uses it to turn a per-page position into an index into the full
     * list.
     */
    private int currentPage = 0;

    /**
     * Gates the use button: until an item has been tapped, selectedProp may be null and the button
     * only shows a hint.
     */
    private boolean hasSelectedProp = false;

    /**
     * Level at or above which the level-raising prop is refused in onClick.
     */
    private final int levelLimit = 40;
    private BackpackListener listener;
    private String liverId;

    /**
     * The id is stored under "LIVER_ID" and read back in setViewData, then passed to
     * viewModel.useProp when a prop is used.
     */
    public static BackpackFragment newInstance(String liverId) {
        BackpackFragment fragment = new BackpackFragment();
        Bundle args = new Bundle();
        args.putString("LIVER_ID", liverId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Four streams feed this fragment: the loaded list, a load error that is ignored, a use error
     * that shows a hint toast, and a used prop that triggers applyProp.
     */
    @Override
    protected void observeLiveData() {
        viewModel.getBackpackList().observe(this, this::updateList);
        viewModel.getBackpackError().observe(this, BackpackFragment::onUnitEvent);
        viewModel.getUseBackpackerror().observe(this, this::showPropHint);
        viewModel.getUseBackpack().observe(this, this::onPropUsed);
    }

    private void updateList(List<PackbackPropModel> list) {
        // A null or empty list shows the empty image and hides the use button; the old pages are
        // not rebuilt in that case.
        if (list == null || list.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.GONE);
        } else {
            // Sorts in place by the model's natural ordering, so page layout and the indices used
            // in onItemClick both follow the sorted order.
            Collections.sort(list);
            setupPages(list);
            emptyImage.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
        }
    }

    private static void onUnitEvent(Unit unit) {
    }

    private void showPropHint(Unit unit) {
        ToastUtil.makeShortText(getContext(), getString(R.string.hnapsack_prop));
    }

    private void onPropUsed(PackbackPropModel propModel) {
        if (propModel != null) {
            applyProp(propModel);
        }
    }

    /**
     * Runs only after the view model reports a successful use. The first switch handles two named
     * props: one asks the listener for a countdown, the other raises the stored user level by one
     * and asks for the level-up animation.
     */
    private void applyProp(PackbackPropModel propModel) {
        switch (propModel.getProp()) {
            case "双倍经验药水":
                if (listener != null) {
                    listener.showCountdown();
                }
                break;
            case "直升令":
                if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                    UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    userInfo.setLevel(userInfo.getLevel() + 1);
                    UserInfoManager.INSTANCE.updateUserInfo(userInfo);
                }
                if (listener != null) {
                    listener.loadupToAnim();
                }
                break;
        }
        // The category id is parsed from a string; category 8 plays a full-screen animation for
        // two prop names, and any other category only shows a toast naming the used prop.
        if (Integer.valueOf(propModel.getCateid()) == 8) {
            if (propModel.getProp().equals("丘比特之箭")) {
                sendGiftAnimation(Integer.valueOf(propModel.getPid()), "2", "丘比特之箭", "", "/static/img/grab/qbt.svga");
            } else if (propModel.getProp().equals("火箭") || propModel.getProp().equals("道具火箭")) {
                sendGiftAnimation(Integer.valueOf(propModel.getPid()), "2", "火箭", "", "/static/img/grab/hjlw.svga");
            }
        } else {
            ToastUtil.makeShortText(getActivity(), "使用了" + propModel.getProp());
        }
        // Whatever prop was used, the enclosing gift panel is closed and an analytics event is
        // sent afterwards.
        if (getParentFragment() != null) {
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
        }
        MobclickAgent.onEvent(getActivity(), "interact_anchor");
    }

    /**
     * Builds a one-count gift animation model for the logged-in user. The id gets a "p" prefix,
     * application fills both category and cid, areaId becomes the image and action the name; the
     * svga URL is EnvironmentConfig.STATIC plus svgaSrc. User name, avatar, VIP level, uid and
     * level come from UserInfoManager, and the model reaches the screen only if a listener is set.
     */
    public void sendGiftAnimation(int id, String application, String action, String areaId, String svgaSrc) {
        GiftAnimationModel giftAnimationModelLoginUserAnimation = new GiftAnimationModel();
        giftAnimationModelLoginUserAnimation.setId("p" + id);
        giftAnimationModelLoginUserAnimation.setGiftCount(1);
        giftAnimationModelLoginUserAnimation.setIs_luck(false);
        giftAnimationModelLoginUserAnimation.setMulti_click(false);
        giftAnimationModelLoginUserAnimation.setCoinType("0");
        giftAnimationModelLoginUserAnimation.setIsUp("1");
        giftAnimationModelLoginUserAnimation.setCategory(application);
        giftAnimationModelLoginUserAnimation.setCid(application);
        giftAnimationModelLoginUserAnimation.setImg(areaId);
        giftAnimationModelLoginUserAnimation.setName(action);
        giftAnimationModelLoginUserAnimation.setSvga(EnvironmentConfig.STATIC + svgaSrc);
        giftAnimationModelLoginUserAnimation.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        giftAnimationModelLoginUserAnimation.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        giftAnimationModelLoginUserAnimation.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
        giftAnimationModelLoginUserAnimation.setGrab_shell_price("0");
        giftAnimationModelLoginUserAnimation.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        giftAnimationModelLoginUserAnimation.setLevel(UserInfoManager.INSTANCE.getUserInfo().getLevel() + "");
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil("");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        giftAnimationModelLoginUserAnimation.setData(dataBean);
        if (listener != null) {
            listener.showGiftAnim(giftAnimationModelLoginUserAnimation);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_packback;
    }

    /**
     * Reloads the backpack each time the fragment resumes, so counts stay current after a prop is
     * used elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.loadBackpack();
        }
    }

    @Override
    protected void initView(View rootView) {
        clickView = rootView.findViewById(R.id.packback_view_onclick);
        packbackViewPager = rootView.findViewById(R.id.packback_viewpager);
        dotContainer = rootView.findViewById(R.id.ll_packback_dot);
        useButton = rootView.findViewById(R.id.btn_use_prop);
        packbackView = rootView.findViewById(R.id.rl_packback_view);
        emptyImage = rootView.findViewById(R.id.ivEmpty);
    }

    /**
     * Reads the id stored by newInstance and wires both the use button and the outside area to
     * onClick.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            liverId = bundle.getString("LIVER_ID");
        }

        useButton.setOnClickListener(this);
        clickView.setOnClickListener(this);

    }

    /**
     * Closes the enclosing gift panel; the parent fragment is cast to GiftAminViewFragment, so
     * this fragment must be hosted inside one.
     */
    private void dismissParent() {
        if (getParentFragment() != null) {
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
        }
    }

    /**
     * Splits the list into pages and rebuilds all pages each call. The subList end is min(size,
     * pageSize*(i+1)): with 19 items, pageCount is ceil(19/8)=3 and the pages take items 0-8, 8-16
     * and 16-19.
     */
    public void setupPages(List<PackbackPropModel> mPropList) {
        int count = mPropList.size();
        pageCount = (int) Math.ceil(count * 1.0 / pageSize);
        pageViews = new ArrayList<>();
        currentPage = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            RecyclerView gridView = (RecyclerView) inflater.inflate(R.layout.backpack_gridview, packbackViewPager, false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            final BackPackAdapter adapter = new BackPackAdapter
                    (getContext(), R.layout.item_packback_prop,
                            mPropList.subList(pageSize * i, (mPropList.size() > pageSize * (i + 1) ? pageSize : mPropList.size() - pageSize * i) + pageSize * i), i, pageSize);
            gridView.setLayoutManager(gridLayoutManager);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            pageViews.add(gridView);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // A position of -1 means the holder no longer maps to an adapter item, so the
                    // tap is dropped.
                    if (position == -1) {
                        return;
                    }
                    hasSelectedProp = true;
                    // Converts the page-local position to an index into the full list; on page 1,
                    // position 2 gives 2 + 1*8 = 10. This is only correct if the page listener set
                    // currentPage for the visible page.
                    int globalPosition = position + currentPage * pageSize;
                    PackbackPropModel model = mPropList.get(globalPosition);
                    selectedProp = model;
                    updateSelection(globalPosition, true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    return false;
                }
            });
        }
        packbackViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        updateDots();
    }

    /**
     * Every page's adapter receives the same global index, so each adapter, built with its page
     * number and pageSize, decides whether the mark falls on one of its items. With selected
     * false, each adapter also clears its selection.
     */
    public void updateSelection(int globalIndex, boolean selected) {
        for (int i = 0; i < pageViews.size(); i++) {
            RecyclerView gridView = pageViews.get(i);
            BackPackAdapter adapter = (BackPackAdapter) gridView.getAdapter();
            if (selected) {
                if (i == currentPage) {
                    adapter.setSelectedPosition(globalIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setSelectedPosition(globalIndex);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.setSelectedPosition(globalIndex);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a prior tap, only a hint toast is shown. Some props are handled directly by the
        // listener and close the panel without a server call; the rest go to viewModel.useProp,
        // whose result returns through the observers.
        if (id == R.id.btn_use_prop) {
            if (hasSelectedProp) {
                switch (selectedProp.getProp()) {
                    case "传送符":
                        if (listener != null) {
                            listener.showTransfer();
                        }
                        dismissParent();
                        break;
                    case "传音符":
                    case "小喇叭":
                        if (listener != null) {
                            listener.showDanmu(selectedProp.getNum(), selectedProp.getProp());
                        }
                        dismissParent();
                        break;
                    case "直升令":
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        // Users at levelLimit (40) or above are refused with a toast; a null user
                        // info skips the check and lets the use request go out.
                        if (userInfo != null && userInfo.getLevel() >= levelLimit) {
                            ToastUtil.makeText(getContext(), "该道具只对40级以下用户有效", 3000);
                        } else {
                            if (viewModel != null) {
                                viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                            }
                        }
                        break;
                    default:
                        if (viewModel != null) {
                            viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                        }
                        break;
                }
            } else {
                Toast.makeText(getContext(), R.string.hnapsack_choose_prop, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.packback_view_onclick) {
            dismissParent();
        }
    }

    /**
     * Rebuilds the dot row, one dot per page, and marks dot 0, which matches currentPage being
     * reset to 0 in setupPages.
     */
    public void updateDots() {
        dotContainer.removeAllViews();
        if (pageCount == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            View dot = inflater.inflate(R.layout.dot, null);
            dotContainer.addView(dot);
        }
        View selectedDot = dotContainer.getChildAt(0).findViewById(R.id.v_dot);
        selectedDot.setBackgroundResource(R.drawable.shape_dot_n);

        // Each call registers another page-change listener on the same ViewPager.
        packbackViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unmarks the dot for the previous currentPage before storing the new position, so
                // exactly one dot stays marked.
                View oldDot = dotContainer.getChildAt(currentPage).findViewById(R.id.v_dot);
                oldDot.setBackgroundResource(R.drawable.dot_normal);
                View newDot = dotContainer.getChildAt(position).findViewById(R.id.v_dot);
                newDot.setBackgroundResource(R.drawable.shape_dot_n);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the page grids with the view; they are rebuilt the next time a list arrives.
        if (pageViews != null) {
            pageViews = null;
        }
    }

    /**
     * The listener carries out countdowns, transfers, danmu, level-up and gift animations; each
     * call site checks it for null, so a missing listener silently skips those effects.
     */
    public void setListener(BackpackListener listener) {
        this.listener = listener;
    }
}
