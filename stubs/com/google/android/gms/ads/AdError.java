// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/**
 * The SDK's AdError also takes a code and a domain; this one keeps only the message.
 */
public class AdError {
    final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
