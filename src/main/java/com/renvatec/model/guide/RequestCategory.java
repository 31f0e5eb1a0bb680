/*
 * Holds a three-level category choice in which 0 marks a level as unset. Inside the object an
 * unset level is a null Long. The getters turn null back into 0, and the setters and the
 * three-argument constructor turn 0 into null. The object moves between Android components as a
 * Parcelable by writing three longs, and it is also Serializable through its Long fields.
 */
package com.renvatec.model.guide;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

// 三级分类id，0 表示未设置
public class RequestCategory implements Serializable, Parcelable {
    private Long firstId;
    private Long secondId;
    private Long thirdId;


    /**
     * Reads the three longs in the order writeToParcel wrote them and turns 0 back into null, so
     * an unset level stays unset after a round trip.
     */
    protected RequestCategory(Parcel in) {
        firstId = in.readLong();
        if (firstId == 0) {
            firstId = null;
        }
        secondId = in.readLong();
        if (secondId == 0) {
            secondId = null;
        }
        thirdId = in.readLong();
        if (thirdId == 0) {
            thirdId = null;
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<RequestCategory> CREATOR =
            new Creator<RequestCategory>() {
                @Override
                public RequestCategory createFromParcel(Parcel in) {
                    return new RequestCategory(in);
                }

                @Override
                public RequestCategory[] newArray(int size) {
                    return new RequestCategory[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    public long getFirstId() {
        return firstId == null ? 0 : firstId;
    }

    public long getSecondId() {
        return secondId == null ? 0 : secondId;
    }

    public long getThirdId() {
        return thirdId == null ? 0 : thirdId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId != 0 ? firstId : null;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId != 0 ? secondId : null;
    }

    public void setThirdId(long thirdId) {
        this.thirdId = thirdId != 0 ? thirdId : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (first, second, third) must match the read order in the Parcel
        // constructor. Example: an object built with (5, 0, 7) writes 5, 0, 7 and reads back with
        // secondId null.
        dest.writeLong(getFirstId());
        dest.writeLong(getSecondId());
        dest.writeLong(getThirdId());
    }

    public RequestCategory() {
    }

    /**
     * A zero argument leaves its field null, so new RequestCategory(3, 0, 0) has only firstId set.
     */
    public RequestCategory(long firstId, long secondId, long thirdId) {

        if (firstId != 0) this.firstId = firstId;
        if (secondId != 0) this.secondId = secondId;
        if (thirdId != 0) this.thirdId = thirdId;
    }
}
