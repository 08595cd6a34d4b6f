// Stand-in for the tub extractor's StreamingService (not the real library): identifies a service.
package com.free.musicz.download.tub;

public final class StreamingService {
}
