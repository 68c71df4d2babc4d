/*
 * Rebuilds a SignRequestParams from a Parcel in SafeParcel layout. It reads field headers up to
 * the end position given by the object header, stores each recognised field id from 2 to 8 in its
 * own local and skips any other id. It then passes the seven values to the constructor in id
 * order. A field absent from the parcel reaches the constructor as null.
 */
package app.fido;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.SignRequestParams;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class SignRequestParamsCreator implements Parcelable.Creator<SignRequestParams> {
  @Override
  public final SignRequestParams createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Integer num = null;
    Double d = null;
    Uri uri = null;
    byte[] bytes = null;
    ArrayList arrayList = null;
    ChannelIdValue channelValue = null;
    String str = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          num = SafeParcelReader.readIntegerObject(parcel, header);
          break;
        case 3:
          d = SafeParcelReader.readDoubleObject(parcel, header);
          break;
        case 4:
          uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
        case 5:
          bytes = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 6:
          arrayList = SafeParcelReader.createTypedList(parcel, header, RegisteredKey.CREATOR);
          break;
        case 7:
          channelValue = (ChannelIdValue) SafeParcelReader.createParcelable(parcel, header, ChannelIdValue.CREATOR);
          break;
        case 8:
          str = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Unknown ids are skipped by their header size instead of failing, so a parcel carrying
          // extra fields still reads.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignRequestParams(num, d, uri, bytes, arrayList, channelValue, str);
  }

  @Override
  public final SignRequestParams[] newArray(int i) {
    return new SignRequestParams[i];
  }
}
