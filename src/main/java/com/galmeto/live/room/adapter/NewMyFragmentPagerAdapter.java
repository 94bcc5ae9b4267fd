/*
 * Pages a fixed list of fragments and keeps each one in the FragmentManager. Pages leaving the
 * pager are hidden instead of removed, and they are shown again when instantiated. The manager
 * passed to the base class is kept for these show and hide transactions.
 */
package com.galmeto.live.room.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewMyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public NewMyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list yields null.
        Fragment fragment = null;
        if (fragments.size() > position){
            fragment = fragments.get(position);
            if (fragment != null){
                return fragment;
            }
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // This is needed because destroyItem only hides the fragment. Without it, a returning page
        // would stay invisible.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // fragments are hidden instead of being destroyed
        Fragment fragment = fragments.get(position);
        // commitAllowingStateLoss does not throw when called after the manager's state has been
        // saved.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
         return super.isViewFromObject(view, object);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // instantiate it again.
        return POSITION_NONE;
    }
}
