/*
 * Two-layer bubble drawable: a mask layer is tinted with a settable color, and an overlay layer is
 * drawn over it unchanged. Bounds go to both layers, while padding comes from the mask alone, and
 * BubbleIconFactory copies that padding into the bubble container.
 */
package bubble;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import resources.BubbleDrawables;

class TintedDrawable extends Drawable {
  private final Drawable bottomLayer;
  private final Drawable topLayer;
  private int tintColor = Color.WHITE;

  public TintedDrawable(Resources res) {
    topLayer = res.getDrawable(BubbleDrawables.mask);
    bottomLayer = res.getDrawable(BubbleDrawables.overlay);
  }

  public void setColor(int tintColor) {
    this.tintColor = tintColor;
  }

  @Override
  public void draw(Canvas canvas) {
    // Tint only the pixels covered by the first layer, then draw the second layer on top.
    topLayer.draw(canvas);
    // SRC_IN keeps the tint only where the canvas already holds alpha, so on the freshly cleared
    // bitmap from createIcon the color takes the mask's shape.
    canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
    bottomLayer.draw(canvas);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Alpha and color filters are not supported; any call throws.
   */
  @Override
  public void setAlpha(int alpha) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    topLayer.setBounds(left, top, right, bottom);
    bottomLayer.setBounds(left, top, right, bottom);
  }

  @Override
  public void setBounds(Rect bounds) {
    topLayer.setBounds(bounds);
    bottomLayer.setBounds(bounds);
  }

  @Override
  public boolean getPadding(Rect padding) {
    return topLayer.getPadding(padding);
  }
}
