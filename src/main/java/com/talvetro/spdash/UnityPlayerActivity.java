/*
 * Unity activity entry that adds nothing to its native parent.
 */
package com.talvetro.spdash;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
