/*
 * A holder with a byte type tag and three untyped slots, primary, secondary and tertiary, whose
 * meaning is set by whichever constructor or factory filled them. Most methods cast the slots back
 * to the types their own constructor stored, so a method called on a holder built for another tag
 * fails with ClassCastException. The groups cover resolving a coordinate transform, building key
 * records and parameters, tracking hidden children of a host view by position, creating
 * closed-caption track outputs, testing rings of a geometry for intersections, pooling objects,
 * parsing image headers, chaining ad loads and rendering tag-specific strings.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.material.internal.NavigationMenuView;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import org.cts.CRSFactory;
import org.cts.IllegalCoordinateException;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.op.TooManyIterationsException;
import org.cts.registry.EPSGRegistry;

// Members of TypedHolder that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from TypedHolder.java and kept out of the build.
abstract class TypedHolderUncalled {

  /**
   * Shared receiver that checkBackgroundThread and checkBlockingThread hand to ThreadCheck, so
   * both checks query the same ThreadUtils instance.
   */
  public static final ThreadUtils threadUtils = new ThreadUtils();

  /**
   * Fills the slots from the tag alone. Tag 16 shares one empty list between primary and
   * secondary. Tag 28 nulls all three. Tag 29 leaves key size and tag size null with the default
   * variant, so buildParams rejects until primary and secondary are set. Any other tag gets the
   * four-space indent, the "type" discriminator and polymorphic mode that toString prints for tag
   * 8.
   */
  public TypedHolder(byte type) {
    this.type = type;
    switch (type) {
      case 16:
        this.secondary = this.primary = Collections.EMPTY_LIST;
        return;
      case 28:
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
        return;
      case 29:
        this.primary = null;
        this.secondary = null;
        this.tertiary = CmacVariant.DEFAULT;
        return;
      default:
        this.primary = "    ";
        this.secondary = "type";
        this.tertiary = ClassDiscriminatorMode.POLYMORPHIC;
    }
  }

  /**
   * Any Throwable, checked or not, is rethrown through sneakyThrow, so checked exceptions from the
   * CRS lookup leave the constructor without a throws clause.
   */
  public TypedHolder(String text, byte type) {
    this.type = type;
    try {
      switch (type) {
        case 13: {
          // Normalizes the code before lookup, so " 3857 " becomes "3857" and then "EPSG:3857",
          // while "epsg:3857" only becomes upper case.
          String upperCase = text.trim().toUpperCase(Locale.ROOT);
          if (upperCase.matches("\\d+")) {
            upperCase = "EPSG:".concat(upperCase);
          }
          // The normalized code is stored first so the failure message below and transform2 can
          // both report it.
          this.secondary = upperCase;
          try {
            CRSFactory cRSFactory;
            // Creates the shared factory once with an EPSG registry, under a lock on
            // Equality.class, so concurrent constructors never build two; later calls reuse the
            // cached one.
            synchronized (Equality.class) {
              cRSFactory = Equality.crsFactory;
              if (cRSFactory == null) {
                cRSFactory = new CRSFactory();
                cRSFactory.getRegistryManager().addRegistry(new EPSGRegistry());
                Equality.crsFactory = cRSFactory;
              }
            }
            // The source system is always EPSG:4326. Both systems must be geodetic, because
            // createCoordinateOperations only accepts GeodeticCRS arguments.
            CoordinateReferenceSystem cRS = cRSFactory.getCRS("EPSG:4326");
            CoordinateReferenceSystem cRS2 = cRSFactory.getCRS(upperCase);
            if (!(cRS instanceof GeodeticCRS) || !(cRS2 instanceof GeodeticCRS)) {
              throw new Exception("CRS is not a geodetic CRS");
            }
            Set<CoordinateOperation> coordinateOperations = CoordinateOperationFactory
                .createCoordinateOperations((GeodeticCRS) cRS, (GeodeticCRS) cRS2);
            if (coordinateOperations.isEmpty()) {
              throw new Exception("no coordinate operation from EPSG:4326");
            }
            // Takes the first operation the set's iterator yields; with several candidates, the
            // set's iteration order decides which one transform2 uses.
            this.primary = coordinateOperations.iterator().next();
            String str2 = null;
            // Optional WKT text: toWKT is called reflectively and line breaks with their
            // surrounding whitespace are removed, giving one line. Any failure or blank result
            // leaves tertiary null without failing construction.
            try {
              Method declaredMethod = cRS2.getClass().getMethod("toWKT");
              declaredMethod.setAccessible(true);
              Object invoke = declaredMethod.invoke(cRS2);
              if (invoke instanceof String) {
                String replaceAll = ((String) invoke).replaceAll("\\s*[\\r\\n]+\\s*", "").trim();
                if (!replaceAll.isEmpty()) {
                  str2 = replaceAll;
                }
              }
            } catch (Exception e2) {
            }
            this.tertiary = str2;
            return;
          } catch (Exception e) {
            // Wraps every failure in the block with the normalized code, for example "Cannot
            // export to EPSG:3857: " followed by the cause's message.
            throw new Exception("Cannot export to " + (String) this.secondary + ": " + e.getMessage(), e);
          }
        }
        case 19:
          // Secondary and tertiary point to the same fresh head node. toString starts printing
          // from the head's next node, so the head's own value is never shown.
          this.tertiary = this.secondary = new WktReader((byte) 18, false);
          this.primary = text;
          return;
        case 27:
          this.tertiary = this.secondary = new RequestHandler((byte) 9);
          this.primary = text;
          return;
        default:
          this.tertiary = this.secondary = new NamedValueNode((byte) 9, false);
          this.primary = text;
          return;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Holder for fetchAd: the cache does the loading and the name is passed with every load.
   */
  public TypedHolder(ChunkCache3 cache, String name) {
    this.type = 25;
    this.primary = cache;
    this.secondary = name;
  }

  public TypedHolder(LinkSource source, LinkState state, LinkTarget target) {
    this.type = 22;
    this.secondary = source;
    this.tertiary = state;
    this.primary = target;
  }

  /**
   * Key holder as built by fromRecord: the record, its type name as bytes, and the decoded prefix
   * type.
   */
  public TypedHolder(Record record, PrimitiveSet primitiveSet, OutputPrefixType2 outputPrefixType) {
    this.type = (byte) 0;
    this.secondary = record;
    this.primary = primitiveSet;
    this.tertiary = outputPrefixType;
  }

  /**
   * One TrackOutput slot per caption format, filled at the same index by applyClosedCaptions; the
   * tertiary value is computed lazily through an index holder bound to this object.
   */
  public TypedHolder(List formats) {
    this.type = 18;
    this.primary = formats;
    this.secondary = new TrackOutput[formats.size()];
    this.tertiary = new LazyValue(new IndexHolder(this, (byte) 11));
  }

  /**
   * Each list is copied and then wrapped as unmodifiable, so later changes to the ListTriple lists
   * do not show through this holder.
   */
  public TypedHolder(ListTriple lists) {
    this.type = 6;
    this.primary = Collections.unmodifiableList(new ArrayList<>(lists.first));
    this.secondary = Collections.unmodifiableList(new ArrayList<>(lists.second));
    this.tertiary = Collections.unmodifiableList(new ArrayList<>(lists.third));
  }

  /**
   * The getClass calls throw NullPointerException for a null executor before any wrapper is built.
   */
  public TypedHolder(ExecutorService service, ExecutorService service1) {
    this.type = 1;
    service.getClass();
    service1.getClass();
    this.primary = new ExecutorWrapper(service);
    this.secondary = new ExecutorWrapper(service);
    NullChecks.check(null);
    this.tertiary = new ExecutorWrapper(service1);
  }

  /**
   * Bookkeeping for a host view's children: primary gives access to the host, secondary marks
   * hidden positions, and tertiary lists the hidden views themselves. getShownChildCount relies on
   * that list matching the hidden children.
   */
  public TypedHolder(ConnectionCallback callback) {
    this.type = 3;
    this.primary = callback;
    this.secondary = new HiddenIndexSet((byte) 0);
    this.tertiary = new ArrayList<>();
  }

  /**
   * The location cache starts empty for each holder; context and manager are kept as given.
   */
  public TypedHolder(Context context, LocationManager locationManager) {
    this.type = 15;
    this.tertiary = new LocationCache();
    this.primary = context;
    this.secondary = locationManager;
  }

  /**
   * Runs intersection detection over the rings of a geometry. A single part becomes one ring with
   * no reference. Otherwise each non-empty polygon shell and its non-empty holes become rings. An
   * empty geometry leaves secondary and tertiary null and runs no detection.
   */
  public TypedHolder(GeometryBase geometry) {
    this.type = 11;
    this.secondary = null;
    this.tertiary = null;
    if (!geometry.isEmpty()) {
      ArrayList rings = new ArrayList<>();
      if (geometry instanceof GeometryPart) {
        rings.add(buildRing((GeometryPart) geometry, null));
      } else {
        for (int i = 0; i < geometry.getPartCount(); i++) {
          PolygonShape polygon = (PolygonShape) geometry.getPart(i);
          GeometryPart shell = polygon.shell;
          GeometryPart[] holes = polygon.holes;
          if (!shell.isEmpty()) {
            RingRef shellRef;
            // A shell gets its own reference, parented to itself with index -1, only when its
            // polygon has holes, so each hole can point back to it. A shell without holes gets a
            // null reference and is not collected into secondary.
            if (holes.length > 0) {
              GeometryPart shellRing = polygon.shell;
              shellRef = new RingRef();
              shellRef.left = null;
              shellRef.right = null;
              shellRef.ring = shellRing;
              shellRef.index = -1;
              shellRef.parent = shellRef;
            } else {
              shellRef = null;
            }
            rings.add(buildRing(polygon.shell, shellRef));
            for (int j = 0; j < holes.length; j++) {
              GeometryPart hole = holes[j];
              if (!hole.isEmpty()) {
                RingRef holeRef = new RingRef();
                holeRef.left = null;
                holeRef.right = null;
                holeRef.ring = hole;
                // The index is the hole's position in the holes array, counting skipped empty
                // holes. With holes [empty, h1], h1 gets index 1.
                holeRef.index = j;
                holeRef.parent = shellRef;
                rings.add(buildRing(hole, holeRef));
              }
            }
          }
        }
      }
      // Collects the non-null ring references in ring order. refs stays null, not empty, when no
      // ring carries a reference.
      int size = rings.size();
      List refs = null;
      int i = 0;
      while (i < size) {
        Object item = rings.get(i);
        i++;
        RingRef data = (RingRef) ((DataSegment) item).getData();
        if (data != null) {
          if (refs == null) {
            refs = new ArrayList<>();
          }
          refs.add(data);
        }
      }
      this.secondary = refs;
      // The detector starts with no segment, index -1 and found false. The noder then feeds it the
      // segments of every collected ring, and found and location reflect what it reported.
      IntersectionDetector detector = new IntersectionDetector();
      detector.intersector = new IntersectionResult((byte) 2);
      detector.segmentIndex = -1;
      detector.segment = null;
      detector.found = false;
      SegmentNoder noder = new SegmentNoder();
      noder.detector = detector;
      noder.computeNodes(rings);
      this.primary = detector;
      if (detector.found) {
        this.tertiary = detector.location;
      }
    }
  }

  /**
   * Builds a Record from the type name, prefix code and value, then decodes it again through
   * fromRecord. Prefix types map to codes 2 through 7, for example CODE_4 to 4. Any other prefix
   * throws GeneralSecurityException naming it.
   */
  public static TypedHolder fromParts(String typeName, OutputPrefixType2 prefixType, ValueBytes value)
      throws GeneralSecurityException {
    RecordBuilder builder = Record.newBuilder();
    builder.copyOnWrite();
    ((Record) builder.instance).setTypeName(typeName);
    int code;
    if (prefixType == OutputPrefixType2.CODE_2) {
      code = 2;
    } else if (prefixType == OutputPrefixType2.CODE_3) {
      code = 3;
    } else if (prefixType == OutputPrefixType2.CODE_4) {
      code = 4;
    } else if (prefixType == OutputPrefixType2.CODE_5) {
      code = 5;
    } else if (prefixType == OutputPrefixType2.CODE_6) {
      code = 6;
    } else if (prefixType == OutputPrefixType2.CODE_7) {
      code = 7;
    } else {
      throw new GeneralSecurityException("Unknown OutputPrefixType ".concat(prefixType.name));
    }
    builder.copyOnWrite();
    ((Record) builder.instance).setPrefixCode(code);
    builder.copyOnWrite();
    ((Record) builder.instance).setValue(value);
    return fromRecord((Record) builder.build());
  }

  /**
   * Reverses the mapping in fromParts: the stored code minus 2 picks the prefix type, so a stored
   * 4 gives 2 and then CODE_4. Codes outside 2 to 7 throw, and the message reports the shifted
   * value, so a stored 9 reports 7.
   */
  public static TypedHolder fromRecord(Record record) throws GeneralSecurityException {
    PrimitiveSet typeBytes = ByteConversions.toBytes(record.getTypeName());
    int code = record.getPrefixCode() - 2;
    OutputPrefixType2 prefixType;
    if (code == 0) {
      prefixType = OutputPrefixType2.CODE_2;
    } else if (code == 1) {
      prefixType = OutputPrefixType2.CODE_3;
    } else if (code == 2) {
      prefixType = OutputPrefixType2.CODE_4;
    } else if (code == 3) {
      prefixType = OutputPrefixType2.CODE_5;
    } else if (code == 4) {
      prefixType = OutputPrefixType2.CODE_6;
    } else if (code == 5) {
      prefixType = OutputPrefixType2.CODE_7;
    } else {
      throw new GeneralSecurityException("Unknown OutputPrefixType ".concat(Integer.toString(code)));
    }
    return new TypedHolder(record, typeBytes, prefixType);
  }

  /**
   * Asks ThreadCheck to run isBackgroundThread on the shared instance. A wrong thread only
   * produces a debug-level log (level 3, Log.DEBUG) when that tag is loggable; nothing is thrown.
   */
  public static final void checkBackgroundThread() {
    if (!((Boolean) new ThreadCheck(0, threadUtils, ThreadUtils.class, "isBackgroundThread", "isBackgroundThread()Z", 0, (byte) 0).invoke()).booleanValue()) {
      String message = "Must be called on a background thread, was called on " + Thread.currentThread().getName() + ".";
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", message, null);
      }
    }
  }

  /**
   * Same as checkBackgroundThread but tests isBlockingThread. A wrong thread is likewise only
   * logged, never thrown.
   */
  public static final void checkBlockingThread() {
    if (!((Boolean) new ThreadCheck(0, threadUtils, ThreadUtils.class, "isBlockingThread", "isBlockingThread()Z", 0, (byte) 1).invoke()).booleanValue()) {
      String message = "Must be called on a blocking thread, was called on " + Thread.currentThread().getName() + ".";
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", message, null);
      }
    }
  }

  /**
   * Scans only until the first pair of equal neighbours and then deduplicates the whole array
   * once, so [a, b, b, c] becomes [a, b, c]. An array without repeats is passed on as is.
   */
  public static RingSequence buildRing(GeometryPart geometryPart, RingRef ringRef) {
    GeoPoint[] geoPointArr = geometryPart.contour.points;
    int i = 1;
    while (true) {
      if (i >= geoPointArr.length) {
        break;
      } else if (geoPointArr[i - 1].equals(geoPointArr[i])) {
        geoPointArr = org.locationtech.jts.geom.CoordinateArrays.removeRepeatedPoints(geoPointArr);
        break;
      } else {
        i++;
      }
    }
    return new RingSequence(geoPointArr, ringRef);
  }

  /**
   * Tests whether a segment that starts at point 0 of the first part passes across the second
   * part's ring. A locate result of 2 returns false and 0 returns true at once. Any other result
   * means the start point lies on the ring and needs the angle test below.
   */
  public static boolean segmentCrossesRing(GeometryPart geometryPart, GeometryPart geometryPart2) {
    GeoPoint pointAt = geometryPart.pointAt(0);
    GeoPoint[] geoPointArr = geometryPart2.contour.points;
    int locate = RingPosition.locate(pointAt, geoPointArr);
    if (locate == 2) {
      return false;
    }
    if (locate == 0) {
      return true;
    }
    // Skips points equal to the start so the segment has a direction, stopping at the
    // second-to-last index even if every point is the same.
    GeoPoint pointAt2 = geometryPart.pointAt(1);
    int i2 = 1;
    while (pointAt2.isSame(pointAt) && i2 < geometryPart.contour.points.length - 1) {
      i2++;
      pointAt2 = geometryPart.pointAt(i2);
    }
    // Finds the first ring segment whose intersection test with the start point succeeds. If the
    // start equals that segment's end, the index moves to that vertex. No hit sets i3 to -1 and
    // leads to the illegal-argument call below.
    IntersectionResult intersectionResult = new IntersectionResult((byte) 2);
    int i3 = 0;
    while (true) {
      if (i3 < geoPointArr.length - 1) {
        int i4 = i3 + 1;
        intersectionResult.compute(pointAt, geoPointArr[i3], geoPointArr[i4]);
        if (intersectionResult.isIntersecting()) {
          if (pointAt.isSame(geoPointArr[i4])) {
            i3 = i4;
          }
          break;
        } else {
          i3 = i4;
        }
      } else {
        i3 = -1;
        break;
      }
    }
    if (i3 >= 0) {
      // Walks backwards to the nearest vertex that differs from the start. From index 0 it wraps
      // to length - 2, because a closed ring repeats its first point at the end.
      int i5 = i3;
      GeoPoint geoPoint = geoPointArr[i3];
      while (pointAt.isSame(geoPoint)) {
        if (i5 == 0) {
          i5 = geoPointArr.length - 2;
        } else {
          i5--;
        }
        geoPoint = geoPointArr[i5];
      }
      // Walks forwards in the same way, wrapping from length - 2 back to 0.
      int i6 = i3 + 1;
      GeoPoint geoPoint2 = geoPointArr[i6];
      while (pointAt.isSame(geoPoint2)) {
        if (i6 >= geoPointArr.length - 2) {
          i6 = 0;
        } else {
          i6++;
        }
        geoPoint2 = geoPointArr[i6];
      }
      // Swaps the neighbours for clockwise rings so their order does not depend on winding. The
      // angle test then fixes their order once more, and its result is kept for the return value.
      if (ComponentErrors.isClockwise(geoPointArr)) {
        GeoPoint geoPoint3 = geoPoint2;
        geoPoint2 = geoPoint;
        geoPoint = geoPoint3;
      }
      boolean isAngleLess = SignalUtils.isAngleLess(pointAt, geoPoint, geoPoint2);
      if (isAngleLess) {
        GeoPoint geoPoint3 = geoPoint2;
        geoPoint2 = geoPoint;
        geoPoint = geoPoint3;
      }
      boolean between = SignalUtils.isAngleLess(pointAt, pointAt2, geoPoint)
          && !SignalUtils.isAngleLess(pointAt, pointAt2, geoPoint2);
      // When the segment direction lies angularly between the two neighbours the answer is the
      // negation of isAngleLess; otherwise it is isAngleLess itself.
      return between ? !isAngleLess : isAngleLess;
    }
    MarginInsetsApplier.throwIllegalArgument("Segment vertex does not intersect ring");
    return false;
  }

  /**
   * Acts only if the view was in the hidden list. It restores the accessibility importance saved
   * by hideView, and during layout it queues the holder and defers the value through
   * pendingImportance instead. savedImportance is reset to 0 afterwards.
   */
  public final void removeTransientView(View view) {
    if (((ArrayList) this.tertiary).remove(view)) {
      ConnectionCallback connectionCallback = (ConnectionCallback) this.primary;
      ViewHolderItem viewHolder = ChildHelper.getViewHolder(view);
      if (viewHolder != null) {
        ChildHelper childHelper = (NavigationMenuView) connectionCallback.host;
        int i = viewHolder.savedImportance;
        if (childHelper.isComputingLayout()) {
          viewHolder.pendingImportance = i;
          childHelper.hiddenViews.add(viewHolder);
        } else {
          View itemView = viewHolder.itemView;
          itemView.setImportantForAccessibility(i);
        }
        viewHolder.savedImportance = 0;
      }
    }
  }

  /**
   * For each format index i, obtains a track output of type 3 for the callback's current track id
   * and checks that the MIME type is cea-608 or cea-708. A missing language falls back to the
   * callback's language after resolve(). The new format is written to the output, and the output
   * is stored at index i.
   */
  public final void applyClosedCaptions(RouteSource routeSource, RpcCallback callback) {
    for (int i = 0; i < ((TrackOutput[]) this.secondary).length; i++) {
      callback.init();
      callback.resolve();
      TrackOutput output =
          routeSource.obtain(callback.trackId, 3);
      ChunkData chunk =
          (ChunkData) ((List) this.primary).get(i);
      String str = chunk.mimeType;
      Preconditions2.checkArgument(
          "application/cea-608".equals(str) || "application/cea-708".equals(str),
          "Invalid closed caption MIME type provided: %s",
          str);
      String str2 = chunk.language;
      if (str2 == null) {
        callback.resolve();
        str2 = callback.language;
      }
      ProfileRecord record =
          new ProfileRecord();
      record.id = str2;
      record.setTitle("video/mp2t");
      record.setDescription(str);
      record.rank = chunk.rank;
      record.path = chunk.path;
      record.spacing = chunk.spacing;
      record.items = chunk.items;
      output.outputFormat(new ChunkData(record));
      ((TrackOutput[]) this.secondary)[i] = output;
    }
  }

  /**
   * Accepts tag sizes 10 to 16 inclusive, so 9 or 17 throw GeneralSecurityException. A valid size
   * is stored boxed in secondary, where buildParams reads it.
   */
  public final void setTagSize(int i) throws GeneralSecurityException {
    if (i < 10 || 16 < i) {
      throw new GeneralSecurityException(
          StringFormatter.format(i, "Invalid tag size for AesCmacParameters: ",
          new StringBuilder(String.valueOf(i).length() + 40)));
    }
    this.secondary = Integer.valueOf(i);
  }

  /**
   * Synchronized, so clearing tertiary and starting the load happen as one step for each caller.
   * The load uses the stored name and a ValueSource callback bound to this holder.
   */
  public final synchronized void fetchAd(ComponentId componentId, int i) {
    this.tertiary = null;
    SizeValue sizeValue =
        new SizeValue(i);
    ValueSource valueSource =
        new ValueSource(this);
    String str = (String) this.secondary;
    ((ChunkCache3) this.primary).load(componentId, str, sizeValue, valueSource);
  }

  /**
   * Checks in order: parameters and key material present, key size equal to the material's entry
   * count, and an ID present exactly when the parameters require one. The variant then picks the
   * output prefix. After any rejection or unknown variant the method returns null if the report
   * call returns.
   */
  public final AesKey build() {
    KeyParams params = (KeyParams) this.primary;
    if (params != null) {
      KeyMaterial material = (KeyMaterial) this.secondary;
      if (material != null) {
        if (params.keySize == ((PrimitiveSet) material.primitiveSet).entries.length) {
          if (params.hasIdRequirement() && (Integer) this.tertiary == null) {
            BigIntUtil.reject("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
          }
          if (!((KeyParams) this.primary).hasIdRequirement() && (Integer) this.tertiary != null) {
            BigIntUtil.reject("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
          }
          ChangeEvent variant =
              ((KeyParams) this.primary).variant;
          PrimitiveSet prefix;
          if (variant == ChangeEvent.VARIANT_NO_ID) {
            prefix = ParameterFactory.withoutIdRequirement;
          } else if (variant == ChangeEvent.VARIANT_WITH_ID) {
            prefix = ParameterFactory.withIdRequirement((Integer) this.tertiary);
          } else if (variant == ChangeEvent.VARIANT_CRUNCHY) {
            prefix = ParameterFactory.withIdCrunchy((Integer) this.tertiary);
          } else {
            ErrorLog.report("Unknown AesGcmSivParameters.Variant: ".concat(String.valueOf(variant)));
            return null;
          }
          return new AesKey((KeyParams) this.primary, (KeyMaterial) this.secondary, prefix, (Integer) this.tertiary);
        }
        BigIntUtil.reject("Key size mismatch");
        return null;
      }
    }
    BigIntUtil.reject("Cannot build without parameters and/or key material");
    return null;
  }

  /**
   * Key size in primary is checked before tag size in secondary. The variant from tertiary is
   * passed as is, so tag 28 passes null and tag 29 passes the default.
   */
  public final CmacParameters buildParams() {
    Integer num = (Integer) this.primary;
    if (num == null) {
      BigIntUtil.reject("key size not set");
      return null;
    } else if ((Integer) this.secondary != null) {
      return new CmacParameters(num, (Integer) this.secondary, (CmacVariant) this.tertiary);
    } else {
      BigIntUtil.reject("tag size not set");
      return null;
    }
  }

  /**
   * With a valid ad unit the chain starts from an immediate AdResult(1) and the primary loader is
   * not called. Otherwise the loader's future has ExecutionException mapped by onExecutionFailure.
   * Both paths go through onResult and then the converter on the same executor. A failure of type
   * AdResult from any stage goes to LoadAdFunction along with the fallback loader.
   */
  public final Transformations loadAsync(ConverterOptions options, AdLoader loader, AdLoader fallbackLoader, Converter converter) {
    Executor2 executor = (Executor2) this.primary;
    String adUnit = options.adUnit;
    AdSettings settings = AdServices.shared.adSettings;
    return FutureChains.catching(
        FutureChains.transform(
            FutureChains.transform(
                Transformations.from(
                    AdSettings.isValid(adUnit)
                        ? FutureChains.immediate(new AdResult(1))
                        : FutureChains.catching(
                            loader.loadAd(options),
                            ExecutionException.class,
                            AdFunctions.onExecutionFailure,
                            executor)),
                AdFunctions.onResult,
                executor),
            converter,
            executor),
        AdResult.class,
        new LoadAdFunction(this, fallbackLoader, options, converter, (byte) 4),
        executor);
  }

  /**
   * Takes a pooled instance, or creates one through the factory when the pool returns null;
   * creation is logged at verbose level 2. Chunked instances have their flag cleared on the way
   * out, and addObject sets it again on the way back.
   */
  public final Object acquire() {
    Object obj = ((InstancePool) this.tertiary).get();
    if (obj == null) {
      obj = ((InstanceFactory) this.primary).create();
      if (Log.isLoggable("FactoryPools", 2)) {
        Log.v("FactoryPools", "Created new " + obj.getClass());
      }
    }
    if (obj instanceof ChunkedInstance) {
      ChunkedInstance poolable = (ChunkedInstance) obj;
      poolable.getState().flag = false;
    }
    return obj;
  }

  /**
   * The CRS operation takes latitude first, so the input is built as {lat, lng}. Only the first
   * two result components are returned. A null or shorter result throws with the EPSG code from
   * secondary in the message.
   */
  @Override
  public final double[] transform2(double lng, double lat)
      throws IllegalCoordinateException, TooManyIterationsException {
    try {
      double[] result = ((CoordinateOperation) this.primary).transform(new double[]{lat, lng});
      if (result == null || result.length < 2) {
        throw new Exception(
            ToastUtils.concat(
            new StringBuilder("the "), (String) this.secondary, " transformation returned no result"));
      }
      return new double[]{result[0], result[1]};
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A negative index appends after the last child; any other index is translated from visible to
   * real position. The hidden mark is inserted at that position, and a hidden view is added to the
   * hidden list before addView.
   */
  public final void attachView(View view, int i, boolean z) {
    ViewGroup host = (NavigationMenuView) ((ConnectionCallback) this.primary).host;
    int childCount;
    if (i < 0) {
      childCount = host.getChildCount();
    } else {
      childCount = toRealIndex(i);
    }
    ((HiddenIndexSet) this.secondary).insert(childCount, z);
    if (z) {
      hideView(view);
    }
    host.addView(view, childCount);
    ChildHelper.getViewHolder(view);
  }

  /**
   * Resolves the config and config source from their providers on each call. The shared IO
   * executor must be non-null before the factory is built.
   */
  @Override
  public final Object create() {
    SessionConfig config = (SessionConfig) ((Provider) this.primary).get();
    Application application = (Application) ((savedClosed) this.secondary).application;
    ExecutorWrapper executor = DefaultExecutors.ioExecutor;
    ProvisionChecks.requireNonNull(executor);
    ConfigSource configSource = (ConfigSource) ((Provider) this.tertiary).get();
    return new SessionFactory(application, executor, configSource, false);
  }

  /**
   * Registers the secondary callback on the primary future and runs it on the direct executor, so
   * it fires on whichever thread completes the future.
   */
  @Override
  public final void onSurface(Object obj) {
    Surface surface = (Surface) obj;
    EnumUtils2.addCallback(true, (ListenableFuture) this.primary, (ResultCallback10) this.secondary, ByteCodec.directExecutor());
  }

  /**
   * Reattaches a previously detached child at the translated position. A holder that is neither
   * detached nor ignored throws IllegalArgumentException. Clearing bit 0x100 undoes the 256 flag
   * that detachViewAt sets.
   */
  public final void attachViewAt(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
    NavigationMenuView host = (NavigationMenuView) ((ConnectionCallback) this.primary).host;
    int childCount;
    if (i < 0) {
      childCount = host.getChildCount();
    } else {
      childCount = toRealIndex(i);
    }
    ((HiddenIndexSet) this.secondary).insert(childCount, z);
    if (z) {
      hideView(view);
    }
    ViewHolderItem viewHolder = ChildHelper.getViewHolder(view);
    if (viewHolder != null) {
      if (!viewHolder.isDetached() && !viewHolder.isIgnored()) {
        throw new IllegalArgumentException("Called attach on a child which is not detached: " + viewHolder + host.describe());
      }
      // clear the detached flag
      viewHolder.flags &= ~0x100;
    }
    ChildHelper.attachViewToParent(host, view, childCount, layoutParams);
  }

  /**
   * Tries each decoder on a read-only view of the buffer, and the first result other than -1 wins.
   * The finally block resets the position to 0, so every decoder starts at the beginning even
   * after one throws. A null view or no match returns -1.
   */
  @Override
  public final int getOrientation() throws IOException {
    ArrayList arrayList = (ArrayList) this.secondary;
    ByteBuffer wrapReadOnly = ByteBufferUtil.wrapReadOnly((ByteBuffer) this.primary);
    ArrayPool arrayPool = (ArrayPool) this.tertiary;
    if (wrapReadOnly != null) {
      int size = arrayList.size();
      for (int i = 0; i < size; i++) {
        Decoder decoder = (Decoder) arrayList.get(i);
        try {
          int parse = decoder.parse(wrapReadOnly, arrayPool);
          if (parse != -1) {
            return parse;
          }
        } finally {
          ((Buffer) wrapReadOnly).position(0);
        }
      }
    }
    return -1;
  }

  /**
   * Collects the names of missing required properties; with both missing the report reads "Missing
   * required properties: backendName priority". The byte array in secondary is optional and may be
   * null.
   */
  public final BackendConfig buildBackend() {
    String str = "";
    if (((String) this.primary) == null) {
      str = " backendName";
    }
    if (this.tertiary == null) {
      str = str + " priority";
    }
    if (str.isEmpty()) {
      return new BackendConfig((String) this.primary, (byte[]) this.secondary, (Priority) this.tertiary);
    }
    ErrorLog.report("Missing required properties:".concat(str));
    return null;
  }

  /**
   * Decodes the bitmap by streaming from a read-only view of the stored buffer with the caller's
   * options.
   */
  @Override
  public final Bitmap decode(BitmapFactory.Options options) {
    return BitmapFactory.decodeStream(
        new ByteBufferInputStream(ByteBufferUtil.wrapReadOnly((ByteBuffer) this.primary)), null, options);
  }

  /**
   * Under the holder's lock, resets the state to 0 and destroys any previous engine other than the
   * new one. It then installs the new engine and, when the feature flag is on and a listener
   * exists, sends it a success status. The final log runs after the lock is released.
   */
  @Override
  public final void onSuccess(Object obj) {
    ChangeListener listener = (ChangeListener) obj;
    ChunkedLogger.verbose("loadNewJavascriptEngine (success): Trying to acquire lock");
    JsEngineHolder holder = (JsEngineHolder) this.tertiary;
    synchronized (holder.lock) {
      ChunkedLogger.verbose("loadNewJavascriptEngine (success): Lock acquired");
      holder.state = 0;
      LockOwner current = holder.engine;
      if (!(current == null || ((LockOwner) this.primary) == current)) {
        ChunkedLogger.verbose("New JS engine is loaded, marking previous one as destroyable.");
        holder.engine.destroy();
      }
      holder.engine = (LockOwner) this.primary;
      if (((Boolean) FeatureFlags.ENABLED.get())) {
        ResponseSink sink = holder.listener;
        if (sink != null) {
          ResponseStatus status = (ResponseStatus) this.secondary;
          status.setSuccess(true);
          sink.accept(status.toValue());
        }
      }
    }
    ChunkedLogger.verbose("loadNewJavascriptEngine (success): Lock released");
  }

  @Override
  public final void stopGrowingBuffers() {}

  /**
   * A cancellation completes the callback with a Cancellable whose message is tertiary plus "
   * cancelled.", so "load" gives "load cancelled.". Any other failure sets a null result.
   */
  @Override
  public final void onFailure(Throwable th) {
    boolean z = th instanceof CancellationException;
    ResultCallback10 callback = (ResultCallback10) this.secondary;
    if (z) {
      ListBase.complete(null, callback.wrap(new Cancellable(((String) this.tertiary).concat(" cancelled."), th)));
      return;
    }
    callback.setResult(null);
  }

  /**
   * Translates the visible index, drops its hidden mark and flags the child's holder with 256 as
   * detached before removing it from the parent. Detaching an already detached, non-ignored child
   * throws IllegalArgumentException.
   */
  public final void detachViewAt(int i) {
    int offset = toRealIndex(i);
    ((HiddenIndexSet) this.secondary).remove(offset);
    NavigationMenuView host = (NavigationMenuView) ((ConnectionCallback) this.primary).host;
    View childAt = host.getChildAt(offset);
    if (childAt != null) {
      ViewHolderItem viewHolder = ChildHelper.getViewHolder(childAt);
      if (viewHolder != null) {
        if (viewHolder.isDetached() && !viewHolder.isIgnored()) {
          throw new IllegalArgumentException("called detach on an already detached child " + viewHolder + host.describe());
        }
        viewHolder.addFlags(256);
      }
    }
    ChildHelper.detachViewFromParent(host, offset);
  }

  /**
   * Lets the stored parser list identify the image type from a read-only view of the buffer.
   */
  @Override
  public final ImageHeaderParser.ImageType getImageType() throws IOException {
    return ImageTypeParser.parse((ArrayList) this.secondary, ByteBufferUtil.wrapReadOnly((ByteBuffer) this.primary));
  }

  public final View getChildViewAt(int i) {
    int offset = toRealIndex(i);
    return ((NavigationMenuView) ((ConnectionCallback) this.primary).host).getChildAt(offset);
  }

  /**
   * Visible count: all host children minus the views on the hidden list.
   */
  public final int getShownChildCount() {
    return ((NavigationMenuView) ((ConnectionCallback) this.primary).host).getChildCount() - ((ArrayList) this.tertiary).size();
  }

  /**
   * Maps a visible index to a real child index. For each candidate offset, step is how many more
   * visible positions are still needed, so the search jumps ahead by that amount. With 5 children
   * hidden at 1 and 2 and i = 2: offset 2 gives step 1, offset 3 gives step 1, offset 4 gives step
   * 0 and 4 is returned. A negative index or running past the end gives -1.
   */
  public final int toRealIndex(int i) {
    HiddenIndexSet hidden = (HiddenIndexSet) this.secondary;
    if (i >= 0) {
      int childCount = ((NavigationMenuView) ((ConnectionCallback) this.primary).host).getChildCount();
      int step;
      for (int offset = i; offset < childCount; offset += step) {
        step = i - (offset - hidden.countSetBefore(offset));
        if (step == 0) {
          // skip hidden children at this position
          while (hidden.isSet(offset)) {
            offset++;
          }
          return offset;
        }
      }
    }
    return -1;
  }

  /**
   * Renders by tag. Tag 3 shows the hidden marks and hidden count. Tag 8 shows the JSON
   * configuration with the stored indent, discriminator and mode. Tags 10, 19 and 27 print the
   * name and then every node after the list head in braces, separated by ", ". Any other tag uses
   * Object.toString.
   */
  @Override
  public final String toString() {
    String separator = "";
    switch (this.type) {
      case 3:
        return ((HiddenIndexSet) this.secondary).toString() + ", hidden list:" + ((ArrayList) this.tertiary).size();
      case 8:
        return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='"
            + (String) this.primary
            + "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='"
            + (String) this.secondary
            + "', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode="
            + (ClassDiscriminatorMode) this.tertiary + ", exceptionsWithDebugInfo=true)";
      case 10: {
        StringBuilder builder = new StringBuilder(32);
        builder.append((String) this.primary);
        builder.append('{');
        NamedValueNode node = (NamedValueNode) ((NamedValueNode) this.secondary).next;
        while (node != null) {
          String value = (String) node.value;
          builder.append(separator);
          String name = (String) node.name;
          if (name != null) {
            builder.append(name);
            builder.append('=');
          }
          // Wrapping the value in Object[] lets deepToString handle primitive arrays; the outer
          // brackets are then cut, so an int[] {1, 2} prints as "[1, 2]".
          if (value != null && value.getClass().isArray()) {
            String text = Arrays.deepToString(new Object[]{value});
            builder.append(text, 1, text.length() - 1);
          } else {
            builder.append((Object) value);
          }
          node = (NamedValueNode) node.next;
          separator = ", ";
        }
        return builder.append('}').toString();
      }
      case 19: {
        StringBuilder builder = new StringBuilder(32);
        builder.append((String) this.primary);
        builder.append('{');
        WktReader node = (WktReader) this.secondary;
        while (true) {
          node = (WktReader) node.next;
          if (node == null) {
            return builder.append('}').toString();
          }
          Object value = node.value;
          builder.append(separator);
          if (value != null && value.getClass().isArray()) {
            String text = Arrays.deepToString(new Object[]{value});
            builder.append(text, 1, text.length() - 1);
          } else {
            builder.append(value);
          }
          separator = ", ";
        }
      }
      case 27: {
        StringBuilder builder = new StringBuilder(32);
        builder.append((String) this.primary);
        builder.append('{');
        RequestHandler node = (RequestHandler) this.secondary;
        while (true) {
          node = (RequestHandler) node.next;
          if (node == null) {
            return builder.append('}').toString();
          }
          Object value = node.value;
          builder.append(separator);
          if (value != null && value.getClass().isArray()) {
            String text = Arrays.deepToString(new Object[]{value});
            builder.append(text, 1, text.length() - 1);
          } else {
            builder.append(value);
          }
          separator = ", ";
        }
      }
      default:
        return super.toString();
    }
  }

  /**
   * Raw host access: the index is not translated and hidden children are included.
   */
  public final View getChildAt2(int i) {
    return ((NavigationMenuView) ((ConnectionCallback) this.primary).host).getChildAt(i);
  }

  /**
   * Counts every host child, hidden ones included; getShownChildCount subtracts the hidden list.
   */
  public final int getChildCount2() {
    return ((NavigationMenuView) ((ConnectionCallback) this.primary).host).getChildCount();
  }

  /**
   * Adds the view to the hidden list and saves its accessibility importance, preferring a pending
   * value over the view's current one (-1 means none pending). It then sets importance 4,
   * IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, deferring that during layout in the same way
   * removeTransientView does.
   */
  public final void hideView(View view) {
    ((ArrayList) this.tertiary).add(view);
    ConnectionCallback connectionCallback = (ConnectionCallback) this.primary;
    ViewHolderItem viewHolder = ChildHelper.getViewHolder(view);
    if (viewHolder != null) {
      View itemView = viewHolder.itemView;
      ChildHelper childHelper = (NavigationMenuView) connectionCallback.host;
      int i = viewHolder.pendingImportance;
      if (i != -1) {
        viewHolder.savedImportance = i;
      } else {
        viewHolder.savedImportance = itemView.getImportantForAccessibility();
      }
      if (childHelper.isComputingLayout()) {
        viewHolder.pendingImportance = 4;
        childHelper.hiddenViews.add(viewHolder);
        return;
      }
      itemView.setImportantForAccessibility(4);
    }
  }

  /**
   * Marks chunked instances as pooled before inserting into the secondary pool. The return value
   * is the tertiary pool's offer result.
   */
  public final boolean addObject(Object obj) {
    if (obj instanceof ChunkedInstance) {
      ChunkedInstance poolable = (ChunkedInstance) obj;
      poolable.getState().flag = true;
    }
    ((ObjectPool) this.secondary).insert(obj);
    return ((InstancePool) this.tertiary).offer(obj);
  }

  /**
   * Schedules the SQL statement with its bound arguments on the runner's executor and returns null
   * at once, without waiting for the statement to run. runner.getClass() throws first if the
   * runner is null.
   */
  @Override
  public final Object executeStatement(Object obj) {
    StatementRunner runner =
        (StatementRunner) this.primary;
    SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
    BindArgs args =
        (BindArgs) this.secondary;
    String sql = (String) this.tertiary;
    runner.getClass();
    StatementTask task =
        new StatementTask(sQLiteDatabase, sql, args, (byte) 21);
    runner.executor.execute(task);
    return null;
  }
}
