/*
 * Immutable holder of a route's name, integer id, type string and tag set, each stored as passed
 * in.
 */
package unnamed;

import java.util.Set;

public final class RouteEntry {
   public final String name;
   public final int id;
   public final String type;
   public final Set tags;

   public RouteEntry(String name, int id, String type, Set tags) {
      this.id = id;
      this.name = name;
      this.type = type;
      this.tags = tags;
   }
}
