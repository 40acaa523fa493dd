/*
 * Sends HTTP requests over HttpURLConnection and passes their results to listener or callback
 * objects. It can download a response to a file or read it as text, run a plain GET, post JSON,
 * and post multipart form data built from file paths or from an in-memory byte array. Most request
 * paths call configureConnection first, which sets the verb from a single output flag, then add
 * caller headers, write any body, and read the response when the status is 200. The Async,
 * startRequest, postRequest and getRequest entry points each start a new thread. Callbacks
 * therefore run on that worker thread, not on the caller's thread.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import app.http.HttpResult;
import app.util2.LogUtil;
import app.util3.FileUtil;
import app.util3.MimeUtil;
import app.util3.StringUtil;
import app.callback.DownloadListener;
import app.callback.ResultCallback2;

public class HttpUtils {

    /**
     * The verb text only picks flags here: POST turns on doOutput, and GET makes download call
     * connect() explicitly. configureConnection later sets the real verb from doOutput alone, so
     * any other method string is sent as GET. A null method throws NullPointerException on the
     * calling thread before any thread starts.
     */
    public static void startRequest(String url, Map<String, Object> params, String method, String requestContent, String storagePath, DownloadListener listener){
        String methodUpper = method.toUpperCase();
        boolean isGet = "GET".equalsIgnoreCase(methodUpper);
        boolean isPost = "POST".equalsIgnoreCase(methodUpper);
        new Thread(() -> {
            download(method, url, isPost, params, requestContent, isGet, listener, storagePath);
        }).start();
    }

    /**
     * Each requestProperties entry becomes a request header, and requestContent is written as the
     * JSON body.
     */
    public static void postRequest(String url, Map<String, Object> requestProperties, String requestContent, String storagePath, DownloadListener listener){
        startRequest(url, requestProperties, "POST", requestContent, storagePath, listener);
    }

    /**
     * download sends the urlParams entries as request headers, not as query parameters, because it
     * passes them straight to setRequestProperty.
     */
    public static void getRequest(String url, Map<String, Object> urlParams, String storagePath, DownloadListener listener){
        startRequest(url, urlParams, "GET", null, storagePath, listener);
    }

    /**
     * Unlike getRequest, this path puts urlParams into the query string through getBlocking. The
     * callback fires on the new thread.
     */
    public static void getAsync(String url, Map<String, Object> requestProperties, Map<String, Object> urlParams, ResultCallback2<String> callback){
        new Thread(() -> {
            getBlocking(url, urlParams, requestProperties, callback);
        }).start();
    }

    /**
     * Builds a file name from a URL in three tiers. First it looks for a name parameter, then for
     * a dotted segment between delimiters, then it takes the last path segment. Example:
     * "/dl?id=3&fileName=a%20b.txt&x=1" yields "a%20b.txt" from the first tier, which decodes to
     * "a b.txt".
     */
    public static String guessFileName(String url, String extWithoutDot) {
        String key = "fileName=";
        int index = url.indexOf(key);
        String fileName = null;
        // Keys are checked in order, so "fileName=" wins over "filename=", and both win over the
        // looser "name=". The text after the first match is kept up to the next '&'.
        if(index != -1){
            fileName = url.substring(index + key.length());
        }else{
            key = "filename=";
            index = url.indexOf(key);
            if(index != -1){
                fileName = url.substring(index + key.length());
            }else {
                key = "name=";
                index = url.indexOf(key);
                if(index != -1){
                    fileName = url.substring(index + key.length());
                }
            }
        }
        if (fileName != null) {
            index = fileName.indexOf("&");
            if(index != -1){
                fileName = fileName.substring(0, index);
            }
            if(fileName != null){
                try {
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // A name found through a parameter returns here, so it skips the prefix check, the
            // extension suffix and the FileUtil.isValidFileName check below.
            return fileName;
        }
        // Looks for a run without delimiters that contains a dot and sits between two of = ? / &.
        // For "/files/report.pdf?x=1", the first '/' fails because "files" reaches '/' before any
        // dot, and the second '/' matches with group 2 = "report.pdf".
        Pattern pattern = Pattern.compile("([=?/&]{1})([^=?/&]+?\\..+?)([=?/&]{1})");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            fileName = matcher.group(2);
        } else {
            // Same search, but the dotted run may end the URL with no delimiter after it. This
            // catches "/files/report.pdf".
            pattern = Pattern.compile("([=?/&]{1})([^=?/&]+?\\..+)$");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                fileName = matcher.group(2);
            }
        }
        //去掉协议头再查找
        index = url.indexOf("://");
        if(index != -1){
            url = url.substring(index+3);
        }
        if(fileName != null && url.startsWith(fileName)){
            fileName = null;
        }
        // Fallback: drop one trailing slash and the query, then keep the last path segment.
        // Example: "/api/export?id=7" with ext "pdf" becomes "export", then "export.pdf" because
        // it has no dot.
        if (fileName == null) {
            if(url.endsWith("/")){
                url = url.substring(0, url.length()-1);
            }
            index = url.indexOf("?");
            if(index != -1){
                url = url.substring(0, index);
            }
            index = url.lastIndexOf("/");
            if(index != -1){
                url = url.substring(index+1);
            }
            fileName = url;
            if(extWithoutDot !=null && fileName != null && fileName.indexOf(".") == -1){
                fileName = fileName + "."+extWithoutDot;
            }
        }
        if(fileName != null){
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The name is replaced by FileUtil.generateName when FileUtil.isValidFileName rejects it.
        // The extension is re-added when one is known.
        if(!FileUtil.isValidFileName(fileName)){
            fileName = FileUtil.generateName();
            if(extWithoutDot != null){
                fileName += "."+extWithoutDot;
            }
        }

        return fileName;
    }

    /**
     * Picks a file name from response headers. Content-Disposition comes first, then the URL path
     * through guessFileName, then a generated name. The Content-Type extension is used for both
     * fallbacks.
     */
    public static String getResponseFileName(HttpURLConnection connection) {
        String contentType = connection.getContentType();
        String extWithoutDot = null;
        // Content-Type is split on ';' and the first part containing '/' that maps to an extension
        // wins. For "application/pdf; charset=UTF-8", only "application/pdf" is tried, since the
        // charset part has no '/'.
        if(!TextUtils.isEmpty(contentType)){
            String[] split = contentType.split(";");
            for (String v : split) {
                if(v!=null && v.contains("/")){
                    extWithoutDot = MimeUtil.getExtension(v);
                    if(extWithoutDot != null){
                        break;
                    }
                }
            }
        }
        String fileName = null;
        String contentDispositionStr = connection.getHeaderField("content-disposition");
        if (!TextUtils.isEmpty(contentDispositionStr)) {
            // The name is used only when "filename=" appears exactly once. For attachment;
            // filename="a.pdf", values[1] is "\"a.pdf\"". The form filename*= does not contain
            // "filename=", so it never matches.
            String[] values = contentDispositionStr.split("filename=");
            if (values.length == 2) {
                fileName = values[1];
            }
            if (fileName != null) {
                try {
                    fileName = URLDecoder.decode(fileName,"UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Quotes are removed after URL decoding, and lastPathSegment then drops any
                // directory part. A result of null here falls through to the URL-based guess
                // below.
                fileName = fileName.replaceAll("\"", "");
                fileName = lastPathSegment(fileName);
            }
        }
        if (fileName == null) {
            String url = connection.getURL().getFile();
            // getFile() gives the path plus query without scheme or host, so the host-prefix check
            // in guessFileName rarely applies on this path.
            fileName = lastPathSegment(guessFileName(url, extWithoutDot));
            if (fileName == null) {
                fileName = FileUtil.generateName();
                if (extWithoutDot != null) {
                    fileName += "." + extWithoutDot;
                }
            }
        }
        return fileName;
    }

    /**
     * Returns the text after the last '/' or '\\', or null when that text is empty, "." or "..".
     * Example: "../../x.txt" gives "x.txt", and "dir/" gives null. Returning null lets callers
     * fall back instead of producing a path outside the target directory.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }


    /**
     * Runs synchronously on the calling thread. Each params entry is sent as a header, and every
     * outcome reaches the listener exactly once through fail, complete, or whatever
     * FileUtil.saveStream calls. The method argument is used only in the log line.
     */
    public static void download(String method, String url, boolean doOutput, Map params, String requestContent, boolean doRequest, DownloadListener listener, String directory){
        LogUtil.info("MyURLConnection", method + " " + url);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();

            // configureConnection must run before the output stream is opened, because it sets
            // doOutput and the verb. Content-Type is set after it, so a params entry with the same
            // header name overrides it.
            configureConnection(urlConnection, doOutput);
            if (doOutput) {
                urlConnection.setRequestProperty("Content-Type", "application/json");
            }
            if (params != null) {
                Set<Map.Entry> entries = params.entrySet();
                for (Map.Entry entry : entries) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    String s = String.valueOf(value);
                    urlConnection.setRequestProperty(key, s);
                }
            }
            // write request content
            if (doOutput && requestContent != null) {
                LogUtil.info("MyURLConnection", "write param");
                // Opening the output stream sends the request, so all headers must already be set.
                // The writer uses the platform default charset.
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(requestContent);
                wr.flush();
                try {
                    wr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // When connect() is skipped, getResponseCode opens the connection itself, so both
            // paths send the request.
            if(doRequest){
                LogUtil.info("MyURLConnection", "connect");
                urlConnection.connect();
            }
            int responseCode = urlConnection.getResponseCode();
            LogUtil.info("MyURLConnection", "responseCode = " + responseCode);
            // Only 200 counts as success. Any other status, including 201 or 206, goes to
            // listener.fail.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentType = urlConnection.getContentType();
                String fileName = getResponseFileName(urlConnection);
                int contentLen = urlConnection.getContentLength();
                LogUtil.info("MyURLConnection", "download fileName = " + fileName + ", contentLen = " + contentLen);
                // A Content-Type containing "json" is read into memory instead of saved. readLine
                // drops line breaks, so a multi-line body is joined into one line. The body text
                // goes into prepare where the file branch passes the saved path.
                if(contentType != null && contentType.toLowerCase().contains("json")){
                    InputStream is = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    String jsonStr = result.toString();
                    listener.prepare(contentType, jsonStr, contentLen);
                    listener.complete(jsonStr);
                }else{
                    // The target directory is created if missing. The file name comes from
                    // getResponseFileName, which already limits it to one path segment.
                    File dir = new File(directory);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    String path = FileUtil.joinPaths(directory, fileName);
                    // prepare runs before the body stream is opened, so the listener learns the
                    // path and the length first. The length is -1 when the server sends no
                    // Content-Length.
                    listener.prepare(contentType, path, contentLen);
                    InputStream inputStream = urlConnection.getInputStream();
                    LogUtil.info("MyURLConnection", "save " + path);
                    FileUtil.saveStream(inputStream, path, listener);
                }
            }else{
                int responseCode1 = urlConnection.getResponseCode();
                String responseMessage = urlConnection.getResponseMessage();
                // Example message: "code: 404, msg: Not Found".
                String errMsg = String.format("code: %s, msg: %s", responseCode1, responseMessage);
                listener.fail(errMsg);
                LogUtil.warn("MyURLConnection", errMsg);
            }
        } catch (MalformedURLException error) {
            // MalformedURLException is an IOException, so this handler must stay before the
            // IOException handler to be reached.
            error.printStackTrace();
            listener.fail(error.getMessage());
            LogUtil.warn("MyURLConnection", error.getMessage());
        } catch (IOException error) {
            error.printStackTrace();
            listener.fail(error.getMessage());
            LogUtil.warn("MyURLConnection", error.getMessage());
        } finally {
            // Disconnect runs on every outcome, after the body has been read or saved.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Synchronous GET. Params go into the query string, requestProperties become headers, and the
     * body text or an error reaches the callback on the calling thread. Keys of both maps are cast
     * to String, so a non-String key throws ClassCastException, which the IOException handler does
     * not catch.
     */
    public static void getBlocking(String url, Map params, Map requestProperties, ResultCallback2 callback)  {
        HttpURLConnection urlConnection = null;
        try {
            // Uri.Builder encodes each appended parameter. The URL is rebuilt only when params is
            // non-empty, so an empty map leaves the original string untouched, including any
            // encoding it already has.
            Uri.Builder b = Uri.parse(url).buildUpon();
            URL path = null;
            if (params != null && !params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (String k : keys) {
                    // A value that StringUtil.toStringOrNull turns into null is passed to
                    // appendQueryParameter as it stands.
                    String ks = StringUtil.toStringOrNull(params.get(k));
                    b.appendQueryParameter(k, ks);
                }
                path = new URL(b.build().toString());
            }else{
                path = new URL(url);
            }
            urlConnection = (HttpURLConnection) path.openConnection();
            configureConnection(urlConnection, false);
            if(requestProperties != null) {
                Set<Map.Entry> properties = requestProperties.entrySet();
                for (Map.Entry entry : properties) {
                    String key = (String) entry.getKey();
                    String s = StringUtil.toStringOrNull(entry.getValue());
                    urlConnection.setRequestProperty(key, s);
                }
            }
            // Line breaks in the body are lost by readLine, as in download.
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                callback.success(result.toString());
            }else{
                // HTTP failures carry the real status. I/O failures below use code 0, so callers
                // can tell them apart.
                callback.fail(responseCode, urlConnection.getResponseMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.fail(0, e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts the supplied {@code jsonString} to the provided {@code urlString}.
     *
     * @param urlString
     *            A {@link String} containing the URL to post the {@link String} to.
     * @param jsonString
     *            A {@link String} containing the JSON to post.
     */
    public static void postJson(String urlString, Map properties, String jsonString , ResultCallback2 callback){
        // Synchronous POST whose headers and body are set in this order: defaults, accept and
        // Content-Type, then caller properties, which may override both. An empty or null
        // jsonString sends a POST with no body.
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            configureConnection(urlConnection, true);
            urlConnection.setRequestProperty("accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            if(properties != null) {
                Set<Map.Entry> entries = properties.entrySet();
                for (Map.Entry entry : entries) {
                    String key = (String) entry.getKey();
                    String s = StringUtil.toStringOrNull(entry.getValue());
                    urlConnection.setRequestProperty(key, s);
                }
            }

            if (!TextUtils.isEmpty(jsonString)) {
                // Content-Length counts UTF-8 bytes, not characters. For example, "{\"a\":\"é\"}"
                // is 9 characters but 10 bytes.
                urlConnection.setRequestProperty("Content-Length", String.valueOf(jsonString.getBytes("UTF-8").length));
                OutputStream out = urlConnection.getOutputStream();
                out.write(jsonString.getBytes("UTF-8"));
                out.flush();
                out.close();
            }

            // getOutputStream has already opened the connection when a body was written, and
            // connect() on an open connection is ignored. Without a body, this call opens it.
            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();
            if (statusCode == 200) {
                InputStream is = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                callback.success(sb.toString());
            }else{
                callback.fail(statusCode, urlConnection.getResponseMessage());
            }

        } catch (IOException e) {
            // Both transport errors and a malformed URL land here with code 0. This method does
            // not call disconnect.
            callback.fail(0, e.getMessage());
        }
    }


    /**
     * multipart post
     */
    public static void postMultipart(String urlStr, Map requestProperties, Map params, Map<String, String> files, ResultCallback2 callback) {
        // A random UUID boundary is very unlikely to appear inside field values or file bytes. It
        // has to match the boundary declared in Content-Type.
        String BOUNDARY=java.util.UUID.randomUUID().toString();//定义分割线
        String CHARSET="UTF-8";

        java.net.URLConnection urlConnection = null;
        //获取URLConnection对象(对象参数：链接远程资源的地址)
        OutputStream out = null;
        //获取URLConnection对象对应的输出流
        MultipartWriter stream = null;

        try {
            urlConnection = new java.net.URL(urlStr).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

            //设置是否从httpUrlConnection读入
            configureConnection(httpURLConnection, true);
            // Caller properties are applied after this header, so a Content-Type entry among them
            // would replace the boundary declaration.
            httpURLConnection.setRequestProperty("Content-Type","multipart/form-data"+";charset="+CHARSET+";boundary="+ BOUNDARY);

            if ((requestProperties!=null)) {
                Set<Map.Entry> entries = requestProperties.entrySet();
                for (Map.Entry entry : entries) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    String val = value == null ? null : String.valueOf(value);
                    httpURLConnection.setRequestProperty(key, val);
                }
            }
            // 写request content

            out = httpURLConnection.getOutputStream();
            // All body writes go through MultipartWriter, which also keeps a text trace of what
            // was written.
            stream = new MultipartWriter(out);

            // 写入表单字段
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Set<Map.Entry> entries = params.entrySet();
                for (Map.Entry entry : entries) {
                    // Each field is CRLF, "--boundary", CRLF, a disposition line, a blank line,
                    // then the value. With params {a=1} this gives
                    // "\r\n--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1". The
                    // leading CRLF before the first boundary is multipart preamble. A null value
                    // is written as the text "null".
                    sb.append("\r\n" + "--" + BOUNDARY + "\r\n");
                    String key = (String) entry.getKey();
                    Object o = entry.getValue();
                    String value = o == null ? null : String.valueOf(o);
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                    sb.append(value);
                }
                stream.writeString(sb.toString());
            }
            // lastTs starts at 0, so the first chunk of the first file always reports progress.
            long lastTs = 0;
            // 写入文件数据
            if (!(files == null || files.size() <= 0)) { // POST方法多个文件，
                Set<Map.Entry<String, String>> files1 = files.entrySet();
                // Progress is split evenly with integer division. With 3 files, max is 33 and the
                // files start at 0, 33 and 66, and the closing progress(100) covers the remainder.
                int max = 100 / files1.size();
                int index = 0;
                for (Map.Entry<String,String> entry: files1) {
                    int current = index * max;
                    String filePath = entry.getValue();
                    File file = new File(filePath);
                    String key = entry.getKey();
                    String fileName = file.getName();
                    stream.writeString("\r\n"+"--" + BOUNDARY +"\r\n");
                    stream.writeString("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n");
                    // The content type is chosen by a case-sensitive suffix check, so "photo.PNG"
                    // is sent as application/octet-stream.
                    String contentType = "application/octet-stream";
                    if (fileName.endsWith(".png")) {
                        contentType = "image/png";
                    } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpe")) {
                        contentType = "image/jpeg";
                    } else if (fileName.endsWith(".gif")) {
                        contentType = "image/gif";
                    } else if (fileName.endsWith(".ico")) {
                        contentType = "image/x-icon";
                    }
                    stream.writeString("Content-Type:" + contentType + "\r\n\r\n");
                    DataInputStream in = new DataInputStream(new FileInputStream(filePath));
                    int bytes;
                    // fileLen is the byte count available() reports when the file is first opened.
                    // It is only used as a divisor inside the loop, which an empty file never
                    // enters.
                    int fileLen = in.available();
                    int len = 0;
                    //数据存放缓冲区
                    byte[] bufferOut = new byte[1024];
                    while ((bytes = in.read(bufferOut)) != -1) {
                        stream.writeBytes(bufferOut, 0, bytes);
                        len += bytes;
                        long ts = System.currentTimeMillis();
                        // 每 500 毫秒最多报告一次进度
                        if(ts - lastTs > 500){
                            // The long cast keeps max * len from overflowing int on large files.
                            // Example: 3 files, second file, len 512 of 1024 gives 33 +
                            // 33*512/1024 = 49.
                            int progress = current + (int) ((long) max * len / fileLen);
                            callback.progress(progress);
                            lastTs = ts;
                        }
                    }
                    try {
                        in.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    index++;
                }
                // Progress 100 is reported only when at least one file was sent.
                callback.progress(100);
            }
            // The closing delimiter "--boundary--" ends the body. The output is closed and nulled
            // here so the finally block does not close it a second time.
            stream.writeString("\r\n"+"--" + BOUNDARY + "--" + "\r\n");
            stream.flush();
            out.close();
            out = null;

            stream.close();
            stream = null;
            //获取响应头信息
            int statusCode = httpURLConnection.getResponseCode();
            // On 200, the reply is rebuilt line by line with StringUtil.appendLine.
            if (statusCode == 200) {
                //根据响应获取服务器返回的信息
                InputStream in = urlConnection.getInputStream();
                InputStreamReader re= new InputStreamReader(in,"UTF-8");
                BufferedReader bufferedReader = new BufferedReader(re);
                StringBuilder sb = new StringBuilder();
                String robj = "";
                while ((robj = bufferedReader.readLine()) != null) {
                    StringUtil.appendLine(sb, robj);
                }
                callback.success(sb.toString());
            }else{
                // On a non-200 status, the callback receives the connection's toString text rather
                // than the response message.
                callback.fail(statusCode, httpURLConnection.toString());
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
            callback.fail(0, e.toString());
        }catch (IOException e) {
            e.printStackTrace();
            callback.fail(0, e.toString());
        }finally {
            // Cleanup covers any stream still open after an exception. On success, both references
            // are already null, so only disconnect runs.
            try {
                if(out!=null){
                    out.close();
                }
                if(stream != null) {
                    stream.close();
                }
                if(urlConnection!=null) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs postJson on a new thread, so the callback fires there.
     */
    public static void postJsonAsync(String url, Map<String, Object> requestProperties, String jsonString, ResultCallback2<String> callback){
        new Thread(() -> {
            postJson(url, requestProperties, jsonString, callback);
        }).start();
    }

    /**
     * Runs postMultipart on a new thread. Progress and result callbacks fire on that thread.
     */
    public static void postMultipartAsync(String urlStr, Map<String, Object> requestProperties, Map<String, Object> params, Map<String, String> files, ResultCallback2<String> callback){
        new Thread(() -> {
            postMultipart(urlStr, requestProperties, params, files, callback);
        }).start();
    }

    /**
     * The flag sets both doOutput and the verb: true gives POST with a writable body, false gives
     * GET. It must run before the connection opens, because setRequestMethod and setDoOutput
     * cannot change an open connection.
     */
    public static void configureConnection(HttpURLConnection urlConnection, boolean outputStream2ExecPost) {
        urlConnection.setRequestProperty("Charset", "UTF-8");
        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        urlConnection.setDoInput(true);
        //doOutput也影响method，会变为post
        urlConnection.setDoOutput(outputStream2ExecPost);
        urlConnection.setUseCaches(false);
        // Both timeouts are 30,000 ms, so a stalled connect or read raises an IOException that the
        // callers route to fail.
        urlConnection.setConnectTimeout(1000 * 30);
        urlConnection.setReadTimeout(1000 * 30);
        String method = outputStream2ExecPost ? "POST" : "GET";
        try {
            // A ProtocolException here is only printed. The connection keeps whatever verb it had.
            urlConnection.setRequestMethod(method);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the process-wide HttpsURLConnection defaults. Only HTTPS connections created after
     * this call pick them up, including every one opened in this class.
     */
    public static void setDefaultSsl(){
        // Hostname verifier and socket factory come from SslConfig and are used for every later
        // HTTPS connection in the process.
        HttpsURLConnection.setDefaultHostnameVerifier(SslConfig.hostnameVerifier);
        HttpsURLConnection.setDefaultSSLSocketFactory(SslConfig.getSocketFactory());
    }


    /**
     * Synchronous single-file multipart upload from memory. It returns an HttpResult instead of
     * calling a callback and reports no progress. The body layout matches postMultipart.
     */
    public static HttpResult uploadMultipart(String urlStr,
                                             Map<String, Object> requestProperties,
                                             Map<String, Object> params, String fileKey, String fileName, byte[] bytes){
        // The default HttpResult is returned for errors once setError is applied. On success it is
        // replaced by a new HttpResult(true, body).
        HttpResult result = new HttpResult();
        String BOUNDARY=java.util.UUID.randomUUID().toString();//定义分割线
        String CHARSET="UTF-8";

        java.net.URLConnection urlConnection = null;
        //获取URLConnection对象(对象参数：链接远程资源的地址)
        OutputStream out = null;
        //获取URLConnection对象对应的输出流
        MultipartWriter stream = null;

        try {
            urlConnection = new java.net.URL(urlStr).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

            //设置是否从httpUrlConnection读入
            configureConnection(httpURLConnection, true);
            httpURLConnection.setRequestProperty("Content-Type","multipart/form-data"+";charset="+CHARSET+";boundary="+ BOUNDARY);

            if ((requestProperties!=null)) {
                Set<Map.Entry<String, Object>> entries = requestProperties.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String val = value == null ? null : String.valueOf(value);
                    httpURLConnection.setRequestProperty(key, val);
                }
            }
            // 写request content

            out = httpURLConnection.getOutputStream();
            stream = new MultipartWriter(out);

            // 写入表单字段
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    sb.append("\r\n" + "--" + BOUNDARY + "\r\n");
                    String key = entry.getKey();
                    Object o = entry.getValue();
                    String value = o == null ? null : String.valueOf(o);
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                    sb.append(value);
                }
                stream.writeString(sb.toString());
            }
            // 写入文件数据
            if (fileKey != null && fileName != null && bytes != null) {
                // The file part is written only when fileKey, fileName and bytes are all non-null.
                // Otherwise the body holds only the fields and the closing delimiter.
                String key = fileKey;
                stream.writeString("\r\n"+"--" + BOUNDARY +"\r\n");
                stream.writeString("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n");
                String contentType = "application/octet-stream";
                if (fileName.endsWith(".png")) {
                    contentType = "image/png";
                } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpe")) {
                    contentType = "image/jpeg";
                } else if (fileName.endsWith(".gif")) {
                    contentType = "image/gif";
                } else if (fileName.endsWith(".ico")) {
                    contentType = "image/x-icon";
                }
                stream.writeString("Content-Type:" + contentType + "\r\n\r\n");
                // The whole array is written in one call, which is why there is no progress
                // reporting.
                stream.writeBytes(bytes, 0, bytes.length);
            }
            stream.writeString("\r\n"+"--" + BOUNDARY + "--" + "\r\n");
            stream.flush();
            out.close();
            out = null;

            stream.close();
            stream = null;
            //获取响应头信息
            int statusCode = httpURLConnection.getResponseCode();
            if (statusCode == 200) {
                //根据响应获取服务器返回的信息
                InputStream in = urlConnection.getInputStream();
                InputStreamReader re= new InputStreamReader(in,"UTF-8");
                BufferedReader bufferedReader = new BufferedReader(re);
                StringBuilder sb = new StringBuilder();
                String robj = "";
                while ((robj = bufferedReader.readLine()) != null) {
                    StringUtil.appendLine(sb, robj);
                }
                result = new HttpResult(true, sb.toString());
            }else{
                // As in postMultipart, the error text is the connection's toString, not the status
                // message.
                result.setError(httpURLConnection.toString());
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
            result.setError(e.getMessage());
        }catch (IOException e) {
            e.printStackTrace();
            result.setError(e.getMessage());
        }finally {
            try {
                if(out!=null){
                    out.close();
                }
                if(stream != null) {
                    stream.close();
                }
                if(urlConnection!=null) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Callers read success or error from the returned object. Exceptions never leave this
        // method.
        return result;
    }


    /**
     * Wraps the request output stream and mirrors every written string into an in-memory buffer.
     * Each byte chunk is recorded as a single "x", so toString shows the multipart structure
     * without file contents.
     */
    public static class MultipartWriter {

        /**
         * Owns the wrapped output stream: close() here also closes the stream passed to the
         * constructor.
         */
        public final DataOutputStream stream;
        /**
         * Grows with every write, including all field text, for the whole request.
         */
        public final StringBuilder buffer;

        public MultipartWriter(OutputStream outputStream) {
            this.stream = new DataOutputStream(outputStream);
            this.buffer = new StringBuilder();
        }
        /**
         * I/O errors in flush, close and the write methods are printed and not rethrown. The
         * multipart callers therefore keep going, and a broken connection shows up later,
         * typically at getResponseCode.
         */
        public void flush(){
            try {
                this.stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        public void close(){
            try {
                this.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Writes bs[i..i+len) and records one placeholder character per call, whatever len is.
         */
        public void writeBytes(byte[] bs, int i, int len){
            this.buffer.append("x");
            try {
                this.stream.write(bs, i, len);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Encodes with the platform default charset through getBytes(), which on Android is UTF-8.
         * The text recorded in the buffer is the same string that was written.
         */
        public void writeString(String str){
            this.buffer.append(str);
            try {
                this.stream.write(str.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            // Returns the trace built by writeString and writeBytes, for example
            // "\r\n--B\r\nContent-Disposition: ...x\r\n--B--\r\n".
            return this.buffer.toString();
        }
    }
}
