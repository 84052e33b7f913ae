/*
 * Immutable KML IconStyle element with a scale, an optional icon and an optional hot spot, marked
 * for serialization under the KML 2.2 namespace. Its constructor takes a presence mask, so absent
 * fields take defaults, and equals, hashCode and toString cover all three fields.
 */
package unnamed;

import java.util.Objects;

@KotlinSerializable
@XmlTagName(prefix = "", value = "IconStyle", namespace = "http://www.opengis.net/kml/2.2")
public final class IconStyle {
    public final float scale;
    public final KmlIcon icon;
    public final HotSpot hotSpot;
    public static final IconStyleCompanion Companion = new IconStyleCompanion();

    public IconStyle(int mask, float scale, KmlIcon icon, HotSpot hotSpot) {
        super();
        // Mask bit 1 keeps the given scale and otherwise uses 1.0. Bit 2 keeps the icon and bit 4
        // keeps the hot spot, otherwise each is null. Mask 5, for example, keeps scale and hot
        // spot but drops the icon.
        this.scale = (mask & 1) == 0 ? 1.0F : scale;
        if ((mask & 2) == 0) {
            this.icon = null;
        } else {
            this.icon = icon;
        }

        if ((mask & 4) == 0) {
            this.hotSpot = null;
        } else {
            this.hotSpot = hotSpot;
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IconStyle)) {
            return false;
        } else {
            IconStyle that = (IconStyle) other;
            // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which
            // matches Float.hashCode below.
            if (Float.compare(this.scale, that.scale) != 0) {
                return false;
            } else if (!Objects.equals(this.icon, that.icon)) {
                return false;
            } else {
                return Objects.equals(this.hotSpot, that.hotSpot);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Computes (31 * scaleHash + iconHash) * 31 + hotSpotHash, counting a null icon or hot
        // spot as 0, so equal objects hash alike.
        int result = Float.hashCode(this.scale) * 31;
        KmlIcon icon = this.icon;
        int hotSpotHash = 0;
        int iconHash;
        if (icon == null) {
            iconHash = 0;
        } else {
            iconHash = icon.hashCode();
        }

        iconHash = (result + iconHash) * 31;
        HotSpot hotSpot = this.hotSpot;
        if (hotSpot != null) {
            hotSpotHash = hotSpot.hashCode();
        }

        return iconHash + hotSpotHash;
    }

    @Override
    public final String toString() {
        return "IconStyle(scale=" + this.scale + ", icon=" + this.icon + ", hotSpot=" + this.hotSpot + ")";
    }
}
