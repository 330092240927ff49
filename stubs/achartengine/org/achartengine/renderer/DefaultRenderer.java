// Small stand-in written for this project for the chart library, which no registry serves:
// only what the app calls.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Slice i of the pie is drawn with series renderer i. The chart never shows a legend and never
 * reacts to touch, so the legend, click and pan switches are accepted and ignored.
 */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private float startAngle;
    private float labelsTextSize = 10;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /**
     * Degrees clockwise from three o'clock where the first slice starts.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Text size of the category labels in pixels.
     */
    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }
}
