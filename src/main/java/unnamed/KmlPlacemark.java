/*
 * KML placemark item that passes its feature, style id and property map to KmlLayerItem, keeps the
 * style id and inline style, and prints both in toString.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class KmlPlacemark extends KmlLayerItem {
  public final String styleId;

  public final KmlStyle inlineStyle;

  @Override
  public final String toString() {
    return ("Placemark{\n style id=" + this.styleId + ",\n inline style=" + this.inlineStyle + "\n}\n");
  }

  public KmlPlacemark(KmlFeature marker,String styleId,KmlStyle inlineStyle,LinkedHashMap linkedHashMap) {
    super(marker,styleId,linkedHashMap);
    this.styleId=styleId;
    this.inlineStyle=inlineStyle;
  }
}
