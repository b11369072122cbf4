// Stand-in for MMKV's log level enum (Tencent MMKV; the registry here refuses it).
package com.tencent.mmkv;

public enum MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }
