package com.zalvidor.shentu.ui.activity;

/** Stand-in for the game's activity: the cocos2d-x engine it hosts is not rebuilt. */
public class AppActivity extends BaseActivity {
}
