/*
 * Reads rtv_ styled attributes for a view and builds its background from them: a solid or
 * left-to-right gradient GradientDrawable with corner radii and an optionally dashed stroke, plus
 * pressed-state variants. Integer.MAX_VALUE marks an unset pressed color, and each pressed value
 * falls back to its normal one. updateBackground picks a RippleDrawable or a StateListDrawable
 * from the API level, the ripple flag and whether both gradient colors are set, and for a TextView
 * also applies a pressed text color. The constructor only reads attributes; nothing reaches the
 * view until updateBackground runs, which both setters call.
 */
package app.sticker.roundtext;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velbedor.image.creation.R;

public class RoundTextHelper {

    public View view;
    public Context context;
    public int backgroundColor;
    public int gradientStartColor;
    public int gradientEndColor;
    public int pressedBackgroundColor;
    /**
     * Uniform radius in pixels, used only when all four per-corner radii are zero or less.
     */
    public int cornerRadius;
    public int strokeWidth;
    public int dashGap;
    public int dashWidth;
    public int strokeColor;

    public int pressedStrokeColor;
    public boolean bold;
    public boolean italic;
    public int pressedTextColor;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public int pressedGradientStart;
    public int pressedGradientEnd;
    public boolean rippleEnabled;
    /**
     * Both drawables are reused across updateBackground calls, so each call sets color, corners
     * and stroke again on the same objects.
     */
    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Eight floats, an x and a y radius per corner in setCornerRadii order (top-left, top-right,
     * bottom-right, bottom-left); shared by both apply methods.
     */
    public float[] cornerRadiiBuffer = new float[8];

    public RoundTextHelper(View v, Context ctx, AttributeSet attrs) {
        this.view = v;
        this.context = ctx;
        readAttributes(ctx, attrs);
    }

    public final void readAttributes(Context ctx, AttributeSet attrs) {
        // All values are copied into fields before the TypedArray is recycled, since it must not
        // be read afterwards.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        backgroundColor = ta.getColor(R.styleable.RoundTextView_rtv_bgColor, Color.TRANSPARENT);
        gradientStartColor = ta.getColor(R.styleable.RoundTextView_rtv_bgStartColor, Color.TRANSPARENT);
        gradientEndColor = ta.getColor(R.styleable.RoundTextView_rtv_bgEndColor, Color.TRANSPARENT);
        // MAX_VALUE defaults mark pressed colors as unset; updateBackground tests for it to pick a
        // pressed drawable or a fallback.
        pressedBackgroundColor = ta.getColor(R.styleable.RoundTextView_rtv_bgPressedColor, Integer.MAX_VALUE);
        pressedGradientStart = ta.getColor(R.styleable.RoundTextView_rtv_bgPressedStartColor, Integer.MAX_VALUE);
        pressedGradientEnd = ta.getColor(R.styleable.RoundTextView_rtv_bgPressedEndColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_corner, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rtv_strokeColor, Color.TRANSPARENT);
        pressedStrokeColor = ta.getColor(R.styleable.RoundTextView_rtv_strokePressedColor, Integer.MAX_VALUE);
        dashGap = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_strokeDashGap, 0);
        dashWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_strokeDashWidth, 0);
        pressedTextColor = ta.getColor(R.styleable.RoundTextView_rtv_textPressedColor, Integer.MAX_VALUE);
        bold = ta.getBoolean(R.styleable.RoundTextView_rtv_isBold, false);
        italic = ta.getBoolean(R.styleable.RoundTextView_rtv_italic, false);
        topLeftRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_cornerTopLeft, 0);
        topRightRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_cornerTopRight, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_cornerBottomLeft, 0);
        bottomRightRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtv_cornerBottomRight, 0);
        // Ripple is on when the attribute is absent.
        rippleEnabled = ta.getBoolean(R.styleable.RoundTextView_rtv_isRipple, true);

        ta.recycle();

    }

    public boolean isBold() {
        return bold;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    public boolean isItalic() {
        return italic;
    }

    public void setCornerRadiusDp(int radiusDp) {
        this.cornerRadius = dpToPx(radiusDp);
        updateBackground();
    }

    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 5 dp at density 2.75 is
        // 13.75, plus 0.5 gives 14.
        return (int) (dp * scale + 0.5f);
    }

    @SuppressLint("ObsoleteSdkInt")
    public void updateBackground() {
        // bg is built on every path but is used on the ripple path only when both gradient colors
        // are set.
        StateListDrawable bg = new StateListDrawable();

        // On API 21 and up with ripple on, gradients still get a plain state list, while solid
        // colors get a RippleDrawable with the normal drawable as content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && rippleEnabled) {
            if (gradientStartColor != Color.TRANSPARENT && gradientEndColor != Color.TRANSPARENT) {
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor,
                        strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // && binds tighter than ||, so the pressed drawable is added when both pressed
                // gradient colors are set or when a pressed stroke color is set.
                if (pressedGradientStart != Integer.MAX_VALUE
                        && pressedGradientEnd != Integer.MAX_VALUE
                        || pressedStrokeColor != Integer.MAX_VALUE) {
                    // An unset pressed gradient end or stroke falls back to the normal value.
                    applyGradientStyle(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }

                view.setBackground(bg);
            } else {
                applySolidStyle(normalDrawable, backgroundColor, strokeColor);
                RippleDrawable ripple = new RippleDrawable(createPressedColorList(
                        backgroundColor, pressedBackgroundColor), normalDrawable, null);
                view.setBackground(ripple);
            }
        } else {
            // Below API 21 or with ripple off, gradient and solid styles both use the state list,
            // with -state_pressed for normal and state_pressed for pressed.
            if (gradientStartColor != Color.TRANSPARENT && gradientEndColor != Color.TRANSPARENT) {
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor,
                        strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                if (pressedGradientStart != Integer.MAX_VALUE
                        && pressedGradientEnd != Integer.MAX_VALUE
                        || pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradientStyle(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                applySolidStyle(normalDrawable, backgroundColor, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // Either a pressed background or a pressed stroke color is enough here; whichever
                // is unset falls back to its normal value.
                if (pressedBackgroundColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    final int pressedBgColor = pressedBackgroundColor == Integer.MAX_VALUE ? backgroundColor
                            : pressedBackgroundColor;
                    applySolidStyle(pressedDrawable, pressedBgColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }

            // setBackground needs API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(bg);
            } else {
                view.setBackgroundDrawable(bg);
            }
        }

        // Only the view's current default text color is kept for the normal state, so any other
        // state colors on it are dropped.
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            final ColorStateList normalTextColor = ((TextView) view).getTextColors();
            ColorStateList textColor = new ColorStateList(new int[][]{{-android.R.attr.state_pressed},
                    {android.R.attr.state_pressed}}, new int[]{normalTextColor.getDefaultColor(),
                    pressedTextColor});
            ((TextView) view).setTextColor(textColor);
        }
    }

    /**
     * A positive radius on any single corner switches to per-corner radii and cornerRadius is then
     * ignored; e.g. top-left 8 with the others 0 rounds only the top-left corner.
     */
    public final void applySolidStyle(GradientDrawable drawable, int backgroundColor, int strokeColor) {
        drawable.setColor(backgroundColor);

        if (topLeftRadius <= 0 && topRightRadius <= 0
                && bottomRightRadius <= 0 && bottomLeftRadius <= 0) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            cornerRadiiBuffer[0] = cornerRadiiBuffer[1] = topLeftRadius;
            cornerRadiiBuffer[2] = cornerRadiiBuffer[3] = topRightRadius;
            cornerRadiiBuffer[4] = cornerRadiiBuffer[5] = bottomRightRadius;
            cornerRadiiBuffer[6] = cornerRadiiBuffer[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadiiBuffer);
        }

        // A dashWidth of 0 gives a solid, undashed stroke.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createPressedColorList(int backgroundColor, int pressedBackgroundColor) {
        // States are matched in order, so pressed, focused and activated map to the pressed color,
        // and the empty set, which must stay last, catches everything else.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed},
                {android.R.attr.state_focused}, {android.R.attr.state_activated}, {}},
                new int[]{pressedBackgroundColor, pressedBackgroundColor, pressedBackgroundColor,
                        backgroundColor});
    }

    public final void applyGradientStyle(GradientDrawable drawable, int gradientStart, int gradientEnd, int strokeColor) {
        // The gradient always runs left to right from start to end; corner and stroke handling
        // matches applySolidStyle and writes the same shared radius buffer.
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{gradientStart, gradientEnd});

        if (topLeftRadius <= 0 && topRightRadius <= 0
                && bottomRightRadius <= 0 && bottomLeftRadius <= 0) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            cornerRadiiBuffer[0] = cornerRadiiBuffer[1] = topLeftRadius;
            cornerRadiiBuffer[2] = cornerRadiiBuffer[3] = topRightRadius;
            cornerRadiiBuffer[4] = cornerRadiiBuffer[5] = bottomRightRadius;
            cornerRadiiBuffer[6] = cornerRadiiBuffer[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadiiBuffer);
        }

        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }
}
