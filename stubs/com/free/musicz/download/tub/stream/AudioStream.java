// Stand-in for the tub extractor's AudioStream (not the real library).
package com.free.musicz.download.tub.stream;

public class AudioStream {
    public final String url;

    public AudioStream(String url) {
        this.url = url;
    }
}
