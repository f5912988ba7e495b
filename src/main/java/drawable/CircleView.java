/*
 * Animatable view contract that adds setters for speed and full-circle mode.
 */
package drawable;

import android.graphics.drawable.Animatable;

public interface CircleView extends Animatable {
    public void setSpeed(float speed);


    public void setFullCircle(boolean fullCircle);

}
