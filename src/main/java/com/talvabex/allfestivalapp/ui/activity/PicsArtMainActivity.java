package com.talvabex.allfestivalapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

import unnamed.HomeFragment;

/**
 * The launcher: shows the home screen, and hands it the results of the picker and of the crop screen it started.
 */
public class PicsArtMainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Fragment home = getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (home != null && (requestCode == 3111 || requestCode == UCrop.REQUEST_CROP)) {
      home.onActivityResult(requestCode, resultCode, data);
    }
  }
}
