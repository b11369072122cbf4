/*
 * Holds the permission name that RailwayService checks on bind and on every binder call.
 */
package com.dorrelix.trainsdk.connect;

public final class RailwayMarker {

    // 权限项
    public static final String RAILWAY_ACCESS = "com.vivo.assistant.permission.RAILWAY_ACCESS";

}
