// Stand-in for the networking SDK's ParcelableRequest, with the field and method names the engine uses:
// OooOO0 url, OooOOO0 method, OooOOO headers, OooOOOO params, OooO0oo body, OooOO0O charset,
// OooOO0o follow redirects, OooO retry times, OooOOOo/OooOOo0 connect/read timeout, OooOOo biz id, OooOOoo seq no;
// OooO0O0(key) reads an extra property (APPKEY, ENVIRONMENT, EnableCookie, ...).
package anetwork.channel.aidl;

import anet.channel.request.BodyEntry;

import java.util.HashMap;
import java.util.Map;

public class ParcelableRequest {
    public String OooOO0;
    public String OooOOO0 = "GET";
    public Map<String, String> OooOOO;
    public Map<String, String> OooOOOO;
    public BodyEntry OooO0oo;
    public String OooOO0O;
    public boolean OooOO0o = true;
    public int OooO;
    public int OooOOOo;
    public int OooOOo0;
    public String OooOOo;
    public String OooOOoo;
    public final Map<String, String> extProperties = new HashMap<>();

    public ParcelableRequest() {
    }

    public ParcelableRequest(String url) {
        this.OooOO0 = url;
    }

    public String OooO0O0(String key) {
        return extProperties.get(key);
    }
}
