/*
 * Contract mapping normalized time to eased progress; EasingFunction.with wraps one.
 */
package org.torbevo.animate.ease;

public interface IFunction {
    float getValue(float normalizedTime);
}
