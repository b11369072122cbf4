/*
 * Carries a call request across a Binder Parcel: token, caller pid, owner data, target service,
 * argument array and a trailer of version and timestamp. The arguments are written by hand as a
 * presence flag, a count and then each Argument's own body, so the reader must call
 * Argument.CREATOR directly in the same order. The trailer is read only when bytes remain, so a
 * parcel that ends after the arguments still parses, with version and timestamp left at 0.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.vivo.aiarch.easyipc.core.model.Argument;
import com.vivo.aiarch.easyipc.core.model.RequestData2;
import com.vivo.aiarch.easyipc.core.model.ServiceDescriptor;

public class Request2 implements Parcelable {

    private long token;

    private int pid;

    private Argument[] children;

    private RequestData2 owner;

    private ServiceDescriptor service;

    private int version;

    private long timestamp;

    public Argument[] getChildren() {
        return children;
    }

    public RequestData2 getOwner() {
        return owner;
    }

    public ServiceDescriptor getService() {
        return service;
    }

    public int getPid() {
        return pid;
    }

    public long getToken() {
        return token;
    }

    public int getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(token);
        dest.writeInt(pid);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(service, flags);
        // Presence flag keeps null distinct from an empty array: null writes 0 only, while an
        // array of 2 writes 1, then 2, then two Argument bodies.
        if (children == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(children.length);
            for (Argument arg : children) {
                // Each element must be non-null, and no class name is written, so the reader can
                // only rebuild plain Argument objects.
                arg.writeToParcel(dest, flags);
            }
        }
        // The slot that readFromParcel takes as version always carries the constant 1024 here, not
        // the version field.
        dest.writeInt(1024);
        dest.writeLong(timestamp);
    }

    private Request2() {
    }

    private void readFromParcel(Parcel source) {
        this.token = source.readLong();
        this.pid = source.readInt();
        ClassLoader loader = Request2.class.getClassLoader();
        this.owner = source.readParcelable(loader);
        this.service = source.readParcelable(loader);
        int isnull = source.readInt();
        if (isnull == 0) {
            this.children = null;
        } else {
            int length = source.readInt();
            // A count that is negative or larger than the bytes left cannot describe real data, so
            // it is rejected before the array is allocated.
            if (length < 0 || length > source.dataAvail()) {
                throw new BadParcelableException("Invalid argument count: " + length);
            }
            children = new Argument[length];
            for (int i = 0; i < length; i++) {
                children[i] = Argument.CREATOR.createFromParcel(source);
            }
        }
        // Reads the optional trailer; without this check, reading past the end would yield default
        // values instead of a clear absence.
        if (source.dataAvail() != 0) {
            this.version = source.readInt();
            this.timestamp = source.readLong();
        }
    }

    /**
     * pid and timestamp are taken from the current process and clock at build time; version stays
     * 0 until a parcel sets it.
     */
    public Request2(long token, RequestData2 owner, ServiceDescriptor service, Argument[] children) {
        this.token = token;
        this.pid = Process.myPid();
        this.owner = owner;
        this.service = service;
        this.children = children;
        this.timestamp = System.currentTimeMillis();
    }

    public static final Creator<Request2> CREATOR = new Creator<Request2>() {
        @Override
        public Request2 createFromParcel(Parcel source) {
            Request2 request = new Request2();
            request.readFromParcel(source);
            return request;
        }

        @Override
        public Request2[] newArray(int size) {
            return new Request2[size];
        }
    };

}
