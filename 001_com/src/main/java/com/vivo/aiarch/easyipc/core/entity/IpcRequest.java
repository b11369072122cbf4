/*
 * Carries one call request across a Binder Parcel: a token, the caller pid, the target service
 * descriptor and an argument array. writeToParcel and readFromParcel must use the same field order
 * (token, pid, target, args), and CREATOR builds an empty instance through the private constructor
 * and fills it from the parcel.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiarch.easyipc.core.model.Argument;
import com.vivo.aiarch.easyipc.core.model.ServiceDescriptor;

public class IpcRequest implements Parcelable {
    private long token;
    private int pid;
    private ServiceDescriptor target;
    private Argument[] args;

    public int getPid() {
        return pid;
    }

    public ServiceDescriptor getTarget() {
        return target;
    }

    public long getToken() {
        return token;
    }

    public Argument[] getArgs() {
        return args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(token);
        dest.writeInt(pid);
        dest.writeParcelable(target, flags);
        // The array is written with each element's class name, so the reader can rebuild the
        // Argument elements without knowing their type in advance.
        dest.writeParcelableArray(args, flags);
    }

    /**
     * Used only by CREATOR, which fills every field through readFromParcel right after.
     */
    private IpcRequest() {
    }

    private void readFromParcel(Parcel source) {
        this.token = source.readLong();
        this.pid = source.readInt();
        // The class loader of this class is passed to the reads so that ServiceDescriptor and
        // Argument, which are app classes, can be found while unparcelling.
        ClassLoader loader = IpcRequest.class.getClassLoader();
        this.target = source.readParcelable(loader);
        // readParcelableArray returns a Parcelable[], not an Argument[], so the elements are
        // copied one by one into a typed array; a null array on the wire stays null.
        Parcelable[] parcelables = source.readParcelableArray(loader);
        if (parcelables == null) {
            args = null;
        } else {
            int length = parcelables.length;
            args = new Argument[length];
            for (int i = 0; i < length; i++) {
                args[i] = (Argument) parcelables[i];
            }
        }
    }

    public IpcRequest(long token, int pid, ServiceDescriptor target, Argument[] args) {
        this.token = token;
        this.pid = pid;
        this.target = target;
        this.args = args;
    }

    public static final Creator<IpcRequest> CREATOR = new Creator<IpcRequest>() {
        @Override
        public IpcRequest createFromParcel(Parcel source) {
            IpcRequest request = new IpcRequest();
            request.readFromParcel(source);
            return request;
        }

        @Override
        public IpcRequest[] newArray(int size) {
            return new IpcRequest[size];
        }
    };
}
