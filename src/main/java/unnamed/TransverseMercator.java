/*
 * Projects latitude and longitude in radians to transverse Mercator easting and northing, using
 * series in powers of the longitude difference. init derives the ellipsoid terms and meridian-arc
 * coefficients from the semi-major axis and flattening. It then computes the z_na and z_ne limits
 * with a zero origin. Finally it sets the origin, the central meridian, the false northing and the
 * fixed UTM false easting of 500000 and scale of 0.9996. project reads these fields, writes
 * northing and easting, and returns error bits.
 */
package unnamed;

final public class TransverseMercator {
	public double a = 6.378137E06;
	public double e2 = 0.00669437999014138;
	public double ep2 = 0.0067394967565869;
	public double latOrigin = 0.0;
	public double lonCenter = 0.0;
	public double northingOffset = 0.0;
	public double easting2 = 0.0;
	public double scaleFactor = 1.0;
	public double a1 = 6.3674491458008E06;
	public double a2 = 16038.508696861;
	public double a3 = 16.832613334334;
	public double a4 = 0.021984404273757;
	public double a5 = 3.1148371319283e-05;
	public double northing;
	public double easting;
	public double latitude;
	public double longitude;
	public double z_na = 4E07;
	public double z_ne = 4E07;

	public TransverseMercator() {
	}

	// Converts latitude and longitude (radians) to easting and northing; returns a bit mask of error flags.
	public final long project(double lat, double lon) {
		long coord_err_flag;
		// Bit 1 is set when latitude lies beyond just under ±π/2; a value exactly at the limit
		// passes.
		if (!(lat < -1.570621793869697) && !(lat > 1.570621793869697)) {
			coord_err_flag = 0L;
		} else {
			coord_err_flag = 1L;
		}

		if (lon > 3.141592653589793) {
			lon -= 6.283185307179586;
		}

		double lonCenter = this.lonCenter;
		// Bit 2 is set only when lon is more than π/2 from the central meridian in both the signed
		// form and the 0..2π form. For example, lonCenter -3.0 and lon 3.0 differ by 6.0, but as
		// 3.28 and 3.0 they differ by 0.28, so no flag is set.
		if (lon < lonCenter - 1.5707963267948966 || lon > lonCenter + 1.5707963267948966) {
			double lam;
			if (lon < 0.0) {
				lam = lon + 6.283185307179586;
			} else {
				lam = lon;
			}

			double lam0;
			if (lonCenter < 0.0) {
				lam0 = lonCenter + 6.283185307179586;
			} else {
				lam0 = lonCenter;
			}

			if (lam < lam0 - 1.5707963267948966 || lam > lam0 + 1.5707963267948966) {
				coord_err_flag |= 2L;
			}
		}

		// Northing and easting are recomputed only when no flag is set yet; otherwise they keep
		// their previous values.
		if (coord_err_flag == 0L) {
			double L = lon - lonCenter;
			// Bit 0x200, more than π/20 from the meridian, is only a warning: the projection is
			// still computed.
			if (Math.abs(L) > 0.15707963267948966) {
				coord_err_flag |= 0x200L;
			}

			// Wraps L into −π..π; in the example above, L = 6.0 − 2π ≈ −0.28.
			if (L > 3.141592653589793) {
				L -= 6.283185307179586;
			}

			if (L < -3.141592653589793) {
				L += 6.283185307179586;
			}

			if (Math.abs(L) < 2e-10) {
				L = 0.0;
			}

			double s = Math.sin(lat);
			double cosphi = Math.cos(lat);
			double co2 = cosphi * cosphi;
			double co3 = co2 * cosphi;
			double co5 = co3 * co2;
			double co7 = co5 * co2;
			double t = Math.tan(lat);
			double T = t * t;
			double T2 = T * t * t;
			double T3 = t * (T2 * t);
			double eta = this.ep2 * co2;
			double n2 = eta * eta;
			double n3 = n2 * eta;
			double n4 = n3 * eta;
			double nu = this.a / Math.sqrt(1.0 - Math.pow(Math.sin(lat), 2.0) * this.e2);
			// meridional arc from the equator to the latitude, minus the arc to the origin latitude
			double tmd = this.a1 * lat - Math.sin(lat * 2.0) * this.a2;
			tmd = SeriesMath.addSinTerm(lat, 4.0, this.a3, tmd) - Math.sin(lat * 6.0) * this.a4;
			tmd = SeriesMath.addSinTerm(lat, 8.0, this.a5, tmd);
			double tmdOrigin = this.a1 * this.latOrigin - Math.sin(this.latOrigin * 2.0) * this.a2;
			tmdOrigin = SeriesMath.addSinTerm(this.latOrigin, 4.0, this.a3, tmdOrigin) - Math.sin(this.latOrigin * 6.0) * this.a4;
			// dd is the arc from the origin latitude to lat; the origin's 8θ term is added inline
			// instead of through addSinTerm.
			double dd = tmd - (Math.sin(this.latOrigin * 8.0) * this.a5 + tmdOrigin);
			double h = this.scaleFactor;
			double ns = nu * s;
			double t58 = 58.0 * T;
			// Each nested call receives L, an exponent, a coefficient and the sum built by the
			// inner call. The innermost sum is the false northing plus the scaled arc dd.
			this.northing = DialogUtils.addPowerTerm(L, 8.0, (543.0 * T2 + (1385.0 - 3111.0 * T) - T3) * (ns * co7 * h) / 40320.0,
					DialogUtils.addPowerTerm(L, 6.0,
					(88.0 * n4 + (324.0 * n3 + (445.0 * n2 + (270.0 * eta + (61.0 - t58 + T2) - 330.0 * T * eta))
					- 680.0 * T * n2) - 600.0 * T * n3 - 192.0 * T * n4) * (ns * co5 * h) / 720.0,
					DialogUtils.addPowerTerm(L, 4.0, (n2 * 4.0 + (9.0 * eta + (5.0 - T))) * (ns * co3 * h) / 24.0,
					DialogUtils.addPowerTerm(L, 2.0, ns * cosphi * h / 2.0, this.northingOffset + dd * h))));
			// Easting uses the odd powers of L, starting from the false easting plus the
			// first-order term nu·cosφ·k·L.
			this.easting = DialogUtils.addPowerTerm(L, 7.0, (T2 * 179.0 + (61.0 - T * 479.0) - T3) * (nu * co7 * h) / 5040.0,
					DialogUtils.addPowerTerm(L, 5.0,
					(n3 * 4.0 + (13.0 * n2 + (14.0 * eta + (5.0 - 18.0 * T + T2) - t58 * eta)) - 64.0 * T * n2
					- 24.0 * T * n3) * (nu * co5 * h) / 120.0,
					DialogUtils.addPowerTerm(L, 3.0, (1.0 - T + eta) * (co3 * nu * h) / 6.0, nu * cosphi * h * L + this.easting2)));
			return coord_err_flag;
		}

		return coord_err_flag;
	}

	// Sets the ellipsoid and projection parameters; returns a bit mask of error flags.
	final public long init(double a, double flattening, double originLatitude, double centralMeridian, double falseNorthing) {
		double invFlattening = 1.0 / flattening;
		long err_code;
		if (a <= 0.0) {
			err_code = 64L;
		} else {
			err_code = 0L;
		}

		if (invFlattening < 250.0 || invFlattening > 350.0) {
			err_code |= 0x80L;
		}

		if (originLatitude < -1.570621793869697 || originLatitude > 1.570621793869697) {
			err_code |= 0x10L;
		}

		if (centralMeridian < -3.141592653589793 || centralMeridian > 6.283185307179586) {
			err_code |= 0x20L;
		}

		// Parameters are written only when every check passes; any error bit leaves the previous
		// state unchanged.
		if (err_code == 0L) {
			this.a = a;
			// Origin, offsets and scale are reset first so the two limit projections below run
			// with a neutral origin at the equator and meridian 0.
			this.latOrigin = 0.0;
			this.lonCenter = 0.0;
			this.northingOffset = 0.0;
			this.easting2 = 0.0;
			this.scaleFactor = 1.0;
			this.ep2 = 1.0 / (1.0 - (this.e2 = flattening * 2.0 - flattening * flattening)) - 1.0;
			double b = (1.0 - flattening) * a;
			double n = (a - b) / (b + a);
			double nn = n * n;
			double nnn = nn * n;
			double nnnn = nnn * n;
			double nnnnn = nnnn * n;
			double diff23 = nn - nnn;
			double first = StringFormatter2.addScaled(diff23, 5.0, 4.0, 1.0 - n);
			double diff45 = nnnn - nnnnn;
			this.a1 = (81.0 * diff45 / 64.0 + first) * a;
			double diff34 = nnn - nnnn;
			this.a2 = (55.0 * nnnnn / 64.0 + StringFormatter2.addScaled(diff34, 7.0, 8.0, n - nn)) * (a * 3.0) / 2.0;
			this.a3 = (3.0 * diff45 / 4.0 + diff23) * (15.0 * a) / 16.0;
			this.a4 = (nnnnn * 11.0 / 16.0 + diff34) * (35.0 * a) / 48.0;
			this.a5 = a * 315.0 * diff45 / 512.0;
			this.project(1.570621793869697, 1.5707963267948966);
			this.z_na = this.easting;
			this.z_ne = this.northing;
			this.project(0.0, 1.5707963267948966);
			this.z_na = this.easting;
			this.latOrigin = originLatitude;
			// A meridian given in π..2π is moved into −π..π, matching the longitude wrap in
			// project.
			this.lonCenter = centralMeridian > 3.141592653589793 ? centralMeridian - 6.283185307179586 : centralMeridian;
			this.northingOffset = falseNorthing;
			this.easting2 = 500000.0;
			this.scaleFactor = 0.9996;
		}

		return err_code;
	}
}
