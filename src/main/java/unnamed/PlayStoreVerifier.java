/*
 * Checks that the Play Store package is installed, enabled and signed with an expected
 * certificate. It logs a warning for each rejection reason.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class PlayStoreVerifier {
   public static final VerificationLogger logger = new VerificationLogger();

   public static boolean isPlayStoreValid(Context context) {
      VerificationLogger log = logger;

      PackageInfo packageInfo;
      try {
         // A package that is present but disabled is rejected before its signatures are read.
         if(!context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled) {
            log.logWarning("Play Store package is disabled.");
            return false;
         }

         // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
         packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64);
      } catch (PackageManager.NameNotFoundException e) {
         log.logWarning("Play Store package is not found.");
         return false;
      }

      Signature[] signatures = packageInfo.signatures;
      if(signatures != null) {
         int count = signatures.length;
         if(count != 0) {
            ArrayList hashes = new ArrayList();

            for(int i = 0; i < count; ++i) {
               byte[] certBytes = signatures[i].toByteArray();

               String hash;
               try {
                  // Each certificate is hashed with SHA-256 and encoded with Android Base64 flags
                  // 11, which are URL_SAFE, NO_WRAP and NO_PADDING, so the text can be compared
                  // with the constant strings.
                  MessageDigest digest = MessageDigest.getInstance("SHA-256");
                  digest.update(certBytes);
                  hash = Base64.encodeToString(digest.digest(), 11);
               } catch (NoSuchAlgorithmException e) {
                  // If SHA-256 is unavailable, the empty string is recorded, which matches neither
                  // constant.
                  hash = "";
               }

               hashes.add(hash);
               // The first matching certificate accepts at once, so later signatures are not
               // hashed.
               if("8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M".equals(hash)) {
                  return true;
               }

               // debug certificate is only accepted on dev or test builds
               if((Build.TAGS.contains("dev-keys") || Build.TAGS.contains("test-keys")) && "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA".equals(hash)) {
                  return true;
               }
            }

            // The collected hashes are joined with ", " so the warning lists every certificate
            // that was checked.
            StringBuilder joined = new StringBuilder();
            Iterator iterator = hashes.iterator();
            if(iterator.hasNext()) {
               while(true) {
                  joined.append((CharSequence)iterator.next());
                  if(!iterator.hasNext()) {
                     break;
                  }

                  joined.append((CharSequence)", ");
               }
            }

            VerificationLogger warnLog = logger;
            StringBuilder message = new StringBuilder("Play Store package certs are not valid. Found these sha256 certs: [");
            message.append(joined.toString()).append("].");
            warnLog.logWarning(message.toString());
            return false;
         }
      }

      // Reached when the signature array is null or empty.
      logger.logWarning("Play Store package is not signed -- possibly self-built package. Could not verify.");
      return false;
   }
}
