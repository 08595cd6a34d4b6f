// Stand-in for Fast Android Networking's Priority (not the real library); requests ignore it.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
