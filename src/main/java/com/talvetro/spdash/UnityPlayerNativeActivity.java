package com.talvetro.spdash;

import com.zentaria.IdsSingleBaseUnityActivity;

/** The game's activity base: the SDK-enabled Unity activity. */
public class UnityPlayerNativeActivity extends IdsSingleBaseUnityActivity {
}
