/*
 * Plain Activity base that AppActivity extends; it adds nothing.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
