/*
 * Parcelable metadata that pairs optional ComplianceOptions with a forceEnabled flag and a mutable
 * omitHeader switch. equals and hashCode cover all three fields, while toString shows only
 * complianceOptions. writeToParcel either writes a leading int and then a SafeParcelWriter object
 * holding field 1 (complianceOptions) and field 2 (forceEnabled as a 4-byte int), or, when
 * omitHeader is set, only shrinks the parcel by four bytes and writes nothing. Parcels are read
 * back through the shared CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApiMetadata extends BaseMetadata
{
    public static final Parcelable.Creator<ApiMetadata> CREATOR = ApiMetadataCreators.API_METADATA;
    /**
     * Assigned once in the static block, with null options, forceEnabled false and omitHeader
     * false.
     */
    public static final ApiMetadata EMPTY;

    /**
     * The constructor does not set this field, so it starts false. Setting it changes equals,
     * hashCode and writeToParcel.
     */
    public boolean omitHeader;

    public final ComplianceOptions complianceOptions;

    public final boolean forceEnabled;

    public ApiMetadata(
        ComplianceOptions complianceOptions,
        boolean           forceEnabled
    )
    {
        this.complianceOptions = complianceOptions;
        this.forceEnabled      = forceEnabled;
    }

    @Override
    public final boolean equals(final Object other)
    {
        if (!(other instanceof final ApiMetadata that)) return false;

        return Equality.equal(this.complianceOptions, that.complianceOptions)
            && this.omitHeader   == that.omitHeader
            && this.forceEnabled == that.forceEnabled
            ;
    }

    @Override
    public final int hashCode()
    {
        return Arrays.hashCode(new Object[]{ this.complianceOptions, this.omitHeader, this.forceEnabled });
    }

    @Override
    public final String toString()
    {
        final String compOptStr     = String.valueOf(this.complianceOptions);
        final var    compOptStrLen  = compOptStr.length();
        // The capacity is the 30-character prefix plus the closing parenthesis (31) plus the
        // options text, so a null option gives "null" and a capacity of 35.
        final var    compOptStrBldr = new StringBuilder(31 + (compOptStrLen));

        return StringFormatter2.concat(compOptStrBldr, "ApiMetadata(complianceOptions=", compOptStr, ")");
    }

    static
    {
        final ApiMetadata metadata = new ApiMetadata(null, false);
        metadata.omitHeader = false;
        EMPTY = metadata;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags)
    {
        if (this.omitHeader) {
            // Drops the last four bytes already written.
            dest.setDataPosition(dest.dataPosition() - 4);
            dest.setDataSize(dest.dataSize() - 4);
            return;
        }
        dest.writeInt(-204102970);
            // beginObject returns the start position that finishObjectHeader later uses to fill in
            // the object's length, so every field write must sit between these two calls.
            final int pstart = SafeParcelWriter.beginObject(dest, 20293);
            {
                SafeParcelWriter.writeParcelableField(dest, 1, (this.complianceOptions), flags);
                // Field 2 needs a header written by hand with size 4, because the boolean is
                // written as a plain int, 1 or 0.
                SafeParcelWriter.writeFieldHeader(dest, 2, 4);
                dest.writeInt(this.forceEnabled ? 1 : 0);
            }
        SafeParcelWriter.finishObjectHeader(dest, pstart);
    }
}
