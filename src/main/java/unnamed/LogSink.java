/*
 * Base log sink that discards published messages and supplies default policy and formatter
 * constants that subclasses can override.
 */
package unnamed;

import java.util.logging.Level;

public abstract class LogSink {
   public void publish(String message, Level level, boolean flag) {
   }

   public LogPolicy getDefaultPolicy() {
      return LogPolicy.DEFAULT;
   }

   public KmlUtils getFormatter() {
      return LogFormats.DEFAULT_FORMATTER;
   }
}
