// Small stand-in written for this project for the chart library, which no registry serves:
// only what the app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Pie chart view: slice i has the size of value i and the colour of series renderer i, starting at
 * the renderer's start angle and going clockwise, with each category name beside its slice.
 * Transparent background, no legend, no touch handling.
 */
public class GraphicalView extends View {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = series.getItemCount();
        int colors = renderer.getSeriesRendererCount();
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += series.getValue(i);
        }
        if (colors == 0 || total <= 0) {
            return;
        }

        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(series.getCategory(i)));
        }
        // Room for the labels around the pie, but the pie keeps at least half the view's size.
        float gap = textSize / 2;
        int w = getWidth(), h = getHeight();
        float radius = Math.max(Math.min(w - 2 * (labelWidth + 2 * gap), h - 2 * (textSize + 2 * gap)),
                Math.min(w, h) / 2f) / 2;
        float cx = w / 2f, cy = h / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = renderer.getStartAngle();
        for (int i = 0; i < count; i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getSeriesRendererAt(i % colors).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);

            // Label beside the middle of the slice, joined to the rim by a short line.
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float x = cx + (radius + gap) * cos, y = cy + (radius + gap) * sin;
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(2);
            canvas.drawLine(cx + radius * cos, cy + radius * sin, x, y, paint);
            // Beside the line on the left or right, or centred under or over it near the top and
            // bottom; kept inside the view.
            String label = series.getCategory(i);
            float tw = paint.measureText(label);
            boolean vertical = Math.abs(cos) < 0.3f;
            float tx = vertical ? x - tw / 2 : cos > 0 ? x + gap / 2 : x - gap / 2 - tw;
            float ty = y + (vertical ? (sin > 0 ? textSize : -textSize / 3) : textSize / 3);
            canvas.drawText(label, Math.max(0, Math.min(tx, w - tw)), Math.max(textSize, Math.min(ty, h)), paint);
            angle += sweep;
        }
    }
}
