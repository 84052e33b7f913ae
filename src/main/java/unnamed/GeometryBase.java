/*
 * Holds a coordinates object and reports its geometry type from kind: 0 means "LineString", any
 * other value "Point".
 */
package unnamed;

public abstract class GeometryBase implements KmlFeature
{
  public final Object coordinates;
  public final byte kind;

  public GeometryBase(Object coordinates, byte kind)
  {
    this.kind = kind;
    this.coordinates = coordinates;
  }

  @Override
  public final String geometryType()
  {
    switch (kind) {
    case 0:
      return "LineString";
    default:
      return "Point";
    }
  }
}
