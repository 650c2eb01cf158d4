/*
 * Rebuilds a BodyHandlerEntry from a Parcel by reading one strong binder and wrapping it as a
 * BodyHandler through the stub's asInterface. The entry is created with a null argument, and only
 * that remote handler is filled in.
 */
package net.welsania.core;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.entity.BodyHandlerEntry;

import app.network.aidl.BodyHandler;

public final class BodyHandlerEntryCreator implements Parcelable.Creator<BodyHandlerEntry> {
    @Override
    public BodyHandlerEntry createFromParcel(Parcel in) {
        BodyHandlerEntry entry = new BodyHandlerEntry(null);
        // Exactly one binder is read, so the writing side must have put the handler as a strong
        // binder at this position in the parcel.
        entry.OooO0oO = BodyHandler.BodyHandlerStub.asInterface(in.readStrongBinder());

        return entry;
    }

    @Override
    public BodyHandlerEntry[] newArray(int size) {
        return new BodyHandlerEntry[size];
    }
}
