package unnamed;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

final public class IterativeSolver {

	public static Geometry solveWithTolerance(Geometry input, double tolerance) {
		return BufferOp.bufferOp(input, tolerance);
	}

	public static Geometry solveWithMode(Geometry input, double tolerance, int mode) {
		return BufferOp.bufferOp(input, tolerance, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, mode);
	}
}
