/*
 * Copies a list of points into parallel x and y arrays that form a closed polygon, then tests
 * points against it by even-odd crossing count.
 */
package app.sticker;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

/**
 * 套索，由一组点围成的多边形
 */

public class LassoPath {
    public int pointCount;
    public float pointXs[];
    public float pointYs[];

    public LassoPath(List<PointF> pointFs) {
        pointCount = pointFs.size();
        pointXs = new float[pointCount];
        pointYs = new float[pointCount];
        for (int i = 0; i < pointCount; ++i) {
            pointXs[i] = pointFs.get(i).x;
            pointYs[i] = pointFs.get(i).y;
        }
        Log.d("lasso","lasso size:"+pointCount);
    }

    //射线法：统计从该点向左的水平射线与各边的交点数，奇数时点在多边形内
    public boolean contains(float x, float y) {
        // j trails i by one vertex and starts at the last one, so each pass tests edge (j, i) and
        // the final edge closes the polygon.
        int i, j = pointCount - 1;
        boolean status = false;
        for (i = 0; i < pointCount; j = i++) {
            // One end must be below y and the other at or above it, so horizontal edges never pass
            // and the division below never divides by zero.
            if (pointYs[i] < y && pointYs[j] >= y || pointYs[j] < y && pointYs[i] >= y) {
                if (pointXs[i] + (y - pointYs[i]) / (pointYs[j] - pointYs[i]) * (pointXs[j] - pointXs[i]) < x) {
                    status = !status;
                }
            }
        }
        return status;
    }
}
