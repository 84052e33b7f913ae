package unnamed;

import org.locationtech.jts.algorithm.Orientation;
import java.util.Objects;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.widget.EdgeEffect;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility object providing static helper methods for signal/data processing.
 * This is a hybrid of android edge effect utilities, geometry processing,
 * buffer manipulation, IO utilities, and crypto utilities.
 */
public abstract class SignalUtils {
   public static Boolean cachedFingerprintCheck;
   public static final int DEFAULT_FLAGS = 0;

   /**
    * Joins two strings with a ':' separator, handling null.
    */
   public static String joinWithColon(String prefix, String value) {
      if (prefix == null) {
         return value;
      } else {
         StringBuilder builder = new StringBuilder(prefix);
         StringBuilder separated = builder.append(':');
         return separated.append(value).toString();
      }
   }

   /**
    * Plays animations together, first inserting an empty animator that lasts
    * until the latest of them ends.
    */
   public static void playTogetherWithDelay(AnimatorSet set, ArrayList animators) {
      long longest = 0L;
      int index = 0;
      int count = animators.size();

      while (index < count) {
         Object animator = animators.get(index);
         long startDelay = ((Animator)animator).getStartDelay();
         long duration = ((Animator)animator).getDuration();
         long end = startDelay + duration;
         longest = Math.max(longest, end);
         ++index;
      }

      ValueAnimator spacer = ValueAnimator.ofInt(new int[]{0, 0});
      spacer.setDuration(longest);
      animators.add(0, spacer);
      set.playTogether(animators);
   }

   /**
    * Parses records from ByteBuffer into a list of TypedBuffer objects.
    */
   public static ArrayList parseRecords(ByteBuffer buffer) {
      // Read-only view so the caller's buffer position is left unchanged
      ByteBuffer view = buffer.asReadOnlyBuffer();
      ArrayList records = new ArrayList();

      while (view.hasRemaining()) {
         ByteBuffer header = view.duplicate();
         int type;
         int size;

         try {
            byte first = view.get();
            type = first >> 3;
            if ((first >> 2 & 1) != 0) {
               view.get();
            }

            // Size field present
            if ((first >> 1 & 1) != 0) {
               size = readVarint(view);
            } else {
               size = view.remaining();
            }
         } catch (BufferUnderflowException e) {
            return records;
         }

         if (view.position() + size > view.limit()) {
            break;
         }

         ((Buffer)header).limit(view.position());
         ByteBuffer payload = view.duplicate();
         ((Buffer)payload).limit(view.position() + size);
         records.add(new TypedBuffer(type & 0xf, payload));
         ((Buffer)view).position(view.position() + size);
      }

      return records;
   }

   /**
    * Checks if the app is running on an emulator.
    */
   public static boolean isEmulator() {
      boolean emulator;
      if (Build.VERSION.SDK_INT >= 31) {
         String fingerprint = Build.FINGERPRINT;
         boolean matches;

         if (fingerprint.contains("generic")) {
            matches = true;
         } else {
            matches = false;
         }

         if (matches) {
            matches = true;
         } else {
            matches = fingerprint.contains("emulator");
         }

         if (matches) {
            emulator = true;
         } else {
            matches = Build.HARDWARE.contains("ranchu");
            emulator = matches;
         }
      } else {
         emulator = Build.DEVICE.startsWith("generic");
      }

      return emulator;
   }

   /**
    * Reads a little-endian base-128 varint of at most eight bytes.
    */
   public static int readVarint(ByteBuffer buffer) {
      int value = 0;

      for (int index = 0; index < 8; index++) {
         byte current = buffer.get();
         value |= (current & 0x7f) << index * 7;

         // Stop once the continuation bit is clear
         if ((current & 0x80) == 0) {
            return value;
         }
      }

      return value;
   }
}
