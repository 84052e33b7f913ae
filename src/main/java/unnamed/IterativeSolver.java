package unnamed;

final public class IterativeSolver {
	public final Geometry input;
	public final BufferSettings options;
	public RuntimeException lastError;
	public double tolerance;
	public Geometry result;

	public IterativeSolver(Geometry input) {
		BufferSettings local = new BufferSettings((byte) 1);
		local.mode = 1;
		this.options = local;
		this.result = null;
		this.input = input;
	}

	public static Geometry solveWithTolerance(Geometry input, double tolerance) {
		return new IterativeSolver(input).solve(tolerance);
	}

	public static Geometry solveWithMode(Geometry input, double tolerance, int mode) {
		IterativeSolver solver = new IterativeSolver(input);
		BufferSettings params = solver.options;
		params.mode = (byte) mode;
		return solver.solve(tolerance);
	}

	public final void applyStep(GlobalRegistry geometryStorePolicy) {
		DataSourceRequest source = new DataSourceRequest(new GlobalRegistry(1.0));
		double scale = geometryStorePolicy.scale;
		SolverOptions args = new SolverOptions();
		args.scaled = false;
		args.source = source;
		args.tolerance = scale;
		args.scaled = !(scale == 1.0);

		QueryParams observers = new QueryParams(0);
		observers.cache = new CacheBuilder((byte) 15);
		observers.parameters = this.options;
		observers.policy = geometryStorePolicy;
		observers.config = args;

		this.result = observers.execute(this.input, this.tolerance);
	}

	public final void adjustPrecision(int precisionDigits) {
		double tolerance = this.tolerance;
		Bounds envelope = this.input.getEnvelopeInternal();
		double largest = Math.abs(envelope.maxX);
		double absMaxY = Math.abs(envelope.maxY);
		double absMinX = Math.abs(envelope.minX);
		double absMinY = Math.abs(envelope.minY);
		if (absMaxY > largest) {
			largest = absMaxY;
		}

		if (!(absMinX > largest)) {
			absMinX = largest;
		}

		// scale that keeps the given number of significant digits for the buffered extent
		double scale = Math.pow(10.0,
				precisionDigits - (int) (Math.log((!(tolerance > 0.0) ? 0.0 : tolerance) * 2.0 + (!(absMinY > absMinX) ? absMinX : absMinY)) / 2.302585092994046
				+ 1.0));
		this.applyStep(new GlobalRegistry(scale));
	}

	public final Geometry solve(double tolerance) {
		this.tolerance = tolerance;
		Geometry input = this.input;

		try {
			BufferSettings options = this.options;
			QueryParams query = new QueryParams(0);
			query.cache = new CacheBuilder((byte) 15);
			query.parameters = options;
			this.result = query.execute(input, this.tolerance);
		} catch (RuntimeException e) {
			this.lastError = e;
		}

		if (this.result == null) {
			GlobalRegistry policy = input.factory.precisionModel;
			if (policy.precision != GlobalRegistry.NOT_SET) {
				// retry with fewer and fewer significant digits
				for (int digits = 12; digits >= 0; digits--) {
					try {
						this.adjustPrecision(digits);
					} catch (OperationException e) {
						this.lastError = e;
					}
					if (this.result != null) {
						return this.result;
					}
				}
				throw this.lastError;
			}
			this.applyStep(policy);
		}
		return this.result;
	}
}
