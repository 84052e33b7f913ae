/*
 * Tracks the start or end of exposure to one ad unit; reportExposure forwards the ad unit id and
 * the inherited timestamp to the owner's service, calling begin for kind 0 and end for any other
 * kind.
 */
package unnamed;

import java.util.Objects;

public final class AdUnitExposure extends ExposureBase {
   // 0 begins the exposure, any other value ends it
   public final byte kind;
   public final String adUnitId;
   public final ExposureOwner owner;

   public AdUnitExposure(ExposureOwner owner, String adUnitId, byte kind) {
      super(owner, true);
      this.kind = kind;
      this.adUnitId = adUnitId;
      Objects.requireNonNull(owner);
      this.owner = owner;
   }

   public void reportExposure() {
      switch(this.kind) {
      case 0:
         // The service is read from the owner at report time rather than kept, so it must be set
         // on the owner by then.
         ExposureService service = this.owner.service;
         Checks.checkNotNull(service);
         service.beginAdUnitExposure(this.adUnitId, this.timestamp);
         break;
      default:
         service = this.owner.service;
         Checks.checkNotNull(service);
         service.endAdUnitExposure(this.adUnitId, this.timestamp);
      }

   }
}
