/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR ignores the parcel, so each
 * unparcelled value is a new, empty object.
 */
package com.mivorio.dev680484.app777704;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}
}
