// Stand-in for the tub extractor's ServiceList (not the real library).
package com.free.musicz.download.tub;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService();
}
