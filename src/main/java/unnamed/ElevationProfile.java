/*
 * Builds an elevation chart model from raw samples and a free-form total distance text such as
 * "12.5 km". The constructor splits that text into a number and a unit and works out which marks
 * are decimal points and which are grouping separators. It then spaces the samples evenly over the
 * distance, turns non-finite samples into NaN and converts meters to feet when not metric. Later
 * passes over these normalized elevations find NaN gaps, extremes, a padded y-range and the total
 * climb and drop. The format methods render values in the parsed unit or in m/ft.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ElevationProfile {
    public final boolean metric;
    /** 距离数组（单位：与 unit 保持一致） */
    public final double[] distances;
    /** 高程数组；NaN 代表缺失 */
    public final float[] elevations;
    /** 缺失区间 [startDist, endDist] */
    public final ArrayList<float[]> segments = new ArrayList<>();
    /** 统计信息 */
    public final double minElevation, maxElevation;
    public final double yMin, yMax;
    public double totalAscent = 0.0, totalDescent = 0.0;
    public int validCount = 0;
    public int maxIndex = -1, minIndex = -1;
    public int firstValidIndex = -1, lastValidIndex = -1;

    public final double totalDistance;
    public final String unit; // 例如 "m", "ft", "yd"

    public ElevationProfile(float[] elevations, String totalDistanceString, boolean metric) {
        this.metric = metric;
        String s = totalDistanceString == null ? "" : totalDistanceString.trim();

        // 拆分：数字（含分组符） + 单位
        int idx = 0;
        // Stops at the first character that is not a digit, sign, separator or space; "1,234.5 km"
        // gives the number "1,234.5" and the unit "km".
        while (idx < s.length()
                && (Character.isDigit(s.charAt(idx)) || ".,-+ \u00A0\u202F'".indexOf(s.charAt(idx)) >= 0)) idx++;
        String numberStr = s.substring(0, idx).trim();
        String unitStr = s.substring(idx).trim();
        if (unitStr.isEmpty()) {
            unitStr = "m";
        }

        // 解析总里程（自动判断小数/千分位）
        double dist = 0.0;
        String normalized = numberStr.replace(" ", "").replace("\u00A0", "").replace("\u202F", "").replace("'", ""); // 去掉空格类分组与'

        if (!normalized.isEmpty()) {
            int lastDot = normalized.lastIndexOf('.');
            int lastComma = normalized.lastIndexOf(',');
            // When both marks are present, the later one is the decimal point: "1.234,5" and
            // "1,234.5" both become "1234.5".
            if (lastDot >= 0 && lastComma >= 0) {
                // 同时存在 . 和 ,：最后出现者作为小数点，其余为千分位
                if (lastDot > lastComma) {
                    normalized = normalized.replace(",", "");      // -> 点为小数点
                } else {
                    normalized = normalized.replace(".", "").replace(',', '.'); // -> 逗号为小数点
                }
            } else if (lastComma >= 0) {
                // 只存在逗号：去掉正负号后按逗号拆分判断
                String[] parts = normalized.replace("-", "").replace("+", "").split(Pattern.quote(","), -1);
                // Commas count as grouping only if the first group has one to three digits and
                // every later group has exactly three: "1,234" reads as 1234, but "12,5" reads as
                // 12.5.
                boolean allGroupsForm =
                        parts.length >= 2 &&
                                !parts[0].isEmpty() && parts[0].length() <= 3;
                for (int p = 1; allGroupsForm && p < parts.length; p++) {
                    if (parts[p].length() != 3) {
                        allGroupsForm = false;
                    }
                }

                if (allGroupsForm) {
                    // 形如 1,234[,567] → 逗号是千分位，去掉逗号
                    normalized = normalized.replace(",", "");
                } else {
                    // 否则按小数点处理
                    normalized = normalized.replace(',', '.');
                }
            } else if (lastDot >= 0) {
                // 只存在点：点即小数点
                // 如果出现多个点（千分位为点的写法），去掉所有点
                if (normalized.indexOf('.') != lastDot) {
                    normalized = normalized.replace(".", "");
                }
            }
            try {
                dist = Double.parseDouble(normalized);
                // An unparseable string, or a digit run long enough to overflow to infinity, gives
                // a distance of 0.
                if (Double.isNaN(dist) || Double.isInfinite(dist)) dist = 0.0;
            } catch (NumberFormatException ignored) {
                dist = 0.0;
            }
        }
        // The sign is dropped, so "-5 km" gives 5.
        dist = Math.abs(dist);

        this.totalDistance = dist;
        this.unit = unitStr;
        int n = elevations.length;
        this.distances = new double[n];
        this.elevations = new float[n];

        // === 均匀分布距离 ===
        for (int i = 0; i < n; i++) {
            // Five samples over 10 units sit at 0, 2.5, 5, 7.5 and 10; a single sample sits at 0.
            distances[i] = (n > 1) ? (totalDistance * i / (n - 1)) : 0.0;
            float e = elevations[i];
            if (Float.isNaN(e) || Float.isInfinite(e)) {
                this.elevations[i] = Float.NaN;
            } else {
                // 非公制时由米换算为英尺
                this.elevations[i] = metric ? e : e / 0.3048f;
            }
        }

        // === 识别连续缺失区间 ===
        Double nanStart = null;
        double segStart = -1;
        boolean inValid = false;
        // A gap runs from the last valid point before it to the first valid point after it.
        // Distances 0..3 with elevations 5, NaN, NaN, 7 give the gap [0, 3]. A gap at the very
        // start begins at its first NaN point.
        for (int i = 0; i < n; i++) {
            if (!Float.isNaN(this.elevations[i])) {
                if (nanStart != null) {
                    // 缺失区间结束，生成一段 [nanStart, 当前有效点]
                    segments.add(new float[]{nanStart.floatValue(), (float) distances[i]});
                    nanStart = null;
                }
                segStart = distances[i];
                inValid = true;
            } else {
                // 若当前是无效点，且之前没有记录缺失起点
                if (nanStart == null) {
                    // 如果之前有有效数据，则缺失起点=上一个有效点距离；否则就用当前点
                    nanStart = inValid ? segStart : distances[i];
                }
            }
        }
        // 处理数据末尾仍处于缺失状态
        if (nanStart != null && n > 0) {
            // A gap still open at the end closes at the last distance.
            segments.add(new float[]{nanStart.floatValue(), (float) distances[n - 1]});
        }

        // === 统计极值与有效点数 ===
        for (int i = 0; i < n; i++) {
            if (Float.isNaN(this.elevations[i])) continue;
            validCount++;
            if (firstValidIndex < 0) firstValidIndex = i;
            lastValidIndex = i;
            // Strict comparisons keep the first index on ties. With no valid samples all indices
            // stay -1 and both extremes fall back to 0.
            if (maxIndex < 0 || this.elevations[i] > this.elevations[maxIndex]) maxIndex = i;
            if (minIndex < 0 || this.elevations[i] < this.elevations[minIndex]) minIndex = i;
        }
        this.minElevation = (minIndex >= 0) ? this.elevations[minIndex] : 0.0;
        this.maxElevation = (maxIndex >= 0) ? this.elevations[maxIndex] : 0.0;

        // === 计算 Y 轴缓冲 ===
        double rng = maxElevation - minElevation;
        // The padding is 18% of the range, but at least 1 m or 3 ft. A range of 100 to 200 gives
        // 82 to 218, and a flat profile at 50 m gives 49 to 51.
        double pad = Math.max(rng * 0.18, metric ? 1.0 : 3.0);
        this.yMin = minElevation - pad;
        this.yMax = maxElevation + pad;

        // === 统计爬升/下降 ===
        for (int i = 1; i < n; i++) {
            // Only adjacent valid pairs count, so a change across a NaN gap adds to neither total.
            if (Float.isNaN(this.elevations[i]) || Float.isNaN(this.elevations[i - 1])) continue;
            double dd = this.elevations[i] - this.elevations[i - 1];
            if (dd > 0) totalAscent += dd;
            else totalDescent -= dd;
        }
    }

    public static String formatDistance(String unit, double value) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(2);
        return nf.format(value) + " " + unit;
    }

    /** 以“原始单位”格式化距离，显示后缀 unit */
    public final String formatWithUnit(double rawValue) {
        Locale l = Locale.US;
        String u = unit.toLowerCase(l);
        // Case is ignored here: m, ft and yd show up to one decimal, and any other unit shows
        // exactly two. Separators follow the default locale.
        boolean asInteger = u.equals("m") || u.equals("ft") || u.equals("yd");

        NumberFormat nf = NumberFormat.getNumberInstance();

        nf.setMinimumFractionDigits(asInteger ? 0 : 2);
        nf.setMaximumFractionDigits(asInteger ? 1 : 2);

        return nf.format(rawValue) + " " + unit;
    }

    public final String formatElevation(double v) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        return nf.format(v) + " " + (metric ? "m" : "ft");
    }
}
