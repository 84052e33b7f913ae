/*
 * Contract for getting ShapeAppearanceProvider values by progress, by colors, all together or by
 * default.
 */
package unnamed;

public interface StateSource2 {
   ShapeAppearanceProvider fromProgress(float value);

   ShapeAppearanceProvider fromColors(int[] values);

   ShapeAppearanceProvider[] getAll();

   ShapeAppearanceProvider getDefault();

   boolean isActive();
}
