/*
 * Dialog for choosing an anchor to PK against: two PkSelectFragment pages (types 0 and 1) sit in a
 * ViewPager under a MagicIndicator tab strip, and the search icon lays a PkSearchFragment over
 * them in the fmRoot container. The two pages and the search page all report a pick back through
 * onAnchorChosen on this dialog. The dialog then dismisses itself and forwards the anchor to the
 * listener given to setListener. init reads every widget from getView(), so it can only run once
 * the view exists. Tapping the outer rlSelectRoot area closes the dialog.
 */
package com.galmeto.live.room.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.widget.ScaleTransitionPagerTitleView;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PKSelectDialogFragment extends BaseDialogFragment implements View.OnClickListener, PKInterface {


    ImageView searchIcon;
    RelativeLayout selectRoot;
    MagicIndicator indicator;
    ViewPager viewPager;
    FrameLayout frameRoot;
    /**
     * Pages in tab order, with index 0 the type-0 page and index 1 the type-1 page, matched to
     * titles by position.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    PkSearchFragment searchFragment;
    /**
     * The navigator takes its tab count from this array and the pager takes its page count from
     * fragments, so both must keep the same length or tabs and pages fall out of step.
     */
    private String[] titles = {"当前在线主播", "已关注主播"};
    View rootView;


    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_pk_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No widgets are looked up here, because init reads them later from getView().
        View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }

    /**
     * Receives the final choice. It may stay null, and then a pick only closes the dialog.
     */
    PKInterface listener;

    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        rootView = getView();
        // The int argument picks which list each page loads: 0 for the first tab and 1 for the
        // second. Only type 0 also builds the random-match header.
        PkSelectFragment onlineFragment = new PkSelectFragment(0), followFragment = new PkSelectFragment(1);
        // The pages call back into this dialog rather than the outer listener, so that any pick
        // also dismisses the dialog.
        onlineFragment.setListener(this);
        followFragment.setListener(this);
        fragments.add(onlineFragment);
        fragments.add(followFragment);
        indicator = rootView.findViewById(R.id.pkIndicator);
        searchIcon = rootView.findViewById(R.id.ivSearch);
        viewPager = rootView.findViewById(R.id.vpSelectPK);
        frameRoot = rootView.findViewById(R.id.fmRoot);
        selectRoot = rootView.findViewById(R.id.rlSelectRoot);
        selectRoot.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // The child manager ties the pages to this dialog. The adapter reads the fragments list
        // filled above, so pages must be added before setAdapter.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setScrollPivotX(0.2f);
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        // Forwards pager scroll and selection events to the indicator. The other direction, from a
        // tab tap to a page, is handled by each title's click listener.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(titles[index]);
            titleView.setTextSize(20);
            titleView.setNormalColor(Color.parseColor("#FF9B9B9B"));
            titleView.setSelectedColor(Color.parseColor("#FFFF4444"));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setColors(new Integer[]{Color.parseColor("#FFFF4444")});
            indicator.setLineHeight(2);
            return indicator;
        }
    };

    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            // A new search page is created on every tap and added under a tag, so PkSearchFragment
            // can find itself through getTag() when its back icon removes it.
            searchFragment = new PkSearchFragment();
            searchFragment.setListener(this);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fmRoot, searchFragment, "pkSearchFragment");
            transaction.addToBackStack(null);
            transaction.show(searchFragment);
            transaction.commit();
        } else if (v == selectRoot) {
            dismiss();
        }
    }

    @Override
    public void onAnchorChosen(PKLiveAnchorBean anchor) {
        // Dismisses first and then forwards, so the listener gets the anchor after the dialog has
        // been asked to close. The two tab pages and the search page share this path.
        dismiss();
        if (listener != null) {
            listener.onAnchorChosen(anchor);
        }
    }

    /**
     * Serves the prebuilt pages from fragments. FragmentPagerAdapter reuses a page it already
     * finds in the child manager, so getItem only returns the instances created in init.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
