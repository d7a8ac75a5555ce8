/*
 * Immutable carrier for the outcome of a synchronous request: the parsed result, an HTTP-style
 * status code and the exception, if any. It can be written to and rebuilt from an Android Parcel.
 * XklPresenter reads it after a key fetch and treats any code other than 200 as a failure whose
 * exception text it stores.
 */
package com.zalnotix.base.http.request.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * 极简的HttpResponse
 * <p>
 * 使用方法： switch(resp.getStatusCode()){ case 200: doSucc(resp.getResult());
 * break; case 204: doEmpty(); break; default: doError(resp.getException()); }
 * <p>
 */
public class SimpleHttpResponse implements Parcelable {

	/**
	 * 服务器包装成功时的服务器返回的数据
	 */
	private Object result;
	/**
	 * http返回码，200:成功 204:没有合适的返回数据
	 */
	private int statusCode;
	/**
	 * 异常信息，当无异常时为null
	 */
	private Exception mException;

	public SimpleHttpResponse(Object result, int statusCode, Exception e) {
		this.result = result;
		this.statusCode = statusCode;
		this.mException = e;
	}

	@Nullable
	public Exception getException() {
		return mException;
	}

	@Nullable
	public Object getResult() {
		return result;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Only exactly 200 counts as success, so 204 and every other code return false.
	 */
	public boolean isResultSuccess() {
		return statusCode == 200;
	}

	public boolean isStatusCode204() {
		return statusCode == 204;
	}

	@Override
	public String toString() {
		return "SimpleHttpResponse{" +
				"result=" + result +
				", statusCode=" + statusCode +
				", mException=" + mException +
				'}';
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The cast means result must be Parcelable or null when written; the three values go out
		// in this order, and the Parcel constructor must read them back in the same order.
		parcel.writeParcelable((Parcelable) result, i);
		parcel.writeInt(statusCode);
		parcel.writeSerializable(mException);
	}

	protected SimpleHttpResponse(Parcel parcel) {
		// Uses this class's loader to resolve the class of the stored Parcelable.
		result = parcel.readParcelable(SimpleHttpResponse.class.getClassLoader());
		statusCode = parcel.readInt();
		mException = (Exception) parcel.readSerializable();
	}

	public static final Parcelable.Creator<SimpleHttpResponse> CREATOR = new Parcelable.Creator<SimpleHttpResponse>() {
		@Override
		public SimpleHttpResponse createFromParcel(Parcel parcel) {
			return new SimpleHttpResponse(parcel);
		}

		@Override
		public SimpleHttpResponse[] newArray(int i) {
			return new SimpleHttpResponse[i];
		}
	};
}
