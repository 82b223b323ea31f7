/*
 * Stores a version as one int per dotted component. The string constructor parses the components,
 * compareTo and toString work on the ints, and a Parcel carries them as a single int array.
 */
package pl.dorbezo.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dotted version number ("9.0.0.0"), compared numerically component by component; missing components count as 0.
 */
public class Version implements Parcelable, Comparable<Version> {

    private int[] parts = new int[0];

    public Version() {
    }

    public Version(String dotted) {
      // Each component keeps only its digits: "v1.02b" gives parts 1 and 2, a component with no
      // digits gives 0, and an empty string gives no parts.
      String[] items = dotted.isEmpty() ? new String[0] : dotted.split("\\.");
      parts = new int[items.length];
      for (int i = 0; i < items.length; i++) {
        String digits = items[i].replaceAll("\\D", "");
        parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
      }
    }

    @Override
    public int compareTo(Version other) {
      // Loops to the longer length. For example, 1.10 beats 1.9 because 10 > 9, and 1.2 against
      // 1.2.0 returns 0.
      for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
        int a = i < parts.length ? parts[i] : 0;
        int b = i < other.parts.length ? other.parts[i] : 0;
        if (a != b) return a < b ? -1 : 1;
      }
      return 0;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < parts.length; i++) {
        if (i > 0) sb.append('.');
        sb.append(parts[i]);
      }
      return sb.toString();
    }

    public void readFromParcel(Parcel in) {
      parts = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeIntArray(parts);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Parcelable.Creator<Version> CREATOR = new VersionCreator();
}
