package com.lorsara.curetomerv3.common.progress.geometricprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lorsara.curetomerv3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading indicator: a regular polygon cut into figures around its centre (kites, or triangles),
 * lit one after the other and fading behind, one round per duration. It redraws itself only
 * while it is drawn, so a hidden view costs nothing.
 */
public class GeometricProgressView extends View {

    private final TYPE type;
    private final int numberOfAngles;
    private final int color;
    private final int duration;
    private final float figurePadding;
    private final List<Figure> figures = new ArrayList<>();

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeometricProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GeometricProgressView, defStyleAttr, 0);
        // gp_type: kite = 0, triangle = 1
        type = a.getInt(R.styleable.GeometricProgressView_gp_type, 0) == 1 ? TYPE.TRIANGLE : TYPE.KITE;
        numberOfAngles = Math.max(3, a.getInt(R.styleable.GeometricProgressView_gp_number_of_angles, 6));
        color = a.getColor(R.styleable.GeometricProgressView_gp_color, 0xFFFF8F00);
        duration = Math.max(1, a.getInt(R.styleable.GeometricProgressView_gp_duration, 800));
        figurePadding = a.getDimension(R.styleable.GeometricProgressView_gp_figure_padding,
                2 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        figures.clear();
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        int n = numberOfAngles;
        // corners of the polygon, the first one at the top
        float[] x = new float[n];
        float[] y = new float[n];
        for (int i = 0; i < n; i++) {
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            x[i] = cx + radius * (float) Math.cos(angle);
            y[i] = cy + radius * (float) Math.sin(angle);
        }
        for (int i = 0; i < n; i++) {
            int next = (i + 1) % n;
            if (type == TYPE.TRIANGLE) {
                // centre and one side of the polygon
                figures.add(figure(new float[]{cx, cy, x[i], y[i], x[next], y[next]}));
            } else {
                // centre, middle of the side before the corner, the corner, middle of the side after
                int previous = (i + n - 1) % n;
                figures.add(figure(new float[]{cx, cy, (x[previous] + x[i]) / 2, (y[previous] + y[i]) / 2,
                        x[i], y[i], (x[i] + x[next]) / 2, (y[i] + y[next]) / 2}));
            }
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
        return new Figure(path, color, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = figures.size();
        // which figure is lit now, as a fraction of the round
        float lit = (SystemClock.uptimeMillis() % duration) * n / (float) duration;
        for (int i = 0; i < n; i++) {
            float behind = (lit - i + n) % n;
            figures.get(i).setAlpha((int) (255 * (1 - behind / n)));
            figures.get(i).draw(canvas);
        }
        postInvalidateOnAnimation();
    }
}
