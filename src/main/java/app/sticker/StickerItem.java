/*
 * Holds one sticker layer: a bitmap centered on a position, scaled, rotated and optionally
 * flipped, plus four corner handle bitmaps and the frame between them. Corners are derived rather
 * than stored: updateDiagonal turns the scaled bitmap size into a half-diagonal length and angle,
 * and pointAtAngle turns these about the center by the current rotation. move and setScale refresh
 * those cached values, while a bitmap or scale assigned directly to the fields needs an
 * updateDiagonal call before corners, hit tests or handles are used. contains hit-tests the
 * rotated rectangle through a LassoPath built from the corners.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers embody the concept of image layers
 * - sticker pictures
 * - contains coordinates
 * - selected
 * - 翻转
 * - 旋转
 * - 拖动
 * - 改变大小
 * - 锁定
 */

public class StickerItem {
    /**
     * Pixel radius for isNearHandle hits; setScale also rejects scales that make either scaled
     * side shorter than half of it, which is 25 by integer division.
     */
    public final int touchRadius = 50;

    public Paint paint = new Paint();
    public Bitmap bitmap;
    public Canvas canvas = null;
    public int mode = 0;
    public float rotation;
    /**
     * Center of the sticker; getCenter and getPosition both return this same mutable object.
     */
    public Point position = new Point();
    public float scale = 1.0f;
    /**
     * Degrees from the horizontal to the center-to-bottom-right line of the unrotated scaled
     * bitmap.
     */
    public float diagonalAngle;
    /**
     * Center-to-corner distance in scaled pixels; zero until updateDiagonal runs.
     */
    public float halfDiagonal;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public boolean locked;
    public boolean selected;
    public Bitmap topLeftHandle;
    public Bitmap topRightHandle;
    public Bitmap bottomLeftHandle;
    public Bitmap bottomRightHandle;

    public StickerItem() {
    }

    /**
     * 绘制选择框
     */
    public void drawHandles(Canvas canvas) {
        // Each handle is placed diagonally outside its corner with its inner vertex on the corner;
        // handle bitmaps themselves are not rotated.
        PointF topLeft = getTopLeftCorner();
        canvas.drawBitmap(topLeftHandle, topLeft.x - topLeftHandle.getWidth(), topLeft.y - topLeftHandle.getHeight(), paint);

        PointF topRight = getTopRightCorner();
        canvas.drawBitmap(topRightHandle, topRight.x, topRight.y - topRightHandle.getHeight(), paint);

        PointF bottomLeft = getBottomLeftCorner();
        canvas.drawBitmap(bottomLeftHandle, bottomLeft.x - bottomLeftHandle.getWidth(), bottomLeft.y, paint);

        PointF bottomRight = getBottomRightCorner();
        canvas.drawBitmap(bottomRightHandle, bottomRight.x, bottomRight.y,paint);
        // Frame lines are shifted outward by half a handle so they run near the handle centers,
        // using integer halves of the handle sizes.
        float[] lines = {
                topLeft.x, topLeft.y - topLeftHandle.getHeight() / 2,//顶部横线
                topRight.x, topRight.y - topRightHandle.getHeight() / 2,

                topLeft.x - topLeftHandle.getWidth() / 2, topLeft.y,//左侧竖线
                bottomLeft.x - bottomLeftHandle.getWidth() / 2, bottomLeft.y + bottomLeftHandle.getHeight() / 2,

                bottomLeft.x, bottomLeft.y + bottomLeftHandle.getHeight() / 2,//底部横线
                bottomRight.x + bottomRightHandle.getWidth() / 2, bottomRight.y + bottomRightHandle.getHeight() / 2,

                topRight.x + topRightHandle.getWidth() / 2, topRight.y,//右侧竖线
                bottomRight.x + bottomRightHandle.getWidth() / 2, bottomRight.y + bottomRightHandle.getHeight() / 2
        };
        // paint is shared with draw, so this color and stroke width stay set on it afterwards.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        canvas.drawLines(lines, paint);
    }

    /**
     * 判断点是否在选择矩形框内，判断式是借助套索功能
     */
    public boolean contains(float x, float y) {
        // Corners go in order around the rectangle so LassoPath gets a simple polygon, not a
        // crossed one; a new path is built on each call.
        List<PointF> pointFList = new ArrayList<>();
        PointF topLeft = getTopLeftCorner();
        pointFList.add(topLeft);

        PointF topRight = getTopRightCorner();
        pointFList.add(topRight);

        PointF bottomRight = getBottomRightCorner();
        pointFList.add(bottomRight);

        PointF bottomLeft = getBottomLeftCorner();
        pointFList.add(bottomLeft);

        LassoPath pl = new LassoPath(pointFList);
        return pl.contains(x, y);
    }

    /**
     * 翻转图片
     */
    public void flipHorizontalImage() {
        // Mirrors the pixels themselves and replaces bitmap, independent of the flipHorizontal
        // field; width and height stay the same, so the cached diagonal still holds.
        Matrix matrixMirror = new Matrix();
        matrixMirror.postScale(-1, 1);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixMirror, true);
    }

    /**
     * 绘图 图层是按照绘图顺序的，先绘图的图层在下，后绘制的图层在上
     *
     * @param canvas place where to draw this sticker 在指定的画板上绘图
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save(); //记录当前的画布状态
        try {
            canvas.translate(position.x, position.y);//canvas画板的平移,参数1:沿着水平方向;参数2:沿着垂直方向
            canvas.scale(scale, scale);//缩放画布,参数1:水平方向的缩放比例;参数2:垂直方向的缩放比例
            // The inner save covers only rotation and flip and is restored first; the outer
            // restore then undoes translate and scale.
            int matrixSaveCount = canvas.save();//再次记录画布状态
            canvas.rotate(rotation);//旋转，正数为顺时针
            canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            /**
             * 以图片的中点为原点绘制
             */
            canvas.drawBitmap(bitmap, -getBitmapWidth() / 2, -getBitmapHeight() / 2, paint);
            /**
             * 恢复到旋转和翻转之前的状态
             * */
            canvas.restoreToCount(matrixSaveCount);
        } catch (Exception e) {
            // Errors are only printed; the restore below still runs, so later layers see an
            // unchanged canvas.
            e.printStackTrace();
        }
        canvas.restoreToCount(saveCount);//恢复到最初的画布状态
    }

    /**
     * 以中心为圆心、半对角线为半径，取给定角度（叠加当前旋转角度）上的点
     */
    public final PointF pointAtAngle(float angle) {
        PointF point = new PointF();
        // Degrees go clockwise on screen because y grows downward; e.g. rotation 0, angle 90,
        // halfDiagonal 50 and center (100, 100) give (100, 150).
        double angleToRadian = (rotation + angle) * Math.PI / 180;
        point.x = getCenter().x + (float) (halfDiagonal * Math.cos(angleToRadian));
        point.y = getCenter().y + (float) (halfDiagonal * Math.sin(angleToRadian));
        return point;
    }

    /**
     * With diagonalAngle θ the corners sit at θ-180, -θ, θ and 180-θ; for a square θ is 45, giving
     * -135, -45, 45 and 135 degrees.
     */
    public PointF getTopLeftCorner() {
        return pointAtAngle(diagonalAngle - 180);
    }

    public PointF getTopRightCorner() {
        return pointAtAngle(-diagonalAngle);
    }

    public PointF getBottomRightCorner() {
        return pointAtAngle(diagonalAngle);
    }

    public PointF getBottomLeftCorner() {
        return pointAtAngle(180 - diagonalAngle);
    }

    public Point getCenter() {
        return position;
    }

    public Point getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Also refreshes the cached diagonal, which picks up a bitmap or scale set directly on the
     * fields.
     */
    public void move(int dx, int dy) {
        position.x += dx;
        position.y += dy;
        updateDiagonal();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * handle 1 is top-left, 2 top-right, 3 bottom-right, 4 bottom-left; any other value leaves
     * both offsets 0, so distance 0 counts as near.
     */
    public boolean isNearHandle(float x, float y, int handle) {
        float nearHandleX = 0;
        float nearHandleY = 0;
        if (1 == handle) {
            PointF topLeft = getTopLeftCorner();
            nearHandleX = topLeft.x - topLeftHandle.getWidth() / 2;
            nearHandleY = topLeft.y - topLeftHandle.getHeight() / 2;

            nearHandleX = x - nearHandleX;
            nearHandleY = y - nearHandleY;
        } else if (2 == handle) {
            PointF topRight = getTopRightCorner();
            nearHandleX = topRight.x - (x - topRightHandle.getWidth() / 2);
            nearHandleY = topRight.y - topRightHandle.getHeight() / 2;

            nearHandleY = y - nearHandleY;
        } else if (3 == handle) {
            PointF bottomRight = getBottomRightCorner();
            nearHandleX = bottomRight.x + topLeftHandle.getWidth() / 2;
            nearHandleY = bottomRight.y + topLeftHandle.getWidth() / 2;

            nearHandleX = x - nearHandleX;
            nearHandleY = y - nearHandleY;
        } else if (4 == handle) {
            PointF bottomLeft = getBottomLeftCorner();
            nearHandleX = bottomLeft.x - bottomLeftHandle.getWidth() / 2;
            nearHandleY = bottomLeft.y + bottomLeftHandle.getHeight() / 2;

            nearHandleX = x - nearHandleX;
            nearHandleY = nearHandleY - y;
        }
        // Offsets are squared, so their signs do not matter; e.g. 30 and 40 give 50, exactly
        // touchRadius, which still counts.
        float distance = (float) Math.sqrt(nearHandleX * nearHandleX + nearHandleY * nearHandleY);
        return Math.abs(distance) <= touchRadius;
    }

    /**
     * Returns 0 with no bitmap, so setScale then rejects every scale.
     */
    public int getBitmapWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getBitmapHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Example: a 100-pixel-wide bitmap accepts scales down to 0.25, which gives 25 pixels;
        // smaller values are ignored and the old scale stays.
        if (getBitmapWidth() * scale >= touchRadius / 2 && (getBitmapHeight() * scale >= touchRadius / 2)) {
            this.scale = scale;
            updateDiagonal();
        }
    }

    /**
     * Example: a 200x100 bitmap at scale 1 gives half sides 100 and 50, halfDiagonal about 111.8
     * and diagonalAngle about 26.57 degrees.
     */
    public void updateDiagonal() {
        double halfBitmapWidth = (getBitmapWidth() * scale) / 2;
        double halfBitmapHeight = (getBitmapHeight() * scale) / 2;
        halfDiagonal = (float) Math.sqrt(halfBitmapWidth * halfBitmapWidth + halfBitmapHeight * halfBitmapHeight);
        diagonalAngle = (float) Math.toDegrees(Math.atan(halfBitmapHeight / halfBitmapWidth));
    }
}
