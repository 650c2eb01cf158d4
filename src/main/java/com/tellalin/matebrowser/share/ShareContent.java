/*
 * Carries one share request (a type code, title, link, summary and an optional bitmap) and
 * flattens it into a Parcel so it can travel as an Intent extra; CREATOR rebuilds it through the
 * Parcel constructor.
 */
package com.tellalin.matebrowser.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareContent implements Parcelable {

	public int type;
	public String title;
	public String targetUrl;
	public String summary;
	public Bitmap bitmap;

	public ShareContent(int type, String title, String targetUrl,
			String summary, Bitmap bitmap) {
		this.type = type;
		this.title = title;
		this.targetUrl = targetUrl;
		this.summary = summary;
		this.bitmap = bitmap;
	}

	public ShareContent(Parcel source) {
		this.type = source.readInt();
		this.title = source.readString();
		this.targetUrl = source.readString();
		this.summary = source.readString();
		// Read order must match writeToParcel exactly (int, three strings, then the bitmap), or
		// fields come back shifted.
		this.bitmap = source.readParcelable(Bitmap.class.getClassLoader());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getSummary() {
		// A null or empty summary falls back to title and link on two lines, e.g. title "T" and
		// link "U" give "T\nU"; a null part prints as "null".
		if (TextUtils.isEmpty(summary)) {
			return title + "\n" + targetUrl;
		}
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int parcelableFlags) {
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeString(this.targetUrl);
		dest.writeString(this.summary);
		dest.writeParcelable(this.bitmap, parcelableFlags);
	}

	public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {

		@Override
		public ShareContent createFromParcel(Parcel source) {
			return new ShareContent(source);
		}

		@Override
		public ShareContent[] newArray(int size) {
			return new ShareContent[size];
		}
	};

}
