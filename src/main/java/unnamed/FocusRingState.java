/*
 * Holds the settings a FocusRingDrawable is built from: colours, tints, scales, alphas, widths and
 * elevations, along with bounds, state ids, a shape appearance source and an optional delegate
 * ConstantState. The copy constructor starts from defaults, which are Integer.MIN_VALUE for most
 * ints and NaN for floats. Given a non-null source, it copies every setting and creates new
 * objects for bounds, the state id array and any shape source whose type it recognises. Each
 * newDrawable call builds a new FocusRingDrawable around this state, so all drawables made from
 * one state share it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {
    /**
     * OR-ed with the delegate's value in getChangingConfigurations.
     */
    public int configurations = 0;
    public Drawable.ConstantState delegate;
    public int elevation = Integer.MIN_VALUE;
    public int fillColor = Integer.MIN_VALUE;
    public boolean hasFill = false;
    public boolean hasStroke = false;
    public int innerColor = Integer.MIN_VALUE;
    public float innerScale = Float.NaN;
    public int innerTint = Integer.MIN_VALUE;
    public float innerAlpha = Float.NaN;
    public int maxElevation;
    public int outerColor = Integer.MIN_VALUE;
    public float outerScale = Float.NaN;
    public int outerTint = Integer.MIN_VALUE;
    public float outerAlpha = Float.NaN;
    public Rect bounds;
    public StateSource2 shapeAppearance;
    public int shadowColor = Integer.MIN_VALUE;
    public float shadowRadius = Float.NaN;
    public int shadowTint;
    public int[] stateIds;
    public int strokeColor = Integer.MIN_VALUE;
    public int strokeTint = Integer.MIN_VALUE;
    public int strokeWidth = Integer.MIN_VALUE;

    /**
     * other may be null, in which case the field defaults and the resets at the start of the body
     * stand.
     */
    public FocusRingState(FocusRingState other) {
        this.shapeAppearance = null;
        this.shadowTint = Integer.MIN_VALUE;
        this.maxElevation = Integer.MIN_VALUE;
        this.bounds = null;
        // Set before the copy so that a null other still yields the default id array from
        // FocusRingDrawable.Z; with a non-null other it is replaced by a copy below.
        this.stateIds = FocusRingDrawable.Z;
        if (other != null) {
            // The delegate is the same object, not a copy, so both states point at one
            // ConstantState.
            this.delegate = other.delegate;
            this.configurations = other.configurations;
            this.hasFill = other.hasFill;
            this.fillColor = other.fillColor;
            this.hasStroke = other.hasStroke;
            this.strokeColor = other.strokeColor;
            this.strokeWidth = other.strokeWidth;
            this.strokeTint = other.strokeTint;
            this.elevation = other.elevation;
            this.innerScale = other.innerScale;
            this.innerColor = other.innerColor;
            this.innerAlpha = other.innerAlpha;
            this.innerTint = other.innerTint;
            this.outerScale = other.outerScale;
            this.outerColor = other.outerColor;
            this.outerAlpha = other.outerAlpha;
            this.outerTint = other.outerTint;
            this.shadowRadius = other.shadowRadius;
            this.shadowColor = other.shadowColor;
            this.shadowTint = other.shadowTint;
            this.maxElevation = other.maxElevation;
            // The shape source is copied so that the new state does not share it with the old one
            StateSource2 source = other.shapeAppearance;
            if (source instanceof SingleStateSource) {
                // A single source is rebuilt through its builder into a new object.
                this.shapeAppearance = ((SingleStateSource) source).toBuilder().build();
            } else if (source instanceof StateListSource) {
                StateListSource list = (StateListSource) source;
                StateListBuilder builder = new StateListBuilder((byte) 4, false);
                // count is the number of used slots, and it must not exceed the length of either
                // array or the copies below throw IndexOutOfBoundsException. Example: stateCount 2
                // with arrays of length 4 copies slots 0 and 1 and leaves slots 2 and 3 null.
                int count = builder.stateCount = list.stateCount;
                builder.defaultSource = list.defaultSource;
                int[][] specs = list.stateSpecs;
                int[][] specsCopy = new int[specs.length][];
                builder.stateSpecs = specsCopy;
                SingleStateSource[] sources = list.sources;
                builder.sources = new SingleStateSource[sources.length];
                // Only the outer arrays are new; the int arrays and SingleStateSource objects
                // inside them are the same references as in other.
                System.arraycopy(specs, 0, specsCopy, 0, count);
                System.arraycopy(sources, 0, (SingleStateSource[]) builder.sources, 0, builder.stateCount);
                // An empty state list is not kept
                this.shapeAppearance = builder.stateCount != 0 ? new StateListSource(builder) : null;
            } else {
                // Sources of any other type, or null, are kept by reference.
                this.shapeAppearance = source;
            }
            if (other.bounds != null) {
                // A new Rect, so changing one state's bounds leaves the other's alone.
                this.bounds = new Rect(other.bounds);
            }
            int[] ids = other.stateIds;
            // Copied so that edits to this array do not reach other.
            this.stateIds = Arrays.copyOf(ids, ids.length);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        Drawable.ConstantState constantState = this.delegate;
        // Example: a delegate value of 0x4 and an own value of 0x1 give 0x5; with no delegate,
        // only the own bits count.
        return (constantState != null ? constantState.getChangingConfigurations() : 0) | this.configurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        // Each call makes a new drawable bound to this same state object.
        return new FocusRingDrawable(this, null);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources res) {
        return new FocusRingDrawable(this, res);
    }
}
