// Stand-in for Crashlytics, the crash reporting kit: there is no crash reporting here.
package com.crashlytics.android;

public class Crashlytics {
}
