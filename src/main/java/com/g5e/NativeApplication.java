/*
 * Application class that adds nothing beyond KDNativeApplication.
 */
package com.g5e;

public class NativeApplication extends KDNativeApplication {
}
