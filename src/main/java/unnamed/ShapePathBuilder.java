/*
 * Builds a shape outline from line segments while tracking the pen position and a heading in
 * degrees. Each lineTo adds a PathPoint to pathNodes and an ArcOperation to pathOps, first turning
 * the heading through rotateTo. rotateTo records an ArcAction only for turns of 180 degrees or
 * less. applyTo replays pathNodes, and only pathNodes, onto a Path through a Matrix, and reset
 * starts a new shape by emptying both lists.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePathBuilder {
    public float angleOffset;
    public float currentAngle;
    public float currentX;
    public float currentY;
    public final ArrayList pathNodes = new ArrayList();
    public final ArrayList pathOps = new ArrayList();
    public float startX;
    public float startY;

    public ShapePathBuilder() {
        // Default state: at the origin, heading 270 degrees, no offset.
        reset(0.0f, 0.0f, 270.0f, 0.0f);
    }

    public final void rotateTo(float angle) {
        float previous = this.currentAngle;
        if (previous != angle) {
            // sweep is the turn measured forward and wrapped into [0, 360): going from 270 to 0
            // gives (0 - 270 + 360) % 360 = 90.
            float sweep = ((angle - previous) + 360.0f) % 360.0f;
            // A turn over 180 degrees records nothing and leaves currentAngle unchanged.
            if (sweep > 180.0f) {
                return;
            }
            float x = this.currentX;
            float y = this.currentY;
            // All four box values equal the pen position, so the arc has no size and only carries
            // its start angle and sweep.
            ArcParams arcParams = new ArcParams(x, y, x, y);
            arcParams.f = this.currentAngle;
            arcParams.g = sweep;
            this.pathOps.add(new ArcAction(arcParams));
            this.currentAngle = angle;
        }
    }

    public final void applyTo(Matrix matrix, Path path) {
        ArrayList arrayList = this.pathNodes;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((PathOperation) arrayList.get(i)).a(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        PathPoint pathPoint = new PathPoint();
        pathPoint.b = x;
        pathPoint.c = y;
        this.pathNodes.add(pathPoint);
        ArcOperation arcOperation = new ArcOperation(pathPoint, this.currentX, this.currentY);
        // Both angles are b() plus 270, so the heading is the same before and after the segment;
        // rotateTo turns to it first.
        float startAngle = arcOperation.b() + 270.0f;
        float endAngle = arcOperation.b() + 270.0f;
        rotateTo(startAngle);
        this.pathOps.add(arcOperation);
        this.currentAngle = endAngle;
        this.currentX = x;
        this.currentY = y;
    }

    public final void reset(float x, float y, float angle, float offset) {
        this.startX = x;
        this.startY = y;
        this.currentX = x;
        this.currentY = y;
        this.currentAngle = angle;
        // angleOffset wraps angle plus offset into the 0 to 360 range, for example 270 + 180 gives
        // 90.
        this.angleOffset = (angle + offset) % 360.0f;
        this.pathNodes.clear();
        this.pathOps.clear();
    }
}
