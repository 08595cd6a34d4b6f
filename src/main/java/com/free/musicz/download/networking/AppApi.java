/*
 * Builds HTTP requests with the AndroidNetworking library against the app's own backend and
 * several third-party endpoints, then reports outcomes through the single Callback given to
 * setCallback. Each public method starts one asynchronous request. Its listener hands a parsed
 * JSONObject (a JSONArray for suggestions) or an ANError to callback, with an int type code so one
 * listener can tell the replies apart. Backend POSTs go through postObjectApi and query-string
 * GETs through getUrl. The page-scraping, HEAD-probing and JSONP calls build their own requests
 * and parse the body before reporting. setCallback must be called before any reporting reply
 * arrives.
 */
package com.free.musicz.download.networking;

import android.os.AsyncTask;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.free.musicz.download.BuildConfig;
import com.free.musicz.download.model.Music;
import com.free.musicz.download.utils.AppPref;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppApi {
    /**
     * Backend routes below are formed by appending a path to this base, e.g. URL_SEARCH is
     * BASE_URL + "/search", so changing it moves every backend call at once.
     */
    public static final String BASE_URL = "http://backend.example/MusicDl/api/dl";
    public static final String URL_GET_CONFIG = BASE_URL + "/config";
    public static final String URL_CCMIXTER = "http://ccmixter.org/api/queries";
    public static final String URL_NHACVN = "http://api.nhac.vn/client/search?type=song";
    public static final String URL_Xiami = "http://api.xiami.com/web";
    public static final String URL_Jamendo = "https://api.jamendo.com/v3.0/tracks";
    public static final String URL_FreeMp3cc = "https://myfreemp3.best/api/search.php?callback";
    public static final String URL_LIST_SITE = BASE_URL + "/site";
    public static final String URL_SEARCH = BASE_URL + "/search";
    public static final String URL_TOP_SEARCH = BASE_URL + "/topsearch";
    public static final String URL_HOME_MUSIC = BASE_URL + "/home";
    public static final String URL_LOG_MUSIC = BASE_URL + "/log";
    public static final String URL_SEARCH_MUSIC = BASE_URL + "/searchMusic";
    public static final String URL_MUSIC = BASE_URL + "/music";
    /**
     * Type codes handed back with each result so the Callback can route it. Some methods pass
     * literal codes instead: 0 for getConfig, 90 for topSearch, -1 for getHome, and 1, 2, 4, 5 and
     * 10 for the third-party calls. getMusic passes its caller's type, so a caller's value must
     * differ from these to be told apart.
     */
    public static final int TYPE_CHECK_IP = 100;
    public static final int TYPE_LIST_SITE = 112;
    public static final int TYPE_SEARCH_MUSIC = 111;
    public static final int TYPE_SUGGEST = 113;
    public static final int TYPE_GET_VIDEO_FB = 114;
    public static final int TYPE_FILE_SIZE = 115;
    public static final int TYPE_GET_VIDEO_VIMEO = 116;
    public static final int TYPE_FILE_TYPE = 117;
    public static final int TYPE_GET_VIDEO_TIKTOK = 1000;
    /**
     * Single receiver shared by every request. Listeners read it when the reply arrives, not when
     * the request starts, so replacing it redirects replies still in flight.
     */
    private Callback callback;
    private CallbackM3u callbackM3u;

    /**
     * Posts the music fields plus type as form body parameters to the log route. Both listener
     * methods are empty, so neither success nor failure reaches callback.
     */
    public void logMusic(Music music, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", music.getId());
        params.put("name", music.getName());
        params.put("desc", music.getDesc());
        params.put("thumb", music.getThumb());
        params.put("url", music.getUrl());
        params.put("type", String.valueOf(type));
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(URL_LOG_MUSIC);
        //Add param if any
        Set set = params.entrySet();
        // Every map entry becomes one form field. HashMap iteration order is unspecified, so the
        // order of fields in the body is not fixed.
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) i.next();
            request.addBodyParameter(entry.getKey(), entry.getValue());
        }
        request.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    /**
     * Replies arrive with type -1, which matches none of the TYPE_ constants.
     */
    public void getHome() {
        postObjectApi(URL_HOME_MUSIC, new HashMap<>(), -1);
    }

    public void listSite() {
        postObjectApi(URL_LIST_SITE, new HashMap<>(), TYPE_LIST_SITE);
    }


    /**
     * Sends the query as the key form field and reports with TYPE_SEARCH_MUSIC.
     */
    public void searchMusic(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", query);
        postObjectApi(URL_SEARCH_MUSIC, params, TYPE_SEARCH_MUSIC);
    }

    /**
     * Fetches the page at url with browser-like headers, using url itself as Referer, and pulls
     * the video data out of an embedded JSON-LD script block.
     */
    public void getVideoTiktok(String url) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
        builder.addHeaders("Referer", url);
        builder.addHeaders("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        builder.addHeaders("Accept-Charset", "UTF-8,*;q=0.5");
        builder.addHeaders("Accept-Encoding", "gzip,deflate,sdch");
        builder.addHeaders("Accept-Language", "en-US,en;q=0.8");
        builder.addHeaders("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.81 Safari/537.36");
        builder.setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String source) {
                        JSONObject object = new JSONObject();
                        try {
                            // The non-greedy group captures the script body. Since . does not
                            // match line breaks without DOTALL, a block spanning several lines is
                            // not found and the no-video error follows.
                            Pattern p = Pattern.compile("<script type=\"application\\/ld\\+json\" id=\"videoObject\">(.*?)<\\/script>");
                            Matcher mVideo = p.matcher(source);
                            boolean found = false;
                            // Each matching block produces its own onResponse call, reusing and
                            // overwriting the same object. For example, two blocks give two
                            // callbacks, and the second carries the second block's values.
                            while (mVideo.find()) {
                                found = true;
                                JSONObject videoObject = new JSONObject(mVideo.group(1));
                                object.put("name", videoObject.optString("name"));
                                // getString throws when contentUrl is missing, which lands in the
                                // catch and reports an error, possibly after earlier blocks were
                                // already reported. A missing name only yields an empty string via
                                // optString.
                                object.put("url", videoObject.getString("contentUrl"));
                                callback.onResponse(object, AppApi.TYPE_GET_VIDEO_TIKTOK);
                            }
                            // found stays false only when the pattern never matched, so a page
                            // without the block gets a single error.
                            if (!found)
                                callback.onError(new ANError("no video in the page"), AppApi.TYPE_GET_VIDEO_TIKTOK);
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            callback.onError(new ANError(e.toString()), AppApi.TYPE_GET_VIDEO_TIKTOK);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        callback.onError(error, AppApi.TYPE_GET_VIDEO_TIKTOK);
                    }
                });
    }


    /**
     * Loads the page for videoId on the fixed host, sending the caller's user agent, and scrapes
     * the hd_src and sd_src values from it.
     */
    public void getVideoFacebook(String videoId, String agent) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get("https://www.facebook.com/" + videoId);
        builder.setUserAgent(agent);
        builder.setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String source) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("videoId", videoId);
                            String hd = getVideo("hd_src", source);
                            String sd = getVideo("sd_src", source);
                            // Success needs at least one of the two links. JSONObject.put with a
                            // null value leaves that key out, so a page with only sd_src yields an
                            // object without hd.
                            if (sd != null || hd != null) {
                                object.put("hd", getVideo("hd_src", source));
                                object.put("sd", getVideo("sd_src", source));
                                callback.onResponse(object, AppApi.TYPE_GET_VIDEO_FB);
                            } else {
                                callback.onError(new ANError("no video in the page"), AppApi.TYPE_GET_VIDEO_FB);
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            callback.onError(new ANError(e.toString()), AppApi.TYPE_GET_VIDEO_FB);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        callback.onError(error, AppApi.TYPE_GET_VIDEO_FB);
                    }
                });
    }

    /**
     * Expects url to return JSON directly and forwards it unchanged with TYPE_GET_VIDEO_VIMEO.
     */
    public void getVideoVimeo(String url) {
        AndroidNetworking.get(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        callback.onResponse(object, AppApi.TYPE_GET_VIDEO_VIMEO);
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onError(anError, AppApi.TYPE_GET_VIDEO_VIMEO);
                    }
                });
    }

    /**
     * Returns the text between the quotes of the first key:"..." occurrence in content, or null if
     * there is none. For example, key hd_src on ...hd_src:"a.mp4",sd_src:"b.mp4"... gives a.mp4.
     * key is used as regex text without quoting.
     */
    private static String getVideo(final String key, String content) {
        Pattern p = Pattern.compile(key + ":\\\"(.*?)\\\"");
        Matcher m = p.matcher(content);
        if (m.find()) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * Probes strUrl with a HEAD request on an AsyncTask and reports url, fileType and fileSize
     * with TYPE_FILE_TYPE.
     */
    public void getFileType(String strUrl) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... aVoid) {
                URLConnection conn = null;
                try {
                    conn = new URL(strUrl).openConnection();
                    // The HEAD method is set only for HTTP connections. Other URL schemes keep
                    // their default behaviour.
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).setRequestMethod("HEAD");
                    }
                    // Opening the input stream performs the request and makes the headers
                    // readable. The stream is closed at once because a HEAD reply has no body to
                    // read.
                    InputStream inputStream = conn.getInputStream();
                    inputStream.close();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("url", strUrl);
                        // getContentType may return null, in which case put drops fileType.
                        // getContentLength is -1 when the length header is absent.
                        object.put("fileType", conn.getContentType());
                        object.put("fileSize", conn.getContentLength());
                        callback.onResponse(object, AppApi.TYPE_FILE_TYPE);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                    return conn.getContentType();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    callback.onError(new ANError(e.toString()), AppApi.TYPE_FILE_TYPE);
                } finally {
                    // The disconnect runs on every path, including after the return inside try.
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
                return "";
            }


        }.execute();

    }

    /**
     * Same HEAD probe as getFileType, but the result is delivered from onPostExecute with
     * TYPE_FILE_SIZE.
     */
    public void getFileSize(String strUrl) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... aVoid) {
                int size = 0;
                URLConnection conn = null;
                try {
                    conn = new URL(strUrl).openConnection();
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).setRequestMethod("HEAD");
                    }
                    InputStream inputStream = conn.getInputStream();
                    inputStream.close();
                    // A missing Content-Length gives -1, which is returned and reported as size -1
                    // rather than as an error. Only an exception leads to the null path.
                    size = conn.getContentLength();
                    return size;
                } catch (Exception e) {
                    Logger.e(e.toString());
                } finally {
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
                // No size could be read: null tells onPostExecute to report an error.
                return null;

            }

            @Override
            protected void onPostExecute(Integer size) {
                super.onPostExecute(size);
                try {
                    if (size == null) {
                        callback.onError(new ANError("file size unknown"), TYPE_FILE_SIZE);
                        return;
                    }
                    JSONObject object = new JSONObject();
                    object.put("url", strUrl);
                    object.put("size", size);
                    callback.onResponse(object,TYPE_FILE_SIZE);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }.execute();

    }

    /**
     * Sends BuildConfig.VERSION_CODE as the versionCode form field, and replies use type 0.
     */
    public void getConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        postObjectApi(URL_GET_CONFIG, params, 0);
    }

    /**
     * Null or whitespace-only queries return without any request. The listener methods are empty,
     * so the reply is not passed to callback.
     */
    public void search(String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keySearch", query);
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(URL_SEARCH);
        //Add param if any
        Set set = params.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) i.next();
            request.addBodyParameter(entry.getKey(), entry.getValue());
        }
        request.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    public void topSearch() {
        // Replies use the literal type 90.
        postObjectApi(URL_TOP_SEARCH, new HashMap<>(), 90);
    }

    /**
     * type is both sent to the backend as a form field and used as the callback code, so the
     * caller's value routes the reply. offset and limit are sent as decimal strings.
     */
    public void getMusic(int type, String query, int offset, int limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("search", query);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        postObjectApi(URL_MUSIC, params, type);
    }


    /**
     * Shared POST path: it copies param into form fields, sends at high priority, and forwards the
     * parsed JSONObject or the ANError to callback with the given type unchanged.
     */
    private void postObjectApi(String url, HashMap<String, String> param, final int type) {
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);
        //Add param if any
        Set set = param.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) i.next();
            request.addBodyParameter(entry.getKey(), entry.getValue());
        }
        request.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response, type);
                    }

                    @Override
                    public void onError(ANError error) {
                        callback.onError(error, type);
                    }
                });
    }

    /**
     * GET to a fixed IP lookup endpoint with no priority set, so the library default applies. The
     * reply goes out as TYPE_CHECK_IP.
     */
    public void checkIp() {
        AndroidNetworking.get("http://ip-api.com/json")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response, TYPE_CHECK_IP);
                    }

                    @Override
                    public void onError(ANError error) {
                        callback.onError(error, TYPE_CHECK_IP);
                    }
                });
    }


    /**
     * Builds a fixed popularity-ordered query for up to 30 tracks from offset 0 and sends it
     * through getUrl with type 1.
     */
    public void getServerJamendo(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("type", "single+albumtrack");
        params.put("audiodlformat", "mp32");
        params.put("order", "popularity_total");
        // When no client id is stored, the default is saved first, so the read below finds a value
        // and later calls reuse whatever is stored.
        if (AppPref.getInstance().get("Jamendo_id", String.class).isEmpty()) {
            AppPref.getInstance().put("Jamendo_id", "YOUR_JAMENDO_CLIENT_ID");
        }
        params.put("client_id", AppPref.getInstance().get("Jamendo_id", String.class));
        params.put("offset", "0");
        params.put("limit", "30");
        params.put("search", query);
        getUrl(URL_Jamendo, params, 1);
    }

    /**
     * limit and offset are passed through as query parameters, and replies use type 5.
     */
    public void getServerNhacVn(String query, int limit, int offset) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("keyword", query);
        getUrl(URL_NHACVN, params, 5);
    }

    public void getDetailNhacVn(String musicId) {
        HashMap<String, String> params = new HashMap<>();
        // musicId must contain an underscore, and the segment after the first one is sent as id,
        // e.g. s_42 gives 42. Without an underscore, split yields one element and index 1 throws
        // before any request. Replies use type 10.
        getUrl("http://api.nhac.vn/client/song/listen?profile_id=1&id=" + musicId.split("_")[1], params, 10);

    }

    /**
     * POSTs q and page as form fields and unwraps the JSONP reply before reporting it with type 4.
     */
    public void getServerFreeMp3cc(String query, int page) {
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(URL_FreeMp3cc);
        builder.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        builder.addHeaders("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The user agent is read from the http.agent system property on first use and stored, so
        // later requests send the stored value.
        if (AppPref.getInstance().get("freeMp3ccUserAgent", String.class).isEmpty()) {
            AppPref.getInstance().put("freeMp3ccUserAgent", System.getProperty("http.agent"));
        }
        builder.addHeaders("user-agent", AppPref.getInstance().get("freeMp3ccUserAgent", String.class));
        builder.addBodyParameter("q", query);
        builder.addBodyParameter("page", String.valueOf(page));
        builder.setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Strip the JSONP wrapper "(...);" around the JSON body
                            String json = response.substring(1);
                            json = json.replace(");", "");
                            JSONObject jsonObject = new JSONObject(json);
                            callback.onResponse(jsonObject, 4);
                        } catch (Exception e) {
                            // Parse failures are reported as type 4 errors. This includes an empty
                            // reply, where substring(1) throws.
                            callback.onError(new ANError(e.toString()), 4);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onError(anError, 4);
                    }
                });

    }


    /**
     * Requests suggestions for query and reads the raw OkHttp body instead of letting the library
     * parse it, because the text is unescaped first. This is the only result delivered through the
     * JSONArray overload.
     */
    public void getSuggestKey(String query) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get("http://suggestqueries.google.com/complete/search?client=youtube&ds=yt&client=firefox");
        builder.addQueryParameter("q", query);
        builder.addHeaders("content-type", "application/json; charset=utf-8");
        builder.build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        try {
                            String s = response.body().string();
                            s = StringEscapeUtils.unescapeJava(s);
                            s = StringEscapeUtils.unescapeJava(s);
                            JSONArray jsonArray = new JSONArray(s);
                            callback.onResponse(jsonArray, AppApi.TYPE_SUGGEST);
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            callback.onError(new ANError(e.toString()), AppApi.TYPE_SUGGEST);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onError(anError, AppApi.TYPE_SUGGEST);
                    }
                });
    }

    /**
     * Sends a fixed song search (page 0, 30 results) as query parameters with explicit Referer and
     * Accept headers, and replies use type 2.
     */
    public void getServerXiami(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "2.0");
        params.put("app_key", "1");
        params.put("r", "search/songs");
        params.put("page", "0");
        params.put("limit", "30");
        params.put("key", query);
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(URL_Xiami);
        builder.addHeaders("Referer", "http://m.xiami.com");
        builder.addHeaders("Accept", "text/javascript, application/javascript, application/ecmascript, application/x-ecmascript, */*; q=0.01");
        builder.addHeaders("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        Set getParams = params.entrySet();
        Iterator iterator = getParams.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResponse(response, 2);
            }

            @Override
            public void onError(ANError anError) {
                callback.onError(anError, 2);
            }
        });
    }


    /**
     * GET helper for the third-party searches: every params entry becomes a query parameter, in
     * HashMap order, and the JSON reply or error goes to callback with type. An empty map sends
     * url as given, as getDetailNhacVn does with its id already in the url.
     */
    public void getUrl(String url, HashMap<String, String> params, final int type) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
        Set getParams = params.entrySet();
        Iterator iterator = getParams.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResponse(response, type);
            }

            @Override
            public void onError(ANError error) {
                callback.onError(error, type);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCallbackM3u(CallbackM3u callbackM3u) {
        this.callbackM3u = callbackM3u;
    }

    // Phương thức Callback giúp trả kết quả về từ API
    public interface Callback {
        /**
         * Called for JSON object replies. type is the code chosen by the method that started the
         * request.
         */
        void onResponse(JSONObject response, int type);

        /**
         * Only getSuggestKey uses this overload.
         */
        void onResponse(JSONArray response, int type);

        /**
         * Receives transport errors from the library as well as errors built here from caught
         * exceptions or missing data. Each carries the same type code its success would have.
         */
        void onError(ANError error, int type);
    }

    /**
     * Second listener, stored by setCallbackM3u. Unlike Callback, it carries no type code.
     */
    public interface CallbackM3u {
        void onResponse(String contentByte);

        void onError(ANError error);
    }
}
