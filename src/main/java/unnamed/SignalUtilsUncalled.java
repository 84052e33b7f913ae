/*
 * Static helpers that share the OWNER_NONE tag and two pools built in the static initializer.
 * simplify breaks a polygon, or each polygon of a multi-part geometry, into its shell and hole
 * rings. It feeds each ring through dispatchTo into one GeometryCollector, then merges the
 * collected results with combineAll's left-to-right union. resolveReference and getTypeKind
 * classify schema members, following references through the collector's map. The remaining methods
 * stand alone: text appending and common-indent trimming, SDK-dependent edge-effect pulls, hash
 * algorithm names, an angular ordering around a point, and a frequency and satellite-id
 * classification that yields a code string.
 */
package unnamed;

import org.locationtech.jts.algorithm.Orientation;
import java.util.Objects;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.widget.EdgeEffect;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Members of SignalUtils that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from SignalUtils.java and kept out of the build.
abstract class SignalUtilsUncalled {

   public static final OwnerTag OWNER_NONE;

   public static final ObjectPool SMALL_POOL;

   public static final FactoryProvider LARGE_POOL;

   static {
      // Built once when the class loads. The byte arguments here and in the two pools are passed
      // through as given.
      OwnerTag ownerTag = new OwnerTag("NO_OWNER", (byte)5, false);
      OWNER_NONE = ownerTag;
      SMALL_POOL = new ObjectPool((byte)16);
      LARGE_POOL = new FactoryProvider((byte)8);
   }

   /**
    * Dispatches grid to geometry collector after potential projection adjustment.
    */
   public static void dispatchTo(ContourGrid grid, GeometryCollector collector) {
      // A GeometryPart is rebuilt through Lists.toContourGrid, with its own projection passed as
      // both projection arguments. Any other grid is used as it is.
      if (grid instanceof GeometryPart) {
         MapProjection projection = grid.projection;
         grid = Lists.toContourGrid(projection, grid.points, projection);
      }

      // pointAt(0) requires at least one point. collector.value must be an ActionHandler2 for this
      // cast to succeed.
      ExpressionOps.anchor(grid, grid.projection.createPoint(grid.pointAt(0))).applyTo((ActionHandler2)collector.value);
   }

   /**
    * Appends a value to StringBuilder, using CharPredicate2 if provided.
    */
   public static void appendValue(StringBuilder builder, Object value, CharPredicate2 transform) throws IOException {
      // A transform takes precedence over the value's own type. Its result must be a CharSequence.
      if (transform != null) {
         CharSequence text = (CharSequence)transform.invoke(value);
         ((Appendable)builder).append(text);
      } else if (!(value instanceof CharSequence) && value != null) {
         if (value instanceof Character) {
            char character = ((Character)value).charValue();
            ((Appendable)builder).append(character);
         } else {
            ((Appendable)builder).append((CharSequence)value.toString());
         }
      } else {
         ((Appendable)builder).append((CharSequence)value);
      }
   }

   /**
    * Resolves a member through the collector's mappings, following nested children.
    */
   public static final MemberInfo resolveReference(MemberInfo member, GeometryCollector collector) {
      // Only a member whose type equals ByteKeyedSingleton.INSTANCE is looked up in the
      // collector's map by its class key.
      DescriptorKind type = member.getType();
      if (Objects.equals(type, ByteKeyedSingleton.INSTANCE)) {
         ClassKey key = GeoFileUtils.classKeyOf(member);
         MemberInfo resolved = null;
         if (key != null) {
            // collector.value must be a Map in this method, unlike in dispatchTo. Any mapping
            // found yields ResolvedRefs.DEFAULT, and resolve is called only when that is a
            // ContentSource.
            Mapping mapping = (Mapping)((Map)collector.value).get(key);
            ResolvedRef ref;
            if (mapping != null) {
               ref = ResolvedRefs.DEFAULT;
            } else {
               ref = null;
            }

            ContentSource source;
            if (ref instanceof ContentSource) {
               source = (ContentSource)ref;
            } else {
               source = null;
            }

            if (source != null) {
               resolved = source.resolve();
            }
         }

         // A resolved member is followed recursively. When nothing resolves, or the recursion
         // yields null, the original member is returned unchanged.
         if (resolved != null) {
            MemberInfo nested = resolveReference(resolved, collector);
            if (nested != null) {
               return nested;
            }
         }
      } else if (member.isDeprecated()) {
         // For a member where isDeprecated is true, the resolution of its first child is returned
         // in its place.
         MemberInfo child = member.getChild(0);
         member = resolveReference(child, collector);
      }

      return member;
   }

   /**
    * Classifies signal frequency based on constellation type.
    * Returns a code-qualified string representation.
    */
   public static String classifySignal(double frequency, int constellationType, int svid) {
      // Switch based on constellation type
      switch (StringFormatter2.ordinalOf(constellationType)) {
         // Every case compares with Futures.nearlyEqual rather than ==, so a value close to a
         // listed frequency still matches. A frequency that matches nothing breaks to the final
         // "-".
         case 0:
            if (Futures.nearlyEqual(frequency, 1575.42)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1227.6)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1381.05)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1379.913)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            }
            break;
         case 1:
            // This case tests two inclusive ranges before its exact values. The range 1598–1606 is
            // checked first, then 1242–1249.
            if (!(frequency >= 1598.0) || !(frequency <= 1606.0)) {
               if (frequency >= 1242.0 && frequency <= 1249.0) {
                  return "";
               }
               if (Futures.nearlyEqual(frequency, 1207.14)) {
                  return "";
               } else if (Futures.nearlyEqual(frequency, 1176.45)) {
                  return "";
               } else if (Futures.nearlyEqual(frequency, 1575.42)) {
                  return "";
               }
            } else {
               return "";
            }
            break;
         case 2:
            if (Futures.nearlyEqual(frequency, 1575.42)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1191.795)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1207.14)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1278.75)) {
               return "";
            }
            break;
         case 3:
            if (Futures.nearlyEqual(frequency, 1575.42)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1227.6)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1278.75)) {
               return "";
            }
            break;
         case 4:
            if (Futures.nearlyEqual(frequency, 1561.098)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1589.742)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1575.42)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1207.14)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1268.52)) {
               return "";
            }
            break;
         case 5:
            // Here svid decides which frequencies are accepted. Svids 120, 123, 126, 136, 129,
            // 137, 131, 133, 135 and 138 accept 1575.42 or 1176.45. Svids 127, 128 and 139 accept
            // only 1575.42, so svid 128 at 1176.45 gives "-". Any other svid gives "-" whatever
            // the frequency.
            if (!(svid == 120)
                    && !(svid == 123)
                    && !(svid == 126)
                    && !(svid == 136)) {
               if (svid == 129 || svid == 137) {
                  if (!Futures.nearlyEqual(frequency, 1575.42)) {
                     if (Futures.nearlyEqual(frequency, 1176.45)) {
                        return "";
                     }
                     return "-";
                  }
                  return "";
               } else if (!(svid == 127)
                       && !(svid == 128)
                       && !(svid == 139)) {
                  if (!(svid == 131)
                          && !(svid == 133)
                          && !(svid == 135)
                          && !(svid == 138)) {
                     return "-";
                  }

                  if (!Futures.nearlyEqual(frequency, 1575.42)) {
                     if (Futures.nearlyEqual(frequency, 1176.45)) {
                        return "";
                     }
                     return "-";
                  }
                  return "";
               } else if (Futures.nearlyEqual(frequency, 1575.42)) {
                  return "";
               } else {
                  return "-";
               }
            } else if (Futures.nearlyEqual(frequency, 1575.42)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            } else {
               return "-";
            }
         case 6:
            if (Futures.nearlyEqual(frequency, 1176.45)) {
               return "";
            } else if (Futures.nearlyEqual(frequency, 2492.028)) {
               return "";
            }
            break;
      }

      // Constellation ordinals outside 0–6, and frequencies that no case matched, end here.
      return "-";
   }

   /**
    * Returns the edge effect's pull distance on SDK 31 and later, otherwise 0.
    */
   public static float getEdgeDistance(EdgeEffect effect) {
      float distance;
      // Below SDK 31 there is no pull distance to read, so the result is 0.
      if (Build.VERSION.SDK_INT >= 31) {
         float current = EdgeEffectHelper.getDistance(effect);
         distance = current;
      } else {
         distance = 0.0F;
      }

      return distance;
   }

   /**
    * Pulls edge effect by specified distance.
    * Version-aware wrapper around EdgeEffect.onPull().
    */
   public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
      float consumed;
      // On SDK 31 and later the helper reports how much of the pull was consumed. Older versions
      // call onPull and report the whole delta as consumed, so 0.2 gives 0.2.
      if (Build.VERSION.SDK_INT >= 31) {
         float pulled = EdgeEffectHelper.onPullDistance(effect, deltaDistance, displacement);
         consumed = pulled;
      } else {
         effect.onPull(deltaDistance, displacement);
         consumed = deltaDistance;
      }

      return consumed;
   }

   /**
    * Gets the SchemaType of a member, handling Poly, List, and Map types.
    */
   public static final SchemaType getTypeKind(SchemaContext2 context, MemberInfo member) {
      // PolyKind is tested with instanceof, but list and map are matched by equality with their
      // singletons. Any other kind counts as an object.
      DescriptorKind kind = member.getType();
      if (kind instanceof PolyKind) {
         return SchemaType.POLY_OBJ;
      } else if (Objects.equals(kind, ListKind.INSTANCE)) {
         return SchemaType.LIST;
      } else if (Objects.equals(kind, MapKind.INSTANCE)) {
         // A map's key is its first child, resolved first. The key must be a MapType or
         // MapKeyKind, otherwise an error built from the key member is thrown.
         MemberInfo keyMember = resolveReference(member.getChild(0), context.collector);
         DescriptorKind keyKind = keyMember.getType();
         if (!(keyKind instanceof MapType) && !Objects.equals(keyKind, MapKeyKind.INSTANCE)) {
            throw GeneralUtils.createMapKeyError(keyMember);
         } else {
            return SchemaType.MAP;
         }
      } else {
         return SchemaType.OBJ;
      }
   }

   /**
    * Combines all geometries with union, or returns single element.
    */
   public static Geometry combineAll(ArrayList geometries) {
      // An empty list gives null and a single element is returned as it is. Longer lists are
      // folded left in list order, so [a, b, c] becomes union(union(a, b), c).
      int size = geometries.size();
      if (size != 0) {
         if (size != 1) {
            Iterator iterator = geometries.iterator();
            Object combined = iterator.next();

            while (iterator.hasNext()) {
               Geometry current = (Geometry)combined;
               Object next = iterator.next();
               Geometry other = (Geometry)next;
               combined = ExpressionOps.union(current, other);
            }

            return (Geometry)combined;
         } else {
            return (Geometry)((Iterable)geometries).iterator().next();
         }
      } else {
         return null;
      }
   }

   /**
    * Truncates lines by trimming common leading whitespace.
    */
   public static String truncateLines(String text) {
      // The text is first copied into a list of lines, which can be empty, hold one line, or be an
      // ArrayList.
      Splitter lines = new Splitter(text);
      List allLines;
      if (!lines.hasNext()) {
         allLines = EmptyList.INSTANCE;
      } else {
         Object first = lines.next();

         if (!lines.hasNext()) {
            allLines = ListBase.listOf(first);
         } else {
            ArrayList collected = new ArrayList();
            collected.add(first);

            while (lines.hasNext()) {
               collected.add(lines.next());
            }

            allLines = collected;
         }
      }

      // Blank lines are left out of the indent measurement, so they cannot lower the common
      // indent.
      ArrayList nonBlank = new ArrayList();
      Iterator iterator = allLines.iterator();

      while (iterator.hasNext()) {
         Object line = iterator.next();

         if (!StringPadHelper.isBlank((String) line)) {
            nonBlank.add(line);
         }
      }

      ArrayList indents = new ArrayList(Collections2.collectionSizeOrDefault(nonBlank, 10));
      int count = nonBlank.size();

      int index = 0;
      while (index < count) {
         String line = (String)nonBlank.get(index);
         index++;
         int lineLength = line.length();
         int indent = 0;

         // The indent is the number of leading whitespace characters. A line made only of
         // whitespace yields -1 here, which is then replaced by its length.
         while (true) {
            if (indent >= lineLength) {
               indent = -1;
               break;
            }
            if (!CharClass.isWhitespace(line.charAt(indent))) {
               break;
            }
            indent++;
         }

         if (indent == -1) {
            indent = line.length();
         }

         indents.add(Integer.valueOf(indent));
      }

      // The common indent is the smallest indent found. When every line is blank it is 0.
      Iterator indentIterator = indents.iterator();
      Comparable smallest;
      if (!indentIterator.hasNext()) {
         smallest = null;
      } else {
         smallest = (Comparable)indentIterator.next();
         while (indentIterator.hasNext()) {
            Comparable candidate = (Comparable)indentIterator.next();
            if (smallest.compareTo(candidate) > 0) {
               smallest = candidate;
            }
         }
      }

      Integer smallestIndent = (Integer)smallest;
      int minIndent;
      if (smallestIndent != null) {
         minIndent = smallestIndent;
      } else {
         minIndent = 0;
      }

      int textLength = text.length();
      allLines.size();
      int lastIndex = allLines.size() - 1;
      ArrayList result = new ArrayList();

      int position = 0;
      for (Object element : allLines) {
         int nextPosition = position + 1;

         if (position < 0) {
            IndexChecks.throwIndexOverflow();
            throw null;
         }

         String line = (String)element;
         String trimmed;
         // Blank first and last lines are dropped. Every other line, blank inner lines included,
         // loses min(common indent, its length) characters. For "", "    a", "      b", "" the
         // indent is 4 and the result is "a\n  b".
         if (position != 0 && position != lastIndex || !StringPadHelper.isBlank(line)) {
            if (minIndent < 0) {
               Preconditions.throwIllegalArgument(TextConcat.concat("Requested character count ", minIndent, " is less than zero."));
               return null;
            }

            int cut = line.length();
            if (minIndent <= cut) {
               cut = minIndent;
            }

            trimmed = line.substring(cut);
         } else {
            trimmed = null;
         }

         if (trimmed != null) {
            result.add(trimmed);
         }

         position = nextPosition;
      }

      // The builder starts with the input's length as its capacity, and the kept lines are joined
      // with "\n".
      StringBuilder builder = new StringBuilder(textLength);
      CollectionUtils.joinTo(result, builder, "\n", null, null, 124);
      return builder.toString();
   }

   /**
    * Maps HashType to hash algorithm name.
    */
   public static String toHashAlgorithmName(HashType hashType) throws GeneralSecurityException {
      int ordinal = hashType.ordinal();
      String algorithm;

      // The mapping follows the enum's declaration order. Any ordinal beyond 4 throws with the
      // type's name.
      switch (ordinal) {
         case 0: // SHA1
            algorithm = "SHA-1";
            break;
         case 1: // SHA224
            algorithm = "SHA-224";
            break;
         case 2: // SHA256
            algorithm = "SHA-256";
            break;
         case 3: // SHA384
            algorithm = "SHA-384";
            break;
         case 4: // SHA512
            algorithm = "SHA-512";
            break;
         default:
            throw new GeneralSecurityException("Unsupported hash ".concat(hashType.toString()));
      }

      return algorithm;
   }

   /**
    * Compares the directions from the origin point to two other points,
    * first by quadrant and then by orientation.
    */
   public static boolean isAngleLess(GeoPoint origin, GeoPoint first, GeoPoint second) {
      double firstX = first.x;
      double originX = origin.x;
      double firstDx = firstX - originX;
      double firstY = first.y;
      double originY = origin.y;
      double firstDy = firstY - originY;
      // JTS numbers quadrants 0 to 3 counterclockwise, starting from the one where dx and dy are
      // both positive. It throws when dx and dy are both zero, so neither point may coincide with
      // the origin.
      int firstQuadrant = org.locationtech.jts.geom.Quadrant.quadrant(firstDx, firstDy);

      double secondX = second.x;
      double originX2 = origin.x;
      double secondDx = secondX - originX2;
      double secondY = second.y;
      double originY2 = origin.y;
      double secondDy = secondY - originY2;
      int secondQuadrant = org.locationtech.jts.geom.Quadrant.quadrant(secondDx, secondDy);

      // A higher quadrant counts as the smaller angle. Within one quadrant the result is true only
      // when first lies counterclockwise of second as seen from origin. With origin (0,0), first
      // (1,2) and second (2,1), the cross product is 2·2 − 1·1 = 3 > 0, so the result is true.
      if (firstQuadrant > secondQuadrant) {
         return true;
      }
      if (firstQuadrant < secondQuadrant) {
         return false;
      }
      return Orientation.index(origin, second, first) == 1;
   }

   /**
    * Collects the shell and hole lines of a polygon, or of every polygon in a
    * multi-part geometry, and combines them.
    */
   public static Geometry simplify(Geometry geometry) {
      // A resolvable polygon is prepared and returned as it is. Otherwise the shell and then each
      // hole is dispatched into a fresh collector.
      if (geometry instanceof PolygonGeometry) {
         if (TypedDelegate.isResolvable(geometry)) {
            geometry.prepare();
            return geometry;
         }

         GeometryCollector collector = new GeometryCollector((byte) 6);
         PolygonGeometry polygon = (PolygonGeometry)geometry;
         dispatchTo(polygon.shell, collector);
         GeometryPart[] holes = polygon.holes;
         int remaining = holes.length;

         // The countdown visits the holes from last to first. When none remain, the collector's
         // results are combined.
         while (true) {
            int holeIndex = remaining - 1;
            if (remaining <= 0) {
               return combineAll(collector.toList());
            }
            dispatchTo(holes[holeIndex], collector);
            remaining = holeIndex;
         }
      }

      if (geometry instanceof CompositeExpr) {
         if (TypedDelegate.isResolvable(geometry)) {
            geometry.prepare();
            return geometry;
         }

         GeometryCollector collector = new GeometryCollector((byte) 6);
         Geometry[] parts = ((GeometryGroup)geometry).parts;
         int partCount = parts.length;

         while (true) {
            int partIndex = partCount - 1;
            if (partCount <= 0) {
               break;
            }

            // Every part must be a PolygonGeometry, or this cast throws. Parts are visited from
            // last to first, each shell before its holes.
            PolygonGeometry polygon = (PolygonGeometry)parts[partIndex];
            dispatchTo(polygon.shell, collector);
            GeometryPart[] holes = polygon.holes;
            int remaining = holes.length;

            while (true) {
               int holeIndex = remaining - 1;
               if (remaining <= 0) {
                  break;
               }
               dispatchTo(holes[holeIndex], collector);
               remaining = holeIndex;
            }

            partCount = partIndex;
         }

         // This can be null when the collector gathered nothing, for example from a group with no
         // parts.
         geometry = combineAll(collector.toList());
         return geometry;
      }

      // Geometries that are neither polygons nor composites are returned unchanged.
      return geometry;
   }
}
