/*
 * Loads a typeface for a list of font queries and a style, checking a static cache first.
 * buildCacheKey builds the string key; on a miss loadFontSync calls v71.a, derives a result code,
 * and on code 0 builds the Typeface through wr3.a, caches it under the key and returns it in a
 * FontResult. Every failure returns a FontResult holding only the code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    
    /**
     * Shared by every loadFontSync call; built with 16 passed to TileLookup.
     */
    public static final TileLookup typefaceCache = new TileLookup(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock = new Object();
    public static final qb3 dispatcher;

    static {
        clickLayerD threadFactory = new clickLayerD((byte) 2);
        // Core size 0, maximum 1, unbounded deque: at most one worker runs, tasks queue in order,
        // and the worker ends after 10 idle seconds.
        executor = new ThreadPoolExecutor(
                0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        dispatcher = new qb3(0);
    }

    /**
     * Joins each query's name with the style as "name-style", separated by ";" with no trailing
     * separator: names "a" and "b" with style 1 give "a-1;b-1".
     */
    public static String buildCacheKey(int style, List<FontQuery> typefaces) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < typefaces.size(); i++) {
            FontQuery typeface = typefaces.get(i);
            sb.append(typeface.name)
                    .append("-")
                    .append(style);

            if (i < typefaces.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static FontResult loadFontSync(String cacheKey, Context context, List<FontQuery> typefaces,
            int style) {
        TileLookup cache = typefaceCache;
        
        // Ended in the outer finally, so every return, including cache hits and failures, closes
        // this section.
        String label = "getFontSync";
        Trace.beginSection(KmlUtils.truncateTo127(label));
        try {
                  Typeface typeface = (Typeface) cache.get(cacheKey);
                  if (typeface != null) {
                        return new FontResult(typeface);
                  }

                  bm result;
                  try {
                        result = v71.a(context, typefaces);
                  } catch (PackageManager.NameNotFoundException e) {
                        // A NameNotFoundException from the lookup becomes code -1 with nothing
                        // cached.
                        return new FontResult(-1);
                  }

                  List<g81[]> fontsList = (List) result.b;
                  boolean isError = result.a;
                  int resultCode;
                  // When result.a is false the first array decides: null or empty gives 1,
                  // otherwise the first element with nonzero f supplies the code and all zeros
                  // give 0; e.g. f values 0, 2, 5 give 2, and 0, -7 give -3. When result.a is true
                  // the code is -2.
                  if (!isError) {
                        g81[] fonts = (g81[]) fontsList.get(0);
                        if (fonts != null && fonts.length != 0) {
                              g81[] fontArray = fonts;
                              int count = fonts.length;
                              int i = 0;

                              while (true) {
                                    if (i >= count) {
                                          resultCode = 0;
                                          break;
                                    }

                                    g81 item = fontArray[i];
                                    if (item.f != 0) {
                                          // Negative per-font codes are reported as a generic failure
                                          if (item.f < 0) {
                                                resultCode = -3;
                                          } else {
                                                resultCode = item.f;
                                          }
                                          break;
                                    }

                                    ++i;
                              }
                        } else {
                              resultCode = 1;
                        }
                  } else if (isError) {
                        resultCode = -2;
                  } else {
                        resultCode = -3;
                  }

                  if (resultCode != 0) {
                        return new FontResult(resultCode);
                  } else {
                        Typeface typeface3;
                        // With more than one array in the list and API 29 or later, the whole list
                        // goes to wr3.a.i; otherwise only the first array goes to wr3.a.h. Each
                        // call has its own trace section closed in a finally.
                        if (fontsList.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                              Trace.beginSection(KmlUtils.truncateTo127("TypefaceCompat.createFromFontInfoWithFallback"));
                              try {
                                    typeface3 = wr3.a.i(style, context, fontsList);
                              } finally {
                                    Trace.endSection();
                              }
                        } else {
                              g81[] fonts = (g81[]) fontsList.get(0);
                              Trace.beginSection(KmlUtils.truncateTo127("TypefaceCompat.createFromFontInfo"));
                              try {
                                    typeface3 = wr3.a.h(context, fonts, style);
                              } finally {
                                    Trace.endSection();
                              }
                        }

                        // Only a non-null typeface is cached; null gives code -3, so a later call
                        // with the same key runs the lookup again.
                        if (typeface3 != null) {
                              cache.put(cacheKey, typeface3);
                              return new FontResult(typeface3);
                        } else {
                              return new FontResult(-3);
                        }
                  }
            } finally {
                  Trace.endSection();
            }
    }
    
}
