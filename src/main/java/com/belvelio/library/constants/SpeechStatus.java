/*
 * Integer codes for speech state: 0 means Activate, 1 means InActive.
 */
package com.belvelio.library.constants;

public final class SpeechStatus {
    public static final int Activate = 0;
    public static final int InActive = 1;
}
