/*
 * Pairs a clip region with a transform matrix in one mutable holder.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Region;

public final class ClipTransform {

  public Region clipRegion;
  public Matrix transform;
}
