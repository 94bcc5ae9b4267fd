// Stand-in for MagicIndicator (not served here): the members this app calls.
// A title in a CommonNavigator: told when its page is selected, left, or being scrolled to/from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs 0..1 as the pager scrolls away from this title's page. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** enterPercent runs 0..1 as the pager scrolls onto this title's page. */
    void onEnter(int index, int totalCount, float enterPercent);
}
