// Stand-in for the PushPole push SDK's InvalidJsonException: a push whose JSON is not an object.
package com.pushpole.sdk.util;

public class InvalidJsonException extends Exception {
    public InvalidJsonException(String message) {
        super(message);
    }
}
