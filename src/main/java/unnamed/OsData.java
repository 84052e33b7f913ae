/*
 * Describes the device OS by reading the release and codename from Build on each use, while
 * storing only the rooted flag.
 */
package unnamed;

import android.os.Build;

public final class OsData {

  public OsData(
                     boolean isRooted) {
    // A null release or codename is logged through am2.l, after which the constructor throws
    // NullPointerException.
    if (null == Build.VERSION.RELEASE) {
      am2.l("Null osRelease");
      throw null;
    }
    if (null == Build.VERSION.CODENAME) {
      am2.l("Null osCodeName");
      throw null;
    }

    this.isRooted = isRooted;
  }


  public final boolean isRooted;

  @Override
  public String toString() {
    return "OsData{"
        + "osRelease="
        + Build.VERSION.RELEASE
        + ", "
        + "osCodeName="
        + Build.VERSION.CODENAME
        + ", "
        + "isRooted="
        + isRooted
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof OsData) {
      OsData p = (OsData) o;
      return Build.VERSION.RELEASE.equals(Build.VERSION.RELEASE)
          && Build.VERSION.CODENAME.equals(Build.VERSION.CODENAME)
          && this.isRooted == p.isRooted;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= Build.VERSION.RELEASE.hashCode();
    h *= 1000003;
    h ^= Build.VERSION.CODENAME.hashCode();
    h *= 1000003;
    // Mixes the two Build strings and the flag using multiplier 1000003, with 1231 for true and
    // 1237 for false, as Boolean.hashCode does.
    h ^= isRooted ? 1231 : 1237;
    return h;
  }
}
