package com.lorsara.curetomerv3.common.progress.geometricprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading indicator: a regular polygon cut into kites around its centre,
 * lit one after the other and fading behind, one round per duration. It redraws itself only
 * while it is drawn, so a hidden view costs nothing.
 */
public class GeometricProgressView extends View {

    // six kites in the app's orange, one round each 800 ms
    private static final int NUMBER_OF_ANGLES = 6;
    private static final int COLOR = 0xFFFF8F00;
    private static final int DURATION = 800;
    private final float figurePadding;
    private final List<Figure> figures = new ArrayList<>();

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp in pixels. With density 2 this is 4 px, so each corner moves 2 px inwards.
        figurePadding = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change, so the figures always match the current bounds.
        figures.clear();
        float cx = w / 2f;
        float cy = h / 2f;
        // Fits the polygon in the shorter side. For example, 200 x 100 gives radius 50 around
        // (100, 50).
        float radius = Math.min(w, h) / 2f;
        int n = NUMBER_OF_ANGLES;
        // corners of the polygon, the first one at the top
        float[] x = new float[n];
        float[] y = new float[n];
        for (int i = 0; i < n; i++) {
            // Starting at -π/2 puts corner 0 straight up, since screen y grows downwards. Six
            // corners lie 60° apart.
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            x[i] = cx + radius * (float) Math.cos(angle);
            y[i] = cy + radius * (float) Math.sin(angle);
        }
        for (int i = 0; i < n; i++) {
            int next = (i + 1) % n;
            // centre, middle of the side before the corner, the corner, middle of the side after
            int previous = (i + n - 1) % n;
            figures.add(figure(new float[]{cx, cy, (x[previous] + x[i]) / 2, (y[previous] + y[i]) / 2,
                    x[i], y[i], (x[i] + x[next]) / 2, (y[i] + y[next]) / 2}));
        }
    }

    /**
     * A closed figure through the given x, y pairs, each corner moved half the figure padding
     * towards the figure's middle so neighbours keep a gap.
     */
    private Figure figure(float[] points) {
        int count = points.length / 2;
        float middleX = 0;
        float middleY = 0;
        for (int i = 0; i < count; i++) {
            middleX += points[2 * i] / count;
            middleY += points[2 * i + 1] / count;
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float dx = middleX - points[2 * i];
            float dy = middleY - points[2 * i + 1];
            float distance = (float) Math.hypot(dx, dy);
            // Capped at the whole distance so a corner never passes the middle. A corner already
            // on the middle stays put, which avoids 0 / 0.
            float share = distance > 0 ? Math.min(1f, figurePadding / 2 / distance) : 0;
            float px = points[2 * i] + dx * share;
            float py = points[2 * i + 1] + dy * share;
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
        return new Figure(path, COLOR, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change the list is empty, so nothing is drawn.
        int n = figures.size();
        // which figure is lit now, as a fraction of the round
        float lit = (SystemClock.uptimeMillis() % DURATION) * n / (float) DURATION;
        for (int i = 0; i < n; i++) {
            // How far figure i trails the lit one, from 0 up to n. With lit 3.75, figure 3 is 0.75
            // behind and figure 4 is 5.75 behind.
            float behind = (lit - i + n) % n;
            // 0.75 behind gives alpha 223 and 5.75 behind gives 10, so the figure just ahead of
            // the lit one is faintest.
            figures.get(i).setAlpha((int) (255 * (1 - behind / n)));
            figures.get(i).draw(canvas);
        }
        postInvalidateOnAnimation();
    }
}
