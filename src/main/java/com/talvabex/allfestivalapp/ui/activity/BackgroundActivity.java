package com.talvabex.allfestivalapp.ui.activity;

import unnamed.BaseFullscreenActivity;

/**
 * The editor.
 */
public class BackgroundActivity extends BaseFullscreenActivity {
}
