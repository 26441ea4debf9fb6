// Stand-in for the vivo push SDK, which no registry here serves.
package com.vivo.push.util;

public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
