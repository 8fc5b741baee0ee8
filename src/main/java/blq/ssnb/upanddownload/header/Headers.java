/*
 * Holds common HTTP request header values as separate fields and builds a header-name-to-value map
 * from them in headersMap(). Each headersMap() call re-syncs one shared map: non-blank fields are
 * put under their HTTP header name, and null or blank ones are removed. newHeaders overwrites the
 * header fields from another instance. The boundary value is stored here but never enters the map.
 */
package blq.ssnb.upanddownload.header;

import java.util.HashMap;
import java.util.Map;

/**
 * headers 集合对象
 */
public class Headers {
    private String Accept;
    private String Connection;
    private String Accept_Charset;
    private String Accept_Language;
    private String Accept_Encoding;
    private String Content_Type;
    private String Authorization;
    private String Cache_Control;
    private String Content_Length;
    private String Host;
    private String boundary;

    /**
     * The same HashMap instance is returned by every headersMap() call, so a map a caller got
     * earlier changes on later calls.
     */
    private Map<String, String> headersMap = new HashMap<>();

    public String getAccept() {
        return Accept;
    }

    public void setAccept(String accept) {
        Accept = accept;
    }

    public String getConnection() {
        return Connection;
    }

    public void setConnection(String connection) {
        Connection = connection;
    }

    public String getAccept_Charset() {
        return Accept_Charset;
    }

    public void setAccept_Charset(String accept_Charset) {
        Accept_Charset = accept_Charset;
    }

    public String getAccept_Language() {
        return Accept_Language;
    }

    public void setAccept_Language(String accept_Language) {
        Accept_Language = accept_Language;
    }

    public String getAccept_Encoding() {
        return Accept_Encoding;
    }

    public void setAccept_Encoding(String accept_Encoding) {
        Accept_Encoding = accept_Encoding;
    }

    public String getContent_Type() {
        return Content_Type;
    }

    public void setContent_Type(String content_Type) {
        Content_Type = content_Type;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getCache_Control() {
        return Cache_Control;
    }

    public void setCache_Control(String cache_Control) {
        Cache_Control = cache_Control;
    }

    public String getContent_Length() {
        return Content_Length;
    }

    public void setContent_Length(String content_Length) {
        Content_Length = content_Length;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }

    /**
     * Applies every field to the map in turn. For example, with Accept "text/html", Host "  " and
     * the rest null, the result holds only Accept, and any Host entry from an earlier call is
     * removed.
     */
    public Map<String, String> headersMap() {
        addHeader("Accept", Accept);
        addHeader("Connection", Connection);
        addHeader("Accept-Charset", Accept_Charset);
        addHeader("Accept-Language", Accept_Language);
        addHeader("Accept-Encoding", Accept_Encoding);
        addHeader("Content-Type", Content_Type);
        addHeader("Authorization", Authorization);
        addHeader("Cache-Control", Cache_Control);
        addHeader("Content-Length", Content_Length);
        addHeader("Host", Host);
        addHeader("Content-Length",Content_Length);
        return headersMap;
    }

    /**
     * A value that is null, "" or whitespace-only such as "  " removes the name. Clearing a field
     * through its setter and calling headersMap() again therefore drops the header.
     */
    private void addHeader(String name, String value) {
        if (value != null && !value.trim().equals("") && !value.isEmpty())
            headersMap.put(name, value);
        else headersMap.remove(name);
    }

    /**
     * Copies all ten header fields, including nulls, which clear earlier values. The boundary and
     * the map are not copied, and the map only reflects the new values after the next headersMap()
     * call. The argument must be non-null.
     */
    public void newHeaders(Headers headers) {
        Accept = headers.getAccept();
        Connection = headers.getConnection();
        Accept_Charset = headers.getAccept_Charset();
        Accept_Language = headers.getAccept_Language();
        Accept_Encoding = headers.getAccept_Encoding();
        Content_Type = headers.getContent_Type();
        Authorization = headers.getAuthorization();
        Cache_Control = headers.getCache_Control();
        Content_Length = headers.getContent_Length();
        Host = headers.getHost();
    }

    /**
     * Not part of headersMap(); callers read it separately.
     */
    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }
}
