package com.talvabex.allfestivalapp.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the home screen.
 */
public class PicsArtMainActivity extends AppCompatActivity {
}
