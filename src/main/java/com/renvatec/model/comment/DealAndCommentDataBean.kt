/*
 * Carries a deal and a comment through a Parcel by writing each as a Serializable, and the creator
 * reads them back in the same order.
 */
package com.renvatec.model.comment

import android.os.Parcel
import android.os.Parcelable
import com.renvatec.model.deal.Deal
import commentmodel.Comment
class DealAndCommentDataBean(var mDealDetailBase: Deal, var mCommentView: Comment) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeSerializable(mDealDetailBase)
		out.writeSerializable(mCommentView)
	}

	class ParcelCreator : Parcelable.Creator<DealAndCommentDataBean> {
		override fun createFromParcel(parcel: Parcel): DealAndCommentDataBean {
			// Reads must follow the write order in writeToParcel, deal first and then comment, or
			// the casts fail.
			return DealAndCommentDataBean(parcel.readSerializable() as Deal,
					parcel.readSerializable() as Comment)
		}

		override fun newArray(size: Int): Array<DealAndCommentDataBean?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DealAndCommentDataBean> = ParcelCreator()
	}
}
