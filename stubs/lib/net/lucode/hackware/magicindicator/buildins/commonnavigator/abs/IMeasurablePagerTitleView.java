// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven does not serve:
// a tab title that tells where its text lies.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
