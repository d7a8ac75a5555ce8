/*
 * Lets a cover-flow container push a rotation angle and camera zoom into each child.
 */
package com.lordara.ui.widget.coverflow;

public interface CoverFlowItem {

    void setRotationAngle(float angle);

    void setCameraZoomRatio(float zoom);

}
