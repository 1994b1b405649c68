// Stand-in for AppLovin MAX's error object.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
