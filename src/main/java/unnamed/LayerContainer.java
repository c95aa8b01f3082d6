/*
 * Operations a host uses on a layered drawing surface: adding and reading layers, choosing scaling
 * modes, replaying queued input through processEvents, redrawing layers that match a node, and
 * reading a snapshot and the measured frame rate.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

public interface LayerContainer {
    void addLayer(Layer layer, int i);
    void reset();
    float getFps();
    boolean expandToFit(Dimension size);
    Component asComponent();
    boolean isScaleEnabled();
    Snapshot snapshot();
    boolean isFixedScale();
    Layer layerAt(int i);
    int layerCount();
    boolean isPaintPending();
    boolean hasMultipleMatches(ImageNode node);
    boolean needsRepaint();
    void setLogicalSize(int width, int height);
    void processEvents();
    void updateLayers();
    void removeAll();
    void paintMatching(ImageNode matchNode);
    void setSizeListener(ImageWidget sizeListener);
    void setFitMode(boolean fitMode);
    void setScaleEnabled(boolean scaleEnabled);
    void setFixedScale(boolean fixedScale);

}
