/*
 * Shows one category of gifts as pages of a ViewPager, each page a four-column RecyclerView grid
 * of up to eight gifts, with a row of dots marking the current page. newInstance packs the
 * category, URLs, gift list and multi-click ids into arguments, and setViewData reads them back
 * and passes them to setGifts. setGifts filters the gifts, rebuilds the pages and clears the
 * selection. Item clicks turn a page-local position into an index into gifts and update every
 * page's adapter. They also re-arm a lock through which an adapter callback reports the chosen
 * gift to the parent GiftAminViewFragment.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.GiftViewAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物视图碎片
 */
public class GiftViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener {


    private ViewPager viewPager;
    UserInfo userInfo;
    private Button buyVipButton;
    private String fragmentType;
    private String firstChargeUrl;
    private String liverId;
    /**
     * One grid per page, in page order; setSelected2 walks this list, so renderPages must have
     * built it before any selection call.
     */
    private List<RecyclerView> pageViews;
    private LinearLayout dotContainer;
    private int pageCount;
    private RelativeLayout vipMask;
    private int selectedIndex;
    /**
     * Ids handed to every page adapter; setGifts replaces the whole list on each call.
     */
    private List<String> multiClickIds = new ArrayList<>();

    private ArrayList<GiftModel.GrabsBean> gifts = new ArrayList<>();

    /**
     * Gifts per page; with four grid columns a full page holds two rows.
     */
    private int pageSize = 8;
    /**
     * Advanced only by the page-change listener that updateDots registers, so it stays 0 when no
     * dots are built.
     */
    private int currentPage = 0;
    /**
     * Set when an adapter callback forwards a gift and cleared after each item click, so later
     * callbacks are dropped until the next click.
     */
    private boolean clickLocked = false;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_giftview_item;
    }

    /**
     * Keeps only gifts whose category equals fragmentType, leaving out id "84", then rebuilds
     * pages and clears selection; giftList and multiIds are iterated and copied, so neither may be
     * null.
     */
    void setGifts(ArrayList<GiftModel.GrabsBean> giftList, List<String> multiIds) {
        gifts.clear();
        multiClickIds.clear();
        for (GiftModel.GrabsBean gift : giftList) {
            if (gift.getCategory() != null && gift.getCategory().equals(fragmentType) && !gift.getId().equals("84")) {
                gifts.add(gift);
            }
        }
        multiClickIds.addAll(multiIds);
        // Order matters: setSelected2 reads pageViews, which renderPages creates.
        renderPages();
        setSelected2(0, false, "");
    }


    /**
     * 初始化视图
     *
     * @param rootView
     */
    @Override
    protected void initView(View rootView) {
        // Looks up the views that renderPages and onClick use, so this must run before setViewData
        // reaches setGifts.
        viewPager = rootView.findViewById(R.id.viewpager);
        vipMask = rootView.findViewById(R.id.rl_vip_mask);
        buyVipButton = rootView.findViewById(R.id.btn_buy_vip);
        dotContainer = rootView.findViewById(R.id.lll_dot);
        buyVipButton.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type defaults to an empty string so the equals calls on fragmentType in
            // setGifts and renderPages don't throw.
            fragmentType = bundle.getString("fragmentType", "");
            firstChargeUrl = bundle.getString("FIRST_CHARGE_URL");
            liverId = bundle.getString("LIVER_ID");
            ArrayList<GiftModel.GrabsBean> gifts = bundle.getParcelableArrayList("GIFT_DATA");
            List<String> multiIds = bundle.getStringArrayList("MULTI_CLICK");
            setGifts(gifts, multiIds);
        }

    }

    /**
     * 新建Fragment
     *
     * @param fragmentType 显示礼物类型
     * @return 返回的fragment
     */
    public static GiftViewFragment newInstance(String fragmentType, String firstChargeUrl, String liverId, ArrayList<GiftModel.GrabsBean> gifts, ArrayList<String> multiIds) {
        // Keys must match the ones setViewData reads back.
        GiftViewFragment fragment = new GiftViewFragment();
        Bundle args = new Bundle();
        args.putString("fragmentType", fragmentType);
        args.putString("FIRST_CHARGE_URL", firstChargeUrl);
        args.putString("LIVER_ID", liverId);
        args.putParcelableArrayList("GIFT_DATA", gifts);
        args.putStringArrayList("MULTI_CLICK", multiIds);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View view) {
        // Opens the member-purchase web page for this liver id through the "/web/web" route, then
        // closes the gift view; the cast assumes the parent is a GiftAminViewFragment.
        if (view == buyVipButton) {
            WebTransportModel model = new WebTransportModel();
            model.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
            model.setTitle("会员购买");
            model.setAuid(liverId);
            Postcard postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model);
            PRouter.navigate(getActivity(), postcard);
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
        }
    }


    private void renderPages() {
         // Refreshed here because the VIP mask check at the end reads it.
         userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Without an attached activity nothing is rebuilt and pageViews keeps its previous value.
        if (getActivity() != null) {
            int count = gifts.size();
            // Rounds up: 19 gifts at 8 per page give ceil(2.375) = 3 pages; zero gifts give zero
            // pages and an empty ViewPager.
            pageCount = (int) Math.ceil(count * 1.0 / pageSize);
            updateDots();
            pageViews = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < pageCount; i++) {
                RecyclerView gridView = (RecyclerView) inflater.inflate(R.layout.gridview, viewPager, false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                // Gifts on page i: a full 8 unless this is the last partial page; with 19 gifts,
                // page 2 gets 19 - 16 = 3, so subList(16, 19).
                int j = gifts.size() > pageSize * (i + 1) ? pageSize : gifts.size() - pageSize * i;
                gridView.setLayoutManager(gridLayoutManager);
                // subList returns a view onto gifts, not a copy.
                List<GiftModel.GrabsBean> mPageGiftsList = gifts.subList(pageSize * i, j + pageSize * i) ;
                final GiftViewAdapter adapter = new GiftViewAdapter(
                        getContext(),
                        R.layout.item_gridview,mPageGiftsList,
                        multiClickIds, i, pageSize,
                        (giftId, gift) -> {
                            // Only the first callback after an item click reaches the parent; the
                            // id string is parsed with Integer.valueOf, so a non-numeric id throws
                            // NumberFormatException.
                            if (!clickLocked) {
                                clickLocked = true;
                                if (getParentFragment() != null) {
                                    ((GiftAminViewFragment) getParentFragment())
                                            .onGiftSelected(Integer.valueOf(giftId), gift);
                                }
                            }
                        }
                );
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                        if (gifts != null && gifts.size() > 0) {
                            LogUtil.nullToEmpty("position-->" + position + " curIndex-->" + currentPage + " pageSize--->" + pageSize);
                            // -1 is RecyclerView's NO_POSITION, reported when the holder has no
                            // adapter position.
                            if (position == -1) {
                                return;
                            }
                            // Converts the page-local position to an index into gifts, e.g.
                            // position 2 on page 1 gives 2 + 1 * 8 = 10; this relies on
                            // currentPage being the clicked page.
                            selectedIndex = position + currentPage * pageSize;
                            GiftModel.GrabsBean item = gifts.get(selectedIndex);
                            setSelected2(selectedIndex, true, item.getId());
                            clickLocked = false;
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                        return false;
                    }
                });
                pageViews.add(gridView);
            }
            // Page 0 is shown first, matching the first dot that updateDots marks selected.
            viewPager.setAdapter(new ViewPagerAdapter(pageViews));
            viewPager.setCurrentItem(0);

            // Category "7" grids get the VIP mask when the VIP level is "0" and the user is not a
            // member; every other category hides it.
            if (fragmentType.equals("7")) {
                if (userInfo.getVip().getLevel().equals("0") && !userInfo.isMember()) {
                    vipMask.setVisibility(View.VISIBLE);
                } else {
                    vipMask.setVisibility(View.GONE);
                }
            } else {
                vipMask.setVisibility(View.GONE);
            }
        }
    }


    /**
     * With isSelect, each adapter gets the selected index, flagged true only on currentPage;
     * without it, the parent receives onGiftSelected(-1, null) once per page and each adapter is
     * reset, and nothing happens when there is no parent fragment.
     */
    public void setSelected2(int position, boolean isSelect, String pid) {
        for (int i = 0; i < pageViews.size(); i++) {
            RecyclerView gridView = pageViews.get(i);
            GiftViewAdapter adapter = (GiftViewAdapter) gridView.getAdapter();
            if (isSelect) {
                if (i == currentPage) {
                    adapter.updateSelection(currentPage, position, true, pid);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateSelection(i, position, false, pid);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (getParentFragment() != null) {
                    ((GiftAminViewFragment) getParentFragment()).onGiftSelected(-1, null);
                    adapter.updateSelection(-1, position, false, pid);
                    adapter.reset();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void updateDots() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Dots are built at most once: with existing dots or fewer than two pages it returns, so a
        // later render with a different page count keeps the old dots and adds no page listener.
        if (dotContainer.getChildCount() > 0 || pageCount < 2) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View dot = inflater.inflate(R.layout.dot, null);
            dotContainer.addView(dot);
        }
        if (dotContainer.getChildAt(0) != null) {
            View view = dotContainer.getChildAt(0).findViewById(R.id.v_dot);
            view.setSelected(true);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Unmarks the previous page's dot, marks the new one, then records the page
                    // that onItemClick and setSelected2 use.
                    dotContainer.getChildAt(currentPage).findViewById(R.id.v_dot).setSelected(false);
                    dotContainer.getChildAt(position).findViewById(R.id.v_dot).setSelected(true);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

}
