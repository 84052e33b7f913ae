/*
 * Holds the tree of a vector image, its viewport size and root alpha, and draws it onto a Canvas
 * scaled to a given pixel size. drawGroup walks the tree depth first and composes each group's
 * transform onto its parent's. It turns each path element's segments into an Android Path and maps
 * it from viewport units to pixels. It then either clips with that path or fills and strokes it,
 * with optional trimming. The Path, Matrix, Paint and PathMeasure fields are scratch objects
 * reused for every element, so one draw must finish before another starts on the same instance.
 * The copy constructor builds a new root group from the source's and rebuilds the name map for the
 * copy.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;

public final class VectorPath {

   /**
    * Whole-image alpha on a 0 to 255 scale, default 255. It is not clamped; getAlpha and setAlpha
    * convert it to and from 0 to 1.
    */
   public int rootAlpha;
   public final GroupNode rootGroup;
   /**
    * Scratch path rebuilt from each element's segments in viewport units; trimming replaces its
    * contents.
    */
   public final Path sourcePath;
   /**
    * Scratch path holding the current element mapped to pixels. It is the path that gets clipped,
    * filled or stroked.
    */
   public final Path renderPath;
   /**
    * Scratch matrix: the group's composed matrix followed by the viewport-to-pixel scale.
    */
   public final Matrix renderMatrix;
   public float baseWidth;
   public float baseHeight;
   /**
    * Viewport size in path units. drawGroup divides the target size by these values, so they must
    * be non-zero.
    */
   public float viewportWidth;
   public float viewportHeight;
   public static final Matrix identityMatrix = new Matrix();
   /**
    * Created on the first trimmed path and reused after that.
    */
   public PathMeasure pathMeasure;
   /**
    * Fill and stroke paints are created on first use with the anti-alias flag (1) and kept for
    * later elements.
    */
   public Paint fillPaint;
   public Paint strokePaint;
   public String rootName = null;
   public Boolean autoMirrored = null;
   /**
    * Maps names to parts of this tree. The copy constructor fills it for the copy and puts the
    * root under rootName.
    */
   public final ArrayMap2 namedTargets;

   /**
    * namedTargets must exist before the root group is copied, because the group copy is given it.
    * The root is registered under its name as this new object, not as the source.
    */
   public VectorPath(VectorPath source) {
      this.renderMatrix = new Matrix();
      this.baseWidth = 0.0F;
      this.baseHeight = 0.0F;
      this.viewportWidth = 0.0F;
      this.viewportHeight = 0.0F;
      this.rootAlpha = 255;
      this.namedTargets = new ArrayMap2(0);
      this.rootGroup = new GroupNode(source.rootGroup, this.namedTargets);
      this.sourcePath = new Path(source.sourcePath);
      this.renderPath = new Path(source.renderPath);
      this.baseWidth = source.baseWidth;
      this.baseHeight = source.baseHeight;
      this.viewportWidth = source.viewportWidth;
      this.viewportHeight = source.viewportHeight;
      this.rootAlpha = source.rootAlpha;
      this.rootName = source.rootName;
      String rootName = source.rootName;
      if (rootName != null) {
         this.namedTargets.put(rootName, this);
      }

      this.autoMirrored = source.autoMirrored;
   }

   public VectorPath() {
      this.renderMatrix = new Matrix();
      this.baseWidth = 0.0F;
      this.baseHeight = 0.0F;
      this.viewportWidth = 0.0F;
      this.viewportHeight = 0.0F;
      this.rootAlpha = 255;
      this.namedTargets = new ArrayMap2(0);
      this.rootGroup = new GroupNode();
      this.sourcePath = new Path();
      this.renderPath = new Path();
   }

   /**
    * Draws one group and, recursively, its children. width and height are the target size in
    * pixels, and parentMatrix is the accumulated transform of the groups above, in viewport units.
    */
   public final void drawGroup(GroupNode group, Matrix parentMatrix, Canvas canvas, int width, int height) {
      // preConcat applies the group's own transform before its ancestors', and the result is kept
      // in group.matrix for its children.
      group.matrix.set(parentMatrix);
      Matrix groupMatrix = group.matrix;
      groupMatrix.preConcat(group.transform);
      // The save, with the restore at the end, limits any clip set by a ClipPath child to the
      // elements after it in this group and their subgroups.
      canvas.save();

      for(int index = 0; index < group.children.size(); ++index) {
         DrawableNode child = (DrawableNode)group.children.get(index);
         if (child instanceof GroupNode) {
            this.drawGroup((GroupNode)child, groupMatrix, canvas, width, height);
         } else if (child instanceof PathElement) {
            // e.g. a 48 by 48 target on a 24 by 24 viewport gives scaleX = scaleY = 2 and minScale
            // = 2.
            float scaleX = (float)width / this.viewportWidth;
            float scaleY = (float)height / this.viewportHeight;
            float minScale = Math.min(scaleX, scaleY);
            Matrix pathMatrix = this.renderMatrix;
            pathMatrix.set(groupMatrix);
            pathMatrix.postScale(scaleX, scaleY);
            // The vectors (0,1) and (1,0) are mapped without translation to measure how much the
            // group matrix stretches each axis.
            float[] unitVectors = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
            groupMatrix.mapVectors(unitVectors);
            float firstLength = (float)Math.hypot(unitVectors[0], unitVectors[1]);
            float secondLength = (float)Math.hypot(unitVectors[2], unitVectors[3]);
            float crossProduct = unitVectors[0] * unitVectors[3] - unitVectors[1] * unitVectors[2];
            float maxLength = Math.max(firstLength, secondLength);
            // uniform scale of the group matrix, used for the stroke width
            float matrixScale = 0.0F;
            if (maxLength > 0.0F) {
               // Determinant over the longer mapped axis. A uniform scale s gives s*s/s = s, while
               // scaling x by 2 and y by 1 gives 2/2 = 1, the smaller axis.
               matrixScale = Math.abs(crossProduct) / maxLength;
            }

            // A degenerate matrix, such as zero scale, skips the element entirely.
            if (matrixScale != 0.0F) {
               Path path = this.sourcePath;
               path.reset();
               PathSegment[] segments = ((PathElement)child).segments;
               // Null segments leave the path empty.
               if (segments != null) {
                  SegmentPathConverter.convert(segments, path);
               }

               Path outputPath = this.renderPath;
               outputPath.reset();
               PathElement element = (PathElement)child;
               if (element instanceof ClipPath) {
                  Path.FillType clipFillType;
                  // fillType 0 means non-zero winding and any other value means even-odd; fills
                  // below use the same rule.
                  if (element.fillType == 0) {
                     clipFillType = Path.FillType.WINDING;
                  } else {
                     clipFillType = Path.FillType.EVEN_ODD;
                  }

                  outputPath.setFillType(clipFillType);
                  outputPath.addPath(path, pathMatrix);
                  canvas.clipPath(outputPath);
               } else {
                  StrokedPath stroked = (StrokedPath)element;
                  float trimStart = stroked.trimStart;
                  // Trimming runs only when the range differs from the full 0 to 1. The offset
                  // shifts both ends, and % 1 wraps them back into range.
                  if (trimStart != 0.0F || stroked.trimEnd != 1.0F) {
                     float trimOffset = stroked.trimOffset;
                     trimStart = (trimStart + trimOffset) % 1.0F;
                     float trimEnd = (stroked.trimEnd + trimOffset) % 1.0F;
                     PathMeasure existingMeasure = this.pathMeasure;
                     PathMeasure measure = existingMeasure;
                     if (existingMeasure == null) {
                        measure = new PathMeasure();
                        this.pathMeasure = measure;
                     }

                     measure.setPath(path, false);
                     // Length is measured on the untransformed path, so the trim fractions become
                     // distances along its viewport-unit length.
                     float length = this.pathMeasure.getLength();
                     trimStart *= length;
                     trimEnd *= length;
                     path.reset();
                     PathMeasure segmentMeasure = this.pathMeasure;
                     // a trimmed range that wraps past the end is drawn in two pieces
                     if (trimStart > trimEnd) {
                        // e.g. start 0.5, end 0.9 and offset 0.3 give 0.8 and 0.2, so the pieces
                        // run from 0.8L to L and from 0 to 0.2L.
                        segmentMeasure.getSegment(trimStart, length, path, true);
                        this.pathMeasure.getSegment(0.0F, trimEnd, path, true);
                     } else {
                        segmentMeasure.getSegment(trimStart, trimEnd, path, true);
                     }

                     path.rLineTo(0.0F, 0.0F);
                  }

                  // Maps the path, trimmed or not, into pixel space; fill and stroke both draw
                  // this same renderPath.
                  outputPath.addPath(path, pathMatrix);
                  TaggedHolder2 fill = stroked.fill;
                  // fill.data holds a shader and fill.size is used as an ARGB color. With neither,
                  // nothing is filled, so a color of 0 means no fill.
                  if (fill.data != null || fill.size != 0) {
                     Paint cachedFill = this.fillPaint;
                     Paint paint = cachedFill;
                     if (cachedFill == null) {
                        Paint newFill = new Paint(1);
                        this.fillPaint = newFill;
                        newFill.setStyle(Paint.Style.FILL);
                        paint = newFill;
                     }

                     Shader fillShader = (Shader)fill.data;
                     if (fillShader != null) {
                        // The shader's local matrix is the same viewport-to-pixel matrix, so
                        // gradient coordinates are in viewport units.
                        fillShader.setLocalMatrix(pathMatrix);
                        paint.setShader(fillShader);
                        // With a shader the paint alpha comes from fillAlpha alone: 0.5 gives
                        // round(127.5) = 128.
                        paint.setAlpha(Math.round(stroked.fillAlpha * 255.0F));
                     } else {
                        paint.setShader((Shader)null);
                        paint.setAlpha(255);
                        // e.g. color 0x80FF0000 with fillAlpha 0.5 keeps the RGB and gets alpha
                        // (int)(128 * 0.5) = 64, giving 0x40FF0000.
                        int fillColor = fill.size;
                        float fillAlpha = stroked.fillAlpha;
                        // scale the color's own alpha by the fill alpha
                        paint.setColor(fillColor & 0xffffff | (int)(Color.alpha(fillColor) * fillAlpha) << 24);
                     }

                     paint.setColorFilter(null);
                     Path fillTarget = this.renderPath;
                     Path.FillType fillType;
                     if (stroked.fillType == 0) {
                        fillType = Path.FillType.WINDING;
                     } else {
                        fillType = Path.FillType.EVEN_ODD;
                     }

                     fillTarget.setFillType(fillType);
                     canvas.drawPath(fillTarget, paint);
                  }

                  TaggedHolder2 stroke = stroked.stroke;
                  if (stroke.data != null || stroke.size != 0) {
                     Paint cachedStroke = this.strokePaint;
                     Paint paint = cachedStroke;
                     if (cachedStroke == null) {
                        Paint newStroke = new Paint(1);
                        this.strokePaint = newStroke;
                        newStroke.setStyle(Paint.Style.STROKE);
                        paint = newStroke;
                     }

                     float strokeWidth = stroked.strokeWidth;
                     Paint.Join join = stroked.join;
                     // Join and cap are set only when present, so null values keep whatever the
                     // cached paint last held from an earlier element.
                     if (join != null) {
                        paint.setStrokeJoin(join);
                     }

                     Paint.Cap cap = stroked.cap;
                     if (cap != null) {
                        paint.setStrokeCap(cap);
                     }

                     paint.setStrokeMiter(stroked.miter);
                     // A shader or color is applied with strokeAlpha exactly as the fill applies
                     // fillAlpha.
                     Shader strokeShader = (Shader)stroke.data;
                     if (strokeShader != null) {
                        strokeShader.setLocalMatrix(pathMatrix);
                        paint.setShader(strokeShader);
                        paint.setAlpha(Math.round(stroked.strokeAlpha * 255.0F));
                     } else {
                        paint.setShader((Shader)null);
                        paint.setAlpha(255);
                        int strokeColor = stroke.size;
                        float strokeAlpha = stroked.strokeAlpha;
                        // scale the color's own alpha by the stroke alpha
                        paint.setColor(strokeColor & 0xffffff | (int)(Color.alpha(strokeColor) * strokeAlpha) << 24);
                     }

                     paint.setColorFilter(null);
                     // Stroke width scales by the smaller viewport ratio and by the group scale:
                     // width 2, minScale 2 and matrixScale 1 give 4 pixels.
                     paint.setStrokeWidth(strokeWidth * (minScale * matrixScale));
                     Path strokeTarget = this.renderPath;
                     canvas.drawPath(strokeTarget, paint);
                  }
               }
            }
         }
      }

      canvas.restore();
   }

   /**
    * Returns rootAlpha as a fraction: 255 gives 1.0, and 51 gives 0.2.
    */
   public float getAlpha() {
      return (float)this.getRootAlpha() / 255.0F;
   }

   public int getRootAlpha() {
      return this.rootAlpha;
   }

   public void setAlpha(float alpha) {
      // The cast truncates, so 0.5 stores 127, and values outside 0 to 1 are stored unclamped.
      this.setRootAlpha((int)(alpha * 255.0F));
   }

   public void setRootAlpha(int alpha) {
      this.rootAlpha = alpha;
   }
}
