package com.vivo.playengine.engine;

/**
 * Error codes of the play engine. The engines implement it; "20000" (no playable url) and the
 * player SDK's codes are passed as ErrorInfo text.
 */
public interface ErrorCode {
}
