/*
 * Error codes are offsets from a base of zero, shared by the client and server groups, so the
 * values one to seven each appear exactly once and never collide; declaration order does not
 * follow numeric order.
 */
package com.norsabex.flightsdk.common;

/**
 * 错误码定义
 */
public interface ExceptionErrorCode {
    /**
     * 客户端错误码基值
     * */
    int BASE_CLIENT_EXCEPTION_CODE = 0;

    int SERVER_INIT_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 1;
    int CLIENT_JUMP_TO_NORSABEX_EXCEPTION = BASE_CLIENT_EXCEPTION_CODE + 4;
    int CLIENT_CONNECT_REMOTE_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 5;
    int CLIENT_BIND_NORSABEX_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 6;
    int CLIENT_UNBIND_NORSABEX_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 7;
    /**
     * 服务器错误码
     * */
    int SERVER_CHECK_FLIGHT_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 2;
    int SERVER_PARSE_FLIGHT_EXCEPTION_CODE = BASE_CLIENT_EXCEPTION_CODE + 3;

}
