/*
 * Blends two packed ARGB colors channel by channel, alpha included, after clamping the rate into
 * 0..1 so rates outside that range give the start or end color instead of overshooting.
 */
package account.tt_sdk_account;

import android.graphics.Color;

public class ColorUtils {
    /** The color rate of the way from startColor to endColor (0 start, 1 end), alpha included. */
    public static int computeGradientColor(int startColor, int endColor, float rate) {
        if (rate < 0) {
            rate = 0;
        } else if (rate > 1) {
            rate = 1;
        }
        // Each channel moves in a straight line and the cast truncates toward zero: alpha going
        // from 0 to 255 at rate 0.5 gives 127.5, stored as 127.
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * rate);
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * rate);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * rate);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * rate);
        return Color.argb(a, r, g, b);
    }
}
