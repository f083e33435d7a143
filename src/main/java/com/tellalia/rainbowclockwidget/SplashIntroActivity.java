/*
 * Gives the base splash IntroActivity as the screen to open next.
 */
package com.tellalia.rainbowclockwidget;

// Splash before the intro.
public class SplashIntroActivity extends SplashActivity {
    @Override
    public Class<?> getNextActivity() {
        return IntroActivity.class;
    }
}
