/*
 * Holds a response's flag, data and state, with defaults describing a failed request.
 */
package response;

public class ResponseBean {
    public String flag = "fail";
    public String data = "请求失败";
    public int state = 0;

    public String toString() {
        return "ResponseBean{flag='" + this.flag + '\'' + ", data='" + this.data + '\'' + '}';
    }
}
