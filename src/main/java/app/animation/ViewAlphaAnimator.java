/*
 * Fades a view between two alpha values in an endless loop: each cycle lasts the given duration
 * and restarts from fromAlpha. The returned AlphaAnimation lets the caller stop it later.
 */
package app.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAlphaAnimator {
    /**
     * 开始透明度动画（无限重复）
     */
    public static AlphaAnimation startAlphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
        return alphaAnimation;
    }

}
