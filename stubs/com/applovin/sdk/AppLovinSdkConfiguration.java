// Stand-in for the AppLovin SDK: what init reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
