// Stand-in for the RongCloud IM SDK (served only from the vendor's own repository): the content of a message.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    /** The text a conversation list shows for this content. */
    public abstract String getSummary();

    @Override
    public int describeContents() {
        return 0;
    }
}
