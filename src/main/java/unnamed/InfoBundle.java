/*
 * Value object grouping an options handler, a tag map, a listener set and an optional template.
 * Two bundles are equal when all four parts are equal, and the hash code combines them in the same
 * order.
 */
package unnamed;

import java.util.Objects;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {
   public final MultiHandler options;
   public final Map tags;
   public final Set listeners;
   /**
    * The template is the only field that can be reassigned, so changing it alters equals and
    * hashCode for a bundle already stored in a hash-based collection.
    */
   public Template template;

   // Bits of defaults select which arguments are replaced by their default values.
   public InfoBundle(MultiHandler options, LinkedHashMap tags, Template template, int defaults) {
      // The listeners argument is never taken from the caller here: a new LinkedHashSet is always
      // used. Bit 4 is not checked. For example, defaults of 9 gives a new MultiHandler and a null
      // template, while tags passes through unchanged.
      this((defaults & 1) != 0 ? new MultiHandler((byte)4) : options,
            (defaults & 2) != 0 ? new LinkedHashMap() : tags,
            new LinkedHashSet(),
            (defaults & 8) != 0 ? null : template);
   }

   public InfoBundle(MultiHandler options, Map tags, Set listeners, Template template) {
      this.options = options;
      this.tags = tags;
      this.listeners = listeners;
      this.template = template;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InfoBundle)) {
         return false;
      } else {
         InfoBundle bundle = (InfoBundle)other;
         if (!Objects.equals(this.options, bundle.options)) {
            return false;
         } else if (!Objects.equals(this.tags, bundle.tags)) {
            return false;
         } else if (!Objects.equals(this.listeners, bundle.listeners)) {
            return false;
         } else {
            return Objects.equals(this.template, bundle.template);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Follows the usual 31-multiplier scheme over options, tags and listeners, then adds the
      // template's contribution.
      int result = 31 * this.options.hashCode() + this.tags.hashCode();
      result = (result * 31 + this.listeners.hashCode()) * 31;
      Template template = this.template;
      int templateHash = 0;
      // The template is hashed only through its code field, and a null template adds 0.
      if (template != null) {
         templateHash = Integer.hashCode(template.code);
      }

      return result + templateHash;
   }

   @Override
   public final String toString() {
      return "InfoBundle(options=" + this.options + ", tags=" + this.tags + ", listeners=" + this.listeners + ", template=" + this.template + ")";
   }
}
