package com.teamdev.jxbrowser.chromium;

/**
 * The error code the engine answers an operation on a script object with.
 */
enum JSObjectOperationResult {
    JSOBJECT_OPERATION_SUCCESS(0),
    JSOBJECT_OPERATION_BADCONTEXT(1);

    private final int value;

    JSObjectOperationResult(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
