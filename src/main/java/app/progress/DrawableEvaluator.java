package app.progress;

import android.animation.TypeEvaluator;

/**
 * Step evaluator that swaps between two values instead of blending them.
 */
public final class DrawableEvaluator<T> implements TypeEvaluator<Object> {
    public static final DrawableEvaluator instance = new DrawableEvaluator<>();

    // Shows the end value only during the middle part of the animation
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {

        // The end value shows only for fractions 0.0625 to 0.6875, which is 60ms to 660ms of a
        // 960ms run. Outside that window the start value shows.
        if(fraction >= 0.0625F && fraction <= 0.6875F){
            return endValue;
        } else {
            return startValue;
        }
    }
}
