/*
 * Carries a LiveModel together with the start View through a ShareElementInfo shared-element
 * transition. It is Parcelable, so it can be rebuilt from a Parcel.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.hw.ycshareelement.transition.ShareElementInfo;

public class ShareContentInfo extends ShareElementInfo<LiveModel> {

    public ShareContentInfo(@NonNull View startView, @Nullable LiveModel data) {
        super(startView, data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so writing only the superclass data keeps the write order matching what
        // the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }

    protected ShareContentInfo(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild the object from a Parcel. It must return ShareContentInfo
     * so that the subclass type survives the round trip.
     */
    public static final Parcelable.Creator<ShareContentInfo> CREATOR = new Parcelable.Creator<ShareContentInfo>() {
        @Override
        public ShareContentInfo createFromParcel(Parcel p) {
            return new ShareContentInfo(p);
        }

        @Override
        public ShareContentInfo[] newArray(int size) {
            return new ShareContentInfo[size];
        }
    };

}
