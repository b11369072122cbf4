/*
 * Wraps an OkHttp Cookie so it can go through Java serialization, writing the cookie's fields one
 * by one rather than the Cookie object. writeObject records the wrapped cookie, readObject builds
 * a new cookie from the stream, and getCookie returns whichever of the two exists.
 */
package com.vivo.mirafen.fastwebview.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Serializable Cookie -- 已经废弃不使用
 */
@Deprecated
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;

    /**
     * Both fields are transient because the cookie is written field by field. After
     * deserialization this final field is null, since no constructor of this class runs.
     */
    private final transient Cookie cookie;
    private transient Cookie clientCookie;

    SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * 读取name、value、expiresAt、domain、path和secure、httpOnly、hostOnly三个标志，还原成clientCookie；
     * writeObject写入的persistent标志不读取
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt)
                .path(path);

        // A host-only cookie must be rebuilt with hostOnlyDomain; domain would make it also match
        // subdomains.
        if (hostOnly) {
            builder = builder.hostOnlyDomain(domain);
        } else {
            builder = builder.domain(domain);
        }

        if (secure) {
            builder = builder.secure();
        }

        if (httpOnly) {
            builder = builder.httpOnly();
        }

        clientCookie = builder.build();
    }

    /**
     * Writes the fields in the exact order readObject reads them, so any change here must be
     * mirrored there.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    /**
     * Prefers the rebuilt cookie, so a deserialized instance returns clientCookie and a newly
     * constructed one returns the wrapped cookie.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
