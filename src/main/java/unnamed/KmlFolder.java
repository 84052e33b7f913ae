/*
 * Immutable value for a KML Folder element: a name, a description, a visibility flag and three
 * child lists. The static block prepares lazily built serializers for the three list fields and
 * leaves null for the three scalar ones. The constructor takes a presence bitmask, so omitted
 * fields get defaults. equals, hashCode and toString cover all six fields.
 */
package unnamed;

import java.util.Objects;
import java.util.List;

@XmlElementName(value = "Folder", namespace = "http://www.opengis.net/kml/2.2", prefix = "")
@DefaultImplementation
public final class KmlFolder {
    public static final KmlFolderCompanion Companion;
    public static final LazyValue3[] childSerializers;
    public final String description;
    public final List groundOverlays;
    public final String name;
    public final List placemarks;
    public final List folders;
    public final boolean visibility;

    static {
        SerializerSupplier folderSupplier = new SerializerSupplier((byte) 10);
        LazyInitMode mode = LazyInitMode.PUBLICATION;
        // Indices 3 to 5 line up with the three list parameters of the constructor; the scalar
        // positions 0 to 2 need no child serializer.
        childSerializers = new LazyValue3[]{null, null, null, AddressService.lazyOf(mode, folderSupplier), AddressService.lazyOf(mode, new SerializerSupplier((byte) 11)), AddressService.lazyOf(mode, new SerializerSupplier((byte) 12))};
        Companion = new KmlFolderCompanion();
    }

    /**
     * Bit values of i mark which arguments are present: 1 name, 2 description, 4 visibility, 8
     * folders, 16 placemarks, 32 groundOverlays. A clear bit gives null for the strings, true for
     * visibility and EmptyList for the lists. For example, i = 9 keeps only str and list. A set
     * bit copies its argument as given.
     */
    public KmlFolder(int i, String str, String str2, boolean z, List list, List list2, List list3) {
        if ((i & 1) == 0) {
            this.name = null;
        } else {
            this.name = str;
        }
        if ((i & 2) == 0) {
            this.description = null;
        } else {
            this.description = str2;
        }
        if ((i & 4) == 0) {
            this.visibility = true;
        } else {
            this.visibility = z;
        }
        if ((i & 8) == 0) {
            this.folders = EmptyList.instance;
        } else {
            this.folders = list;
        }
        if ((i & 16) == 0) {
            this.placemarks = EmptyList.instance;
        } else {
            this.placemarks = list2;
        }
        if ((i & 32) == 0) {
            this.groundOverlays = EmptyList.instance;
        } else {
            this.groundOverlays = list3;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KmlFolder)) {
            return false;
        }
        KmlFolder other = (KmlFolder) obj;
        if (!Objects.equals(this.name, other.name) ||
                !Objects.equals(this.description, other.description) ||
                this.visibility != other.visibility ||
                !Objects.equals(this.folders, other.folders) ||
                !Objects.equals(this.placemarks, other.placemarks) ||
                !Objects.equals(this.groundOverlays, other.groundOverlays)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int i = 0;
        String str = this.name;
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.description;
        if (str2 != null) {
            i = str2.hashCode();
        }
        // hashWithBoolean folds visibility into the running hash, and each list hash is then added
        // and multiplied by 31 in field order.
        int visibilityHash = ToastUtils.hashWithBoolean((hash + i) * 31, 31, this.visibility);
        int foldersHash = (this.folders.hashCode() + visibilityHash) * 31;
        int placemarksHash = (this.placemarks.hashCode() + foldersHash) * 31;
        return this.groundOverlays.hashCode() + placemarksHash;
    }

    public final String toString() {
        StringBuilder sb = StringFormatter2.builderOf("Folder(name=", this.name, ", description=", this.description, ", visibility=");
        sb.append(this.visibility);
        sb.append(", folders=");
        sb.append(this.folders);
        sb.append(", placemarks=");
        sb.append(this.placemarks);
        sb.append(", groundOverlays=");
        sb.append(this.groundOverlays);
        sb.append(")");
        return sb.toString();
    }
}
