// Stand-in for the tub extractor's YoutubeStreamExtractor (not the real library): fetches the watch page over
// HTTP and lists the src of each <source type="audio/..." src="..."> tag in page order.
package com.free.musicz.download.tub.services.youtube.extractors;

import com.free.musicz.download.tub.StreamingService;
import com.free.musicz.download.tub.linkhandler.LinkHandler;
import com.free.musicz.download.tub.stream.AudioStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The service argument is ignored. getAudioStreams reads the page kept by fetchPage, so it needs a
 * successful fetchPage first. A status of 400 or above fails the fetch with an IOException, and
 * only &amp; is unescaped in each src.
 */
public class YoutubeStreamExtractor {
    private static final Pattern SOURCE = Pattern.compile("<source\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("\\s(type|src)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    private final LinkHandler linkHandler;
    private String page;

    public YoutubeStreamExtractor(StreamingService service, LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public void fetchPage() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(linkHandler.url).openConnection();
        try {
            if (conn.getResponseCode() >= 400) throw new IOException("HTTP " + conn.getResponseCode() + " for " + linkHandler.url);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                page = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    public List<AudioStream> getAudioStreams() {
        List<AudioStream> streams = new ArrayList<>();
        Matcher tag = SOURCE.matcher(page);
        while (tag.find()) {
            Map<String, String> attrs = new HashMap<>();
            Matcher a = ATTR.matcher(tag.group());
            while (a.find()) attrs.put(a.group(1).toLowerCase(), a.group(3) != null ? a.group(3) : a.group(4));
            String type = attrs.get("type"), src = attrs.get("src");
            if (type != null && type.startsWith("audio/") && src != null) streams.add(new AudioStream(src.replace("&amp;", "&")));
        }
        return streams;
    }
}
