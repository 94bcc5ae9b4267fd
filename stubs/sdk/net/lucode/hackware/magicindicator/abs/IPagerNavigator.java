// Stand-in for MagicIndicator (not served here): the members this app calls.
// What a MagicIndicator hosts: it is told when it is attached and follows the pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
