/*
 * Stand-in for IPagerNavigator of the MagicIndicator library (net.lucode.hackware.magicindicator),
 * which the package registries here do not serve. What a MagicIndicator draws with: it is handed
 * the page events that the indicator receives. A navigator that is a View is shown inside the
 * indicator.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is set on an indicator. */
    default void onAttachToMagicIndicator() {
    }

    /** Called when another navigator replaces this one. */
    default void onDetachFromMagicIndicator() {
    }
}
