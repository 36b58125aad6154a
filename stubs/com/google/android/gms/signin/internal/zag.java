package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import app.signin.SignInResponseCreator;

/**
 * Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the granted scopes (field 1) and a message id (field 2),
 * read back by SignInResponseCreator.
 */
public final class zag extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zag> CREATOR = new SignInResponseCreator();
    private final ArrayList<String> scopes;
    private final String messageId;

    public zag(ArrayList<String> scopes, String messageId) {
        this.scopes = scopes;
        this.messageId = messageId;
    }

    public ArrayList<String> getScopes() {
        return scopes;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, scopes, false);
        SafeParcelWriter.writeString(parcel, 2, messageId, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
