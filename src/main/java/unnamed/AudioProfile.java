/*
 * Immutable six-field audio profile with value equality. equals and hashCode cover every field,
 * and toString prints all six under an AudioProfileProxy label.
 */
package unnamed;

/**
 * Value object holding audio profile values.
 */
public final class AudioProfile {
   public final int codec;
   public final String mediaType;
   public final int bitrate;
   public final int sampleRate;
   public final int channels;
   public final int profile;

   public AudioProfile(int codec, String mediaType, int bitrate, int sampleRate, int channels, int profile) {
      this.codec = codec;
      // A null mediaType is rejected here, which lets equals and hashCode call its methods without
      // checks. The throw null that follows ends this path even if the helper returns.
      if (mediaType == null) {
         Preconditions.throwNullPointer("Null mediaType");
         throw null;
      } else {
         this.mediaType = mediaType;
         this.bitrate = bitrate;
         this.sampleRate = sampleRate;
         this.channels = channels;
         this.profile = profile;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof AudioProfile)) {
         return false;
      } else {
         AudioProfile that = (AudioProfile)other;
         if (this.codec == that.codec && this.mediaType.equals(that.mediaType) && this.bitrate == that.bitrate && this.sampleRate == that.sampleRate && this.channels == that.channels && this.profile == that.profile) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field is XOR-folded into a running value that is multiplied by 1000003 and wraps on
      // int overflow. For example, codec 0 starts as 1000003 * 1000003 before mediaType's hash is
      // mixed in.
      return (((((this.codec ^ 1000003) * 1000003 ^ this.mediaType.hashCode()) * 1000003 ^ this.bitrate) * 1000003 ^ this.sampleRate) * 1000003 ^ this.channels) * 1000003 ^ this.profile;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder("AudioProfileProxy{codec=")).append(this.codec).append(", mediaType=").append(this.mediaType).append(", bitrate=").append(this.bitrate).append(", sampleRate=").append(this.sampleRate).append(", channels=").append(this.channels).append(", profile=");
      int profile = this.profile;
      String suffix = "}";
      // The builder, the profile value and the closing brace are passed to StringFormatter2 to
      // finish the string.
      return StringFormatter2.appendWithSuffix(profile, suffix, builder);
   }
}
