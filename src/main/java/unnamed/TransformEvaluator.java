/*
 * Animates a Matrix by interpolating each of its nine values between a start matrix and an end
 * matrix, and records the current progress in the owner's fraction field on every evaluate.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class TransformEvaluator implements TypeEvaluator {
  public final TransformHolder owner;
  /**
   * These arrays and tempMatrix are reused on every call, so the returned Matrix is overwritten by
   * the next evaluate and a caller that keeps it must copy it.
   */
  public final float[] startValues;
  public final float[] endValues;
  public final Matrix tempMatrix;
  
  public TransformEvaluator(TransformHolder owner) {
    this.owner = owner;
    this.startValues = new float[9];
    this.endValues = new float[9];
    this.tempMatrix = new Matrix();
  }
  
  @Override
  public final Object evaluate(float progress, Object startValueObj, Object endValueObj) {
    Matrix startValue = (Matrix) startValueObj;
    Matrix endValue = (Matrix) endValueObj;
    
    owner.fraction = progress;
    
    float[] startValues = this.startValues;
    startValue.getValues(startValues);
    
    float[] endValues = this.endValues;
    endValue.getValues(endValues);
    
    for (int i = 0; i < 9; i++) {
      float u = endValues[i];
      float f = startValues[i];
      
      endValues[i] = MathHelper.interpolate(u, f, progress, f);
    }
    
    Matrix localMatrix = this.tempMatrix;
    localMatrix.setValues(endValues);
    
    return localMatrix;
  }
}
