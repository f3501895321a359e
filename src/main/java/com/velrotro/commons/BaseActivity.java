package com.velrotro.commons;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities (BaseAct and HomeActivity). An AppCompatActivity, so the app's
 * AppCompat theme applies and subclasses get the support FragmentManager.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
