package com.pingan.course.module.ai.regulatoryplatform;

/**
 * The result of a regulatory check: code 0 passed, any other code failed; token is the pass the
 * app saves.
 */
public interface RegulatoryListener {
    void callBack(int code, String message, String token);
}
