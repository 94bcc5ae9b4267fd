// Stand-in for YcShareElement (com.hw.ycshareelement, not served here): the members this app calls.
package com.hw.ycshareelement.transition;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One shared element of an activity transition: the view that moves and the data it shows.
 * Only the data travels in a Parcel (views stay in their own activity).
 */
public class ShareElementInfo<T extends Parcelable> implements Parcelable {

    private transient View view;
    private T data;

    public ShareElementInfo(@NonNull View view, @Nullable T data) {
        this.view = view;
        this.data = data;
    }

    protected ShareElementInfo(Parcel in) {
        this.data = in.readParcelable(ShareElementInfo.class.getClassLoader());
    }

    public View getView() {
        return view;
    }

    public T getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareElementInfo> CREATOR = new Creator<ShareElementInfo>() {
        @Override
        public ShareElementInfo createFromParcel(Parcel source) {
            return new ShareElementInfo(source);
        }

        @Override
        public ShareElementInfo[] newArray(int size) {
            return new ShareElementInfo[size];
        }
    };
}
