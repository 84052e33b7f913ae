/*
 * Interpolates Float animation values linearly, but snaps any result below 0.1 to 0.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public final class ClampingFloatEvaluator implements TypeEvaluator
{
    public final FloatEvaluator evaluator = new FloatEvaluator();

    @Override
    public final Object evaluate(float param, Object start, Object end)
    {
        Float start_f = (Float) start;
        Float end_f = (Float) end;
        float evaluatedValue = evaluator.evaluate(param, start_f, end_f);

        // For example, going from 0 to 0.15 at fraction 0.5 gives 0.075, which is returned as 0;
        // negative results also become 0.
        return evaluatedValue < 0.1F ? 0.0F : evaluatedValue;
    }
}
