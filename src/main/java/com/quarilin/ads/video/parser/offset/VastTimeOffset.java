/*
 * Holds an immutable offset, a unit plus a float value, that Android can pass between components
 * in a Parcel. writeToParcel writes the unit's ordinal and then the value; the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.quarilin.ads.video.parser.offset;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public class VastTimeOffset implements Parcelable {
    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VastTimeOffset> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new VastTimeOffset(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new VastTimeOffset[size];
        }
    };
    private final TimeOffsetUnit type;
    private final float value;

    /**
     * Parcels store the ordinal, so reordering constants changes how written data reads back.
     */
    public enum TimeOffsetUnit {
        MILLISECONDS,
        PERCENTS,
        POSITION
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public VastTimeOffset(TimeOffsetUnit type, float value) {
        this.type = type;
        this.value = value;
    }

    public final TimeOffsetUnit getType() {
        return this.type;
    }

    public final float getValue() {
        return this.value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // -1 marks a missing unit
        dest.writeInt(this.type != null ? this.type.ordinal() : -1);
        dest.writeFloat(this.value);
    }

    protected VastTimeOffset(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        int ordinal = parcel.readInt();
        // A -1 gives a null unit, and ordinal 1 gives PERCENTS.
        this.type = ordinal == -1 ? null : TimeOffsetUnit.values()[ordinal];
        this.value = parcel.readFloat();
    }
}
