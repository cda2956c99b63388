/*
 * Maps a normalized time, normally 0 to 1, to an eased progress fraction through getValue. The
 * abstract base exposes that one method in two ways: as an Android Interpolator, which returns the
 * fraction unchanged, and as a TypeEvaluator<Float>, which scales the fraction between a start
 * value and an end value. Nested subclasses either compute a closed-form curve or build a platform
 * interpolator in init() and forward to it. Only the elastic curves read the shared duration. Some
 * curves, such as back and elastic, leave the 0..1 range, and BREATH ends at 0.
 */
package org.torbevo.animate.ease;

import android.animation.TypeEvaluator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public abstract class EasingFunction implements IFunction, Interpolator, TypeEvaluator<Float> {
    public static final float PI = 3.14159265358979f;
    /**
     * Derived from PI when the class loads. SINE_IN and SINE_OUT scale time by it, so t = 1 maps
     * to a quarter turn.
     */
    public static float HALF_PI = 0.5f * PI;
    /**
     * The elastic curves use this to turn their shifted phase into radians.
     */
    public static float DOUBLE_PI = 2f * PI;

    /**
     * Only the elastic curves read this, as p = duration / 1000, so the default of 1000 gives p =
     * 1. No other code here uses it.
     */
    private float duration = 1000f;

    public float getDuration(){
        return duration;
    }

    /**
     * Returns this so calls can chain, for example new ELASTIC_OUT().setDuration(500).
     */
    public EasingFunction setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public EasingFunction(){
        // init() runs inside the base constructor, before any subclass field initializers. The
        // subclasses' interpolator fields have no initializer, so the value init() stores
        // survives. Adding one, even = null, would overwrite it after init() returns and make
        // getValue fail.
        init();
    }

    /**
     * A hook for subclasses to build helpers before first use. The base version does nothing, so
     * the closed-form curves simply inherit it.
     */
    public void init(){

    }

    /**
     * Lets any instance be handed straight to an Android animation as its interpolator, with the
     * eased value used as the interpolated fraction.
     */
    @Override
    public float getInterpolation(float input) {
        return getValue(input);
    }

    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // Blends the two bounds by the eased fraction. With start 10, end 20 and QUAD_IN at 0.5,
        // the result is 10 + 0.25 * 10 = 12.5. A null bound throws NullPointerException when it is
        // unboxed.
        return startValue + getValue(fraction) * (endValue - startValue);
    }
    /**
     * Adapts a plain IFunction, such as a lambda, into a full EasingFunction. The anonymous
     * subclass keeps the default duration and the no-op init(), and it calls the wrapped function
     * on every evaluation.
     */
    public static EasingFunction with(final IFunction function){
        return new EasingFunction() {
            @Override
            public float getValue(float normalizedTime) {
                return function.getValue(normalizedTime);
            }
        };
    }
    /**
     * Platform-backed wrapper. Each wrapper of this shape creates its Android interpolator in
     * init() with the default constructor and forwards getValue to it unchanged.
     */
    public static class Linear extends EasingFunction {
        LinearInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new LinearInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    public static class Accelerate extends EasingFunction {
        AccelerateInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new AccelerateInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    public static class Decelerate extends EasingFunction {
        DecelerateInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new DecelerateInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    public static class AccelerateDecelerate extends EasingFunction {
        AccelerateDecelerateInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    /**
     * The default Android anticipate curve dips below 0 before it rises to 1.
     */
    public static class Anticipate extends EasingFunction {
        AnticipateInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new AnticipateInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    /**
     * The default Android overshoot curve passes 1 before it settles back to 1.
     */
    public static class Overshoot extends EasingFunction {
        OvershootInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new OvershootInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    public static class AnticipateOvershoot extends EasingFunction {
        AnticipateOvershootInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new AnticipateOvershootInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    public static class Bounce extends EasingFunction {
        BounceInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new BounceInterpolator();
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    /**
     * CycleInterpolator(3) runs three full sine cycles over the span, so the value swings between
     * -1 and 1 and ends at 0.
     */
    public static class Cycle extends EasingFunction {
        CycleInterpolator interpolator;
        @Override
        public void init() {
            interpolator = new CycleInterpolator(3);
        }
        @Override
        public float getValue(float normalizedTime) {
            return interpolator.getInterpolation(normalizedTime);
        }
    }

    /**
     * Quadratic easing; p^2
     */
    public static class QUAD_IN extends EasingFunction {
        @Override
        public float getValue(float normalizedTime) {
            return normalizedTime * normalizedTime;
        }
    }

    public static class QUAD_OUT extends EasingFunction {
        @Override
        public float getValue(float normalizedTime) {
            // Expands to 2t - t^2. For t = 0.5 this gives -0.5 * -1.5 = 0.75.
            return -normalizedTime * (normalizedTime - 2);
        }
    }

    public static class QUAD_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Dividing by 0.5 doubles t in place to the range 0..2. The first half runs quad-in
            // scaled by 0.5, so t = 0.25 becomes 0.5 and yields 0.125.
            if ((normalizedTime /= 0.5f) < 1){
                return 0.5f * normalizedTime * normalizedTime;
            }
            // The pre-decrement shifts the second half back to 0..1 and mirrors it. For t = 0.75,
            // t becomes 1.5 and then 0.5, giving -0.5 * (0.5 * -1.5 - 1) = 0.875.
            return -0.5f * ((--normalizedTime) * (normalizedTime - 2) - 1);
        }
    }

    /**
     * Cubic easing; p^3
     */
    public static class CUBIC_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            return normalizedTime * normalizedTime * normalizedTime;
        }
    }

    public static class CUBIC_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Java evaluates the left operand first, so both later factors read the assigned t -
            // 1. For t = 0.5 this gives (-0.5)^3 + 1 = 0.875.
            return (normalizedTime = normalizedTime - 1) * normalizedTime * normalizedTime + 1;
        }
    }

    public static class CUBIC_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            if ((normalizedTime /= 0.5f) < 1){
                return 0.5f * normalizedTime * normalizedTime * normalizedTime;
            }
            // In the second half, t = 0.75 doubles to 1.5 and shifts to -0.5, giving 0.5 * (-0.125
            // + 2) = 0.9375.
            return 0.5f * ((normalizedTime -= 2) * normalizedTime * normalizedTime + 2);
        }
    }

    /**
     * Quartic easing; p^4
     */
    public static class QUART_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            return normalizedTime * normalizedTime * normalizedTime * normalizedTime;
        }
    }

    public static class QUART_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // For t = 0.5, t shifts to -0.5, giving 1 - 0.0625 = 0.9375.
            return 1 - ((normalizedTime -= 1) * normalizedTime * normalizedTime * normalizedTime);
        }
    }

    public static class QUART_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            if ((normalizedTime /= 0.5f) < 1){
                return 0.5f * normalizedTime * normalizedTime * normalizedTime * normalizedTime;
            }
            // For t = 0.75, t doubles and shifts to -0.5, giving -0.5 * (0.0625 - 2) = 0.96875.
            return -0.5f * ((normalizedTime -= 2) * normalizedTime * normalizedTime * normalizedTime - 2);
        }
    }

    /**
     * Quintic easing; p^5
     */
    public static class QUINT_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            return normalizedTime * normalizedTime * normalizedTime * normalizedTime * normalizedTime;
        }
    }

    public static class QUINT_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Uses the same in-expression shift as CUBIC_OUT. For t = 0.5 this gives -0.03125 + 1
            // = 0.96875.
            return (normalizedTime = normalizedTime - 1) * normalizedTime * normalizedTime * normalizedTime * normalizedTime + 1;
        }
    }

    public static class QUINT_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            if ((normalizedTime /= 0.5f) < 1) {
                return 0.5f * normalizedTime * normalizedTime * normalizedTime * normalizedTime * normalizedTime;
            }
            // For t = 0.75, t shifts to -0.5, giving 0.5 * (-0.03125 + 2) = 0.984375.
            return 0.5f * ((normalizedTime -= 2) * normalizedTime * normalizedTime * normalizedTime * normalizedTime + 2);
        }
    }

    /**
     * Sinusoidal easing; s(p) = sin(p * PI/2 - PI/2) + 1
     */
    public static class SINE_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Computes 1 - cos(t * PI/2), which equals the formula above. For t = 0.5 this gives
            // about 0.293.
            return (float) (-1.0 * Math.cos(normalizedTime * HALF_PI) + 1.0);
        }
    }

    public static class SINE_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // A quarter sine wave. For t = 0.5 it gives about 0.707, and for t = 1 it gives 1.
            return (float) Math.sin(normalizedTime * HALF_PI);
        }
    }

    public static class SINE_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // A half cosine wave rescaled to 0..1. For t = 0.5 it gives about 0.5.
            return (float) (-0.5f * (Math.cos(PI * normalizedTime) - 1.0));
        }
    }

    /**
     * Exponential easing; 2^p
     */
    public static class EXPO_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // t = 0 is pinned to 0 because the formula there, 2^-10 - 0.001, is slightly negative.
            // For t = 0.5 the formula gives 2^-5 - 0.001 = 0.03025.
            return (float) (normalizedTime == 0.0 ? 0.0 : 1.0 * Math.pow(2.0, 10f * (normalizedTime - 1f)) - 1.0 * 0.001f);
        }
    }

    public static class EXPO_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // t = 1 is pinned because the formula alone stops at 1 - 2^-10. For t = 0.5 it gives 1
            // - 2^-5 = 0.96875.
            return (float) (normalizedTime == 1.0 ? 1.0 : 1.0 * (-Math.pow(2.0, -10f * normalizedTime) + 1.0));
        }
    }

    public static class EXPO_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Both ends are pinned first because the two exponential halves never reach exactly 0
            // or 1.
            if (normalizedTime == 0) {
                return 0f;
            }
            if (normalizedTime == 1) {
                return 1f;
            }
            if ((normalizedTime /= 0.5f) < 1) {
                // For t = 0.25, t doubles to 0.5, giving 0.5 * 2^-5 = 0.015625.
                return (float) 0.5 * (float) Math.pow(2f, 10f * (normalizedTime - 1f));
            }
            // The pre-decrement shifts the second half. For t = 0.75, t becomes 1.5 and then 0.5,
            // giving 0.5 * (2 - 2^-5) = 0.984375.
            return (float) (0.5 * (-Math.pow(2f, -10f * --normalizedTime) + 2f));
        }
    }

    /**
     * Circular easing; sqrt(1 - p^2)
     */
    public static class CIRCULAR_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Computes 1 - sqrt(1 - t^2). For t = 0.5 this gives about 0.134. When |t| > 1 the
            // radicand is negative and Math.sqrt returns NaN.
            return (float) (-1.0 * (Math.sqrt(1f - normalizedTime * normalizedTime) - 1.0f));
        }
    }

    public static class CIRCULAR_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // t is shifted by -1 inside the expression before it is squared. For t = 0.5 this
            // gives sqrt(0.75), about 0.866.
            return (float) Math.sqrt(1f - (normalizedTime = normalizedTime - 1) * normalizedTime);
        }
    }

    public static class CIRCULAR_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            if ((normalizedTime /= 0.5) < 1) {
                return (float) (-0.5 * (Math.sqrt(1f - normalizedTime * normalizedTime) - 1.0));
            }
            // For t = 0.75, t doubles to 1.5 and shifts to -0.5, giving 0.5 * (sqrt(0.75) + 1),
            // about 0.933.
            return (float) (0.5 * (Math.sqrt(1f - (normalizedTime -= 2) * normalizedTime) + 1.0));
        }
    }

    /**
     * Elastic easing; exponentially decaying sine wave
     */
    public static class ELASTIC_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // a is a fixed amplitude of 1. With s = 0.3p, p cancels inside the sine to (t - 0.075)
            // * 2PI / 0.3, so any nonzero duration gives the same curve up to float rounding. A
            // duration of 0 makes s zero, and the division then yields NaN.
            float s, a = 1, p = getDuration() / 1000f;
            // The exact ends are pinned because the decaying wave is not exactly 0 or 1 there.
            if (normalizedTime == 0.0) {
                return 0.0f;
            }
            if (normalizedTime == 1.0) {
                return 1.0f;
            }
            s = p * 0.3f;
            // t is shifted to t - 1 before the sine reads it. For t = 0.5 the sine argument is
            // -23PI/6, whose sine is 0.5, so the result is -(2^-5 * 0.5) = -0.015625, a dip below
            // 0.
            return (float) (-(a * Math.pow(2, 10 * (normalizedTime -= 1)) * Math.sin((normalizedTime * p - s / 4) * DOUBLE_PI / s)) + 0.0);
        }
    }

    public static class ELASTIC_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            float s, a = 1, p = getDuration() / 1000f;
            if (normalizedTime == 0.0) {
                return 0.0f;
            }
            if (normalizedTime == 1.0) {
                return 1.0f;
            }
            s = p * 0.3f;
            // For t = 0.5 the sine argument is 17PI/6, whose sine is 0.5, so the result is 2^-5 *
            // 0.5 + 1 = 1.015625, just past 1.
            return (float) (a * Math.pow(2, -10 * normalizedTime) * Math.sin((normalizedTime * p - s / 4) * DOUBLE_PI / s) + 1.0 + 0.0);
        }
    }

    public static class ELASTIC_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            float s, a = 1, p = getDuration() / 1000f;
            if (normalizedTime == 0) {
                return 0f;
            }
            // Doubles t in place, so this test pins an original t of 1. Here s is about 0.45 * p,
            // and p again cancels inside the sine.
            if ((normalizedTime /= 0.5) == 2) {
                return 1f;
            }
            s = p * 0.450000018f;
            if (normalizedTime < 1f) {
                // In the first half, t is shifted into -1..0 and grows as 2^(10t). The result is
                // halved and negated, which mirrors ELASTIC_IN.
                return (float) (-0.5 * (a * Math.pow(2, 10 * (normalizedTime -= 1)) * Math.sin((normalizedTime * p - (s / 4)) * (DOUBLE_PI) / s)));
            }
            // In the second half, t is shifted into 0..1 and decays as 2^(-10t). The result is
            // halved and lifted by 1, which mirrors ELASTIC_OUT.
            return (float) (a * Math.pow(2, -10 * (normalizedTime -= 1)) * Math.sin((normalizedTime * p - (s / 4)) * (DOUBLE_PI) / s) * 0.5 + 1 + 0);
        }
    }

    /**
     * Back easing; overshooting cubic
     */
    public static class BACK_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            float s = 1.70158f;
            // s sets how deep the curve dips. For t = 0.5 this gives 0.25 * (1.35079 - 1.70158),
            // about -0.088, below 0.
            return normalizedTime * normalizedTime * ((s + 1) * normalizedTime - s);
        }
    }

    public static class BACK_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            float s = 1.70158f;
            // For t = 0.5, t shifts to -0.5, giving 0.25 * 0.35079 + 1, about 1.088, above 1.
            return (normalizedTime = normalizedTime - 1) * normalizedTime * ((s + 1) * normalizedTime + s) + 1;
        }
    }

    public static class BACK_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            float s = 1.70158f * 1.525f;
            // t *= 2 splits the span the same way /= 0.5 does elsewhere. Below 1 the curve is a
            // halved back-in. Above 1, t is shifted by -2 and the curve is a halved back-out
            // lifted to 0.5..1. The larger s here, about 2.595, deepens both swings.
            if ((normalizedTime *= 2) < 1) {
                return 0.5f * (normalizedTime * normalizedTime * ((s + 1) * normalizedTime - s));
            }
            return 0.5f * ((normalizedTime -= 2) * normalizedTime * ((s + 1) * normalizedTime + s) + 2);
        }
    }

    /**
     * Bounce (ball) easing; pow2 bounce
     */
    public static class BOUNCE_IN extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Mirrors BOUNCE_OUT in both time and value as 1 - bounceOut(1 - t), so the bounces
            // come at the start. Each branch's outer parentheses hold the whole bounce-out term,
            // including its offset.
            normalizedTime = 1 - normalizedTime;
            if (normalizedTime < (1 / 2.75)) {
                return 1 - (7.5625f * normalizedTime * normalizedTime);
            } else if (normalizedTime < (2 / 2.75)) {
                return 1 - (7.5625f * (normalizedTime - (1.5f / 2.75f)) * (normalizedTime - (1.5f / 2.75f)) + .75f);
            } else if (normalizedTime < (2.5 / 2.75)) {
                return 1 - (7.5625f * (normalizedTime - (2.25f / 2.75f)) * (normalizedTime - (2.25f / 2.75f)) + .9375f);
            } else {
                return 1 - (7.5625f * (normalizedTime - (2.625f / 2.75f)) * (normalizedTime - (2.625f / 2.75f)) + .984375f);
            }
        }
    }

    public static class BOUNCE_OUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            // Builds four parabolic arcs with breakpoints near 0.364, 0.727 and 0.909. The first
            // arc, 2.75^2 * t^2, reaches 1 at t = 1/2.75. The later arcs dip to 0.75, 0.9375 and
            // 0.984375 at their centres. The last arc gives exactly 1 at t = 1.
            if (normalizedTime < (1 / 2.75)) {
                return (7.5625f * normalizedTime * normalizedTime);
            } else if (normalizedTime < (2 / 2.75)) {
                return (7.5625f * (normalizedTime - (1.5f / 2.75f)) * (normalizedTime - (1.5f / 2.75f)) + .75f);
            } else if (normalizedTime < (2.5 / 2.75)) {
                return (7.5625f * (normalizedTime - (2.25f / 2.75f)) * (normalizedTime - (2.25f / 2.75f)) + .9375f);
            } else {
                return (7.5625f * (normalizedTime - (2.625f / 2.75f)) * (normalizedTime - (2.625f / 2.75f)) + .984375f);
            }
        }
    }

    public static class BOUNCE_INOUT extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            boolean invert = (normalizedTime < 0.5f);
            // The first half feeds u = 1 - 2t and the second half feeds u = 2t - 1. u therefore
            // runs 1..0 and then 0..1, and t = 0.5 falls into the second half with u = 0.
            normalizedTime = invert ? (1 - (normalizedTime * 2)) : ((normalizedTime * 2) - 1);
            if (normalizedTime < (1 / 2.75)) {
                normalizedTime = 7.5625f * normalizedTime * normalizedTime;
            } else if (normalizedTime < (2 / 2.75)) {
                normalizedTime = 7.5625f * (normalizedTime - (1.5f / 2.75f)) * (normalizedTime - (1.5f / 2.75f)) + .75f;
            } else if (normalizedTime < (2.5 / 2.75)) {
                normalizedTime = 7.5625f * (normalizedTime - (2.25f / 2.75f)) * (normalizedTime - (2.25f / 2.75f)) + .9375f;
            } else {
                normalizedTime = 7.5625f * (normalizedTime - (2.625f / 2.75f)) * (normalizedTime - (2.625f / 2.75f)) + .984375f;
            }
            // The first half becomes a halved bounce-in and the second half a bounce-out lifted
            // into 0.5..1. For t = 0.5 this gives 0 * 0.5 + 0.5 = 0.5.
            return invert ? (1 - normalizedTime) * 0.5f : normalizedTime * .5f + .5f;
        }
    }

    /**
     * Breathing curve: sine rise over the first third, then a squared sine fall
     */
    public static class BREATH extends EasingFunction {

        @Override
        public float getValue(float normalizedTime) {
            if (normalizedTime < 0.333) {
                // A rising half-sine that goes from 0 at t = 0 to 1 at t = 1/3.
                return (float) (0.5 * Math.sin(normalizedTime * 3 * Math.PI - Math.PI / 2) + 0.5);
            }
            // A squared sine that falls from 1 near t = 1/3 to 0 at t = 1, where the argument is
            // -PI/2. Used as an interpolator, it returns the animated value to its start.
            return (float) Math.pow(0.5 * Math.sin(-3 * Math.PI * normalizedTime * 0.5 + Math.PI) + 0.5, 2);
        }
    }

}
