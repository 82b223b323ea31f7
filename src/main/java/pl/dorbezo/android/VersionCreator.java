/*
 * Rebuilds Version objects from a Parcel for Android's Parcelable machinery: createFromParcel and
 * newArray forward to newVersion and newVersionArray, which make an empty Version that reads its
 * own state from the parcel.
 */
package pl.dorbezo.android;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionCreator implements Parcelable.Creator<Version> {

    public Version newVersion(Parcel in) {
      final Version av = new Version();
      av.readFromParcel(in);
      return av;
    }

    public Version[] newVersionArray(int size) {
      return new Version[size];
    }

    @Override
    public Version createFromParcel(Parcel in) {
      return newVersion(in);
    }

    @Override
    public Version[] newArray(int size) {
      return newVersionArray(size);
    }

}
