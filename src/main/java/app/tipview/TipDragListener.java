/*
 * Drag callbacks from TipDragHandler, fired start, then moves, then end, with raw screen
 * coordinates.
 */
package app.tipview;

import com.draleren.expressnews.pribenex.tipview.TipView;

public interface TipDragListener {

    void onDragStart(TipView tipView, int x2, int y2);

    void onDragMove(TipView tipView, int x, int y);

    void onDragEnd(TipView tipView);
}
