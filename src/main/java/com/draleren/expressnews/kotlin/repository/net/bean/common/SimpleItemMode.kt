package com.draleren.expressnews.kotlin.repository.net.bean.common

import android.os.Parcel
import android.os.Parcelable

/**
 * An id and a display name, as the filter and category lists show them; isSelected marks the
 * chosen one.
 */
class SimpleItemMode(var id: String, var name: String) : Parcelable {

    var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SimpleItemMode> {
        override fun createFromParcel(parcel: Parcel): SimpleItemMode {
            return SimpleItemMode(parcel.readString().orEmpty(), parcel.readString().orEmpty()).apply {
                isSelected = parcel.readInt() == 1
            }
        }

        override fun newArray(size: Int): Array<SimpleItemMode?> = arrayOfNulls(size)
    }
}
