/*
 * Adds border and fill settings, with a separate border paint, to a StickerItem; it adds no
 * methods.
 */
package app.sticker;

import android.graphics.Color;
import android.graphics.Paint;

public class StickerStyle extends StickerItem {
    public int fillAlpha = 90;
    public int borderColor = Color.BLACK;
    public boolean showBorder = false;
    public boolean filled = false;
    public Paint borderPaint = new Paint();



}
