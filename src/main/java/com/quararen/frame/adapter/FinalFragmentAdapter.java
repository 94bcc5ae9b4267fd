/*
 * Switches which fragment fills one container view, keyed by an index, and keeps each fragment in
 * a map under a tag built from the container id and the index. createFragment is called only on a
 * cache miss. selectFragment records the index and has showFragment run one transaction that is
 * executed at once. It then moves menu visibility and the user-visible hint from the previous
 * fragment to the new one. removeAllFragments empties both the container and the cache, so later
 * selections create new fragments.
 */
package com.quararen.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 容器
 * 1. 使用add/hide/show模式：fragment仅仅只会被创建一次，切换的时候仅仅是show/hide
 * 2. replace模式：每次切换都会用replace替换容器中的fragment, 已创建的fragment对象会被缓存复用
 */

public abstract class FinalFragmentAdapter {

    protected abstract int getContainerId();

    /**
     * 根据传入的索引 创建fragment对象
     * ！！！提示！！！
     * 创建的fragment会被缓存，所以并不会每次切换都调用此方法，
     * 只有在该索引的fragment尚未创建时，这个方法才会被调用
     *
     * @param index 对应的item关联的索引
     */
    protected abstract Fragment createFragment(int index);

    /**
     * Keys come from makeTag, so getContainerId must return the same id on every call or cached
     * fragments are no longer found.
     */
    private Map<String, Fragment> fragments = null;
    private FragmentManager fragmentManager = null;
    private int currentIndex = 0;
    private Fragment currentFragment = null;

    private boolean replaceMode = false;//默认是add模式

    public FinalFragmentAdapter(FragmentManager fm, boolean replaceMode) {
        this.fragmentManager = fm;
        this.replaceMode = replaceMode;
        fragments = new HashMap<>();
    }

    public FinalFragmentAdapter(FragmentManager fm) {
        this(fm, false);
    }

    /**
     * 选择一个索引的fragment，如果找不到就新建一个设置给fragments
     *
     * @param index 需要切换的索引fragment
     * @return 对应索引fragment对象
     */
    public Fragment selectFragment(final int index) {
        currentIndex = index;
        Fragment fragment = showFragment(index);
        // Skipped on the first selection, when currentFragment is null, and when the same fragment
        // is selected again, so the first fragment's visibility flags are never set here.
        if (fragment != currentFragment
                && currentFragment != null) {
            currentFragment.setMenuVisibility(false);
            currentFragment.setUserVisibleHint(false);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        currentFragment = fragment;
        return fragment;
    }

    private Fragment showFragment(int index) {
        String tag;
        Fragment fragment;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (replaceMode) {
            //replace模式直接替换容器中的fragment
            tag = makeTag(getContainerId(), index);
            // On a cache hit the same object is put back with replace; the fragment it displaces
            // stays in the map for later reuse.
            fragment = findFragment(tag);
            if (fragment == null) {
                fragment = createFragment(index);
                fragments.put(tag, fragment);
            }
            ft.replace(getContainerId(), fragment, tag);
        } else {
            //add/show/hide模式
            //隐藏所有正在显示的的fragment, 只有如此才能显示出当前的index对应的
            for (String keyTag : fragments.keySet()) {
                Fragment oldFragment = findFragment(keyTag);
                if (oldFragment != null) {
                    ft.hide(oldFragment);
                }
            }
            tag = makeTag(getContainerId(), index);
            fragment = findFragment(tag);
            if (fragment == null) {
                fragment = createFragment(index);
                fragments.put(tag, fragment);
                // Only new fragments are added; cached ones were already added by an earlier
                // transaction.
                ft.add(getContainerId(), fragment, tag);
            }
            ft.show(fragment);
        }
        //这里可能存在IllegalStateException: Can not perform this action after onSaveInstanceState
        //这个只能暂时选择去规避
        ft.commitAllowingStateLoss();
        // Runs the transaction before returning, so the fragment handed back has already been
        // added or shown.
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    private Fragment findFragment(String tag) {
        return fragments.get(tag);
    }

    /**
     * 返回指定索引的Fragment对象
     *
     * @param index item关联的索引
     */
    public Fragment getFragment(int index) {
        String tag = makeTag(getContainerId(), index);
        return findFragment(tag);
    }

    /**
     * 返回当前选择的Fragment对象
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 返回当前选择fragment索引
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 返回已经存在的fragment数量
     */
    public int getFragmentCount() {
        // Counts fragments created since the last removeAllFragments, not what the FragmentManager
        // currently holds.
        return fragments.size();
    }

    /**
     * 从FragmentManager中移除所有fragment
     */
    public void removeAllFragments() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (String keyTag : fragments.keySet()) {
            Fragment oldFragment = fragments.get(keyTag);
            if (oldFragment != null) {
                ft.remove(oldFragment);
            }
        }
        //使用无状态提交:规避IllegalStateException: Can not perform this action after onSaveInstanceState
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        // Cleared only after the removals run, so the next selectFragment calls createFragment
        // again for every index.
        fragments.clear();
    }

    //这里传入的是viewId+index
    private static String makeTag(int containerViewId, long id) {
        // For a container id of 100 and index 2 the tag is "finalframe:switcher:100:2".
        return "finalframe:switcher:" + containerViewId + ":" + id;//finalframe:switcher:R.id.abc:0
    }

}
