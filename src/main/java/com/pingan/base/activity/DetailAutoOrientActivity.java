package com.pingan.base.activity;

/**
 * The detail screen that follows the device orientation (declared with a sensor orientation).
 */
public class DetailAutoOrientActivity extends DetailActivity {
}
