// Stand-in for the networking SDK's NetworkResponse, with the setter names the engine uses: OooO0oO body bytes,
// OooOOOo header fields, OooOOoo status code, OooOOo trace id, OooOOo0 description; OooO0O0 reads the description.
package anetwork.channel.aidl;

import anet.channel.util.ErrorConstant;

import java.util.List;
import java.util.Map;

public class NetworkResponse {
    public int statusCode;
    public byte[] bytedata;
    public Map<String, List<String>> connHeadFields;
    public String desc;
    public String traceId;

    public void OooO0oO(byte[] data) {
        this.bytedata = data;
    }

    public void OooOOOo(Map<String, List<String>> headers) {
        this.connHeadFields = headers;
    }

    public void OooOOoo(int code) {
        this.statusCode = code;
        this.desc = ErrorConstant.getErrMsg(code);
    }

    public void OooOOo(String traceId) {
        this.traceId = traceId;
    }

    public void OooOOo0(String description) {
        this.desc = description;
    }

    public String OooO0O0() {
        return desc;
    }
}
